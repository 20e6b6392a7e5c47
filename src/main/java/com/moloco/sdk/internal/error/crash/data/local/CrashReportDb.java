/*
 * Declares the Room database that holds CrashReportEntity rows at schema version 1, and keeps one
 * cached instance for the process. The cached instance is read and written only through the static
 * accessors, which CrashReportDbProvider uses to build the database at most once.
 */
package com.moloco.sdk.internal.error.crash.data.local;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.room.Database;
import androidx.room.RoomDatabase;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Room database for crash reports.
 */
@StabilityInferred(parameters = 1)
@Database(
        entities = {CrashReportEntity.class},
        version = 1
)
public abstract class CrashReportDb extends RoomDatabase {

    @NotNull
    public static final String DATABASE_NAME = "moloco-crash-reports-db";
    // Volatile, so an instance stored by one thread is visible to later reads that take no lock.
    @Nullable
    public static volatile CrashReportDb instance = null;

    @NotNull
    public static final CrashReportDbProvider FACTORY = new CrashReportDbProvider();

    @NotNull
    public abstract CrashReportDao crashReportDao();

    @Nullable
    public static CrashReportDb getInstance() {
        return instance;
    }

    public static void setInstance(@Nullable CrashReportDb crashReportDb) {
        instance = crashReportDb;
    }
}
