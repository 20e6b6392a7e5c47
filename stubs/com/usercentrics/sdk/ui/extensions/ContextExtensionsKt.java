// Stand-in for the consent SDK (not served): its Context extensions used by the dialogs.
package com.usercentrics.sdk.ui.extensions;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

public final class ContextExtensionsKt {
    private ContextExtensionsKt() {
    }

    /** True when the activity behind the context is finishing or destroyed; false when there is none. */
    public static boolean isActivityFinishingOrDestroyed(Context context) {
        Context c = context;
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) {
                Activity activity = (Activity) c;
                return activity.isFinishing() || activity.isDestroyed();
            }
            c = ((ContextWrapper) c).getBaseContext();
        }
        return false;
    }

    /** The context the SDK's views are inflated with; the stand-in keeps the caller's theme. */
    public static Context themed(Context context) {
        return context;
    }
}
