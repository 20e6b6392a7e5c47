/*
 * Bridges ActionScript calls to the Android tracker (Feature) through the AIR native-extension
 * API. getFunctions maps each name that ActionScript can call to an inner FREFunction. That
 * function unpacks its FREObject arguments, calls the matching ffi method and wraps any result
 * back into an FREObject. The wrappers log exceptions instead of rethrowing them, returning null
 * in that case. ffiInitKochava builds the tracker held in kTracker, which the event, identity,
 * deep-link, limit-tracking and session methods use; only the session methods skip when it is
 * null. Attribution data arrives later through LinkHandler and reaches ActionScript as a status
 * event.
 */
package com.kochava.extensions.android;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.kochava.android.tracker.Feature;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class KochavaExtensionContext extends FREContext 
{
	public final static String TAG = "[KochavaEx]";
	/**
	 * Set to this context by ffiInitKochava; because it is static, it holds the most recently
	 * initialized context.
	 */
	public static FREContext freContext = null;
	/**
	 * Android context captured in ffiInitKochava and passed to the tracker constructor; dispose
	 * clears it.
	 */
	public Context activity = null;
	/**
	 * Null until ffiInitKochava runs; a repeated init replaces it.
	 */
	private Feature kTracker;

	/**
	 * Event code with which LinkHandler sends attribution data to ActionScript.
	 */
	public static final String CAPS_ATTRIBUTION_DATA = "ATTRIBUTION_DATA";

	KochavaExtensionContext() {}

	// dispose
	public void dispose() 
	{
		// Only the activity reference is released; kTracker and the static freContext keep their
		// values.
		activity = null;
	}
	
	// getFunctions
	public Map<String, FREFunction> getFunctions()
	{
		// A new map is built on each call; its keys are the names ActionScript uses when it calls
		// into the extension.
		Map<String, FREFunction> functionMap = new HashMap<String, FREFunction>();
		
		functionMap.put("ffiInitKochava", new KCInitFunction());
		functionMap.put("ffiTrackEvent", new KCTrackEventFunction());
		functionMap.put("ffiTrackSpatialEvent", new KCTrackSpatialEventFunction());
		functionMap.put("ffiLinkIdentity", new KCLinkIdentityFunction());
		functionMap.put("ffiOnActivated", new KCOnActivatedFunction());
		functionMap.put("ffiOnDeactivated", new KCOnDeactivatedFunction());
		functionMap.put("ffiIsAndroid", new KCIsAndroidFunction());
		functionMap.put("ffiIsKochavaAvailable", new KCIsKochavaAvailableFunction());
		functionMap.put("ffiGetAttributionData", new KCGetAttributionData());
		functionMap.put("ffiIsKindle", new KCIsKindleFunction());
		functionMap.put("ffiSetDebug", new KCSetDebugFunction());
		functionMap.put("ffiLimitAdTracking", new KCSetLimitAdTracking());
		functionMap.put("ffiDeepLink", new KCDeepLinkFunction());
		functionMap.put("ffiSetAttributionHandler", new KCSetAttributionHandlerFunction());

		return functionMap;
	}

	/**
	 * Zips two parallel arrays by index, so names ["n1","n2"] with values ["v1","v2"] give {n1=v1,
	 * n2=v2}. The loop length comes from extrasnames only, and a repeated name keeps the later
	 * value. If reading an element throws, the error is logged and the pairs added so far are
	 * returned, so the result is never null.
	 */
	static Map<String,String> encodeIdentityPairs(final FREArray extrasnames, final FREArray extrasvalues) {
		Map<String,String> convertedIdentityMap = new HashMap<>();
		try {
			for (int i = 0; i < extrasnames.getLength(); i++) {
				convertedIdentityMap.put(extrasnames.getObjectAt(i).getAsString(), extrasvalues.getObjectAt(i).getAsString());
			}
		} catch (Exception e ) {
			Log.e(TAG, String.valueOf(e));

		}
		return convertedIdentityMap;
	}

	public boolean ffiInitKochava(String kochavaAppId, String currency, String requestAttribution, String appleAppId,
	                                 Boolean enableDebug, Boolean limitAdTracking, Map<String,String> identityLinkMap)
	{
		// ffiIsKochavaAvailable returns a constant true, so this guard passes.
		if(!ffiIsKochavaAvailable())
			return false;

		// Captured before the tracker is built, because the Feature constructor takes activity.
		activity = getActivity();
		freContext = this;

		// Debug output is switched on globally before construction, as well as through the "debug"
		// parameter below.
		if (enableDebug) Feature.enableDebug(true);

		Map<String,Object> kochavaParams = new HashMap<String,Object>();
		kochavaParams.put("kochava_app_id", kochavaAppId);
		kochavaParams.put("currency", currency);
		// Only the exact string "1" requests attribution; any other value, such as "true", leaves
		// the key out rather than setting it to false.
		if (requestAttribution.equals("1")) kochavaParams.put("request_attribution", "true");
		if (enableDebug) kochavaParams.put("debug", true);
		if (limitAdTracking) kochavaParams.put("app_limit_tracking", true);
		// The map from encodeIdentityPairs is passed as it is and may be empty.
		kochavaParams.put("identity_link", identityLinkMap);
		kochavaParams.put("version_extension", "-AIR");
		// Works together with the explicit startSession and endSession calls in ffiOnActivated and
		// ffiOnDeactivated.
		kochavaParams.put("override_automatic_sessions", true);

		kTracker = new Feature(activity, kochavaParams);
		return true;
	}

	public boolean ffiIsKochavaAvailable(){
		return true;
	}

	public void ffiOnActivated()
	{
		Log.d(TAG, "ffiOnActivated: Kochava activated->session");
		// The null check makes activation calls that arrive before initialization do nothing
		// instead of throwing.
		if(kTracker != null) kTracker.startSession();
	}

	public void ffiOnDeactivated() 
	{
		Log.d(TAG, "ffiOnDeactivated: Kochava deactivated->session");
		if(kTracker != null) kTracker.endSession();
	}

	public void ffiLinkIdentity(Map<String,String> identityLinkMap)
	{
		Log.d(TAG, "ffiLinkIdentity: Linking identity request...");
		// There is no null check here, unlike the session methods. Called before ffiInitKochava,
		// this throws NullPointerException, which the wrapper catches and logs. The same holds for
		// the spatial, event, deep-link and limit-tracking methods below.
		kTracker.linkIdentity(identityLinkMap);
	}

	public void ffiTrackSpatialEvent(String eventName, double latitude, double longitude, double altitude)
	{
		Log.d(TAG, "ffiTrackSpatialEvent: Tracking spatial event");
		kTracker.eventSpatial(eventName, latitude, longitude, altitude, "");
	}

	public void ffiTrackEvent(String kochavaEventName, String eventPayload)
	{
		Log.d(TAG, "Tracking event: " + kochavaEventName);
		kTracker.event(kochavaEventName, eventPayload);
	}

	public void ffiDeepLink(String deepLinkStr)
	{
		Log.d(TAG, "Deep link event: " + deepLinkStr);
		kTracker.deepLinkEvent(deepLinkStr);
	}

	public void ffiLimitAdTracking(boolean limitAdTrackingBool)
	{
		Log.d(TAG, "Set limitAdTracking to: " + limitAdTrackingBool);
		kTracker.setAppLimitTracking(limitAdTrackingBool);
	}

	public String ffiGetAttributionData()
	{
		Log.d(TAG, "Getting attribution data");
		// A static call on Feature that does not go through kTracker.
		return Feature.getAttributionData();
	}

	public void ffiSetAttributionHandler() {

		// Receiving attribution data
		LinkHandler handler = new LinkHandler(this);
		Log.d(TAG, "setting attribution Handler");
		Feature.setAttributionHandler(handler);
	}

	public void ffiSetDebug(boolean debugBool)
	{
		Log.d(TAG, "ffiSetDebug: Setting debug=" + debugBool);
		// Does not touch kTracker, so it does not depend on initialization.
		Feature.enableDebug(debugBool);
	}

 	private class KCInitFunction implements FREFunction
	{
		public FREObject call(FREContext context, FREObject[] args)
		{
			// Stays null if any conversion or init step throws, so ActionScript then receives null
			// rather than false.
			FREObject result = null;
			try
			{
				// Expects eight arguments in this order; a shorter array makes the indexing throw,
				// and the catch below logs it.
				String kochavaAppId = args[0].getAsString();
				String currency = args[1].getAsString();
				String requestAttribution = args[2].getAsString();
				String appleAppId = args[3].getAsString();
				Boolean enableDebug = args[4].getAsBool();
				Boolean limitAdTracking = args[5].getAsBool();
				// Arguments 6 and 7 are parallel arrays of identity names and values.
				FREArray extrasnames = (FREArray) args[6];
				FREArray extrasvalues = (FREArray) args[7];

				Map<String,String> identityLinkMap = encodeIdentityPairs(extrasnames, extrasvalues);

				boolean returnValue = ffiInitKochava(kochavaAppId, currency, requestAttribution, appleAppId,
						enableDebug, limitAdTracking, identityLinkMap);
				result = FREObject.newObject(returnValue);
			}
			catch (Exception e)
			{
				Log.e(TAG, String.valueOf(e));
			}

			return result;
		}
	}
	
    private class KCIsKochavaAvailableFunction implements FREFunction
	{
		public FREObject call(FREContext context, FREObject[] args)
		{
			// Called outside the try block; it only returns a constant.
			boolean isAvailable = ffiIsKochavaAvailable();
			FREObject result = null;
			try
			{
				Log.d(TAG, "trying to return 'isAvailable', =" + isAvailable);
				result = FREObject.newObject(isAvailable);
			}
			catch (Exception e)
			{
				Log.e(TAG, String.valueOf(e));
			}

			return result;
		}
	}

	private class KCGetAttributionData implements FREFunction
	{
		public FREObject call(FREContext context, FREObject[] args)
		{
			// Called outside the try block, so an exception from Feature.getAttributionData leaves
			// call instead of being logged here.
			String attrDataStr = ffiGetAttributionData();
			FREObject result = null;

			try
			{
				result = FREObject.newObject(attrDataStr);
			}
			catch (Exception e )
			{
				Log.e(TAG, String.valueOf(e));
			}

			return result;
		}
	}

 	private class KCTrackEventFunction implements FREFunction
	{
		public FREObject call(FREContext context, FREObject[] args)
		{
			try
			{
				String eventName = args[0].getAsString();
				String eventPayload = args[1].getAsString();
				ffiTrackEvent(eventName, eventPayload);
			}
			catch(Exception e )
			{
				Log.e(TAG, String.valueOf(e));
			}

			// Returns null whether or not tracking succeeded.
			return null;
		}
	}

	private class KCTrackSpatialEventFunction implements FREFunction
	{
		public FREObject call(FREContext context, FREObject[] args)
		{
			try
			{
				String eventName = args[0].getAsString();
				// The coordinates are forwarded unchanged.
				double latitude = args[1].getAsDouble();
				double longitude = args[2].getAsDouble();
				double altitude = args[3].getAsDouble();
				ffiTrackSpatialEvent(eventName, latitude, longitude, altitude);
			}
			catch(Exception e )
			{
				Log.e(TAG, String.valueOf(e));
			}

			return null;
		}
	}

	private class KCLinkIdentityFunction implements FREFunction
	{
		public FREObject call(FREContext context, FREObject[] args)
		{
			try
			{
				// Uses the same parallel-array layout as arguments 6 and 7 of the init call.
				FREArray extrasnames = (FREArray) args[0];
				FREArray extrasvalues = (FREArray) args[1];
				Map<String,String> identityLinkMap = encodeIdentityPairs(extrasnames, extrasvalues);
				ffiLinkIdentity(identityLinkMap);
			}
			catch(Exception e )
			{
				Log.e(TAG, String.valueOf(e));
			}

			return null;
		}
	}

	private class KCDeepLinkFunction implements FREFunction
	{
		public FREObject call(FREContext context, FREObject[] args)
		{
			try
			{
				String deepLink = args[0].getAsString();
				ffiDeepLink(deepLink);
			}
			catch(Exception e )
			{
				Log.e(TAG, String.valueOf(e));
			}

			return null;
		}
	}
	
	private class KCOnActivatedFunction implements FREFunction
	{
		public FREObject call(FREContext context, FREObject[] args)
		{
		    try
		    {
				// ffiOnActivated already ignores a missing tracker; this catch covers exceptions
				// thrown by startSession.
				ffiOnActivated();
		    }
		    catch (Exception e)
		    {
		    	Log.e(TAG, String.valueOf(e));
		    }
		    
			return null;
		}	
	}
	
	private class KCOnDeactivatedFunction implements FREFunction
	{
		public FREObject call(FREContext context, FREObject[] args)
		{
		    try
		    {
				ffiOnDeactivated();
		    }
		    catch (Exception e)
		    {
		    	Log.e(TAG, String.valueOf(e));
		    }
		    
			return null;
		}
	}

	private class KCIsAndroidFunction implements FREFunction
	{
		public FREObject call(FREContext context, FREObject[] args)
		{
			FREObject result = null;

			try
			{
				// A constant true in this Android implementation.
				result = FREObject.newObject(true);
			}
			catch (Exception e)
			{
				Log.e(TAG, String.valueOf(e));
			}
			
			return result;
		}
	}
	
	private class KCIsKindleFunction implements FREFunction
	{
		public FREObject call(FREContext context, FREObject[] args)
		{
			FREObject result = null;

			try
			{
				// With MANUFACTURER "Amazon", MODEL "KFTT" gives true through the "KF" prefix and
				// "Kindle Fire" matches exactly. Any other manufacturer gives false whatever the
				// model, and all comparisons are case-sensitive.
				Boolean isKindle = Build.MANUFACTURER.equals("Amazon") && (Build.MODEL.equals("Kindle Fire") || Build.MODEL.startsWith("KF"));
				result = FREObject.newObject(isKindle);
			}
			catch (Exception e)
			{
				Log.e(TAG, String.valueOf(e));
			}
			
			return result;
		}
	}

	private class KCSetDebugFunction implements FREFunction
	{
		public FREObject call(FREContext context, FREObject[] args)
		{
			try
			{
				Boolean enableDebug = args[0].getAsBool();
				ffiSetDebug(enableDebug);
			}
			catch (Exception e)
			{
				Log.e(TAG, String.valueOf(e));
			}

			return null;
		}
	}

	private class KCSetLimitAdTracking implements FREFunction
	{
		public FREObject call(FREContext context, FREObject[] args)
		{
			try
			{
				Boolean limitAdTracking = args[0].getAsBool();
				// Changes the setting on the existing tracker, so ffiInitKochava must have run
				// first.
				ffiLimitAdTracking(limitAdTracking);
			}
			catch (Exception e)
			{
				Log.e(TAG, String.valueOf(e));
			}

			return null;
		}
	}

 	private class KCSetAttributionHandlerFunction implements FREFunction
  	{
        public FREObject call(FREContext context, FREObject[] args)
        {
            try
            {
				// Each call creates and registers a new LinkHandler.
				ffiSetAttributionHandler();
            }
            catch (Exception e )
            {
                Log.e(TAG, String.valueOf(e));
            }

            return null;
        }
    }


	/**
	 * Avoid attributionHandler leaks by using static final handler
	 */
 	private final static class LinkHandler extends Handler {

		/**
		 * Weak, so that a handler kept by the tracker does not keep the extension context
		 * reachable.
		 */
		private final WeakReference<KochavaExtensionContext> context;

		LinkHandler(KochavaExtensionContext context) {
			this.context = new WeakReference<KochavaExtensionContext>(context);
		}

		@Override
		public void handleMessage(Message msg) {
			// Read once per message; null means the context has been garbage-collected.
			final KochavaExtensionContext r = context.get();
			try {
				if (r != null) {
					// Reads the string stored under "attributionData" in the message Bundle; a
					// missing key gives null.
					String attrStr = msg.getData().getString("attributionData");
					// Sent to ActionScript as a status event whose code is ATTRIBUTION_DATA and
					// whose level carries the attribution string.
					r.dispatchStatusEventAsync(CAPS_ATTRIBUTION_DATA, attrStr);
				}
				else {
					Log.d(TAG, "Extension Context reference has leaked.");
				}
			}
			catch (Exception e) {
				// Errors are only logged at debug level and are not reported to ActionScript.
				Log.d(TAG, "Error in attribution callback send: " + e.toString());
			}
		}
	}
}
