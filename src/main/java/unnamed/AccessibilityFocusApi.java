/*
 * Reports whether a given view currently holds accessibility focus, through
 * View.isAccessibilityFocused.
 */
package unnamed;

import android.view.View;

import androidx.annotation.DoNotInline;

public abstract class AccessibilityFocusApi {
    @DoNotInline
    public static boolean isAccessibilityFocused(View view) {
        return view.isAccessibilityFocused();
    }
}
