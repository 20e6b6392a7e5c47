/*
 * Runs a prepared crash report query and maps its cursor rows into CrashReportEntity objects. The
 * queryType set at construction picks the result shape: 0 reads at most the first row and returns
 * one entity or null, and any other value reads every row into a list. In both branches the cursor
 * is closed and the RoomSQLiteQuery released in a finally block, so each instance should be called
 * only once.
 */
package com.moloco.sdk.internal.error.crash.data.local;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import unnamed.CrashReportDaoImpl;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CrashReportQueryCallable implements Callable {
    public final CrashReportDaoImpl dao;
    // 0 selects the single-row mapping; every other value, negatives included, takes the list
    // mapping.
    public final int queryType;
    // Owned by this callable: it is released after call, whether the read succeeds or throws.
    public final RoomSQLiteQuery sqlQuery;

    public CrashReportQueryCallable(CrashReportDaoImpl dao, RoomSQLiteQuery sqlQuery, int queryType) {
        this.queryType = queryType;
        this.dao = dao;
        this.sqlQuery = sqlQuery;
    }

    @Override
    public Object call() {
        Object callResult;
        Object _tmpReportJson;
        String _tmpCrashAppVersion;
        String _tmpReportingUrl;
        switch (this.queryType) {
            case 0:
                // The query runs directly on the DAO's database with no cancellation signal and no
                // explicit transaction.
                Cursor _cursor = ((CrashReportDb_Impl) this.dao.database).query(this.sqlQuery, null);

                try {
                    // An index is fetched once for each of the nine column names before any row is
                    // read, and is then reused for every row.
                    int _cursorIndexOfId = CursorUtil.b(_cursor, "id");
                    int _cursorIndexOfEventId = CursorUtil.b(_cursor, "event_id");
                    int _cursorIndexOfReportJson = CursorUtil.b(_cursor, "report_json");
                    int _cursorIndexOfCrashAppVersion = CursorUtil.b(_cursor, "crash_app_version");
                    int _cursorIndexOfReportingUrl = CursorUtil.b(_cursor, "reporting_url");
                    int _cursorIndexOfCrashTimestampMs = CursorUtil.b(_cursor, "crash_timestamp_ms");
                    int _cursorIndexOfAttemptCount = CursorUtil.b(_cursor, "attempt_count");
                    int _cursorIndexOfNotBeforeMs = CursorUtil.b(_cursor, "not_before_ms");
                    int _cursorIndexOfCreatedAtMs = CursorUtil.b(_cursor, "created_at_ms");
                    Object _result;
                    // moveToFirst returns false on an empty result, so the method returns null
                    // rather than throwing. Any rows after the first are ignored.
                    if (_cursor.moveToFirst()) {
                        long _tmpId = _cursor.getLong(_cursorIndexOfId);
                        // Text columns are read with a null check even though the schema declares
                        // them NOT NULL; the numeric columns are read directly.
                        String _tmpEventId = _cursor.isNull(_cursorIndexOfEventId) ? null : _cursor.getString(_cursorIndexOfEventId);
                        _tmpReportJson = _cursor.isNull(_cursorIndexOfReportJson) ? null : _cursor.getString(_cursorIndexOfReportJson);
                        _tmpCrashAppVersion = _cursor.isNull(_cursorIndexOfCrashAppVersion) ? null : _cursor.getString(_cursorIndexOfCrashAppVersion);
                        _result = _cursor.isNull(_cursorIndexOfReportingUrl) ? null : _cursor.getString(_cursorIndexOfReportingUrl);
                        _tmpReportingUrl = (String) _result;
                        long _tmpCrashTimestampMs = _cursor.getLong(_cursorIndexOfCrashTimestampMs);
                        int _tmpAttemptCount = _cursor.getInt(_cursorIndexOfAttemptCount);
                        long _tmpNotBeforeMs = _cursor.getLong(_cursorIndexOfNotBeforeMs);
                        long _tmpCreatedAtMs = _cursor.getLong(_cursorIndexOfCreatedAtMs);
                        // The values are passed in table column order, from id through
                        // created_at_ms.
                        _result = new CrashReportEntity(_tmpId, _tmpEventId, (String) _tmpReportJson, _tmpCrashAppVersion, _tmpReportingUrl, _tmpCrashTimestampMs, _tmpAttemptCount, _tmpNotBeforeMs, _tmpCreatedAtMs);
                    } else {
                        _result = null;
                    }

                    callResult = _result;
                } finally {
                    _cursor.close();
                    // Releasing hands the query back to Room's shared pool. It comes after the
                    // cursor is closed, and the query must not be used again afterwards.
                    this.sqlQuery.release();
                }

                return callResult;
            // Any queryType other than 0 reaches this list branch.
            default:
                Cursor _listCursor = ((CrashReportDb_Impl) this.dao.database).query(this.sqlQuery, null);

                try {
                    int _cursorIndexOfId = CursorUtil.b(_listCursor, "id");
                    int _cursorIndexOfEventId = CursorUtil.b(_listCursor, "event_id");
                    int _cursorIndexOfReportJson = CursorUtil.b(_listCursor, "report_json");
                    int _cursorIndexOfCrashAppVersion = CursorUtil.b(_listCursor, "crash_app_version");
                    int _cursorIndexOfReportingUrl = CursorUtil.b(_listCursor, "reporting_url");
                    int _cursorIndexOfCrashTimestampMs = CursorUtil.b(_listCursor, "crash_timestamp_ms");
                    int _cursorIndexOfAttemptCount = CursorUtil.b(_listCursor, "attempt_count");
                    int _cursorIndexOfNotBeforeMs = CursorUtil.b(_listCursor, "not_before_ms");
                    int _cursorIndexOfCreatedAtMs = CursorUtil.b(_listCursor, "created_at_ms");
                    // The list is sized up front from the row count, so an empty result gives an
                    // empty list and never null.
                    ArrayList _result = new ArrayList(_listCursor.getCount());

                    // The cursor starts before the first row, so the first moveToNext lands on it;
                    // with three rows the loop adds three entities and then stops.
                    while (_listCursor.moveToNext()) {
                        long _tmpId = _listCursor.getLong(_cursorIndexOfId);
                        String _tmpEventId = _listCursor.isNull(_cursorIndexOfEventId) ? null : _listCursor.getString(_cursorIndexOfEventId);
                        _tmpReportJson = _listCursor.isNull(_cursorIndexOfReportJson) ? null : _listCursor.getString(_cursorIndexOfReportJson);
                        _tmpCrashAppVersion = _listCursor.isNull(_cursorIndexOfCrashAppVersion) ? null : _listCursor.getString(_cursorIndexOfCrashAppVersion);
                        _tmpReportingUrl = _listCursor.isNull(_cursorIndexOfReportingUrl) ? null : _listCursor.getString(_cursorIndexOfReportingUrl);
                        long _tmpCrashTimestampMs = _listCursor.getLong(_cursorIndexOfCrashTimestampMs);
                        int _tmpAttemptCount = _listCursor.getInt(_cursorIndexOfAttemptCount);
                        long _tmpNotBeforeMs = _listCursor.getLong(_cursorIndexOfNotBeforeMs);
                        long _tmpCreatedAtMs = _listCursor.getLong(_cursorIndexOfCreatedAtMs);
                        _result.add(new CrashReportEntity(_tmpId, _tmpEventId, (String) _tmpReportJson, _tmpCrashAppVersion, _tmpReportingUrl, _tmpCrashTimestampMs, _tmpAttemptCount, _tmpNotBeforeMs, _tmpCreatedAtMs));
                    }

                    callResult = _result;
                } finally {
                    _listCursor.close();
                    this.sqlQuery.release();
                }

                return callResult;
        }
    }
}
