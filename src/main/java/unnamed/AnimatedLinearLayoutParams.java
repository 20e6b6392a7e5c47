/*
 * LinearLayout layout parameters with three extra public fields, flags, spec and interpolator,
 * next to the standard size, weight and gravity values. Every constructor only forwards to the
 * superclass, so the extra fields start at 0 or null.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;

import com.google.android.material.appbar.AppBarLayout;

public final class AnimatedLinearLayoutParams extends LinearLayout.LayoutParams {

    public int flags;

    public AppBarLayout.ChildScrollEffect spec;

    public Interpolator interpolator;

    public AnimatedLinearLayoutParams(int width, int height) {
        super(width, height);
    }

    public AnimatedLinearLayoutParams(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimatedLinearLayoutParams(ViewGroup.LayoutParams p) {
        super(p);
    }

    public AnimatedLinearLayoutParams(ViewGroup.MarginLayoutParams source) {
        super(source);
    }

    /**
     * Passing another instance of this class here copies only what the superclass copies, so
     * flags, spec and interpolator are not carried over.
     */
    public AnimatedLinearLayoutParams(LinearLayout.LayoutParams source) {
        super(source);
    }
}
