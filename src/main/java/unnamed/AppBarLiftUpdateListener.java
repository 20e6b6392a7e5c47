/*
 * Keeps drawables in step with a running float animation: on each frame the animated value goes to
 * the captured MaterialShapeDrawable, then to the layout's own drawable, and then the layout's
 * list p is checked.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.graphics.drawable.Drawable;

import com.google.android.material.appbar.AppBarLayout;

import java.util.Iterator;

public final class AppBarLiftUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final AppBarLayout appBarLayout;
    public final MaterialShapeDrawable drawable;

    public AppBarLiftUpdateListener(AppBarLayout appBarLayout, MaterialShapeDrawable materialShapeDrawable) {
        this.appBarLayout = appBarLayout;
        this.drawable = materialShapeDrawable;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        float floatValue = (Float) valueAnimator.getAnimatedValue();
        this.drawable.applyAnimatedValue(floatValue);
        // The drawable in r gets the same value only when it is a MaterialShapeDrawable; any other
        // drawable, or null, is skipped.
        Drawable drawable = this.appBarLayout.r;
        if (drawable instanceof MaterialShapeDrawable) {
            ((MaterialShapeDrawable) drawable).applyAnimatedValue(floatValue);
        }
        // When p is empty the update ends here, after both drawables have been given the value.
        Iterator it = this.appBarLayout.p.iterator();
        if (!it.hasNext()) {
            return;
        }
        it.next().getClass();
        SwitchingMediaFactory.throwClassCastException();
    }
}
