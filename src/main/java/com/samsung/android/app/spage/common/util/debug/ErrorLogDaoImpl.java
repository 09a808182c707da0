/*
 * Implements the error-log DAO on Room. Inserts go through a prepared insertion adapter, reads
 * return rows newest first by descending _id, and arrange trims the table with a shared delete
 * statement. Inserts and deletes run inside a transaction begun and ended on the same database.
 * Reads bind their parameters into a pooled RoomSQLiteQuery and release it after closing the
 * cursor. Each call first asserts that no suspending transaction is active.
 */
package com.samsung.android.app.spage.common.util.debug;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ErrorLogDaoImpl implements ErrorLogDao {

    /**
     * Database that every statement and transaction here runs on; both adapters are built on it as
     * well.
     */
    public final RoomDatabase __db;
    /**
     * Builds the INSERT statement and binds an ErrorLog's fields to it for each insert.
     */
    public final EntityInsertionAdapter<ErrorLog> __insertionAdapterOfErrorLog;
    /**
     * Reusable DELETE statement; each acquire must be paired with a release, as arrange does.
     */
    public final SharedSQLiteStatement deleteAdapter;

    public ErrorLogDaoImpl(RoomDatabase database) {
        this.__db = database;
        this.__insertionAdapterOfErrorLog = new EntityInsertionAdapter<ErrorLog>(database) {

            public String createQuery() {
                // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns the next
                // AUTOINCREMENT id; any other id is inserted as given, and a clash with an
                // existing row aborts the insert.
                return "INSERT OR ABORT INTO `ErrorLog` (`_id`,`tag`,`errorCode`,`message`,`extra`,`time`) VALUES (nullif(?, 0),?,?,?,?,?)";
            }

            public void bind(SupportSQLiteStatement supportSQLiteStatement, ErrorLog errorLog) {
                // Parameter indexes 1 to 6 follow the column order of the query above.
                supportSQLiteStatement.bindLong(1, errorLog.getId());
                // Null fields bind as SQL NULL, but the table declares these columns NOT NULL, so
                // such an insert fails.
                if (errorLog.getTag() == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindString(2, errorLog.getTag());
                }
                if (errorLog.getErrorCode() == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindString(3, errorLog.getErrorCode());
                }
                if (errorLog.getMessage() == null) {
                    supportSQLiteStatement.bindNull(4);
                } else {
                    supportSQLiteStatement.bindString(4, errorLog.getMessage());
                }
                if (errorLog.getExtra() == null) {
                    supportSQLiteStatement.bindNull(5);
                } else {
                    supportSQLiteStatement.bindString(5, errorLog.getExtra());
                }
                if (errorLog.getTime() == null) {
                    supportSQLiteStatement.bindNull(6);
                } else {
                    supportSQLiteStatement.bindString(6, errorLog.getTime());
                }
            }
        };
        this.deleteAdapter = new SharedSQLiteStatement(database) {

            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                // Keeps the rows among the newest ? ids and deletes every other row; with limit
                // 100 and 130 rows, the 30 lowest ids go, and a limit of 0 deletes all rows.
                return "DELETE FROM ErrorLog WHERE _id  NOT IN (SELECT _id FROM ErrorLog ORDER BY _id DESC LIMIT ?)";
            }
        };
    }

    /**
     * Returns an empty list, which the database uses as this DAO's list of required type
     * converters.
     */
    public static List emptyList() {
        return Collections.emptyList();
    }

    @Override // com.samsung.android.app.spage.common.util.debug.ErrorLogDao
    public long insert(ErrorLog errorLog) {
        // Stops this blocking call from running while a suspending transaction is active; Room
        // throws in that case.
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // Returns the new row's rowid, which for this table is its _id.
            long rowId = this.__insertionAdapterOfErrorLog.insertAndReturnId(errorLog);
            // Without this mark, endTransaction rolls the insert back, which is what happens when
            // the insert throws.
            this.__db.setTransactionSuccessful();
            return rowId;
        } finally {
            // Runs on success and on failure, so the transaction is closed on both paths.
            this.__db.endTransaction();
        }
    }

    @Override // com.samsung.android.app.spage.common.util.debug.ErrorLogDao
    public List<ErrorLog> queryWithinDuration(String tag, String duration, int limit) {
        // Filters on tag and on time no earlier than now shifted by duration, in milliseconds:
        // strftime('%s') gives epoch seconds, multiplied by 1000. With "-24 hours", only the last
        // day's rows remain, newest first and at most limit of them.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM ErrorLog WHERE tag = ? AND time >= (1000 * strftime('%s', datetime('now', ?)))ORDER BY _id DESC LIMIT ?", 3);
        // A null tag binds NULL, and tag = NULL is never true in SQL, so no rows match.
        if (tag == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, tag);
        }
        if (duration == null) {
            acquire.bindNull(2);
        } else {
            acquire.bindString(2, duration);
        }
        // Binds the third placeholder; a limit of 0 returns no rows, and in SQLite a negative
        // limit means no upper bound.
        acquire.bindLong(3, limit);
        this.__db.assertNotSuspendingTransaction();
        // The cursor and the pooled query are both released in the finally block below.
        Cursor cursor = DBUtil.query(this.__db, acquire, false, null);
        try {
            // Resolving the column indexes by name up front throws at once if the result lacks a
            // column, rather than partway through the loop.
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
            int tagIndex = CursorUtil.getColumnIndexOrThrow(cursor, "tag");
            int errorCodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "errorCode");
            int messageIndex = CursorUtil.getColumnIndexOrThrow(cursor, "message");
            int extraIndex = CursorUtil.getColumnIndexOrThrow(cursor, "extra");
            int timeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "time");
            // Sized to the row count; moveToNext then walks the rows starting from before the
            // first one.
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                // _id is read as a primitive long, and each other column becomes null when its
                // value is SQL NULL.
                arrayList.add(new ErrorLog(cursor.getLong(idIndex), cursor.isNull(tagIndex) ? null : cursor.getString(tagIndex), cursor.isNull(errorCodeIndex) ? null : cursor.getString(errorCodeIndex), cursor.isNull(messageIndex) ? null : cursor.getString(messageIndex), cursor.isNull(extraIndex) ? null : cursor.getString(extraIndex), cursor.isNull(timeIndex) ? null : cursor.getString(timeIndex)));
            }
            return arrayList;
        } finally {
            // Closes the cursor before returning the query to Room's pool, on both the normal and
            // the exception path.
            cursor.close();
            acquire.release();
        }
    }

    @Override // com.samsung.android.app.spage.common.util.debug.ErrorLogDao
    public List<ErrorLog> getLatest(int limit) {
        // Same row mapping as queryWithinDuration but with no filter: the newest limit rows by
        // descending _id, so index 0 holds the newest.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM ErrorLog ORDER BY _id DESC LIMIT ?", 1);
        acquire.bindLong(1, limit);
        this.__db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.__db, acquire, false, null);
        try {
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
            int tagIndex = CursorUtil.getColumnIndexOrThrow(cursor, "tag");
            int errorCodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "errorCode");
            int messageIndex = CursorUtil.getColumnIndexOrThrow(cursor, "message");
            int extraIndex = CursorUtil.getColumnIndexOrThrow(cursor, "extra");
            int timeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "time");
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                arrayList.add(new ErrorLog(cursor.getLong(idIndex), cursor.isNull(tagIndex) ? null : cursor.getString(tagIndex), cursor.isNull(errorCodeIndex) ? null : cursor.getString(errorCodeIndex), cursor.isNull(messageIndex) ? null : cursor.getString(messageIndex), cursor.isNull(extraIndex) ? null : cursor.getString(extraIndex), cursor.isNull(timeIndex) ? null : cursor.getString(timeIndex)));
            }
            return arrayList;
        } finally {
            cursor.close();
            acquire.release();
        }
    }

    @Override // com.samsung.android.app.spage.common.util.debug.ErrorLogDao
    public int arrange(int limit) {
        // Checked before the statement is acquired, so a rejected call holds nothing that needs
        // releasing.
        this.__db.assertNotSuspendingTransaction();
        // The shared statement must be released, which the finally block does after the
        // transaction ends.
        SupportSQLiteStatement statement = this.deleteAdapter.acquire();
        statement.bindLong(1, limit);
        this.__db.beginTransaction();
        try {
            // Returns the number of rows deleted; with 5 rows and limit 10, nothing is deleted and
            // 0 is returned.
            int deletedRows = statement.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
            return deletedRows;
        } finally {
            this.__db.endTransaction();
            this.deleteAdapter.release(statement);
        }
    }
}
