/*
 * Holds a fixed set of browser package names and checks whether an installed package's versionCode
 * reaches a minimum; the class has only static members and no instances.
 */
package unnamed;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/** Older Chrome builds need a warmed-up browser before a Trusted Web Activity can launch. */
public final class BrowserVersions {
    public static final Set<String> checkedPackages = new HashSet<>(Arrays.asList(
            "com.android.chrome", "com.chrome.beta", "com.chrome.dev", "com.chrome.canary"));

    private BrowserVersions() {
    }

    public static boolean meetsVersion(PackageManager packageManager, String packageName, int minVersion) {
        try {
            PackageInfo info = packageManager.getPackageInfo(packageName, 0);
            return info.versionCode >= minVersion;
        } catch (PackageManager.NameNotFoundException e) {
            // A package that is not installed fails the check for any minimum, even 0.
            return false;
        }
    }
}
