/*
 * Implements the crash report Room database. It builds the SQLite open helper around
 * CrashReportDbOpenHelperDelegate, creates an invalidation tracker for crash_reports, empties the
 * table on request and creates the DAO lazily. It also exposes RoomDatabase's protected callback
 * list, database field and tracker setup through static methods, which the delegate calls during
 * create, open and drop.
 */
package com.moloco.sdk.internal.error.crash.data.local;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.CrashReportDaoImpl;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CrashReportDb_Impl extends CrashReportDb {
  // Volatile, so the unlocked first check in crashReportDao sees a DAO that another thread has
  // already published.
  public volatile CrashReportDao _crashReportDao;

  @Override
  @NonNull
  public SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // The first hash is the schema identity hash and must equal the value the delegate writes into
    // room_master_table; the second is the legacy hash argument.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new CrashReportDbOpenHelperDelegate(this), "547f3eceacee21c07afe841edb491b6d", "985845ad8db718101749b9b7ff800353");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    // The factory carried in the configuration decides which SQLite helper is actually created.
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  @NonNull
  public InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only crash_reports is tracked, and the empty maps mean there are no shadow tables and no
    // views.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "crash_reports");
  }

  @Override
  public void clearAllTables() {
    // Room's check rejects a call made on the main thread unless the builder allowed such queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The DELETE runs in a transaction, so either every row goes or none do.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `crash_reports`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, a full WAL checkpoint moves the deletions into the main file.
      // VACUUM then shrinks the file, but only when no outer transaction is still open, because
      // SQLite refuses VACUUM inside a transaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  @NonNull
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // The DAO needs no type converters, so its entry is an empty list.
    _typeConvertersMap.put(CrashReportDao.class, Collections.emptyList());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    // There are no auto-migrations at schema version 1.
    final List<Migration> _autoMigrations = Arrays.asList(new Migration[0]);
    return _autoMigrations;
  }

  @Override
  public CrashReportDao crashReportDao() {
    // After the first call the DAO exists, so this branch returns it without taking the lock.
    if (_crashReportDao != null) {
      return _crashReportDao;
    } else {
      // The null check is repeated under the lock, so two racing threads still create only one
      // CrashReportDaoImpl.
      synchronized(this) {
        if(_crashReportDao == null) {
          _crashReportDao = new CrashReportDaoImpl(this);
        }
        return _crashReportDao;
      }
    }
  }

  // Accessors for the protected RoomDatabase state used by the open helper delegate.
  public static List getCallbacks(CrashReportDb_Impl impl) {
    return impl.mCallbacks;
  }

  // This accessor and each one down to getOpenCallbacksList return the same mCallbacks list, so
  // the delegate's null checks, sizes and element reads all refer to one list.
  public static List getCallbacksSnapshot(CrashReportDb_Impl impl) {
    return impl.mCallbacks;
  }

  public static List getOpenCallbacks(CrashReportDb_Impl impl) {
    return impl.mCallbacks;
  }

  public static List getDropCallbacks(CrashReportDb_Impl impl) {
    return impl.mCallbacks;
  }

  public static List getCreateCallbacksCheck(CrashReportDb_Impl impl) {
    return impl.mCallbacks;
  }

  public static List getCreateCallbacksList(CrashReportDb_Impl impl) {
    return impl.mCallbacks;
  }

  public static List getCreateCallbacks(CrashReportDb_Impl impl) {
    return impl.mCallbacks;
  }

  public static List getOpenCallbacksCheck(CrashReportDb_Impl impl) {
    return impl.mCallbacks;
  }

  public static List getOpenCallbacksList(CrashReportDb_Impl impl) {
    return impl.mCallbacks;
  }

  // Returns the same handle it stored.
  public static SupportSQLiteDatabase setDatabase(CrashReportDb_Impl impl, SupportSQLiteDatabase database) {
    impl.mDatabase = database;
    return database;
  }

  public static void initInvalidationTracker(CrashReportDb_Impl impl, SupportSQLiteDatabase database) {
    impl.internalInitInvalidationTracker(database);
  }
}
