/*
 * Holds the settings for one registered DLC in a JSON object with short keys for id, config,
 * priority, force-update and fetch-manifest-only. The constructor fills in a default id and config
 * for null inputs; toString gives the JSON text that deserialize parses back, and the getters read
 * fields with defaults when missing.
 */
package com.lantatra.dlc;

import com.lantatra.dlc.exceptions.DLCDataDeserializationException;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ProtocolHelpers;
import unnamed.DebugLog;

public class DLCData {
    public static String DEFAULT_CONFIG = "{}";
    public static String DEFAULT_ID = "default";
    /**
     * Never assigned, so it stays 0.
     */
    public static int DEFAULT_PRIORITY;
    private static String KEY_CONFIG = "c";
    private static String KEY_FETCH_MANIFEST_ONLY = "fMO";
    private static String KEY_FORCE_UPDATE = "fU";
    private static String KEY_ID = "id";
    private static String KEY_PRIORITY = "p";
    private JSONObject data = new JSONObject();

    public DLCData(String id, String config, int priority, boolean forceUpdate, boolean fetchManifestOnly) {
        try {
            // A null config becomes "{}" and a null id becomes "default", so each stored entry has
            // both fields.
            if (config == null) {
                config = DEFAULT_CONFIG;
            }
            if (id == null) {
                DebugLog.log("id is null, %s will be used instead", DEFAULT_ID);
            }
            this.data.put(KEY_ID, generateId(id));
            this.data.put(KEY_CONFIG, config);
            this.data.put(KEY_PRIORITY, priority);
            this.data.put(KEY_FORCE_UPDATE, forceUpdate);
            this.data.put(KEY_FETCH_MANIFEST_ONLY, fetchManifestOnly);
        } catch (JSONException e) {
            DebugLog.error(e.getMessage());
            e.printStackTrace();
        }
    }

    public static DLCData deserialize(String value) throws DLCDataDeserializationException {
        try {
            JSONObject data = new JSONObject(value);
            // Each of the five keys must be present with the right type; a missing or mismatched
            // one throws JSONException, rethrown as DLCDataDeserializationException with the input
            // text in its message.
            return new DLCData(data.getString(KEY_ID), data.getString(KEY_CONFIG), data.getInt(KEY_PRIORITY), data.getBoolean(KEY_FORCE_UPDATE), data.getBoolean(KEY_FETCH_MANIFEST_ONLY));
        } catch (JSONException e) {
            String message = ProtocolHelpers.concatFour("While de-serializing ", value, ". Error: ", e.getMessage());
            throw new DLCDataDeserializationException(message);
        }
    }

    public static String generateId(String dlcId) {
        return dlcId != null ? dlcId : DEFAULT_ID;
    }

    public String getConfig() {
        return this.data.optString(KEY_CONFIG, DEFAULT_CONFIG);
    }

    /**
     * Returns the live object, so changing it alters the getters and toString.
     */
    public JSONObject getData() {
        return this.data;
    }

    public String getId() {
        return this.data.optString(KEY_ID, DEFAULT_ID);
    }

    public int getPriority() {
        return this.data.optInt(KEY_PRIORITY, DEFAULT_PRIORITY);
    }

    public boolean mustFetchManifestOnly() {
        return this.data.optBoolean(KEY_FETCH_MANIFEST_ONLY, false);
    }

    public boolean mustForceUpdate() {
        return this.data.optBoolean(KEY_FORCE_UPDATE, false);
    }

    @Override
    public String toString() {
        return this.data.toString();
    }
}
