/*
 * Runs one of the DAO's two shared delete statements with rowId bound as its only parameter,
 * inside a transaction. deleteMode 0 uses deleteStatement and any other value uses
 * alternateDeleteStatement; apart from that the two branches are identical.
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
public final class DeleteReportCallable implements Callable<Unit> {
    public final CrashReportDaoImpl dao;
    public final int deleteMode;
    public final long rowId;

    public DeleteReportCallable(CrashReportDaoImpl dao, long rowId, int deleteMode) {
        this.deleteMode = deleteMode;
        this.dao = dao;
        this.rowId = rowId;
    }

    @Override
    @NonNull
    public Unit call() {
        SupportSQLiteStatement _stmt;
        SharedSQLiteStatement sharedStatement;
        RoomDatabase db;
        Unit _result;
        switch (this.deleteMode) {
            case 0:
                sharedStatement = (SharedQueryStatement) this.dao.deleteStatement;
                // acquire hands out a compiled statement that is shared across calls, so it has to
                // be given back through release in the finally block.
                _stmt = sharedStatement.acquire();
                _stmt.bindLong(1, this.rowId);
                db = (CrashReportDb_Impl) this.dao.database;
                // The transaction makes the delete atomic. setTransactionSuccessful is reached
                // only if executeUpdateDelete returns, so an exception is rolled back by
                // endTransaction.
                db.beginTransaction();

                try {
                    _stmt.executeUpdateDelete();
                    db.setTransactionSuccessful();
                    _result = Unit.INSTANCE;
                } finally {
                    db.endTransaction();
                    // Release comes after endTransaction and runs on failure too, which frees the
                    // shared statement for the next caller.
                    sharedStatement.release(_stmt);
                }

                return _result;
            default:
                // Same sequence as case 0, run on the alternate statement.
                sharedStatement = (SharedQueryStatement) this.dao.alternateDeleteStatement;
                _stmt = sharedStatement.acquire();
                _stmt.bindLong(1, this.rowId);
                db = (CrashReportDb_Impl) this.dao.database;
                db.beginTransaction();

                try {
                    _stmt.executeUpdateDelete();
                    db.setTransactionSuccessful();
                    _result = Unit.INSTANCE;
                } finally {
                    db.endTransaction();
                    sharedStatement.release(_stmt);
                }

                return _result;
        }
    }
}
