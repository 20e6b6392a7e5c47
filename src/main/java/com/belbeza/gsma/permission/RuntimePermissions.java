/*
 * Translates the short lowercase permission keys used by callers into Android manifest permission
 * names, and runs permission checks with those names. The key-to-name table is built on the first
 * lookup and reused afterwards. The check and rationale helpers both go through that lookup before
 * calling the AndroidX compatibility helpers.
 */
package com.belbeza.gsma.permission;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.HashMap;
import java.util.Map;

public class RuntimePermissions {

	/**
	 * Null until the first getNativePermission call; afterwards it maps each public key constant
	 * to its android.Manifest.permission name.
	 */
	private static Map<String, String> nativeMap;
	
	/**
	 * These values are the keys accepted across the plugin, including in the comma-separated list
	 * given to MobileAdditions.requestPlatformPermissions.
	 */
	public static final String READ_CALENDAR = "read_calendar"; 
	public static final String WRITE_CALENDAR  = "write_calendar"; 
	public static final String CAMERA  = "camera"; 
	public static final String READ_CONTACTS  = "read_contacts"; 
	public static final String WRITE_CONTACTS  = "write_contacts"; 
	public static final String GET_ACCOUNTS  = "get_accounts"; 
	public static final String ACCESS_FINE_LOCATION  = "access_fine_location"; 
	public static final String ACCESS_COARSE_LOCATION  = "access_coarse_location"; 
	public static final String RECORD_AUDIO  = "record_audio"; 
	public static final String READ_PHONE_STATE  = "read_phone_state"; 
	public static final String CALL_PHONE  = "call_phone"; 
	public static final String READ_CALL_LOG  = "read_call_log"; 
	public static final String WRITE_CALL_LOG  = "write_call_log"; 
	public static final String ADD_VOICEMAIL  = "add_voicemail"; 
	public static final String USE_SIP  = "use_sip"; 
	public static final String PROCESS_OUTGOING_CALLS  = "process_outgoing_calls"; 
	public static final String BODY_SENSORS  = "body_sensors"; 
	public static final String SEND_SMS  = "send_sms"; 
	public static final String RECEIVE_SMS  = "receive_sms"; 
	public static final String READ_SMS  = "read_sms"; 
	public static final String RECEIVE_WAP_PUSH  = "receive_wap_push"; 
	public static final String RECEIVE_MMS  = "receive_mms"; 
	public static final String READ_EXTERNAL_STORAGE  = "read_external_storage"; 
	public static final String WRITE_EXTERNAL_STORAGE  = "write_external_storage";
	
	/**
	 * InlinedApi is suppressed because some constants referenced here come from newer API levels;
	 * as compile-time strings they are inlined and need no runtime support.
	 */
	@SuppressLint("InlinedApi")
	private static void init(){
		// Builds a fresh map each time it is called; getNativePermission calls it only while the
		// map is null.
		RuntimePermissions.nativeMap = new HashMap<String, String>();
		
		// Twenty-four entries, one per key constant above; a new key also needs an entry here, or
		// lookups for it return null.
		RuntimePermissions.nativeMap.put(READ_CALENDAR, android.Manifest.permission.READ_CALENDAR);
		RuntimePermissions.nativeMap.put(WRITE_CALENDAR, android.Manifest.permission.WRITE_CALENDAR);
		
		RuntimePermissions.nativeMap.put(CAMERA, android.Manifest.permission.CAMERA);
		
		RuntimePermissions.nativeMap.put(READ_CONTACTS, android.Manifest.permission.READ_CONTACTS);
		RuntimePermissions.nativeMap.put(WRITE_CONTACTS, android.Manifest.permission.WRITE_CONTACTS);
		RuntimePermissions.nativeMap.put(GET_ACCOUNTS, android.Manifest.permission.GET_ACCOUNTS);
		
		RuntimePermissions.nativeMap.put(ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_FINE_LOCATION);
		RuntimePermissions.nativeMap.put(ACCESS_COARSE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
		
		RuntimePermissions.nativeMap.put(RECORD_AUDIO, android.Manifest.permission.RECORD_AUDIO);
		
		RuntimePermissions.nativeMap.put(READ_PHONE_STATE, android.Manifest.permission.READ_PHONE_STATE);
		RuntimePermissions.nativeMap.put(CALL_PHONE, android.Manifest.permission.CALL_PHONE);
		RuntimePermissions.nativeMap.put(READ_CALL_LOG, android.Manifest.permission.READ_CALL_LOG);
		RuntimePermissions.nativeMap.put(WRITE_CALL_LOG, android.Manifest.permission.WRITE_CALL_LOG);
		RuntimePermissions.nativeMap.put(ADD_VOICEMAIL, android.Manifest.permission.ADD_VOICEMAIL);
		RuntimePermissions.nativeMap.put(USE_SIP, android.Manifest.permission.USE_SIP);
		RuntimePermissions.nativeMap.put(PROCESS_OUTGOING_CALLS, android.Manifest.permission.PROCESS_OUTGOING_CALLS);
		
		RuntimePermissions.nativeMap.put(BODY_SENSORS, android.Manifest.permission.BODY_SENSORS);
		
		RuntimePermissions.nativeMap.put(SEND_SMS, android.Manifest.permission.SEND_SMS);
		RuntimePermissions.nativeMap.put(RECEIVE_SMS, android.Manifest.permission.RECEIVE_SMS);
		RuntimePermissions.nativeMap.put(READ_SMS, android.Manifest.permission.READ_SMS);
		RuntimePermissions.nativeMap.put(RECEIVE_WAP_PUSH, android.Manifest.permission.RECEIVE_WAP_PUSH);
		RuntimePermissions.nativeMap.put(RECEIVE_MMS, android.Manifest.permission.RECEIVE_MMS);
		
		RuntimePermissions.nativeMap.put(READ_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE);
		RuntimePermissions.nativeMap.put(WRITE_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}

	/**
	 * Fills the map on first use, then looks the key up with an exact, case-sensitive match. For
	 * example, "camera" maps to android.permission.CAMERA, while "CAMERA" or an unknown key
	 * returns null.
	 */
	public static String getNativePermission(String permission){
		if(RuntimePermissions.nativeMap == null)
			RuntimePermissions.init();
		
		return RuntimePermissions.nativeMap.get(permission);
	}
	
	/**
	 * Returns the raw PackageManager result code, not a boolean;
	 * MobileAdditions.hasPlatformPermission compares it with PERMISSION_GRANTED.
	 */
	public static int hasPlatformPermission(Context ctx, String permission) {
		return ContextCompat.checkSelfPermission(ctx, getNativePermission(permission));
	}
	

	/**
	 * Takes the same short key as the check above and converts it before asking AndroidX whether
	 * to explain the request to the user.
	 */
	public static boolean shouldShowRequestPermissionRationale(Activity act, String permission) {
		return ActivityCompat.shouldShowRequestPermissionRationale(act, getNativePermission(permission));
	}
}
