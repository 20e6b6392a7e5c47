/*
 * Pre-draw listener whose answer comes from one of two static methods on the stored target, chosen
 * by kind.
 */
package unnamed;

import android.view.ViewTreeObserver;

public final class PreDrawDispatcher implements ViewTreeObserver.OnPreDrawListener {
    public final int kind;
    public final Object target;

    public PreDrawDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * The boolean goes back to the view tree, where false cancels the current drawing pass; kind 0
     * casts the target to one type, and every other kind casts it to the other.
     */
    @Override
    public final boolean onPreDraw() {
        switch (this.kind) {
            case 0:
                return com.vungle.ads.internal.c1.d((com.vungle.ads.internal.c1) this.target);
            default:
                return com.applovin.impl.j5.a((com.applovin.impl.j5) this.target);
        }
    }
}
