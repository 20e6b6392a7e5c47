/*
 * Runnable that replays one captured call chosen by constructor: the billing form calls
 * BillingBase.c with code, text, error and label, and the sensor form calls h0.a with listener,
 * sensor, code and the p instance.
 */
package unnamed;

import android.hardware.Sensor;
import android.hardware.SensorEventListener;

import com.belbeza.gs.plugin.storekit.billing.BillingBase;

public final class TaskRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object text;
    public final Object label;
    /**
     * Both forms share these fields with different types; code is the only primitive and is passed
     * through as an int argument.
     */
    public final int code;
    public final Object error;

    public TaskRunnable(com.applovin.impl.h0 owner, SensorEventListener listener, Sensor sensor, int code, com.applovin.impl.sdk.p sdk) {
        this.kind = 1;
        this.target = owner;
        this.text = listener;
        this.label = sensor;
        this.code = code;
        this.error = sdk;
    }

    public TaskRunnable(BillingBase billing, int code, String text, Throwable error, String label) {
        this.kind = 0;
        this.target = billing;
        this.code = code;
        this.text = text;
        this.error = error;
        this.label = label;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        Object error = this.error;
        int code = this.code;
        Object label = this.label;
        Object text = this.text;
        Object target = this.target;
        // Kind 0 is the billing form; any other value takes the sensor branch, so the casts there
        // must match that constructor's arguments.
        switch (kind) {
            case 0: {
                Throwable throwable = (Throwable) error;
                BillingBase.c(((BillingBase) target), code, ((String) text), throwable, ((String) label));
                return;
            }
            default: {
                com.applovin.impl.sdk.p sdk = (com.applovin.impl.sdk.p) error;
                com.applovin.impl.h0.a(((com.applovin.impl.h0) target), ((SensorEventListener) text), ((Sensor) label), code, sdk);
            }
        }
    }
}
