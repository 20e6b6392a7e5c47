/*
 * Listener shared by three animations, chosen by id, that drives the controller m. Every animation
 * start calls m's i with 3. Every end calls i with 1 for id 0 and with 2 for any other id. Then,
 * when m's B flag is true, the end posts m's s as a runnable on the player view and clears B.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.google.android.exoplayer2.ui.StyledPlayerControlView;

public final class ControllerAnimationListener extends AnimatorListenerAdapter {
    public final int id;
    public final com.google.android.exoplayer2.ui.m controller;
    public final StyledPlayerControlView playerView;

    public ControllerAnimationListener(com.google.android.exoplayer2.ui.m controller, StyledPlayerControlView playerView, int i) {
        this.id = i;
        this.controller = controller;
        this.playerView = playerView;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        // Id 1 and the default branch behave the same; only id 0 passes 1 to i.
        switch (this.id) {
            case 0:
                com.google.android.exoplayer2.ui.m manager = this.controller;
                View view = this.playerView;
                manager.i(1);
                if (manager.B) {
                    // B is cleared after posting, so a later animation end does not post s again
                    // until B is set anew.
                    view.post(manager.s);
                    manager.B = false;
                    return;
                }
                return;
            case 1:
                com.google.android.exoplayer2.ui.m manager2 = this.controller;
                View view2 = this.playerView;
                manager2.i(2);
                if (manager2.B) {
                    view2.post(manager2.s);
                    manager2.B = false;
                    return;
                }
                return;
            default:
                com.google.android.exoplayer2.ui.m manager3 = this.controller;
                View view3 = this.playerView;
                manager3.i(2);
                if (manager3.B) {
                    view3.post(manager3.s);
                    manager3.B = false;
                    return;
                }
                return;
        }
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        com.google.android.exoplayer2.ui.m manager;
        // Every id calls i with 3, so the id makes no difference at start.
        switch (this.id) {
            case 0:
                manager = this.controller;
                manager.i(3);
                return;
            case 1:
                manager = this.controller;
                manager.i(3);
                return;
            default:
                manager = this.controller;
                manager.i(3);
                return;
        }
    }
}
