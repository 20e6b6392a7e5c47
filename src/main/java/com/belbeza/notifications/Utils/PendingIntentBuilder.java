/*
 * A fluent builder: each setter stores one value and returns the same instance, and build() reads
 * them all at once to create the PendingIntent. setContext() and setIntent() need to be called
 * before build(), since build() passes them on as they are. setBroadcast() only ever sets the
 * flag, so an instance cannot be switched back to the activity kind.
 */
package com.belbeza.notifications.Utils;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * Builds an activity PendingIntent, or a broadcast one after setBroadcast(). The id is the request
 * code. From Android 6 the result is immutable, which Android 12 and later require.
 */
public class PendingIntentBuilder {

    private Context context;
    private Intent intent;
    /**
     * Stays 0 when setId() is not called.
     */
    private int id;
    private int flags;
    private boolean broadcast;

    private PendingIntentBuilder() {
    }

    public static PendingIntentBuilder builder() {
        return new PendingIntentBuilder();
    }

    public PendingIntentBuilder setContext(Context context) {
        this.context = context;
        return this;
    }

    public PendingIntentBuilder setIntent(Intent intent) {
        this.intent = intent;
        return this;
    }

    public PendingIntentBuilder setId(int id) {
        this.id = id;
        return this;
    }

    public PendingIntentBuilder setFlags(int flags) {
        this.flags = flags;
        return this;
    }

    public PendingIntentBuilder setBroadcast() {
        this.broadcast = true;
        return this;
    }

    public PendingIntent build() {
        // The caller's flags are kept and FLAG_IMMUTABLE is OR-ed on top, so a flag such as
        // FLAG_UPDATE_CURRENT passed to setFlags() survives beside it.
        int pendingFlags = flags;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            pendingFlags |= PendingIntent.FLAG_IMMUTABLE;
        }
        if (broadcast) {
            return PendingIntent.getBroadcast(context, id, intent, pendingFlags);
        }
        return PendingIntent.getActivity(context, id, intent, pendingFlags);
    }
}
