package com.lantatra.providermanager;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * An installation id made once, on the first request, and kept in the app's preferences, so it
 * stays the same across starts until the app data is cleared.
 */
public class JudiManager implements IIdProviderManager {
    private static final String PREFS_NAME = "JudiManager";
    private static final String KEY_ID = "judi";

    @Override
    public String getID(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_ID, id).apply();
        }
        return id;
    }
}
