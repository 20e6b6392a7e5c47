/*
 * Responds to SQLite corruption reports for a framework database. It looks up or creates the
 * FrameworkSQLiteDatabase wrapper for the reported handle and caches it in the shared DBRefHolder,
 * then logs the path. If the database is open, it closes it. Finally it hands each affected file
 * path to SupportSQLiteOpenHelper.Callback.a.
 */
package androidx.sqlite.db.framework;

import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;
import android.util.Pair;

import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.io.IOException;
import java.util.List;

public final class CorruptionHandler implements DatabaseErrorHandler {
    public final SupportSQLiteOpenHelper.Callback callback;
    public final FrameworkSQLiteOpenHelper.DBRefHolder dbRefHolder;

    public CorruptionHandler(SupportSQLiteOpenHelper.Callback callback, FrameworkSQLiteOpenHelper.DBRefHolder dBRefHolder) {
        this.callback = callback;
        this.dbRefHolder = dBRefHolder;
    }

    @Override // android.database.DatabaseErrorHandler
    public final void onCorruption(SQLiteDatabase dbObj) {
        // The cached wrapper is reused only when it wraps this exact SQLiteDatabase by equals;
        // otherwise a new wrapper replaces it in the holder.
        FrameworkSQLiteDatabase frameworkSQLiteDatabase = this.dbRefHolder.value;
        if (frameworkSQLiteDatabase == null || !frameworkSQLiteDatabase.delegate.equals(dbObj)) {
            frameworkSQLiteDatabase = new FrameworkSQLiteDatabase(dbObj);
            this.dbRefHolder.value = frameworkSQLiteDatabase;
        }
        SQLiteDatabase sQLiteDatabase = frameworkSQLiteDatabase.delegate;
        Log.e("SupportSQLite", "Corruption reported by sqlite on database: " + sQLiteDatabase.getPath());
        if (sQLiteDatabase.isOpen()) {
            List<Pair<String, String>> attachedDbs = null;
            // Both failures are swallowed. A SQLiteException leaves attachedDbs null, so the
            // finally block falls back to the main path. An IOException from close is ignored, and
            // the finally block still runs for any other exception.
            try {
                try {
                    attachedDbs = sQLiteDatabase.getAttachedDbs();
                } catch (SQLiteException unused) {
                }
                try {
                    frameworkSQLiteDatabase.close();
                } catch (IOException unused2) {
                }
            } finally {
                // Delete every attached database file, or the main file when none could be listed
                if (attachedDbs != null) {
                    // Each Pair holds a database name and its file path, and only the path
                    // (second) is passed on; getClass() throws NullPointerException on a null path
                    // rather than passing it along.
                    for (Pair<String, String> pair : attachedDbs) {
                        Object second = pair.second;
                        second.getClass();
                        SupportSQLiteOpenHelper.Callback.a((String) second);
                    }
                } else {
                    String path = sQLiteDatabase.getPath();
                    if (path != null) {
                        SupportSQLiteOpenHelper.Callback.a(path);
                    }
                }
            }
        } else {
            // A closed database is not queried for attached databases; only its own path is passed
            // on, and a null path is skipped.
            String path = sQLiteDatabase.getPath();
            if (path != null) {
                SupportSQLiteOpenHelper.Callback.a(path);
            }
        }
    }
}
