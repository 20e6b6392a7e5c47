/*
 * Creates, drops, opens and validates the crash_reports schema for Room's open helper. Room calls
 * createAllTables on a new file, onValidateSchema to compare the live table with the expected
 * columns, keys and index, and onOpen to attach the database and start invalidation tracking. The
 * create, open and drop hooks forward to the callbacks registered on CrashReportDb_Impl, reached
 * through its static accessors. The identity hash written into room_master_table is the same
 * string CrashReportDb_Impl hands to RoomOpenHelper, and the two must change together.
 */
package com.moloco.sdk.internal.error.crash.data.local;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CrashReportDbOpenHelperDelegate extends RoomOpenHelper.Delegate {
    public final CrashReportDb_Impl dbImpl;

    public CrashReportDbOpenHelperDelegate(CrashReportDb_Impl dbImpl) {
        // Passes schema version 1, the same value declared in the @Database annotation on
        // CrashReportDb.
        super(1);
        this.dbImpl = dbImpl;
    }

    @Override
    public final void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        final SupportSQLiteDatabase _db = db;
        // Every column is NOT NULL. The column names and types here must stay in step with
        // onValidateSchema, or validation fails the next time the file is opened.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `crash_reports` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `event_id` TEXT NOT NULL, `report_json` TEXT NOT NULL, `crash_app_version` TEXT NOT NULL, `reporting_url` TEXT NOT NULL, `crash_timestamp_ms` INTEGER NOT NULL, `attempt_count` INTEGER NOT NULL, `not_before_ms` INTEGER NOT NULL, `created_at_ms` INTEGER NOT NULL)");
        // The unique index makes SQLite reject a second row with an event_id already present,
        // unless the insert statement resolves the conflict itself.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_crash_reports_event_id` ON `crash_reports` (`event_id`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Keeps the schema identity hash in the fixed row with id 42. Room compares it on open, so
        // a value that differs from the one in CrashReportDb_Impl makes Room reject the file.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '547f3eceacee21c07afe841edb491b6d')");
    }

    @Override
    public final void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        final SupportSQLiteDatabase _db = db;
        _db.execSQL("DROP TABLE IF EXISTS `crash_reports`");
        // Only crash_reports is dropped; room_master_table stays. Every callback in the registered
        // list is then told of the destructive migration.
        if (CrashReportDb_Impl.getCallbacks(this.dbImpl) != null) {
            int _size = CrashReportDb_Impl.getCallbacksSnapshot(this.dbImpl).size();

            for (int _i = 0; _i < _size; ++_i) {
                ((RoomDatabase.Callback) CrashReportDb_Impl.getDropCallbacks(this.dbImpl).get(_i)).onDestructiveMigration(_db);
            }
        }

    }

    @Override
    public final void onCreate(@NonNull final SupportSQLiteDatabase db) {
        if (CrashReportDb_Impl.getCreateCallbacksCheck(this.dbImpl) != null) {
            int _size = CrashReportDb_Impl.getCreateCallbacksList(this.dbImpl).size();

            for (int _i = 0; _i < _size; ++_i) {
                ((RoomDatabase.Callback) CrashReportDb_Impl.getCreateCallbacks(this.dbImpl).get(_i)).onCreate(db);
            }
        }

    }

    @Override
    public final void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // Attaches the handle first, so the tracker setup and the open callbacks below run against
        // a database already set on the instance.
        CrashReportDb_Impl.setDatabase(this.dbImpl, db);
        CrashReportDb_Impl.initInvalidationTracker(this.dbImpl, db);
        if (CrashReportDb_Impl.getOpenCallbacksCheck(this.dbImpl) != null) {
            int _size = CrashReportDb_Impl.getOpenCallbacksList(this.dbImpl).size();

            for (int _i = 0; _i < _size; ++_i) {
                ((RoomDatabase.Callback) CrashReportDb_Impl.getOpenCallbacks(this.dbImpl).get(_i)).onOpen(db);
            }
        }

    }

    @Override
    public final void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
        // Clears any full-text-search sync triggers before a migration runs.
        DBUtil.dropFtsSyncTriggers(db);
    }

    @Override
    public final void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
    }

    @Override
    @NonNull
    public final RoomOpenHelper.ValidationResult onValidateSchema(
            @NonNull final SupportSQLiteDatabase db) {
        // Builds the expected layout of crash_reports: nine columns, no foreign keys and one
        // unique index.
        final HashMap<String, TableInfo.Column> _columnsCrashReports = new HashMap<String, TableInfo.Column>(9);
        // The arguments are primary-key position, declared type, default value, not-null flag and
        // creation source; id is the only column with position 1, so it is the sole key.
        _columnsCrashReports.put("id", new TableInfo.Column(1, "id", "INTEGER", null, true, 1));
        _columnsCrashReports.put("event_id", new TableInfo.Column(0, "event_id", "TEXT", null, true, 1));
        _columnsCrashReports.put("report_json", new TableInfo.Column(0, "report_json", "TEXT", null, true, 1));
        _columnsCrashReports.put("crash_app_version", new TableInfo.Column(0, "crash_app_version", "TEXT", null, true, 1));
        _columnsCrashReports.put("reporting_url", new TableInfo.Column(0, "reporting_url", "TEXT", null, true, 1));
        _columnsCrashReports.put("crash_timestamp_ms", new TableInfo.Column(0, "crash_timestamp_ms", "INTEGER", null, true, 1));
        _columnsCrashReports.put("attempt_count", new TableInfo.Column(0, "attempt_count", "INTEGER", null, true, 1));
        _columnsCrashReports.put("not_before_ms", new TableInfo.Column(0, "not_before_ms", "INTEGER", null, true, 1));
        _columnsCrashReports.put("created_at_ms", new TableInfo.Column(0, "created_at_ms", "INTEGER", null, true, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCrashReports = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCrashReports = new HashSet<TableInfo.Index>(1);
        _indicesCrashReports.add(new TableInfo.Index("index_crash_reports_event_id", true, Arrays.asList("event_id"), Arrays.asList("ASC")));
        final TableInfo _infoCrashReports = new TableInfo("crash_reports", _columnsCrashReports, _foreignKeysCrashReports, _indicesCrashReports);
        final TableInfo _existingCrashReports = TableInfo.read(db, "crash_reports");
        // TableInfo equality compares columns, foreign keys and indices. Any drift, such as an
        // extra column or a missing unique index, gives a failed result whose message prints both
        // layouts, and Room then refuses to open the database.
        if (!_infoCrashReports.equals(_existingCrashReports)) {
            return new RoomOpenHelper.ValidationResult(false, "crash_reports(com.moloco.sdk.internal.error.crash.data.local.CrashReportEntity).\n Expected:\n" + _infoCrashReports + "\n" + " Found:\n" + _existingCrashReports);
        } else {
            return new RoomOpenHelper.ValidationResult(true, null);
        }
    }
}
