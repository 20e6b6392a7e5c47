// Stand-in for the Adobe AIR runtime (not served): the runtime's wrapper of the app's activity,
// through which extensions receive the results of activities started for a result. The host that
// plays the runtime hands each result to onActivityResult.
package com.adobe.air;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class AndroidActivityWrapper {
    public interface ActivityResultCallback {
        void onActivityResult(int requestCode, int resultCode, Intent intent);
    }

    private static final AndroidActivityWrapper wrapper = new AndroidActivityWrapper();

    private final List<ActivityResultCallback> resultListeners = new ArrayList<>();

    public static AndroidActivityWrapper GetAndroidActivityWrapper() {
        return wrapper;
    }

    public void addActivityResultListener(ActivityResultCallback callback) {
        resultListeners.add(callback);
    }

    public void removeActivityResultListener(ActivityResultCallback callback) {
        resultListeners.remove(callback);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        for (ActivityResultCallback listener : new ArrayList<>(resultListeners)) {
            listener.onActivityResult(requestCode, resultCode, intent);
        }
    }
}
