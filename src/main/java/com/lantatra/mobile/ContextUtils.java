/*
 * Wraps an Android Context as a process-wide singleton that reads the application's manifest
 * meta-data, derives device and advertising identifiers, and tracks first-run state in shared
 * preferences. The constructor loads the meta-data Bundle once, which all property getters then
 * read, and resolves the launch activity class from the package name. Advertising data is filled
 * in on a worker thread by preloadAdvertisingId and should be read through its getters after the
 * listener fires. checkFirstRunAfterInstall must run before checkFirstRunAfterUpdate, because the
 * update check reads the flag the install check sets.
 */
package com.lantatra.mobile;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.mivofen.ane.Extension;
import com.lantatra.tools.Encrypt;

import java.lang.reflect.Method;

public class ContextUtils {

    private static ContextUtils instance;

    /**
     * Creates the instance lazily; the Context given on the first call is kept for all later calls
     * and later arguments are ignored.
     */
    public static ContextUtils get(Context context) {
        if (instance == null) {
            instance = new ContextUtils(context);
        }
        return instance;
    }

    private final Context context;
    private final Bundle properties;
    private Class<?> mainActivityClass;

    private boolean isFirstRunAfterInstall;
    private boolean isFirstRunAfterUpdate;

    private ContextUtils(Context context) {
        this.context = context;
        this.properties = readProperties();
        // For package com.example.app this loads com.example.app.AppEntry, which getLaunchIntent
        // uses; if Extension.fail returns, mainActivityClass stays null.
        String fullActivityName = context.getPackageName() + ".AppEntry";
        try {
            mainActivityClass = Class.forName(fullActivityName);
        } catch (ClassNotFoundException e) {
            Extension.fail("Unable to retrieve main activity class [%s]", fullActivityName);
        }
    }

    public Bundle getProperties() {
        return properties;
    }

    public String getProperty(String name) {
        // Any stored type is converted with String.valueOf and trimmed, so an integer meta-data
        // value 42 comes back as "42"; a missing key or a missing Bundle yields null.
        Object prop = properties == null ? null : properties.get(name);
        return prop == null ? null : String.valueOf(prop).trim();
    }

    public boolean getBooleanProperty(String name) {
        // Bundle.getBoolean yields false when the key is absent or the value is not a boolean.
        return properties != null && properties.getBoolean(name);
    }

    public String getRequiredProperty(String name) {
        String rv = getProperty(name);
        if (rv == null) {
            Extension.fail("Missing property %s", name);
        }
        return rv;
    }

    private Bundle readProperties() {
        PackageManager packageManager = context.getPackageManager();
        String packageName = context.getPackageName();
        Bundle metaData = null;
        try {
            // Without GET_META_DATA, info.metaData is not filled in; an app with no meta-data also
            // gives null, which the getters treat as every key missing.
            ApplicationInfo info = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            metaData = info.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            Extension.fail(e, "Error reading properties");
        }
        return metaData;
    }

