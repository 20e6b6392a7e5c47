/*
 * Adapts one controller callback interface to one of two static handlers on the owner. The integer
 * kind, fixed at construction, picks the handler, so one class serves two call sites.
 */
package unnamed;

import android.app.Activity;

import com.ironsource.H8;
import com.ironsource.Zb;

public final class ControllerCallbackAdapter implements com.ironsource.sdk.controller.l.a {
    public final int kind;
    public final Zb owner;
    /**
     * Held as Object and cast on every call, so a target whose type does not match the kind throws
     * ClassCastException when a message arrives.
     */
    public final Object target;

    public ControllerCallbackAdapter(Zb owner, Object target, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.target = target;
    }

    // kind 0 forwards to Zb with an H8 target, any other kind with an Activity target
    @Override // com.ironsource.sdk.controller.l.a
    public final void a(com.ironsource.sdk.controller.f.a message) {
        switch (this.kind) {
            case 0:
                Zb.d(this.owner, (H8) this.target, message);
                return;
            default:
                Zb.g(this.owner, (Activity) this.target, message);
                return;
        }
    }
}
