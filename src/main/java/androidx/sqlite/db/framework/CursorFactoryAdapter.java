/*
 * Adapts a Kotlin four-argument function into the framework's SQLiteDatabase.CursorFactory, so
 * queries build their cursors through that function.
 */
package androidx.sqlite.db.framework;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

import kotlin.jvm.functions.Function4;

public final class CursorFactoryAdapter implements SQLiteDatabase.CursorFactory {
    public final Function4 factory;

    public CursorFactoryAdapter(Function4 factory) {
        this.factory = factory;
    }

    /**
     * The four framework arguments pass through unchanged and in order, and the result is cast to
     * Cursor, so a non-Cursor result throws ClassCastException.
     */
    @Override // android.database.sqlite.SQLiteDatabase.CursorFactory
    public final Cursor newCursor(SQLiteDatabase db, SQLiteCursorDriver masterQuery, String editTable, SQLiteQuery query) {
        // The factory must be a FrameworkSQLiteDatabase$query$cursorFactory$1; any other
        // Function4 throws ClassCastException here.
        return (Cursor) ((FrameworkSQLiteDatabase$query$cursorFactory$1) this.factory).invoke(db, masterQuery, editTable, query);
    }
}
