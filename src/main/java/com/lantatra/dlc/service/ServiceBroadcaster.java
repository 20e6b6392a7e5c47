/*
 * Reports download events to other components as broadcast Intents whose action is the event name.
 * Every public overload funnels into one private dispatchEvent that fills the same fixed set of
 * extras, leaving unused ones null or 0, and the fatalError variants log the message first. Extra
 * data travels as a JSON object string.
 */
package com.lantatra.dlc.service;

import android.app.Service;
import android.content.Intent;

import java.util.Map;

import org.json.JSONObject;

import unnamed.DebugLog;

public class ServiceBroadcaster
{
	/**
	 * Extra keys read by broadcast receivers; each event carries all of them.
	 */
	public static final String KEY_SOURCE_PACKAGE = "sourcePackage";
	public static final String KEY_DATA = "data";
	public static final String KEY_DLC_ID = "dlc_id";
    public static final String KEY_RELATIVE_FILENAME = "relative_filename";
	public static final String KEY_ABSOLUTE_FILENAME = "absolute_filename";
	public static final String KEY_ERROR_MESSAGE = "error_message";
	public static final String KEY_ERROR_CODE = "error_code";

	/**
	 * Package name of the hosting app, captured once in the constructor and sent with every event.
	 */
	private String sourcePackage;
	private Service service;

    public ServiceBroadcaster(Service service)
    {
        this.service = service;
        sourcePackage = service.getPackageName();
    }

	private void dispatchEvent(String event, String errorMessage, int errorCode, String relativePath, String absolutePath, String dlcId, Map<String, Object> data)
	{
		Intent it = new Intent(event);
		// Null arguments are put as well, so every key is present on each event.
		it.putExtra(KEY_SOURCE_PACKAGE, sourcePackage);
		it.putExtra(KEY_RELATIVE_FILENAME, relativePath);
		it.putExtra(KEY_ABSOLUTE_FILENAME, absolutePath);
		it.putExtra(KEY_ERROR_MESSAGE, errorMessage);
		it.putExtra(KEY_ERROR_CODE, errorCode);
		it.putExtra(KEY_DLC_ID, dlcId);
		it.putExtra(KEY_DATA, generateEventData(data));
		service.sendBroadcast(it);
    }

    public static String generateEventData(Map<String, Object> data)
    {
		// A null map becomes an empty object, so the data extra is "{}" rather than null; a map
		// with count=3 gives {"count":3}.
		JSONObject json = (data == null) ? new JSONObject() : new JSONObject(data);
		return json.toString();
    }

    public static String generateEventData()
    {
		return generateEventData(null);
    }

	public void fatalError(String event, String errorMessage, int errorCode, String dlcId)
    {
        fatalError(event, errorMessage, errorCode, null, null, dlcId, null);
    }

    public void fatalError(String event, String errorMessage, int errorCode, String dlcId, Map<String, Object> data)
    {
        fatalError(event, errorMessage, errorCode, null, null, dlcId, data);
    }

    public void fatalError(String event, String errorMessage, int errorCode, String filename, String absoluteFilename, String dlcId)
    {
        fatalError(event, errorMessage, errorCode, filename, absoluteFilename, dlcId, null);
    }

    public void fatalError(String event, String errorMessage, int errorCode, String relativePath, String absolutePath, String dlcId, Map<String, Object> data)
    {
		// Logged here so every fatal error reaches the debug log even if no receiver listens.
		DebugLog.error(errorMessage);
		dispatchEvent(event, errorMessage, errorCode, relativePath, absolutePath, dlcId, data);
    }

    public void dispatchEvent(String event, String errorMessage, int errorCode)
    {
        dispatchEvent(event, errorMessage, errorCode, null, null, null, null);
    }

    public void dispatchEvent(String event, String errorMessage, int errorCode, String dlcId)
    {
        dispatchEvent(event, errorMessage, errorCode, null, null, dlcId, null);
    }

    /**
     * Chosen over the error-code overload when the third argument is a String rather than an int;
     * errorMessage is null and errorCode 0.
     */
    public void dispatchEvent(String event, String relativePath, String absolutePath, String dlcId)
    {
        dispatchEvent(event, null, 0, relativePath, absolutePath, dlcId, null);
    }

    public void dispatchEvent(String event, String relativePath, String absolutePath, String dlcId, Map<String, Object> data)
    {
        dispatchEvent(event, null, 0, relativePath, absolutePath, dlcId, data);
    }
}
