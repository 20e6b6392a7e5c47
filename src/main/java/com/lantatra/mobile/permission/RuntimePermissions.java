/*
 * Translates this module's lowercase permission keys, such as "camera", into Android manifest
 * permission names, and answers permission queries for those keys. The key-to-name table is a
 * static map that is built on the first lookup, so getNativePermission is the single path for
 * every translation. The two query helpers translate the key first and then pass the platform name
 * to the support library's checks, so callers, including RuntimePermissionsActivity, only deal in
 * these keys.
 */
package com.lantatra.mobile.permission;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.HashMap;
import java.util.Map;

public class RuntimePermissions {

    /**
     * Key-to-manifest-name table; it stays null until the first getNativePermission call fills it
     * through init, and nothing changes it afterwards.
     */
    private static Map<String, String> nativeMap;

    /**
     * Silences the lint check for constants from newer API levels that are inlined, which covers
     * the manifest names referenced below.
     */
    @SuppressLint("InlinedApi")
    private static void init(){
        // Adds 24 entries, one for each public key constant below, so every constant resolves to a
        // platform name.
        nativeMap = new HashMap<String, String>();

        nativeMap.put(READ_CALENDAR,Manifest.permission.READ_CALENDAR);
        nativeMap.put(WRITE_CALENDAR,Manifest.permission.WRITE_CALENDAR);
        nativeMap.put(CAMERA,Manifest.permission.CAMERA);
        nativeMap.put(READ_CONTACTS,Manifest.permission.READ_CONTACTS);
        nativeMap.put(WRITE_CONTACTS,Manifest.permission.WRITE_CONTACTS);

        nativeMap.put(GET_ACCOUNTS,Manifest.permission.GET_ACCOUNTS);
        nativeMap.put(ACCESS_FINE_LOCATION,Manifest.permission.ACCESS_FINE_LOCATION);
        nativeMap.put(ACCESS_COARSE_LOCATION,Manifest.permission.ACCESS_COARSE_LOCATION);
        nativeMap.put(RECORD_AUDIO,Manifest.permission.RECORD_AUDIO);
        nativeMap.put(READ_PHONE_STATE,Manifest.permission.READ_PHONE_STATE);

        nativeMap.put(CALL_PHONE,Manifest.permission.CALL_PHONE);
        nativeMap.put(READ_CALL_LOG,Manifest.permission.READ_CALL_LOG);
        nativeMap.put(WRITE_CALL_LOG,Manifest.permission.WRITE_CALL_LOG);
        nativeMap.put(ADD_VOICEMAIL,Manifest.permission.ADD_VOICEMAIL);
        nativeMap.put(USE_SIP,Manifest.permission.USE_SIP);

        nativeMap.put(PROCESS_OUTGOING_CALLS,Manifest.permission.PROCESS_OUTGOING_CALLS);
        nativeMap.put(BODY_SENSORS,Manifest.permission.BODY_SENSORS);
        nativeMap.put(SEND_SMS,Manifest.permission.SEND_SMS);
        nativeMap.put(RECEIVE_SMS,Manifest.permission.RECEIVE_SMS);
        nativeMap.put(READ_SMS,Manifest.permission.READ_SMS);

        nativeMap.put(RECEIVE_WAP_PUSH,Manifest.permission.RECEIVE_WAP_PUSH);
        nativeMap.put(RECEIVE_MMS,Manifest.permission.RECEIVE_MMS);
        nativeMap.put(READ_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE);
        nativeMap.put(WRITE_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE);

    }

    /**
     * Keys that callers pass in; each is the constant's name in lower case. The same form arrives
     * in the permissions extra that RuntimePermissionsActivity reads.
     */
    public static final String READ_CALENDAR ="read_calendar";
    public static final String WRITE_CALENDAR = "write_calendar";
    public static final String CAMERA = "camera";
    public static final String READ_CONTACTS = "read_contacts";
    public static final String WRITE_CONTACTS = "write_contacts";
    public static final String GET_ACCOUNTS = "get_accounts";
    public static final String ACCESS_FINE_LOCATION = "access_fine_location";
    public static final String ACCESS_COARSE_LOCATION = "access_coarse_location";
    public static final String RECORD_AUDIO = "record_audio";
    public static final String READ_PHONE_STATE = "read_phone_state";
    public static final String CALL_PHONE = "call_phone";
    public static final String READ_CALL_LOG = "read_call_log";
    public static final String WRITE_CALL_LOG = "write_call_log";
    public static final String ADD_VOICEMAIL = "add_voicemail";
    public static final String USE_SIP ="use_sip" ;
    public static final String PROCESS_OUTGOING_CALLS ="process_outgoing_calls" ;
    public static final String BODY_SENSORS ="body_sensors" ;
    public static final String SEND_SMS = "send_sms";
    public static final String RECEIVE_SMS ="receive_sms";
    public static final String READ_SMS = "read_sms";
    public static final String RECEIVE_WAP_PUSH ="receive_wap_push";
    public static final String RECEIVE_MMS = "receive_mms";
    public static final String READ_EXTERNAL_STORAGE = "read_external_storage";
    public static final String WRITE_EXTERNAL_STORAGE = "write_external_storage";



    /**
     * Builds the table on first use, then looks the key up: "camera" gives
     * Manifest.permission.CAMERA, while a key not in the table, including a differently cased one
     * such as "CAMERA", returns null.
     */
    public static String getNativePermission(String sgnPermission){
        if(nativeMap==null)init();
        return nativeMap.get(sgnPermission);
    }


    /**
     * Returns the support library's int, PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED,
     * rather than a boolean, so callers must compare it against those constants.
     */
    public static int hasPlatformPermission(Activity activity, String permission) {
        return ContextCompat.checkSelfPermission(activity, RuntimePermissions.getNativePermission(permission));
    }

    /**
     * Asks whether the platform advises explaining the permission before requesting it again,
     * which it reports as true after an earlier denial that did not block further prompts.
     */
    public static boolean shouldShowRequestPermissionRationale(Activity activity, String permission) {
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, RuntimePermissions.getNativePermission(permission));
    }

}
