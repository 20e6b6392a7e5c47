/*
 * Holds process-wide SDK state in static fields, which initialize fills from a Context and a
 * caller-supplied ConfigModel. The session info is built once at class load with a random UUID and
 * default engine values, and its engine fields are overwritten from manifest meta-data when
 * present. initialize also replaces any earlier network observer, builds the version and device
 * models, and keeps a per-install player GUID in shared preferences. It then asks the analytics
 * handler to drain when online. The three getters expect initialize to have run and throw
 * NullPointerException otherwise.
 */
package com.solvivo.paymentlinks.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.BaseBundle;
import android.os.Build;

import androidx.annotation.NonNull;

import com.solvivo.paymentlinks.models.BootLogModel;
import com.solvivo.paymentlinks.models.ConfigModel;
import com.solvivo.paymentlinks.models.DeviceInfoModel;
import com.solvivo.paymentlinks.models.ScreenInfoModel;
import com.solvivo.paymentlinks.models.SessionInfoModel;
import com.solvivo.paymentlinks.models.VersionInfoModel;

import java.util.Objects;
import java.util.UUID;

import unnamed.AnalyticHandler;
import unnamed.BootResponse;
import unnamed.CrashHandler;
import unnamed.Logger;
import unnamed.NetworkObserver;

public final class ConfigManager {
    public static CrashHandler contextHolder;
    public static VersionInfoModel versionInfo;
    public static DeviceInfoModel deviceInfo;
    public static NetworkObserver networkObserver;
    public static ConfigModel config;
    public static BootLogModel bootLog;
    public static BootResponse engine;
    /**
     * Final and built during class initialization with a random UUID as its first argument;
     * refreshTraceId and initialize change it in place, so every reader shares this one object.
     */
    public static final SessionInfoModel sessionInfo = new SessionInfoModel(
            Objects.requireNonNull(UUID.randomUUID().toString()),
            "",
            "",
            "native",
            null,
            "2.0.0",
            true,
            false,
            false,
            null,
            null);
    public static final ConfigManager INSTANCE = new ConfigManager();

    private ConfigManager() {
    }

    /**
     * Loads the class, and with it the session info, before the SDK is used; it does not need init.
     */
    public static void ensureInitialized() {
    }

    /**
     * Only the trace id changes; the engine fields and other session values stay as they were.
     */
    public static void refreshTraceId() {
        String uuid = UUID.randomUUID().toString();
        sessionInfo.setTraceId(uuid);
    }

