package com.belbeza.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;

/**
 * Reads the application meta-data once, at construction, and serves it as string, boolean and
 * drawable lookups.
 */
public class ContextUtils {

    private final Context context;

    private final Bundle properties;

    private static ContextUtils instance;

    private String advertisingId = "";

    public ContextUtils(Context context) {
        this.context = context;
        properties = readProperties();
    }

    /**
     * Only the first call's context is kept. Later calls return the same instance whatever context
     * they pass.
     */
    public static ContextUtils get(Context context) {
        if (instance == null) {
            instance = new ContextUtils(context);
        }
        return instance;
    }

    /**
     * Returns null when the package manager cannot find this package. The failure is only logged
     * at debug level.
     */
    private Bundle readProperties() {
        PackageManager packageManager = context.getPackageManager();
        String packageName = context.getPackageName();
        ApplicationInfo applicationInfo;
        try {
            applicationInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            return applicationInfo.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            LoggingUtils.debug("Properties do not exist" + e.toString(), e);
        }
        return null;
    }

    public String getAdvertisingId() {
        return advertisingId;
    }

    /**
     * Returns the App ID.
     *
     * @return The SGNAppID property value.
     */
    public String getAppID() {
        return getRequiredProperty("SGNAppID");
    }

    /**
     * Returns Application Name.
     *
     * @return The Application String
     */
    public String getApplicationName() {
        final ApplicationInfo applicationInfo = context.getApplicationInfo();
        int stringId = applicationInfo.labelRes;
        return stringId == 0 ? applicationInfo.loadLabel(context.getPackageManager()).toString() : context.getString(stringId);
    }

    /**
     * A missing key or a non-boolean value reads as false.
     */
    public boolean getBooleanProperty(String name) {
        return properties != null && properties.getBoolean(name);
    }

    /**
     * Returns 0 when this package has no drawable with the resolved name.
     */
    public int getDrawable(String property, String defaultName) {
        String name = getProperty(property, defaultName);
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    public Intent getLaunchIntent() {
        return this.context.getPackageManager().
                getLaunchIntentForPackage(this.context.getPackageName());
    }

    /**
     * Returns Legacy device id (android_id).
     *
     * @return The legacy device id
     */
    public String getLegacyDeviceId() {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Returns a String value from a property, null if the property does not exist.
     *
     * @param name The Property name as a String
     * @return The Property value as a String
     */
    public String getProperty(String name) {
        Object value = properties == null ? null : properties.get(name);

        if (value == null) {
            return null;
        }
        // Any stored type is turned into text and trimmed, so an integer 42 reads as "42" and "
        // abc " reads as "abc".
        return String.valueOf(value).trim();
    }

    /**
     * Returns a String value from a property, null if the property does not exist.
     *
     * @param name The Property name as a String
     * @return The Property value as a String
     */
    public String getRequiredProperty(String name) {
        String retVal = getProperty(name);
        if (retVal == null) {
            return null;
        }
        return retVal;
    }

    /**
     * Returns a String value from a property, default if the property does not exist.
     *
     * @param name The Property name as a String
     * @return The Property value as a String
     */
    public String getProperty(String name, String defaultValue) {
        String value = getProperty(name);
        if (value == null) {
            value = defaultValue;
        }
        return value;
    }
}
