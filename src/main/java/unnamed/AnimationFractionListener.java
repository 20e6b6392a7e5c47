/*
 * Animator update listener that, on each frame, passes the animation's progress together with a
 * fixed start view and end view to the owning ViewTransition's update method.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.view.View;

public final class AnimationFractionListener
        implements ValueAnimator.AnimatorUpdateListener {

    public final ViewTransition owner;

    public final View startView;

    public final View endView;

    public AnimationFractionListener(ViewTransition owner, View startView, View endView) {
        this.owner = owner;
        this.startView = startView;
        this.endView = endView;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        View endView = this.endView;
        // This is the interpolated progress of the animator, not the elapsed-time fraction.
        float fraction = animation.getAnimatedFraction();
        owner.update(startView, endView, fraction);
    }
}