    public String getLegacyDeviceId() {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Uses the IMEI, else Build.SERIAL, appends the ANDROID_ID and passes the result to
     * Encrypt.SHA1; with no hardware value, or if hashing throws, the plain ANDROID_ID is
     * returned.
     */
    public String getDeviceId(){
        String secureAndroidId = getLegacyDeviceId();
        String pureIdValue = getIMEI();
        if(pureIdValue == null) pureIdValue = Build.SERIAL;
        if(pureIdValue != null){
            try {
                secureAndroidId = Encrypt.SHA1(pureIdValue+secureAndroidId);
            } catch (Exception e) {
                Extension.warn("Can't encrypt SHA1 value");
            }
        }
        return secureAndroidId;
    }

    /**
     * Values reported until a preload finishes, or after it fails: an empty id with tracking
     * treated as limited.
     */
    private String advertisingId = "";
    private boolean advertisingIdDisabled = true;

    private void preloadAmazonAdvertisingId() {
        try {
            Log.d("ANE", "Preloading Amazon Advertising Id");
            ContentResolver cr = context.getContentResolver();
            // limit_ad_tracking is read first, so if that setting is missing getInt throws,
            // advertising_id is never read and the defaults stay; a non-zero value means tracking
            // is limited.
            advertisingIdDisabled = (Settings.Secure.getInt(cr, "limit_ad_tracking") != 0);
            advertisingId = Settings.Secure.getString(cr, "advertising_id");
        } catch (Settings.SettingNotFoundException e) {
            Log.w("ANE", String.format("Cannot retrive Advertising Id. %s", e));
        }
    }


    /**
     * Reaches the Play services AdvertisingIdClient only through reflection, so no compile-time
     * dependency is needed; any Throwable, including a missing class, is logged and leaves the
     * defaults in place.
     */
    private void preloadAndroidAdvertisingId() {
        try {
            Log.d("ANE", "Preloading Android Advertising Id");
            Class<?> c = Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient");
            Class[] paramTypes = {Context.class};
            Method getAdvertisingInfo = c.getDeclaredMethod("getAdvertisingIdInfo", paramTypes);
            Object adInfo = getAdvertisingInfo.invoke(null, context);
            if (adInfo != null) {
                Class<?> p = adInfo.getClass();
                Method getId = p.getDeclaredMethod("getId");
                advertisingId = (String) getId.invoke(adInfo);

                Method isLAT = p.getDeclaredMethod("isLimitAdTrackingEnabled");
                advertisingIdDisabled = (Boolean) isLAT.invoke(adInfo);
            }
        } catch (IllegalArgumentException e) {
            Log.w("ANE", String.format("Illegal Argument Exception. Cannot retrive Advertising Id. %s", e));
        } catch (Throwable e) {
            Log.w("ANE", String.format("Cannot retrive Advertising Id. %s", e));
        }
    }

    public interface AdvertisingIdListener {
        void onFinished();
    }

    /**
     * Runs the lookup on a new thread and calls the listener from that thread. The SKProvider
     * value GOOGLE selects the Play services lookup and any other value the Amazon settings
     * lookup. Lookup failures are caught, so the listener still fires and the getters may return
     * the defaults.
     */
    public void preloadAdvertisingId(final AdvertisingIdListener listener) {
        Thread thr = new Thread(new Runnable() {
            @Override
            public void run() {
                if ("GOOGLE".equals(getRequiredProperty("SKProvider"))) {
                    preloadAndroidAdvertisingId();
                }else{
                    preloadAmazonAdvertisingId();
                }
                Log.d("ANE", String.format("advertisingId: %s", ContextUtils.this.advertisingId));
                Log.d("ANE", String.format("advertisingIdDisabled: %b", ContextUtils.this.advertisingIdDisabled));
                listener.onFinished();
            }
        });
        thr.start();
    }

    public String getAdvertisingId() {
        return this.advertisingId;
    }

    public boolean isAdvertisingIdEnabled() {
        return !this.advertisingIdDisabled;
    }

    public String getInstallVersion() {
        PackageManager manager = context.getPackageManager();
        String name = context.getPackageName();
        String version = null;
        try {
            PackageInfo info = manager.getPackageInfo(name, 0);
            version = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return version;
    }

    public String getIMEI() {
        String deviceId = null;
        try {
            // A refused permission or a missing telephony service throws here; either is logged at
            // debug level and yields null.
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            deviceId = tm.getDeviceId();
        } catch (Exception e) {
            Extension.debug("Error trying to obtain IMEI. %s", e.getMessage());
        }
        return deviceId;
    }

    public String getAppID() {
        return getRequiredProperty("SGNAppID");
    }

    public String getApplicationName() {
        // labelRes is 0 when the label is a literal string rather than a resource, so loadLabel
        // returns that string instead.
        int nameId = context.getApplicationInfo().labelRes;
        return nameId == 0 ? context.getApplicationInfo().loadLabel(context.getPackageManager()).toString() : context.getString(nameId);
    }

    public String getProperty(String name, String dflt) {
        String rv = getProperty(name);
        return rv != null ? rv : dflt;
    }

    public int getDrawable(String name, String dflt) {
        String val = getProperty(name, dflt);
        // getIdentifier returns 0 when no drawable has the name taken from the property or from
        // dflt.
        return context.getResources().getIdentifier(val, "drawable", context.getPackageName());
    }

    public Intent getLaunchIntent() {
        return new Intent(context, mainActivityClass);
    }

    /**
     * Only the key's presence matters: the first run finds it absent, sets the flag true and
     * stores the key, so every later run finds it and gets false.
     */
    public void checkFirstRunAfterInstall() {
        SharedPreferences preferences = context.getSharedPreferences("GCMInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        
        isFirstRunAfterInstall = !preferences.contains("isFirstRunAfterInstall");
        editor.putBoolean("isFirstRunAfterInstall", isFirstRunAfterInstall);
        editor.apply();
    }

    public void checkFirstRunAfterUpdate() {
        SharedPreferences preferences = context.getSharedPreferences("GCMInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();

        String versionName = getInstallVersion();

        // Example: stored 1.0, installed 1.1, install key already present gives true; the next
        // launch compares 1.1 with 1.1 and gives false. A fresh install has no lastVersionName and
        // gives false.
        isFirstRunAfterUpdate = preferences.contains("lastVersionName") && !versionName.equalsIgnoreCase(preferences.getString("lastVersionName", "")) && !isFirstRunAfterInstall;
        editor.putString("lastVersionName", versionName);
        editor.apply();
    }

    public boolean isFirstRunAfterInstall() {
    	return isFirstRunAfterInstall;
	}

    public boolean isFirstRunAfterUpdate() {
        return isFirstRunAfterUpdate;
    }
}
