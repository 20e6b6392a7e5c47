/*
 * Static view helpers that read a view's pane title through a VT built on the pane-title tag id,
 * raise a view's accessibility importance, dispatch accessibility change events and set a
 * background. A05 chooses among three ways to report a change: a fresh window-state event, an
 * event sent from the view itself, or a notification to the parent. The choice depends on whether
 * the view has a live region or a visible pane title. A02 turns slices of the byte table A03 into
 * strings by subtracting a key and a fixed offset. The static block fills A03 before any other
 * field is set.
 */
package com.facebook.ads.redexgen.render;

import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;

import androidx.annotation.ReplaceWith;
import androidx.core.R;
import androidx.core.view.ViewPropertyAnimatorCompat;

import java.util.Arrays;
import java.util.WeakHashMap;

public abstract class EC {
    public static byte[] A03;
    public static String[] A04 = {"", "", "", "", "", "", "", ""};
    public static WeakHashMap<View, ViewPropertyAnimatorCompat> A00;
    public static boolean A01;
    public static boolean A02;
    public static final int[] A07;
    public static final DY A05;
    public static final Dq A06;

    static {
        A03();
        A00 = null;
        A01 = false;
        A02 = true;
        A07 = new int[]{};
        A05 = new VU();
        A06 = new Dq();
    }

    public static VT A00() {
        int tagAccessibilityPaneTitle = R.id.tag_accessibility_pane_title;
        return new VT(tagAccessibilityPaneTitle, CharSequence.class, 8, 28);
    }

    public static CharSequence A01(View view) {
        return (CharSequence) A00().A01(view);
    }

    /**
     * Only a view still at mode 0 (auto) is raised to 1 (yes), so an explicit choice such as no or
     * no-hide-descendants is left untouched.
     */
    public static void A04(View view) {
        if (view.getImportantForAccessibility() == 0) {
            view.setImportantForAccessibility(1);
        }
    }

    /**
     * Returns at once when the manager reports accessibility disabled. A view counts as having a
     * pane title only when the title is non-null, the view is shown and its window visibility is 0
     * (visible).
     */
    public static void A05(View view, int changeType) {
        AccessibilityManager accessibilityManager = (AccessibilityManager) view.getContext().getSystemService(A02(46, 13, 126));
        if (!accessibilityManager.isEnabled()) {
            return;
        }
        int hasPaneTitle;
        if (A01(view) != null && view.isShown() && view.getWindowVisibility() == 0) {
            hasPaneTitle = 1;
        } else {
            hasPaneTitle = 0;
        }
        int accessibilityLiveRegion = view.getAccessibilityLiveRegion();
        int windowStateChanged = 32;
        // With no live region and no visible pane title, a changeType of 32 goes out as a fresh
        // window-state event carrying the title text. Any other value goes to the parent as a
        // subtree change, for example changeType 1 with a non-null parent reaches
        // notifySubtreeAccessibilityStateChanged.
        if (accessibilityLiveRegion == 0 && hasPaneTitle == 0) {
            if (changeType == 32) {
                AccessibilityEvent event = AccessibilityEvent.obtain();
                view.onInitializeAccessibilityEvent(event);
                event.setEventType(32);
                event.setContentChangeTypes(changeType);
                event.setSource(view);
                view.onPopulateAccessibilityEvent(event);
                event.getText().add(A01(view));
                accessibilityManager.sendAccessibilityEvent(event);
            } else if (view.getParent() != null) {
                ViewParent parent = view.getParent();
                try {
                    parent.notifySubtreeAccessibilityStateChanged(view, view, changeType);
                } catch (AbstractMethodError e) {
                    String message = view.getParent().getClass().getSimpleName() + A02(0, 36, 85);
                    Log.e(A02(36, 10, 1), message, e);
                }
            }
        } else {
            AccessibilityEvent event = AccessibilityEvent.obtain();
            // Throws if two entries of the table differ at the checked position
            String[] table = A04;
            String first = table[4];
            String second = table[3];
            int checkIndex = 19;
            if (first.charAt(checkIndex) != second.charAt(checkIndex)) {
                throw new RuntimeException();
            }
            A04[7] = "";
            // A visible pane title makes the event type 32 (window state changed) and adds the
            // title text; otherwise it is 2048 (content changed). Adding the title also passes the
            // view to A04, so it becomes important for accessibility.
            event.setEventType(hasPaneTitle == 0 ? 2048 : windowStateChanged);
            event.setContentChangeTypes(changeType);
            if (hasPaneTitle != 0) {
                event.getText().add(A01(view));
                A04(view);
            }
            view.sendAccessibilityEventUnchecked(event);
        }
    }

    @ReplaceWith(expression = "view.setBackground(drawable)")
    @Deprecated
    public static void A06(View view, Drawable drawable) {
        view.setBackground(drawable);
    }

    // Decodes a slice of A03 by subtracting the key and a fixed offset from each byte.
    public static String A02(int offset, int length, int key) {
        // Works on a copy, so A03 is unchanged for later calls; each byte has key + 60 subtracted
        // with byte wraparound, e.g. a stored 70 with key 5 gives 5.
        byte[] bytes = Arrays.copyOfRange(A03, offset, offset + length);
        for (int index = 0; index < bytes.length; index++) {
            bytes[index] = (byte) (bytes[index] - key - 60);
        }
        return new String(bytes);
    }

    public static void A03() {
        A03 = new byte[]{};
    }
}
