/*
 * Delivers the handler's attribution to a listener when run, reading the attribution field at that
 * moment rather than when the runnable is built.
 */
package unnamed;

import com.adjust.sdk.ActivityHandler;
import com.adjust.sdk.OnAttributionReadListener;

public final class AttributionReadRunnable implements Runnable {
    public final int kind;
    public final ActivityHandler handler;
    public final OnAttributionReadListener listener;

    public AttributionReadRunnable(ActivityHandler handler, OnAttributionReadListener onAttributionReadListener, int i) {
        this.kind = i;
        this.handler = handler;
        this.listener = onAttributionReadListener;
    }

    @Override
    public final void run() {
        int i = this.kind;
        ActivityHandler activityHandler = this.handler;
        OnAttributionReadListener onAttributionReadListener = this.listener;
        // Both branches make the same call, so kind has no effect: any int value, negative ones
        // included, gives the same behavior.
        switch (i) {
            case 0:
                onAttributionReadListener.onAttributionRead(activityHandler.attribution);
                return;
            default:
                onAttributionReadListener.onAttributionRead(activityHandler.attribution);
                return;
        }
    }
}