    public static void initialize(Context context, ConfigModel configData) {
        try {
            // metaData is null when the application declares no meta-data, in which case the
            // session keeps its class-load defaults.
            BaseBundle bundle = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            if (bundle != null) {
                String engineName = bundle.getString("com.solvivo.paymentlinks.ENGINE_NAME", "native");
                // An empty engine name falls back to "native", the same value used when the key is
                // absent, so the name set here is never empty.
                sessionInfo.setEngineName(engineName.length() != 0 ? engineName : "native");
                String engineVersion = bundle.getString("com.solvivo.paymentlinks.ENGINE_VERSION_NAME");
                // An absent or empty engine version is stored as null rather than as an empty
                // string; an empty SDK version likewise falls back to "2.0.0".
                sessionInfo.setEngineVersion(engineVersion == null || engineVersion.length() == 0 ? null : engineVersion);
                String engineSdk = bundle.getString("com.solvivo.paymentlinks.ENGINE_SDK_VERSION", "2.0.0");
                String engineSdkVersion = (engineSdk.length() == 0) ? "2.0.0" : engineSdk;
                sessionInfo.setEngineSdkVersion(engineSdkVersion);

            }

            config = configData;
            contextHolder = new CrashHandler(context);
            // A previous initialize leaves its observer's network callback registered; it is
            // unregistered before the replacement is created, so repeated calls do not stack
            // callbacks.
            if (networkObserver != null) {
                NetworkObserver observer = getNetworkObserver();
                Logger.log(Logger.INSTANCE, null, "NetworkObserver.unregister", "Unregistering network callback.", null, null, 25);
                observer.connectivityManager.unregisterNetworkCallback(observer.networkCallback);
            }
            networkObserver = new NetworkObserver(context, 1);

            VersionInfoModel versionInfoModel;
            int sdkVersion;

            try {
                sdkVersion = Build.VERSION.SDK_INT; // API level
                String appName;
                String appApplicationId;

                // Android 13 (API 33) and later use the flags-object overload; both branches read
                // versionName, defaulting to "Unknown", and use the package name as the
                // application id.
                if (sdkVersion >= Build.VERSION_CODES.TIRAMISU) {
                    // Android 13+ (API 33+) → use PackageManager.PackageInfoFlags
                    PackageInfo packageInfo = context.getPackageManager()
                            .getPackageInfo(context.getPackageName(), PackageManager.PackageInfoFlags.of(0));
                    appName = packageInfo.versionName != null ? packageInfo.versionName : "Unknown";
                    appApplicationId = context.getPackageName();
                } else {
                    PackageInfo packageInfo = context.getPackageManager()
                            .getPackageInfo(context.getPackageName(), 0); // Old flag works fine on <33
                    appName = packageInfo.versionName != null ? packageInfo.versionName : "Unknown";
                    appApplicationId = context.getPackageName();
                }

                versionInfoModel = new VersionInfoModel(appName, appApplicationId);
            } catch (Exception e) {
                e.printStackTrace();
                throw e;
            }

            versionInfo = versionInfoModel;


            SharedPreferences prefs = context.getSharedPreferences("ac_app_prefs", Context.MODE_PRIVATE);

            // Retrieve existing player GUID or generate a new one if missing or empty
            String existingGuid = prefs.getString("ac_player_guid", null);
            String playerGuid = (existingGuid != null && !existingGuid.isEmpty())
                    ? existingGuid
                    : UUID.randomUUID().toString();

            // When missing or empty, store the newly generated GUID
            if (existingGuid == null || existingGuid.isEmpty()) {
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("ac_player_guid", playerGuid);
                // apply writes to disk in the background, but the in-memory preferences return the
                // new GUID to later reads at once, so the next initialize reuses it.
                editor.apply();
            }

            String deviceModel = Build.MODEL;
            String deviceManufacturer = Build.MANUFACTURER;

            // The OS version field is the API level as a string, e.g. "33"; any orientation other
            // than ORIENTATION_PORTRAIT, undefined included, is reported as "landscape".
            DeviceInfoModel deviceInfoModel1 = new DeviceInfoModel(
                    playerGuid,
                    deviceModel,
                    deviceManufacturer,
                    "android",
                    String.valueOf(sdkVersion),
                    new ScreenInfoModel(
                            context.getResources().getDisplayMetrics().widthPixels,
                            context.getResources().getDisplayMetrics().heightPixels,
                            context.getResources().getDisplayMetrics().densityDpi,
                            context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? "portrait" : "landscape"
                    ));
            deviceInfo = deviceInfoModel1;

            // Touches the analytics handler instance before the background task starts
            AnalyticHandler analyticHandler = AnalyticHandler.INSTANCE;

            // Called only after versionInfo and deviceInfo are assigned, so the getters already
            // return them by this point.
            analyticHandler.drainWhenOnline();

            Logger.log(Logger.INSTANCE, null, "ConfigManager.initialize", "Configuration Initialized", null, null, 25);
        } catch (Throwable thrown) {
            // Every Throwable, checked ones such as NameNotFoundException included, propagates
            // unwrapped; sneakyThrow always throws, and the throw statement only gives this path
            // an ending.
            throw sneakyThrow(thrown);
        }
    }

    @NonNull
    public static DeviceInfoModel getDeviceInfoModel() {
        DeviceInfoModel model = deviceInfo;
        if (model != null) return model;
        // throw null raises NullPointerException, so calling any getter before initialize fails at
        // once instead of returning null.
        throw null;
    }

    @NonNull
    public static VersionInfoModel getVersionInfoModel() {
        VersionInfoModel model = versionInfo;
        if (model != null) return model;
        throw null;
    }

    @NonNull
    public static NetworkObserver getNetworkObserver() {
        NetworkObserver observer = networkObserver;
        if (observer != null) return observer;
        throw null;
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is erased at run time, so the cast never fails and the original throwable is thrown as
        // is.
        throw (T) thrown;
    }
}
