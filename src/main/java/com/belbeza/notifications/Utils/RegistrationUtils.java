package com.belbeza.notifications.Utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps push registration ids in the "GCMInfo" preferences, under a key named by the caller.
 */
public class RegistrationUtils {

    private static final String PREFERENCES = "GCMInfo";

    public static void setRegistrationId(Context context, String id, String key) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit();
        editor.putString(key, id);
        editor.apply();
    }
}
