/*
 * Thin static wrappers around Android calls that exist only from newer API levels. Callers must
 * check the running API level before using any of them.
 */
package unnamed;

import android.app.ActivityManager;
import android.os.ext.SdkExtensions;
import android.view.Window;

import java.util.List;

public abstract class SdkVersionHelper {
    public static int getExtensionVersionR() {
        return SdkExtensions.getExtensionVersion(30);
    }

    public static List getProcessExitReasons(ActivityManager activityManager) {
        // A pid of 0 matches every process and maxNum 0 returns all records; a null package means
        // the caller's own.
        return activityManager.getHistoricalProcessExitReasons(null, 0, 0);
    }

    public static List getProcessExitReasonsForPackage(ActivityManager activityManager, String packageName) {
        // maxNum 1 limits the result to the most recent exit record for packageName.
        return activityManager.getHistoricalProcessExitReasons(packageName, 0, 1);
    }

    public static void disableFitSystemWindows(Window window) {
        window.setDecorFitsSystemWindows(false);
    }

    public static int getExtensionVersionS() {
        return SdkExtensions.getExtensionVersion(31);
    }

    public static int getExtensionVersionAdServices() {
        return SdkExtensions.getExtensionVersion(1000000);
    }
}
