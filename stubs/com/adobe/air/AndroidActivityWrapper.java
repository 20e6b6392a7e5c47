// Stand-in for the Adobe AIR runtime (not served): the wrapper of the runtime's activity, through
// which extensions receive the results of the activities they start.
package com.adobe.air;

import android.content.Intent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AndroidActivityWrapper {
    public interface ActivityResultCallback {
        void onActivityResult(int requestCode, int resultCode, Intent intent);
    }

    private static final AndroidActivityWrapper instance = new AndroidActivityWrapper();
    private final List<ActivityResultCallback> resultListeners = new CopyOnWriteArrayList<>();

    public static AndroidActivityWrapper GetAndroidActivityWrapper() {
        return instance;
    }

    public void addActivityResultListener(ActivityResultCallback callback) {
        resultListeners.add(callback);
    }

    public void removeActivityResultListener(ActivityResultCallback callback) {
        resultListeners.remove(callback);
    }

    void onActivityResult(int requestCode, int resultCode, Intent intent) {
        for (ActivityResultCallback callback : resultListeners) {
            callback.onActivityResult(requestCode, resultCode, intent);
        }
    }
}
