// Stand-in for the Adobe AIR runtime (not served): an extension context. The host that plays the
// runtime hands it the activity and receives the status events that AS3 would get.
package com.adobe.fre;

import android.app.Activity;

import java.util.Map;

public abstract class FREContext {
    /** Where the runtime delivers status events; set by the host that plays the runtime. */
    public interface StatusListener {
        void onStatusEvent(FREContext context, String code, String level);
    }

    private static Activity activity;
    private static StatusListener statusListener;

    public static void attachRuntime(Activity hostActivity, StatusListener listener) {
        activity = hostActivity;
        statusListener = listener;
    }

    public Activity getActivity() {
        return activity;
    }

    public void dispatchStatusEventAsync(String code, String level) {
        if (statusListener != null) {
            statusListener.onStatusEvent(this, code, level);
        }
    }

    public abstract Map<String, FREFunction> getFunctions();

    public abstract void dispose();
}
