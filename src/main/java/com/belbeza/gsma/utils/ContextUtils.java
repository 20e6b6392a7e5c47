/*
 * Reads application meta-data from the manifest once, at construction, and offers typed lookups
 * over it. get creates a shared instance on first use, and later calls return that first instance
 * whatever context they pass. Lookups treat a missing meta-data bundle as having no keys, and
 * string values are trimmed. It also resolves the app's display name and the drawable resource ids
 * named by properties.
 */
package com.belbeza.gsma.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Utils to get Config Metadata from Unity Manifest
 */
public class ContextUtils {

    private static ContextUtils instance = null;
    private final String TAG = "Belbeza ContextUtils";

    public static ContextUtils get(Context context) {
        if (instance == null) {
            instance = new ContextUtils(context);
        }
        return instance;
    }

    private final Context context;
    private final Bundle properties;

    public ContextUtils(Context context) {
        this.context = context;
        properties = readProperties();
    }

    public Bundle getProperties() {
        return properties;
    }

    public String getProperty(String key) {
        Object prop = properties == null ? null : properties.get(key);
        // Any stored type becomes a string, so an integer 5 gives "5", and surrounding whitespace
        // is trimmed.
        return prop == null ? null : String.valueOf(prop).trim();
    }

    public boolean getBooleanProperty(String key) {
        // Bundle.getBoolean gives false for absent keys or non-boolean values.
        return properties != null && properties.getBoolean(key);
    }

    public String getRequiredProperty(String key) {
        String rv = getProperty(key);
        if (rv == null) {
        }
        return rv;
    }

    private Bundle readProperties() {
        final PackageManager pkgMgr = context.getPackageManager();
        final String pkgName = context.getPackageName();

        Bundle metaData = null;
        try {
            ApplicationInfo ai = pkgMgr.getApplicationInfo(pkgName, PackageManager.GET_META_DATA);
            metaData = ai.metaData;

        } catch (PackageManager.NameNotFoundException e) {
            Logger.log(e.toString());
            Logger.log("Properties do not exist");
        }
        // This is null when the package lookup fails or the manifest has no meta-data.
        return metaData;
    }

    public String getApplicationName() {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        int stringId = applicationInfo.labelRes;
        // A labelRes of 0 means there is no string resource, so the label is loaded through the
        // package manager instead.
        return stringId == 0 ? applicationInfo.loadLabel(context.getPackageManager()).toString() :
                context.getString(stringId);
    }

    public String getProperty(String key, String defaultValue) {
        String rv = getProperty(key);
        return rv != null ? rv : defaultValue;
    }

    public int getDrawable(String property, String defaultProperty) {
        String image = getProperty(property, defaultProperty);
        // getIdentifier returns 0 when no drawable has that name.
        return context.getResources().getIdentifier(image, "drawable", context.getPackageName());
    }
}
