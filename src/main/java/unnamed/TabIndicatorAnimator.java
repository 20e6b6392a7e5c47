/*
 * Animates the tab indicator in one of two styles chosen by kind. Kind 0 stretches the indicator
 * by moving its edges at different rates, and any other kind fades it out over the old tab and
 * back in over the new one.
 */
package unnamed;

import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.google.android.material.tabs.TabLayout;

public final class TabIndicatorAnimator extends TabStrategy {
    public final int kind;

    public TabIndicatorAnimator(int k) {
        super(9);
        this.kind = k;
    }

    @Override
    public final void interpolateIndicator(TabLayout tabLayout, View fromTab, View toTab, float fraction, Drawable indicator) {
        switch (this.kind) {
            case 0: {
                RectF fromRect = TabStrategy.computeIndicatorBounds(tabLayout, fromTab);
                RectF toRect = TabStrategy.computeIndicatorBounds(tabLayout, toTab);
                float f8;
                float f10;
                // The leading edge moves along a sine curve, the trailing edge along a cosine curve
                if (fromRect.left < toRect.left) {
                    // At fraction 0.5 the angle is pi/4, so sin gives about 0.707 and 1 minus cos
                    // about 0.293; the two edges get unequal fractions midway, and both reach 1 at
                    // fraction 1.
                    double angle = (fraction * 3.141592653589793) / 2.0d;
                    f8 = (float) (1.0d - Math.cos(angle));
                    f10 = (float) Math.sin(angle);
                } else {
                    double angle = (fraction * 3.141592653589793) / 2.0d;
                    f8 = (float) Math.sin(angle);
                    f10 = (float) (1.0d - Math.cos(angle));
                }
                int sl = AnimationUtils.lerp(f8, (int) fromRect.left, (int) toRect.left);
                int sr = AnimationUtils.lerp(f10, (int) fromRect.right, (int) toRect.right);
                // Only left and right change; top and bottom are copied from the current bounds,
                // and the int casts drop fractional pixels.
                indicator.setBounds(sl, indicator.getBounds().top, sr, indicator.getBounds().bottom);
                break;
            }
            default: {
                // Fades out over the first tab, then fades in over the second one
                RectF rect = TabStrategy.computeIndicatorBounds(tabLayout, fraction < 0.5f ? fromTab : toTab);
                // Splitting at 0.5 brings alpha to 0 at the midpoint, which is where the bounds
                // jump from the old tab to the new one.
                float alpha = fraction < 0.5f
                        ? AnimationUtils.lerpInRange(1.0f, 0.0f, 0.0f, 0.5f, fraction)
                        : AnimationUtils.lerpInRange(0.0f, 1.0f, 0.5f, 1.0f, fraction);
                indicator.setBounds((int) rect.left, indicator.getBounds().top, (int) rect.right, indicator.getBounds().bottom);
                // Alpha is scaled to 0 to 255 and truncated, so 0.5 becomes 127.
                indicator.setAlpha((int) (alpha * 255.0f));
                break;
            }
        }
    }
}
