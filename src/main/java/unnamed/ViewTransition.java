package unnamed;

import android.view.View;

/**
 * Moves a transition between two views to the given fraction (0 at the start view, 1 at the end
 * view).
 */
public interface ViewTransition {
    void update(View startView, View endView, float fraction);
}
