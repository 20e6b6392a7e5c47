/*
 * Routes a received Sb to one of two static handlers chosen by kind, with the stored target cast
 * to the type that handler takes.
 */
package unnamed;

import com.ironsource.Sb;
import com.ironsource.Zb;

public final class CallbackAdapter implements com.ironsource.sdk.controller.l.b {
    public final int kind;
    public final Object target;

    public CallbackAdapter(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void a(Sb sb) {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0:
                Zb.f((Zb) target, sb);
                return;
            // Any kind other than 0 lands here, so target must be an e instance or the cast throws
            // ClassCastException.
            default:
                com.ironsource.sdk.controller.e.c((com.ironsource.sdk.controller.e) target, sb);
                return;
        }
    }
}
