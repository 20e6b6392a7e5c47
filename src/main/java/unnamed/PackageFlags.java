package unnamed;

import android.content.pm.PackageManager;

/**
 * Package lookup flags for PackageManager.getPackageInfo (API 33+).
 */
public final class PackageFlags {
    private PackageFlags() {}

    public static PackageManager.PackageInfoFlags getFlags() {
        return PackageManager.PackageInfoFlags.of(0);
    }
}
