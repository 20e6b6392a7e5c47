// Stand-in for the SafeDK runtime (not served): the touch hook its build instrumentation puts into ad views'
// dispatchTouchEvent. It only logs the touch it is told of.
package com.safedk.android.analytics.brandsafety;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

public final class DetectTouchUtils {
    private DetectTouchUtils() {
    }

    public static void viewOnTouch(String sdkPackage, View view, MotionEvent event) {
        Log.v("SafeDK", sdkPackage + " touch " + MotionEvent.actionToString(event.getAction()) + " on " + view.getClass().getSimpleName());
    }
}
