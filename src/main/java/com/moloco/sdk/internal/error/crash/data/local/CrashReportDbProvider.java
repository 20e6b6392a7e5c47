/*
 * Returns the single cached CrashReportDb, building it on first use with double-checked locking on
 * the provider.
 */
package com.moloco.sdk.internal.error.crash.data.local;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

/**
 * Providing DB instance.
 */
public final class CrashReportDbProvider {

    public final CrashReportDb provideDatabase(Context context) {
        CrashReportDb instance = CrashReportDb.getInstance();
        if (instance == null) {
            // Checks again under the lock, so two threads that both saw null build only one
            // database.
            synchronized (this) {
               instance = CrashReportDb.getInstance();
                if (instance == null) {
                    // Builds from the application context, so the database does not keep a
                    // shorter-lived context reachable.
                    RoomDatabase.Builder builder = Room
                            .databaseBuilder(context.getApplicationContext(), CrashReportDb.class, CrashReportDb.DATABASE_NAME);
                    builder.j = true;
                    CrashReportDb dbInstance = (CrashReportDb) builder.build();
                    CrashReportDb.setInstance(dbInstance);
                    instance = dbInstance;
                }
            }
        }

        return instance;
    }
}
