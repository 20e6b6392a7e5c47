/*
 * Adapts a compat unhandled-key listener to the platform's View.OnUnhandledKeyEventListener. Each
 * view and key event is forwarded to the wrapped listener given at construction, and its result is
 * returned.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

import androidx.core.view.ViewCompat;

public final class UnhandledKeyEventAdapter implements View.OnUnhandledKeyEventListener {
    public final ViewCompat.OnUnhandledKeyEventListenerCompat compatListener;

    public UnhandledKeyEventAdapter(ViewCompat.OnUnhandledKeyEventListenerCompat compatListener) {
        this.compatListener = compatListener;
    }

    @Override
    public final boolean onUnhandledKeyEvent(View view,
                                       KeyEvent keyEvent) {
        // The compat result decides whether the event counts as handled.
        return compatListener.onUnhandledKeyEvent(view, keyEvent);
    }


}
