/*
 * Persists popup history in the table notice_popup_history through Room. The constructor builds
 * one insertion adapter and one delete statement against the shared RoomDatabase. insert and
 * deleteOlderThan each run their write in a transaction and block the calling thread. getAll
 * returns a Flow that Room re-queries after any write to the table, so a new insert or prune is
 * pushed to collectors.
 */
package com.samsung.android.app.spage.news.data.config.db;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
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
import java.util.concurrent.Callable;

import kotlinx.coroutines.flow.Flow;

public final class NoticePopupHistoryDaoImpl implements NoticePopupHistoryDao {
    public final RoomDatabase database;
    /**
     * Writes with INSERT OR REPLACE, so inserting history for a key that already exists replaces
     * that row and updates its nextTimeMs.
     */
    public final EntityInsertionAdapter insertionAdapterOfNoticePopupHistory;
    public final SharedSQLiteStatement preparedStmtOfDeleteOlderThan;

    public NoticePopupHistoryDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapterOfNoticePopupHistory = new EntityInsertionAdapter<NoticePopupHistory>(database) {
            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                return "INSERT OR REPLACE INTO `notice_popup_history` (`noticeId`,`nextTimeMs`,`timeStamp`,`extraLong`,`extraString`) VALUES (?,?,?,?,?)";
            }

            @Override // androidx.room.EntityInsertionAdapter
            public void bind(SupportSQLiteStatement statement, NoticePopupHistory noticePopupHistory) {
                // A null noticeId binds SQL NULL instead of calling bindString with null. The
                // three long fields are always bound.
                if (noticePopupHistory.getNoticeId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, noticePopupHistory.getNoticeId());
                }
                statement.bindLong(2, noticePopupHistory.getNextTimeMs());
                statement.bindLong(3, noticePopupHistory.getTimeStamp());
                statement.bindLong(4, noticePopupHistory.getExtraLong());
                if (noticePopupHistory.getExtraString() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, noticePopupHistory.getExtraString());
                }
            }
        };
        this.preparedStmtOfDeleteOlderThan = new SharedSQLiteStatement(database) {
            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                // Rows whose timeStamp equals the cutoff survive: with a cutoff of 500, a row at
                // 499 is removed and a row at 500 stays.
                return "DELETE FROM notice_popup_history WHERE timeStamp < ?";
            }
        };
    }

    /**
     * Static accessor used by the anonymous Callable in getAll to reach the database.
     */
    public static RoomDatabase getDatabase(NoticePopupHistoryDaoImpl dao) {
        return dao.database;
    }

    /**
     * Returns an empty list because every column is a String or a long, so no type converter is
     * needed.
     */
    public static List getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override // com.samsung.android.app.spage.news.data.config.db.NoticePopupHistoryDao
    public void insert(NoticePopupHistory noticePopupHistory) {
        // Checks that this blocking write is not being made from inside a suspending transaction.
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // Runs in a transaction: if the insert throws, setTransactionSuccessful is skipped and
            // endTransaction rolls the write back.
            this.insertionAdapterOfNoticePopupHistory.insert(noticePopupHistory);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override // com.samsung.android.app.spage.news.data.config.db.NoticePopupHistoryDao
    public Flow<List<NoticePopupHistory>> getAll() {
        // Acquired once per Flow with zero bind arguments and reused each time Room re-runs call.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM notice_popup_history", 0);
        // Room re-runs this Callable whenever notice_popup_history is invalidated, without
        // wrapping the read in a transaction.
        return CoroutinesRoom.createFlow(this.database, false, new String[]{"notice_popup_history"}, new Callable<List<NoticePopupHistory>>() {
            @Override
            public List<NoticePopupHistory> call() {
                Cursor cursor = DBUtil.query(NoticePopupHistoryDaoImpl.getDatabase(NoticePopupHistoryDaoImpl.this), query, false, null);
                try {
                    // Columns are found by name and throw if absent, so the mapping does not
                    // depend on the column order of SELECT *.
                    int noticeIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "noticeId");
                    int nextTimeMsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "nextTimeMs");
                    int timeStampIndex = CursorUtil.getColumnIndexOrThrow(cursor, "timeStamp");
                    int extraLongIndex = CursorUtil.getColumnIndexOrThrow(cursor, "extraLong");
                    int extraStringIndex = CursorUtil.getColumnIndexOrThrow(cursor, "extraString");
                    ArrayList<NoticePopupHistory> histories = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        // Builds one history object per row in constructor order: noticeId,
                        // nextTimeMs, timeStamp, extraLong, extraString. Only the two text columns
                        // can come back as null.
                        histories.add(new NoticePopupHistory(cursor.isNull(noticeIdIndex) ? null : cursor.getString(noticeIdIndex), cursor.getLong(nextTimeMsIndex), cursor.getLong(timeStampIndex), cursor.getLong(extraLongIndex), cursor.isNull(extraStringIndex) ? null : cursor.getString(extraStringIndex)));
                    }
                    return histories;
                } finally {
                    cursor.close();
                }
            }

            @Override
            public void finalize() {
                // Returns the pooled query when the Callable is garbage-collected.
                query.release();
            }
        });
    }

    @Override // com.samsung.android.app.spage.news.data.config.db.NoticePopupHistoryDao
    public void deleteOlderThan(long timeStamp) {
        this.database.assertNotSuspendingTransaction();
        // Borrows the shared compiled statement, which is released in finally after the
        // transaction ends so later calls can reuse it.
        SupportSQLiteStatement statement = this.preparedStmtOfDeleteOlderThan.acquire();
        statement.bindLong(1, timeStamp);
        this.database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.preparedStmtOfDeleteOlderThan.release(statement);
        }
    }
}
