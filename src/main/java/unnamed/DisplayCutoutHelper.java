/*
 * Static helpers that write a window's layoutInDisplayCutoutMode, either a fixed value or one the
 * caller supplies, plus one that builds a MediaSessionManager.RemoteUserInfo.
 */
package unnamed;

import android.media.session.MediaSessionManager;
import android.view.WindowManager;

public abstract class DisplayCutoutHelper {
    public static void createRemoteUserInfo(int pid, int uid, String packageName) {
        // The object is built from the three arguments and then dropped, and nothing is returned.
        new MediaSessionManager.RemoteUserInfo(packageName, pid, uid);
    }

    public static void setAlwaysCutoutMode(WindowManager.LayoutParams layoutParams) {
        layoutParams.layoutInDisplayCutoutMode = 3;
    }

    public static void setCutoutMode(WindowManager.LayoutParams layoutParams, int mode) {
        layoutParams.layoutInDisplayCutoutMode = mode;
    }

    public static void setShortEdgesCutoutMode(WindowManager.LayoutParams layoutParams) {
        layoutParams.layoutInDisplayCutoutMode = 1;
    }
}
