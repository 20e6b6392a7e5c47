/*
 * Scroll listener that forwards each scroll change to the held view group through one of two calls
 * selected by kind.
 */
package unnamed;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.compose.ui.platform.AndroidComposeView;

public final class ScrollChangeHandler implements ViewTreeObserver.OnScrollChangedListener {
    public final int kind;
    public final ViewGroup view;

    public ScrollChangeHandler(ViewGroup instance, int type) {
        this.kind = type;
        this.view = instance;
    }

    @Override
    public final void onScrollChanged() {
        // Kind 0 needs the view to be an AndroidComposeView and calls its F method; every other
        // kind casts it to the other view type, so a view of the wrong type throws
        // ClassCastException.
        switch (this.kind) {
            case 0:
                AndroidComposeView composeView = (AndroidComposeView) this.view;
                Class composeClass = AndroidComposeView.p0;
                composeView.F();
                break;
            default:
                com.vungle.ads.internal.ui.view.d.b((com.vungle.ads.internal.ui.view.d) this.view);
                break;
        }
    }
}
