/*
 * Runs the DAO's shared deleteInRangeStatement with two bound long values inside a transaction and
 * returns Unit. The statement is acquired for this call and released after the transaction ends,
 * whether the delete succeeds or throws.
 */
package com.moloco.sdk.internal.error.crash.data.local;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.moloco.sdk.acm.db.SharedQueryStatement;

import java.util.concurrent.Callable;

import unnamed.CrashReportDaoImpl;
import unnamed.Unit;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DeleteReportsInRangeCallable implements Callable<Unit> {
    public final CrashReportDaoImpl dao;
    public final long rangeStart;
    public final long rangeEnd;

    public DeleteReportsInRangeCallable(CrashReportDaoImpl dao, long rangeStart, long rangeEnd) {
        this.dao = dao;
        this.rangeStart = rangeStart;
        this.rangeEnd = rangeEnd;
    }

    @Override
    @NonNull
    public Unit call() {
        final SharedSQLiteStatement statement = (SharedQueryStatement) this.dao.deleteInRangeStatement;
        final SupportSQLiteStatement _stmt = statement.acquire();
        int _argIndex = 1;
        // SQLite parameters are numbered from 1. rangeStart goes to parameter 1 and rangeEnd to
        // parameter 2, so swapping them binds the two bounds the other way round.
        _stmt.bindLong(_argIndex, this.rangeStart);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, this.rangeEnd);
        final RoomDatabase db = (CrashReportDb_Impl) this.dao.database;
        db.beginTransaction();

        Unit result;
        try {
            // The deleted-row count is discarded; a caller learns only that the call succeeded or
            // threw.
            _stmt.executeUpdateDelete();
            db.setTransactionSuccessful();
            result = Unit.INSTANCE;
        } finally {
            db.endTransaction();
            statement.release(_stmt);
        }

        return result;
    }
}
