/*
 * Static helpers for the store plugin. They split lists into fixed-size chunks, turn the product
 * map into an id list, and run work on the main thread. They also check whether either of two
 * store packages is installed and enabled, recording each result on the probe and logging a
 * warning when neither is.
 */
package com.belbeza.gs.plugin.storekit;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.belbeza.gs.plugin.core.context.IPluginContext;
import com.belbeza.gs.plugin.core.context.PluginLog;
import com.belbeza.gs.plugin.storekit.models.StorekitProductType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.PackageFlags;

public class Utils {

    public static final String EMPTY_STRING = "";

    /**
     * size must be positive. Chunks are subList views of the input; e.g. 5 items with size 2 give
     * [0,2), [2,4) and [4,5). An empty list gives an empty result.
     */
    public static <T> List<List<T>> getPartitions(List<T> list, int size) {
        List<List<T>> ret = new ArrayList<>();
        int offset = 0;
        while (offset < list.size()) {
            ret.add(list.subList(offset, Math.min(offset + size, list.size())));
            offset += size;
        }
        return ret;
    }

    /**
     * Copies the keys into a new list, so editing the list leaves the map unchanged; order follows
     * the map's key set.
     */
    public static List<String> getSkuListFromProducts(Map<String, StorekitProductType> products) {
        List<String> skuList = new ArrayList<>();
        Set<String> keySet = products.keySet();
        skuList.addAll(keySet);
        return skuList;
    }

    /**
     * Reports the app's enabled flag rather than mere presence. On API levels below 33 no lookup
     * is made and the result is false, and a failed lookup such as an unknown package also gives
     * false.
     */
    private static boolean isPackageInstalled(PackageManager pm, String pkgName) {
        boolean enabled = false;
        try {
            PackageInfo pInfo = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                pInfo = pm.getPackageInfo(pkgName, PackageFlags.getFlags());
            }
            if (pInfo != null) {
                ApplicationInfo applicationInfo = pInfo.applicationInfo;
                if (applicationInfo != null) {
                    enabled = applicationInfo.enabled;
                }
            }
        } catch (Exception e) {
            enabled = false;
        }
        return enabled;
    }

    /**
     * Runs inline when already on the main thread; otherwise it posts to the main looper, so it
     * runs later and the caller does not wait.
     */
    public static void runOnMainThread(Runnable runnable) {
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            runnable.run();
        } else {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(runnable);
        }
    }

    public static void validateGooglePlayStore(final IPluginContext pluginContext, IAnalyticsProbe probe) {
        // Runs the check inside a probe context, while validateStoreInstallation runs the same
        // check without one.
        probe.enterContext("validateGooglePlayStore", () -> validateGooglePlayStoreInternal(pluginContext, probe));
    }

    private static void validateGooglePlayStoreInternal(IPluginContext pluginContext, IAnalyticsProbe probe) {
        validateInstallation(pluginContext, probe);
    }

    public static void validateStoreInstallation(IPluginContext pluginContext, IAnalyticsProbe probe) {
        validateGooglePlayStoreInternal(pluginContext, probe);
    }

    /**
     * Both packages are checked and recorded even when the first is enabled. An error while
     * getting the package manager is logged as a warning, and its message is recorded on the
     * probe.
     */
    private static void validateInstallation(IPluginContext pluginContext, IAnalyticsProbe probe) {
        try {
            PackageManager pm = pluginContext.getActivity().getPackageManager();

            boolean enabledOldPackage = isPackageInstalled(pm, "com.google.market");
            probe.set("oldStoreInstalled", enabledOldPackage);

            boolean enabledNewPackage = isPackageInstalled(pm, "com.android.vending");
            probe.set("newStoreInstalled", enabledNewPackage);

            if (!enabledOldPackage && !enabledNewPackage) {
                pluginContext.log(new PluginLog(PluginLog.LogSeverity.WARN,
                        "No valid Google Play Store installation detected."));
            }
        } catch (Exception e) {
            pluginContext.log(new PluginLog(PluginLog.LogSeverity.WARN,
                    "Error while trying to validate Google Play Store installation."));
            probe.set("storeInstallationException", e.getMessage());
        }
    }
}
