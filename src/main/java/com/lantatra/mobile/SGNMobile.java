/*
 * Exposes Android device, storage, notification, clipboard, sharing, permission and
 * purchase-receipt functions to the host runtime, which calls the method names registered in the
 * constructor. Most calls depend on fields that initContext fills in, such as the notification
 * service, the mobile additions helper, the connection status and the audio manager, so
 * initContext must run before them. Results flow back in two ways: as return values, or
 * asynchronously through asyncFlashCall and dispatchStatusEventAsync events. onResume and onPause
 * toggle the active flag and the network receiver, and onResume replays pending notifications and
 * deep links.
 */
package com.lantatra.mobile;

import android.app.ActivityManager;
import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.LocaleList;
import android.os.StatFs;
import android.os.Vibrator;
import androidx.annotation.NonNull;
import android.text.ClipboardManager;
import android.util.DisplayMetrics;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.belbeza.gs.plugin.core.flash.FlashPluginContext;
import com.belbeza.gs.plugin.core.popup.PopupActivity;
import com.belbeza.gsma.MobileAdditions;
import com.belbeza.gsma.Unity.UnityMobileAdditions;
import com.belbeza.notifications.INotificationCompatibility;
import com.belbeza.notifications.NotificationService;
import com.belbeza.notifications.NotificationWrapper;
import com.belbeza.notifications.container.NotificationChannelContainer;
import com.belbeza.notifications.container.NotificationContainer;
import com.belbeza.notifications.container.NotificationsPermissionResult;
import com.mivofen.ane.Closure;
import com.mivofen.ane.Context;
import com.mivofen.ane.ContextVersion;
import com.mivofen.ane.Extension;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.lantatra.mobile.connection.ConnectionStatus;
import com.lantatra.providermanager.IIdProviderManager;
import com.lantatra.providermanager.JudiManager;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SGNMobile extends Context implements INotificationCompatibility
{
    /**
     * The most recently constructed instance, set in the constructor; the static sendOpenURL
     * reaches the runtime through it and does nothing while it is null.
     */
    public static SGNMobile activeInstance;

    /**
     * This constant and the two below are passed to the UnityMobileAdditions constructor in
     * initContext.
     */
    public static final int DIALOG_CALLBACK = 59;
    public static final int REQUEST_CALLBACK = 58;
    public static final int SHARE_CALLBACK = 57;

    /**
     * Not final, so it can be reassigned before createDefaultNotificationChannel runs; that method
     * reads it at call time.
     */
    public static String NOTIFICATIONS_DEFAULT_CHANNEL_ID = "default-channel";

    /**
     * One shared client serves all receipt requests; the constructor applies any JVM proxy
     * settings to it.
     */
    private final AsyncHttpClient client = new AsyncHttpClient();

    private String appID;
    private String appVersion;
    private String deviceId;

    private long sessionStartTime;
    private long sessionEndTime;
    private boolean _isActive = true;

    private Map<String, Closure> callbacks = new HashMap<>();

    private ConnectionStatus connectionStatus;
    private ImmersiveMode immersiveMode;
    private AudioManager audioManager;

    /**
     * Filled once in initContext from getTotalRAM and reported in bytes by getSystemInformation.
     */
    private long deviceMemoryRam;

    private IIdProviderManager judiManager = new JudiManager();

    private NotificationService notificationService;
    private MobileAdditions mobileAdditions;

    /**
     * HTML escaping is off so that characters such as '<', '>' and '=' reach the runtime literally
     * in notification, channel and clipboard JSON.
     */
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    /**
     * Read from the "ManualNotifRegistration" property in initContext. When true, remote
     * registration waits for an explicit registerForNotifications call.
     */
    private boolean manualNotifRegistration;

    private static final String MTX_URL_LEGACY = "http://mt.iphone.lantatra.com/android_microtransactions/record_transaction.php";
    private static final String MTX_URL = "http://mtx.sgnapps.com/invenio_tracking/record_transaction.php";
    // Points the receipt tracking at another server (e.g. "http://127.0.0.1:8080"); the paths stay.
    private static final String MTX_HOST_PROPERTY = "mtx.host";

    /**
     * Cleared by onPause and set by onResume. gameWillProcessNotification consults it before
     * pushing a notification straight to the game.
     */
    public boolean isActive()
    {
        return _isActive;
    }

    public SGNMobile()
    {
        super(ContextVersion.V2);

        generateResponseObject = true;

        activeInstance = this;

        // Each name becomes callable from the runtime. In the two-argument calls the second string
        // is the matching Java method name, and the first is a different name.
        registerFunction("getDeviceInfo");

        registerFunction("getSystemInformation");
        registerFunction("nativeLog");
        registerFunction("verifyTransaction");
        registerFunction("scheduleLocalNotification");
        registerFunction("presentLocalNotificationNow");
        registerFunction("cancelAllLocalNotifications");
        registerFunction("cancelLocalNotification");
        registerFunction("applicationIconBadgeNumber", "getApplicationIconBadgeNumber");
        registerFunction("setApplicationIconBadgeNumber");
        registerFunction("scheduledLocalNotifications", "getScheduledLocalNotifications");
        registerFunction("setScheduledLocalNotifications");
        registerFunction("screenSize", "getScreenSize");
        registerFunction("isTablet");
        registerFunction("showNativePopup");
        registerFunction("dismissNativePopup");
        registerFunction("registerForNotifications");
        registerFunction("unregisterRemoteNotifications");
        registerFunction("setPasteboardValue");
        registerFunction("getPasteboardValue");
        registerFunction("launchSettingsApp");
        registerFunction("setANEDebug");
        registerFunction("writeBytes");
        registerFunction("share");
        registerFunction("blacklistSharingApps");
        registerFunction("isPlayingExternalMusic");
        registerFunction("requestPlatformPermissions");
        registerFunction("hasPlatformPermission");
        registerFunction("shouldShowRequestPermissionRationale");
        registerFunction("vibrate");
        registerFunction("startImmersiveMode");
        registerFunction("appInstalled");
        registerFunction("createDefaultNotificationChannel");
        registerFunction("createNotificationChannel");
        registerFunction("deleteNotificationChannel");
        registerFunction("getNotificationChannels");
        registerFunction("getSafeAreaInset");

        // Runs at construction time, before initContext, so every later request from the shared
        // client goes through the proxy if one was set.
        setAsyncHttpClientProxy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Extension.debug("onActivityResult %s, %s", requestCode, resultCode);
    }

    @Override
    protected void initContext()
    {
        // Built first because getDeviceInfo reads its connection type. onPause and onResume
        // unregister and re-register the same receiver.
        connectionStatus = new ConnectionStatus(this);
        connectionStatus.registerReceiver();
        immersiveMode = new ImmersiveMode(getActivity());
        audioManager = (AudioManager) getActivity().getSystemService("audio");
        deviceMemoryRam = getTotalRAM();
        // The app id, install version and legacy device id are cached here and later read by
        // buildGetRequestParams and updateUsageStatistics.
        appID = getUtils().getAppID();
        appVersion = getUtils().getInstallVersion();
        deviceId = getUtils().getLegacyDeviceId();

        // Both session times start at 1 on every context start.
        sessionEndTime = 1;
        sessionStartTime = 1;
        // Must come after appVersion is assigned, because the first session stores appVersion as
        // the install version.
        updateUsageStatistics();

        getUtils().checkFirstRunAfterInstall();
        getUtils().checkFirstRunAfterUpdate();

        FlashPluginContext context = new FlashPluginContext(this);
        notificationService = new NotificationService(context, this);
        mobileAdditions = new UnityMobileAdditions(context, DIALOG_CALLBACK, REQUEST_CALLBACK, SHARE_CALLBACK);


        // An "unregistered" flag, written by unregisterRemoteNotifications, blocks automatic
        // registration on later launches until something clears it.
        final SharedPreferences settings = getActivity().getSharedPreferences("GCMInfo", 0);
        boolean gcmUnregistered = settings.getBoolean("unregistered", false);


        if (getUtils().getProperties().containsKey("ManualNotifRegistration"))
        {
            manualNotifRegistration = getUtils().getBooleanProperty("ManualNotifRegistration");
        }

        // Automatic registration happens only when manual registration is off and the user has not
        // unregistered before. Otherwise it waits for registerForNotifications.
        if(!manualNotifRegistration && !gcmUnregistered)
        {
            registerForRemoteNotifications();
        }

        // Delivers any notification that launched the app, once notificationService exists.
        handleNotification();

        raterHandleLaunch();

        // The runtime receives DEVICE_INFO_READY only after the advertising id has been preloaded,
        // so it can wait for that event before calling getDeviceInfo.
        ContextUtils.AdvertisingIdListener listener = new ContextUtils.AdvertisingIdListener() {
            @Override
            public void onFinished() {
                dispatchStatusEventAsync("", "DEVICE_INFO_READY");
            }
        };
        getUtils().preloadAdvertisingId(listener);
        checkOpenUrl();
		// The memory-warning callback is registered only on API 16 and above.
		if(Build.VERSION.SDK_INT >= 16)
        {
            addMemoryWarningCallback();
        }
    }

    private void setAsyncHttpClientProxy()
    {
        try
        {
            String proxyHost = System.getProperty("http.proxyHost");
            Log.d("ANE", String.format("setAsyncHttpClientProxy - host: %s", proxyHost));
            String proxyPort = System.getProperty("http.proxyPort");
            Log.d("ANE", String.format("setAsyncHttpClientProxy - port: %s", proxyPort));
            // If http.proxyPort is unset, parseInt throws. The catch below then logs a warning and
            // the client stays without a proxy.
            client.setProxy(proxyHost, Integer.parseInt(proxyPort));
            Log.d("ANE", String.format("AsyncHttpClientProxy - client.setProxy(%s:%s)", proxyHost, proxyPort));
        }
        catch (Exception e)
        {
            Log.w("ANE", String.format("Could not set AsyncHttpClient proxy %s", e.toString()));
        }

    }

    private void checkOpenUrl()
    {
        Intent intent = getActivity().getIntent();
        // Forwards a deep link that launched or resumed the activity.
        if(intent != null && intent.getData() != null)
        {
            String ondata = intent.getData().toString();
            // The data is cleared before forwarding so that a later onResume on the same intent
            // does not send the link a second time.
            intent.setData(null);
            Extension.debug("sending openURL ondata = " +  ondata);
            sendOpenURL(ondata);
        }
    }

    @Override
    public void onResume()
    {
        // Mirrors onPause: it restores the active flag and the receiver, then replays a pending
        // notification and any new deep link.
        Extension.debug("onResume");
        _isActive = true;
        connectionStatus.registerReceiver();
        immersiveMode.onResume();
        raterHandleForeground();
        handleNotification();
        checkOpenUrl();
    }

    @Override
    public void onPause() {
        Extension.debug("onPause");
        _isActive = false;
        connectionStatus.unregisterReceiver();
    }

    public ContextUtils getUtils()
    {
        // Looked up from the current activity on every call, not cached in a field.
        return ContextUtils.get(getActivity());
    }

    /**
     * Builds a flat map of device identifiers and state for the runtime. getUtils and
     * connectionStatus must be ready, so this only works after initContext.
     */
    public Map<String, Object> getDeviceInfo()
    {
        Map<String, Object> rv = new HashMap<>();

        rv.put("os", "android");
        rv.put("osVersion", "android" + Build.VERSION.RELEASE);
        rv.put("androidId", getUtils().getLegacyDeviceId());
        rv.put("deviceId", getUtils().getDeviceId());
        rv.put("deviceFamily", "android");
        rv.put("deviceModel", Build.MODEL);
        rv.put("macAddress", getMacAddress());
        rv.put("imei", getUtils().getIMEI());
        rv.put("idfa", getUtils().getAdvertisingId());
        rv.put("idfaIsEnabled", getUtils().isAdvertisingIdEnabled());
        rv.put("connectionType", connectionStatus.getType());
        rv.put("isFirstRunAfterInstall", getUtils().isFirstRunAfterInstall());
        rv.put("isFirstRunAfterUpdate", getUtils().isFirstRunAfterUpdate());
        rv.put("judi", judiManager.getID(getActivity()));
        

        // "deviceToken" is added only when the notification service already holds a registration
        // token.
        String gcmId = notificationService.getRegistrationToken();

        if(gcmId != null)
        {
            rv.put("deviceToken", gcmId);
        }

        // On API 24 and above the first entry of the user's locale list is used. Only the language
        // code, such as "en", is reported either way.
        if(Build.VERSION.SDK_INT >= 24)
        {
            rv.put("locale", LocaleList.getDefault().get(0).getLanguage());
        }
        else
        {
            rv.put("locale", Locale.getDefault().getLanguage());
        }

        return rv;
    }


    /**
     * Reports free and total bytes for the system partition and external storage, plus total RAM.
     */
    public Map<String, Object> getSystemInformation()
    {
        Map<String, Object> rv = new HashMap<>();

        boolean API18orHigher = false;
        if (Build.VERSION.SDK_INT >= 18)
        {
            API18orHigher = true;
        }

        StatFs stat = new StatFs(Environment.getRootDirectory().getPath());
        // Below API 18 the size is block size times block count. Both are cast to long first
        // because, for example, 4096 bytes times 1,000,000 blocks is 4,096,000,000, which would
        // overflow an int.
        rv.put("availableBytes", API18orHigher ? stat.getAvailableBytes() : (long)stat.getBlockSize() * (long)stat.getAvailableBlocks());
        rv.put("totalBytes", API18orHigher ? stat.getTotalBytes() : (long)stat.getBlockSize() * (long)stat.getBlockCount());

        try
        {
            StatFs externalStat = new StatFs(Environment.getExternalStorageDirectory().getPath());
            rv.put("externalAvailableBytes", API18orHigher ? externalStat.getAvailableBytes() : (long)externalStat.getBlockSize() * (long)externalStat.getAvailableBlocks());
            rv.put("externalTotalBytes", API18orHigher ? externalStat.getTotalBytes() : (long)externalStat.getBlockSize() * (long)externalStat.getBlockCount());
            // Sits inside the try, so "deviceMemoryRam" is left out whenever the external storage
            // lookup throws.
            rv.put("deviceMemoryRam", deviceMemoryRam);
        }
        catch (Exception e)
        {
            Log.e("ANE", "Error while fetching SystemInformation's external storage directory", e);
        }

        return rv;
    }

    private String getMacAddress()
    {
        WifiManager manager = (WifiManager) getActivity().getSystemService("wifi");
        WifiInfo info = manager.getConnectionInfo();
        // Returns null when Wi-Fi has no connection info.
        return (info != null) ? info.getMacAddress() : null;
    }

    public void nativeLog(final String message)
    {
        Log.i("ANE", message);
    }

    /**
     * verifyTransaction
     * @param transaction microtransaction details. Keys read:
     *                    "vendor" (GOOGLE or AMAZON), "productIdentifier",
     *                    "_signedData" and "_signature" for GOOGLE,
     *                    "_purchaseToken" and the optional "_purchaseDate" for AMAZON.
     * @param getExtraParameters any extra params for GET request.
     * @param postExtraParameters any extra params for POST request.
     * @param callback function that is invoked asynchronously right away.
     * @return always true.
     */
    public boolean verifyTransaction(Map<String, String> transaction,
                                       Map<String, Object> getExtraParameters,
                                       Map<String, Object> postExtraParameters,
                                       final Closure callback)
    {
        // The callback is invoked with true at once, before any validation or network work, so its
        // result never reflects the server's verdict.
        callback.asyncInvoke(true);
        String marketId = transaction.get("vendor");
        String storeTransactionId = null;
        String response = null;
        final String appStoreId = transaction.get("productIdentifier");

        // Obtain Google fields
        if ("GOOGLE".equalsIgnoreCase(marketId))
        {
            storeTransactionId = transaction.get("_signedData");
            response = transaction.get("_signature"); // companion to transaction id
        }
        else if ("AMAZON".equalsIgnoreCase(marketId)) // obtain amazon fields
        {
            storeTransactionId = transaction.get("_purchaseToken");
            /*
            1) If the transaction has a purchase date, send the purchase date as response
            2) Otherwise send the purchase token as response
            */
            response = transaction.get(transaction.containsKey("_purchaseDate") ? "_purchaseDate" : "_purchaseToken");
        }

        // We must be sure to get all these fields. If any is missing, invalid transaction, DO NOT SEND
        if (storeTransactionId == null || response == null || appStoreId == null)
        {
            Extension.warn("Malformed transaction %s", transaction);
            return true;
        }


        // add parameters for GET method
        RequestParams getRequestParams = buildGetRequestParams(getExtraParameters);
        // These four keys are added after the extra parameters, so they overwrite any extra keys
        // with the same names.
        getRequestParams.put("app_store_id", appStoreId);
        getRequestParams.put("store_transaction_id", storeTransactionId);
        getRequestParams.put("response", response);
        // Keeps the first two letters of the vendor: "GOOGLE" becomes "GO" and "AMAZON" becomes
        // "AM".
        getRequestParams.put("market_id", marketId.substring(0, 2)); // replace "GOOGLE": send only "GO"

        // add parameters for POST method
        RequestParams postParams = buildPostRequestParams(postExtraParameters);


        // The newer endpoint is used only when GET extras are supplied and non-empty. A null or
        // empty map selects the legacy endpoint.
        String url = MTX_URL;
        if (getExtraParameters == null || getExtraParameters.entrySet().isEmpty())
        {
            url = MTX_URL_LEGACY;
        }
        String host = System.getProperty(MTX_HOST_PROPERTY);
        if (host != null)
        {
            // Replaces only the leading scheme and authority of the chosen endpoint, so its path
            // is kept.
            url = url.replaceFirst("^http://[^/]+", host);
        }

        // The handler only logs the server reply. Nothing is reported back to the runtime.
        performHTTPCall(url, getRequestParams, postParams, new AsyncHttpResponseHandler()
        {
            private String getResponseFromByteArray(byte[] responseBody)
            {
                String transactionVerifiedResponse = null;
                if (responseBody != null)
                {
                    try
                    {

                        // Decodes the body as UTF-8; a null body yields null.
                        transactionVerifiedResponse = new String(responseBody, "UTF-8");
                    }
                    catch (UnsupportedEncodingException exception)
                    {
                        Extension.debug(exception.toString());
                    }
                }
                return transactionVerifiedResponse;
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Extension.debug("OnSuccess, verification: %s", getResponseFromByteArray(responseBody));
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Extension.debug("OnFailure: %s", getResponseFromByteArray(responseBody));
            }
        });
        return true;
    }

    private void performHTTPCall(String url, RequestParams getRequestParams, RequestParams postParams,
                                 AsyncHttpResponseHandler responseHandler)
    {
        // buildPostRequestParams never returns null, so calls from verifyTransaction always take
        // the POST branch.
        if (postParams == null) // no post parameters defined
        {
            Extension.debug("[GET HTTP Method] Verification URL: %s %s", url, getRequestParams);
            client.get(url, getRequestParams, responseHandler);
        }
        else
        {
            // Debug purpose: show post params and final URL when performing HTTP call
            String formattedURL = AsyncHttpClient.getUrlWithQueryString(true, url, getRequestParams);
            // For POST, the GET parameters are folded into the URL's query string and the body
            // carries only postParams.
            Extension.debug("[POST HTTP Method] Verification URL: %s%s", formattedURL,
                    (postParams.toString().length() > 0 ?  ", POST PARAMS: " + postParams : ""));
            client.post(formattedURL, postParams, responseHandler);
        }
    }

    /**
     * Makes a recursive copy that turns Bundles and Maps into new HashMaps, arrays into new Object
     * arrays and Lists into new ArrayLists, converting nested values the same way. Any other
     * value, including null, is returned unchanged.
     */
    private Object getValuesFromObject(Object obj)
    {
        if (obj instanceof Bundle)
        {
            Map<String, Object> mapFromBundle = new HashMap<>();
            Bundle b = (Bundle) obj;
            for (String key : b.keySet())
            {
                mapFromBundle.put(key, getValuesFromObject(b.get(key)));
            }
            return mapFromBundle;
        }
        else if (obj instanceof Object[]) // we are dealing with an array
        {
            Object[] objectArray = (Object[]) obj;
            Object [] sanitizedObjectArray = new Object[objectArray.length];
            for (int i=0; i < objectArray.length; i++)
            {
                sanitizedObjectArray[i] = getValuesFromObject(objectArray[i]);
            }
            return sanitizedObjectArray;
        }
        else if (obj instanceof Map) // we are dealing with a map
        {
            Map<String, Object> map = new HashMap<>();
            // The cast is unchecked, and keys are assumed to be Strings.
            Map<String, Object> m = (Map<String, Object>) obj;
            for (Map.Entry<String, Object> entry : m.entrySet()) {
                map.put(entry.getKey(), getValuesFromObject(entry.getValue()));
            }
            return map;
        }
        else if (obj instanceof List) // we are dealing with a list
        {
            List<Object> sanitizedList = new ArrayList<>();
            List<Object> list = (List<Object>) obj;
            Iterator<Object> it = list.iterator();
            while (it.hasNext())
            {
                sanitizedList.add(getValuesFromObject(it.next()));
            }
            return sanitizedList;
        }
        else // any other value is returned as it was passed
        {
            return obj;
        }
    }

    private void addMapToRequestParams(Map<String, Object> map, RequestParams requestParams)
    {
        for (Map.Entry<String, Object> param : map.entrySet())
        {
            // Each value is deep-copied through getValuesFromObject before being added, so nested
            // maps and lists are sent as fresh copies.
            requestParams.put(param.getKey(), getValuesFromObject(param.getValue()));
        }
    }

    private RequestParams buildGetRequestParams(Map<String, Object> extraParameters)
    {
        // add mandatory params for GET method
        RequestParams getRequestParams = new RequestParams("iphone_id", this.deviceId,
                "app_id", this.appID, "quantity", 1,
                "user_dttm", System.currentTimeMillis()/1000);

        // add extra parameters for GET method
        if (extraParameters != null)
        {
            // The mandatory fields are set first: device id, app id, quantity 1 and the current
            // time in seconds. Extra parameters with the same keys overwrite them.
            addMapToRequestParams(extraParameters, getRequestParams);
        }
        return getRequestParams;
    }

    private RequestParams buildPostRequestParams(Map<String, Object> extraParameters)
    {
        // add parameters for POST method
        RequestParams postParams = new RequestParams();

        // add extra parameters for POST method
        if (extraParameters != null)
        {
            addMapToRequestParams(extraParameters, postParams);
        }
        // Added after the extras, so it always overwrites an "advertising_id" passed by the
        // caller.
        postParams.put("advertising_id", getUtils().getAdvertisingId());
        return postParams;
    }

    public int getApplicationIconBadgeNumber()
    {
        // Returns the last value stored by setApplicationIconBadgeNumber, or 0 if none was stored.
        return getActivity().getSharedPreferences("GCMInfo", 0).getInt("badgeNumber", 0);
    }

    public void  setApplicationIconBadgeNumber(int value)
    {
        // Updates the live badge and then persists the value for getApplicationIconBadgeNumber.
        notificationService.setBadgeCount(value);
        getActivity().getSharedPreferences("GCMInfo", 0).edit().putInt("badgeNumber", value).apply();
    }

    public List<?> getScheduledLocalNotifications()
    {
        return notificationService.getScheduledLocalNotifications();
    }

    /**
     * Replaces the whole schedule: everything is cancelled first, then each element is scheduled.
     * Every element must be a Map, or the cast throws partway through.
     */
    public void setScheduledLocalNotifications(Object[] notification)
    {
        cancelAllLocalNotifications();
        for (Object params : notification)
        {
            scheduleLocalNotification((Map<String, Object>) params);
        }
    }

    /**
     * Computes the physical diagonal in inches from pixel counts and dpi. For example, 1080 by
     * 1920 pixels at 480 dpi gives 2.25 and 4 inches, and sqrt(5.0625 + 16) ≈ 4.59.
     */
    public float getScreenSize() {
        DisplayMetrics dm  = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // widthPixels is an int and xdpi a float, so the division is done in floating point.
        double x = Math.pow(dm.widthPixels/dm.xdpi,2);
        double y = Math.pow(dm.heightPixels/dm.ydpi,2);
        double screenInches = Math.sqrt(x+y);
        return (float)screenInches;
    }

    public boolean isTablet()
    {
        // A diagonal of 6 inches or more counts as a tablet, so the 4.59-inch example reports
        // false.
        return getScreenSize() >= 6.0f;
    }

    private void raterHandleForeground()
    {

    }

    private void raterHandleLaunch()
    {

    }

    private void updateUsageStatistics()
    {

        // Uses the activity's private preferences, which are separate from the "GCMInfo" file.
        SharedPreferences prefs = getActivity().getPreferences(0);
        SharedPreferences.Editor prefsEditor;
        prefsEditor = prefs.edit();

        // The stored count starts at 0, so the first session yields 1 and records the install date
        // in milliseconds and the install version.
        int sessionCount = prefs.getInt("SGNSessionCount", 0) + 1;
        if (sessionCount == 1)
        {
            long installDate = System.currentTimeMillis();
            prefsEditor.putLong("SGNInstallDate", installDate);
            prefsEditor.putString("SGNInstallVersion", appVersion);
        }
        prefsEditor.putInt("SGNSessionCount", sessionCount);
        // commit writes synchronously, so the count is on disk before initContext continues.
        prefsEditor.commit();
    }

    public static void sendOpenURL(String deepLink)
    {
        if(activeInstance != null)
        {
            Extension.debug("sendOpenURL(" + deepLink + ")");
            // Only strings that start with "sgn" are forwarded to onOpenURL. Other links are
            // logged and dropped.
            if(deepLink.indexOf("sgn") == 0)
            {
                activeInstance.asyncFlashCall(null, null, "onOpenURL", deepLink);
            }
        }
    }

    public void dismissNativePopup()
    {
        PopupActivity.dismissPopup();
    }

    public void scheduleLocalNotification(Map<String, Object> params)
    {
        NotificationWrapper notification = new NotificationWrapper(params, false);
        notificationService.setLocalNotification(notification);

    }

    public void presentLocalNotificationNow(Map<String, Object> params)
    {
        // Sets the fire date to now in the caller's own map, so scheduling makes it fire
        // immediately.
        params.put("fireDate", new Date());
        scheduleLocalNotification(params);
        // Runs after scheduling, so old local notifications are cleared once the new one is set.
        clearOldLocalNotifications();
    }

    public void cancelAllLocalNotifications()
    {
        notificationService.cancelAllLocalNotifications();
    }

    public void cancelLocalNotification(Map<String, Object> params)
    {
        NotificationWrapper notification = new NotificationWrapper(params, false);
        // Builds a wrapper from the same params only to derive the id of the notification to
        // cancel.
        notificationService.cancelLocalNotification(notification.container.getId());
    }

    private void handleNotification()
    {
        NotificationWrapper notification = notificationService.getNotification();
        if(notification != null)
        {
            processNotification(notification.container);
        }
    }

    private void processNotification(@NonNull NotificationContainer notificationContainer)
    {
        // The push flag picks the event type. The whole container is sent as JSON in the second
        // argument.
        String notificationType = notificationContainer.push ? "REMOTE_NOTIFICATION" : "LOCAL_NOTIFICATION";
        String json = gson.toJson(notificationContainer);
        asyncFlashCall(null, null, "onNotification", notificationType, json);
    }


    public void unregisterRemoteNotifications()
    {
        notificationService.unregisterForRemoteNotifications();
        // Persists the choice, so initContext skips automatic registration on later launches.
        getActivity().getSharedPreferences("GCMInfo", 0).edit().putBoolean("unregistered", true).apply();
    }

    private void registerForRemoteNotifications()
    {
        notificationService.registerForRemoteNotifications();
    }

    /**
     * If a non-empty token already exists, it reports success at once. Otherwise it registers only
     * when manual registration is enabled, and fails for any other configuration.
     */
    public void registerForNotifications(List<Map<String, Object>> categories)
    {
        String registrationToken = notificationService.getRegistrationToken();

        if(registrationToken != null && registrationToken.length() > 0)
        {
            Extension.debug("Device already registered");
            asyncFlashCall(null, null, "onRegisterNotifications", "ON_SUCCESS");
        }
        else if(manualNotifRegistration)
        {
            registerForRemoteNotifications();
        }
        else
        {
            Extension.fail("Wrong configuration for manual notifications registration");
        }
    }

    private void clearOldLocalNotifications()
    {
        notificationService.clearOldLocalNotifications();
    }

    public void createDefaultNotificationChannel(String name, String description)
    {
        NotificationChannelContainer notificationChannel = new NotificationChannelContainer(
            NOTIFICATIONS_DEFAULT_CHANNEL_ID,
            name,
            description,
            null,
            null
        );
        notificationService.createNotificationChannel(notificationChannel);
    }

    public void createNotificationChannel(String notificationChannelStr)
    {
        // The channel arrives as JSON and is mapped onto NotificationChannelContainer fields by
        // Gson.
        NotificationChannelContainer notificationChannel = gson.fromJson(
            notificationChannelStr, NotificationChannelContainer.class
        );
        notificationService.createNotificationChannel(notificationChannel);
    }

    public void deleteNotificationChannel(String channelId)
    {
        notificationService.deleteChannel(channelId);
    }

    public String getNotificationChannels()
    {
        NotificationChannelContainer[] notificationChannels = notificationService.getNotificationChannels();

        // Returns null, not an empty JSON array, when the service reports no channel list.
        if (notificationChannels == null)
        {
            return null;
        }

        return gson.toJson(notificationChannels);
    }


    public void showNativePopup(String title, String msg, String okBtn, String cancelBtn, String neutralBtn)
    {
        // The neutral and cancel buttons are passed to showDialog in the reverse of this method's
        // parameter order.
        mobileAdditions.showDialog(title, msg, okBtn, neutralBtn, cancelBtn);
    }

    public void share(String shareTitle, String shareMsg, String msgSubject, String[] paths)
    {
        for (int i=0; i < paths.length; i++)
        {
            // Removes the "file:" prefix, so "file:img/a.png" becomes "img/a.png", and replaces
            // each entry in the caller's array with the absolute path of its copy. A failed copy
            // leaves null in that slot.
            paths[i] = moveFileToExternalStorage(paths[i].substring("file:".length()));

        }
        mobileAdditions.share(shareTitle, shareMsg, msgSubject, paths);
    }

    public void blacklistSharingApps(String[] apps)
    {
        mobileAdditions.setBlacklistApps(apps);
    }

    public void requestPlatformPermissions(String[] permissions, Closure callback){
        mobileAdditions.requestPlatformPermissions(permissions);
    }

    public boolean hasPlatformPermission(String permission)
    {
        return mobileAdditions.hasPlatformPermission(permission);
    }

    public boolean shouldShowRequestPermissionRationale(String permission)
    {
        return mobileAdditions.shouldShowRequestPermissionRationale(permission);
    }

    public Map<String, Object> getSafeAreaInset()
    {
        return mobileAdditions.getSafeAreaInset();
    }

    private String moveFileToExternalStorage(String assetPath)
    {
        // Copies an asset into the cache directory under the same relative path and returns the
        // copy's absolute path, or null if any step throws.
        try (InputStream in = getActivity().getAssets().open(assetPath)) {
            File newFile = new File(getActivity().getCacheDir(), assetPath);
            // Creates intermediate folders so that nested asset paths such as "img/a.png" can be
            // written.
            newFile.getParentFile().mkdirs();
            Extension.debug("moving %s to %s", assetPath, newFile.getAbsolutePath());
            try (OutputStream out = new FileOutputStream(newFile)) {
                byte[] buffer = new byte[1024];
                int read;
                while((read = in.read(buffer)) != -1){
                    out.write(buffer, 0, read);
                }
            }
            return newFile.getAbsolutePath();
        } catch (Exception e)
        {
            Extension.warn(e.toString());
        }
        return null;
    }

    public void setPasteboardValue(String pasteboardName, android.os.Bundle values)
    {
        android.text.ClipboardManager cbm = (android.text.ClipboardManager) getActivity().getSystemService("clipboard");
        if(cbm != null)
        {
            try
            {
                // Stores the Bundle as JSON text, which getPasteboardValue parses back. Keys of
                // the form "name[i]" are grouped into lists by bundleToMap.
                String json = gson.toJson(bundleToMap(values));
                cbm.setText(json);
            }
            catch(Exception e)
            {
                Extension.debug("error %s", e.toString());
            }
        }
    }

    public Map<String, Object> getPasteboardValue(String pasteboardName)
    {
        android.text.ClipboardManager cbm = (android.text.ClipboardManager) getActivity().getSystemService("clipboard");
        if(cbm != null) {
            try {
                CharSequence charSequence = cbm.getText();
                if (charSequence != null) {
                    String data = charSequence.toString();
                    // Clipboard text that is not a JSON object throws. The exception is caught and
                    // the method returns null.
                    return gson.fromJson(data, Map.class);
                }
            } catch (Exception e) {
                Extension.debug("error %s", e.toString());
            }
        }
        return null;
    }

    public void launchSettingsApp()
    {
        getActivity().startActivity(new Intent("android.settings.SETTINGS"));
    }

    /**
     * Keys containing '[' are grouped by the text before it: "tags[0]" and "tags[1]" both end up
     * in a list under "tags". Values are appended in the Bundle's key iteration order.
     */
    private Map<String, Object> bundleToMap(android.os.Bundle extras)
    {
        Map<String, Object> extrasMap = new HashMap<>();
        if(extras != null)
        {
            for (String key : extras.keySet())
            {
                int index = key.indexOf('[');
                if (index != -1)
                {
                    String ki = key.substring(0, index);

                    if (extrasMap.get(ki) == null)
                        extrasMap.put(ki, new ArrayList<>());

                    ArrayList<Object> values = (ArrayList<Object>) extrasMap.get(ki);
                    values.add(extras.get(key));
                }
                else
                {
                    extrasMap.put(key, extras.get(key));
                }
            }
        }

        return extrasMap;
    }

    public void setANEDebug(Boolean value)
    {
        Extension.setDebug(value);
    }

    /**
     * Returns null on success, or an error message on failure.
     */
    public String writeBytes(ByteBuffer ba, String path)
    {
        String errorMsg = null;

        try
        {
            File file = new File(path);
            file.getParentFile().mkdirs();
            try (FileOutputStream fos = new FileOutputStream(file))
            {
                // Reads capacity bytes from the buffer's current position, so the buffer must have
                // that many bytes remaining. Otherwise get throws, and the message is returned.
                byte[] bytes = new byte[ba.capacity()];
                ba.get(bytes);
                fos.write(bytes, 0, bytes.length);
                fos.flush();
                // Waits until the file data is synced to the storage device before returning.
                fos.getFD().sync();  //force to write on disk
            }
        }
        catch(Exception e)
        {
            errorMsg = (e != null && e.getMessage() != null) ?  e.getMessage() : "Can't write file " + path;
            Extension.warn(errorMsg);
        }

        return errorMsg;
    }

    public boolean isPlayingExternalMusic()
    {
        // Returns false when the audio manager is not yet set, for example before initContext.
        return audioManager != null && audioManager.isMusicActive();
    }

    public void vibrate()
    {
        Vibrator v = (Vibrator) getActivity().getSystemService("vibrator");
        // Vibrates for 400 milliseconds.
        v.vibrate(400);
    }


    private String registerCallback(Closure callback)
    {
        // The key is the current time in milliseconds, so two registrations within the same
        // millisecond share a key and the second replaces the first.
        String hashCode = Long.toString(System.currentTimeMillis());
        callbacks.put(hashCode, callback);
        return hashCode;
    }

    private void consumeCallback(String hashCode)
    {
        // Removing the entry means each callback fires at most once, and unknown keys are ignored.
        Closure callback = callbacks.remove(hashCode);
        if(callback != null)
        {
            callback.asyncInvoke();
        }
    }

    private void addMemoryWarningCallback()
    {
        getActivity().registerComponentCallbacks(new ComponentCallbacks2() {
            @Override
            public void onLowMemory() {
            }

            @Override
            public void onConfigurationChanged(Configuration arg0) {
            }

            @Override
            public void onTrimMemory(int level) {
                // Only the running-low trim level raises LOW_MEMORY_WARNING. Other levels and
                // onLowMemory do nothing.
                if(level == ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW)
                {
                    dispatchStatusEventAsync("", "LOW_MEMORY_WARNING");
                }
            }

        });
    }

    private long getTotalRAM()
    {
        long totRam = -1;
        // Only API level 16 uses ActivityManager. All other levels parse /proc/meminfo instead.
        if(Build.VERSION.SDK_INT == 16)
        {
            ActivityManager actManager = (ActivityManager) getActivity().getSystemService("activity");
            ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
            actManager.getMemoryInfo(memInfo);
            totRam = memInfo.totalMem;
        }
        else{
            try{
                RandomAccessFile reader = new RandomAccessFile("/proc/meminfo", "r");
                String load = reader.readLine();

                // Get the Number value from the string
                Pattern p = Pattern.compile("(\\d+)");
                // Keeps the last run of digits on the first line. For "MemTotal: 2048000 kB" it
                // yields 2048000, which the return turns into 2,097,152,000 bytes.
                Matcher m = p.matcher(load);
                String value = "";
                while (m.find()) {
                    value = m.group(1);
                }
                reader.close();

                totRam = Long.parseLong(value);
            }catch(IOException ex){
                ex.printStackTrace();
            }
        }

        // Converts kilobytes to bytes. After an IOException totRam is still -1, so the method
        // returns -1024.
        return totRam*1024;
    }

    public void startImmersiveMode()
    {
        immersiveMode.initImmersiveMode();
    }

    public boolean appInstalled(String uri)
    {
        PackageManager pm = getActivity().getPackageManager();
        boolean app_installed = false;
        try
        {
            // The argument is treated as a package name. A NameNotFoundException means the package
            // is not installed.
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        }
        catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed ;
    }

    @Override
    public boolean gameWillProcessNotification(boolean appInBackground, NotificationContainer notificationContainer)
    {
        boolean consumedNotification = false;

        // The notification is consumed only when the app is in the foreground and active, and it
        // is then sent to the game directly. Otherwise this returns false and leaves it
        // unconsumed.
        if(!appInBackground && isActive())
        {
            processNotification(notificationContainer);
            consumedNotification = true;
        }

        return consumedNotification;
    }

    @Override
    public void onNotificationsPermissionResolved(NotificationsPermissionResult result)
    {
        // Passes the permission outcome on to the notification service.
        notificationService.onPermissionsRequestFinalized(result);
    }
}
