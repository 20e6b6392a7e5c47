/*
 * Runs the DAO's shared updateAttemptCountStatement in a transaction and returns the number of
 * rows it changed. reportId is bound to parameter 1 and attemptCount to parameter 2, so the
 * statement's placeholders must take the values in that order.
 */
package com.moloco.sdk.internal.error.crash.data.local;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.moloco.sdk.acm.db.SharedQueryStatement;

import java.util.concurrent.Callable;

import unnamed.CrashReportDaoImpl;

@SuppressWarnings({"unchecked", "deprecation"})
public final class UpdateAttemptCountCallable implements Callable<Integer> {
    public final CrashReportDaoImpl dao;
    public final long reportId;
    public final int attemptCount;

    public UpdateAttemptCountCallable(CrashReportDaoImpl dao, long reportId, int attemptCount) {
        this.dao = dao;
        this.reportId = reportId;
        this.attemptCount = attemptCount;
    }

    @Override
    @NonNull
    public Integer call() {
        final SharedSQLiteStatement statement = (SharedQueryStatement) dao.updateAttemptCountStatement;
        final SupportSQLiteStatement _stmt = statement.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, reportId);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, attemptCount);
        final RoomDatabase db = (CrashReportDb_Impl) dao.database;
        db.beginTransaction();

        Integer result;
        try {
            // The affected-row count becomes the result, for example 0 when no row matches the
            // bound values. An exception skips setTransactionSuccessful, so endTransaction rolls
            // the update back.
            result = _stmt.executeUpdateDelete();
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            statement.release(_stmt);
        }

        return result;
    }
}
