package unnamed;

import android.view.View;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

/**
 * Both type branches are identical, so type has no effect on behaviour.
 */
public final class AccessibilityDelegateAdapter extends AccessibilityDelegateCompat {
    public final int type;

    public AccessibilityDelegateAdapter(int i) {
        this.type = i;
    }

    @Override // androidx.core.view.AccessibilityDelegateCompat
    public final void d(View view, AccessibilityNodeInfoCompat accessibilityNodeInfoCompat) {
        switch (this.type) {
            case 0:
                // onInitializeAccessibilityNodeInfo runs before l(null), so the base call cannot
                // overwrite what l sets.
                this.a.onInitializeAccessibilityNodeInfo(view, accessibilityNodeInfoCompat.a);
                accessibilityNodeInfoCompat.l(null);
                return;
            default:
                this.a.onInitializeAccessibilityNodeInfo(view, accessibilityNodeInfoCompat.a);
                accessibilityNodeInfoCompat.l(null);
                return;
        }
    }
}
