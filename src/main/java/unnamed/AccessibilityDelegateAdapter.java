/*
 * Accessibility delegate that lets the base class fill in a view's node info and then removes its
 * collection info, so accessibility services do not treat the view as a list or grid.
 */
package unnamed;

import android.view.View;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

public final class AccessibilityDelegateAdapter extends AccessibilityDelegateCompat {
    /**
     * Chosen at construction. Both switch branches run the same two steps, so every value gives
     * the same node info.
     */
    public final int type;

    public AccessibilityDelegateAdapter(int i) {
        this.type = i;
    }

    @Override // androidx.core.view.AccessibilityDelegateCompat
    public final void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfoCompat accessibilityNodeInfoCompat) {
        switch (this.type) {
            case 0:
                // onInitializeAccessibilityNodeInfo runs before setCollectionInfo(null), so the base
                // call cannot overwrite what it clears.
                super.onInitializeAccessibilityNodeInfo(view, accessibilityNodeInfoCompat);
                accessibilityNodeInfoCompat.setCollectionInfo(null);
                return;
            default:
                super.onInitializeAccessibilityNodeInfo(view, accessibilityNodeInfoCompat);
                accessibilityNodeInfoCompat.setCollectionInfo(null);
                return;
        }
    }
}
