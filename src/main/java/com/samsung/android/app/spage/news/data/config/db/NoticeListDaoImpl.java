/*
 * Stores notices in the SQLite table notice_list through Room. The constructor builds one
 * insertion adapter and four reusable statements against the shared RoomDatabase. Each write
 * method borrows its statement, binds the arguments, runs it inside a transaction and hands it
 * back. Reads go through observeAll, which returns a Flow that Room re-queries whenever a write
 * invalidates notice_list, so changes made here reach observers. The write methods block the
 * calling thread, and each first checks that it is not inside a suspending transaction.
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

public final class NoticeListDaoImpl implements NoticeInfoDao {
    public final RoomDatabase database;
    /**
     * Binds a NoticeInfo into the ten-column INSERT OR REPLACE. A row that clashes with an
     * existing key replaces the old one instead of failing, so re-inserting a notice overwrites
     * its stored read and displayed flags with the values carried by the object.
     */
    public final EntityInsertionAdapter insertionAdapterOfNoticeInfo;
    public final SharedSQLiteStatement preparedStmtOfUpdateReadState;
    /**
     * This statement has no WHERE clause, so one call sets displayed on every row of notice_list
     * at once.
     */
    public final SharedSQLiteStatement preparedStmtOfUpdateDisplayedState;
    /**
     * Per-notice variant: parameter 1 is the displayed flag and parameter 2 is the noticeId.
     */
    public final SharedSQLiteStatement preparedStmtOfUpdateDisplayedStateById;
    /**
     * The comparison is strictly less-than. With a cutoff of 1000, a row stamped 999 is deleted
     * and a row stamped 1000 is kept.
     */
    public final SharedSQLiteStatement preparedStmtOfDeleteExpired;

    public NoticeListDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapterOfNoticeInfo = new EntityInsertionAdapter<NoticeInfo>(database) {
            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                return "INSERT OR REPLACE INTO `notice_list` (`noticeId`,`title`,`url`,`createdDate`,`releasedDate`,`read`,`displayed`,`timeStamp`,`extraLong`,`extraString`) VALUES (?,?,?,?,?,?,?,?,?,?)";
            }

            @Override // androidx.room.EntityInsertionAdapter
            public void bind(SupportSQLiteStatement statement, NoticeInfo noticeInfo) {
                // Each String field binds SQL NULL when it is null, because bindString cannot take
                // a null. The flag and long columns are always bound with a value.
                if (noticeInfo.getNoticeId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, noticeInfo.getNoticeId());
                }
                if (noticeInfo.getTitle() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, noticeInfo.getTitle());
                }
                if (noticeInfo.getUrl() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, noticeInfo.getUrl());
                }
                if (noticeInfo.getCreatedDate() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, noticeInfo.getCreatedDate());
                }
                if (noticeInfo.getReleasedDate() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, noticeInfo.getReleasedDate());
                }
                // Booleans are stored as integers: true binds 1 and false binds 0. This matches
                // the != 0 test applied when rows are read back in observeAll.
                statement.bindLong(6, noticeInfo.getRead() ? 1L : 0L);
                statement.bindLong(7, noticeInfo.getDisplayed() ? 1L : 0L);
                statement.bindLong(8, noticeInfo.getTimeStamp());
                statement.bindLong(9, noticeInfo.getExtraLong());
                if (noticeInfo.getExtraString() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, noticeInfo.getExtraString());
                }
            }
        };
        this.preparedStmtOfUpdateReadState = new SharedSQLiteStatement(database) {
            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                return "UPDATE notice_list SET read = ? WHERE noticeId = ?";
            }
        };
        this.preparedStmtOfUpdateDisplayedState = new SharedSQLiteStatement(database) {
            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                return "UPDATE notice_list SET displayed = ?";
            }
        };
        this.preparedStmtOfUpdateDisplayedStateById = new SharedSQLiteStatement(database) {
            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                return "UPDATE notice_list SET displayed = ? WHERE noticeId = ?";
            }
        };
        this.preparedStmtOfDeleteExpired = new SharedSQLiteStatement(database) {
            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                return "DELETE FROM notice_list WHERE timeStamp < ?";
            }
        };
    }

    /**
     * Static accessor that the anonymous Callable in observeAll uses to reach the database.
     */
    public static RoomDatabase getDatabase(NoticeListDaoImpl dao) {
        return dao.database;
    }

    /**
     * No type converters are needed, since every column maps to a String, long or boolean.
     */
    public static List getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override // com.samsung.android.app.spage.news.data.config.db.NoticeInfoDao
    public void insertAll(NoticeInfo... notices) {
        this.database.assertNotSuspendingTransaction();
        // The whole varargs array is inserted in one transaction. If any row's insert throws, none
        // of the rows are kept, and an empty array commits a transaction with no changes.
        this.database.beginTransaction();
        try {
            this.insertionAdapterOfNoticeInfo.insert(notices);
            this.database.setTransactionSuccessful();
        } finally {
            // endTransaction in finally commits only if setTransactionSuccessful was reached;
            // otherwise it rolls the writes back.
            this.database.endTransaction();
        }
    }

    @Override // com.samsung.android.app.spage.news.data.config.db.NoticeInfoDao
    public Flow observeAll() {
        // The query takes no bind arguments, hence the 0. It is acquired from Room's pool once per
        // Flow and reused by every re-run of call.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM notice_list", 0);
        // Room re-runs the Callable whenever notice_list is invalidated and emits a fresh list
        // each time. The false argument means the read is not wrapped in a transaction.
        return CoroutinesRoom.createFlow(this.database, false, new String[]{"notice_list"}, new Callable<List<NoticeInfo>>() {
            @Override
            public List<NoticeInfo> call() {
                Cursor cursor = DBUtil.query(NoticeListDaoImpl.getDatabase(NoticeListDaoImpl.this), query, false, null);
                try {
                    // Indices are looked up by column name, so the order of SELECT * does not
                    // matter. A missing column throws rather than silently reading the wrong
                    // field.
                    int noticeIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "noticeId");
                    int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "title");
                    int urlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "url");
                    int createdDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "createdDate");
                    int releasedDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "releasedDate");
                    int readIndex = CursorUtil.getColumnIndexOrThrow(cursor, "read");
                    int displayedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "displayed");
                    int timeStampIndex = CursorUtil.getColumnIndexOrThrow(cursor, "timeStamp");
                    int extraLongIndex = CursorUtil.getColumnIndexOrThrow(cursor, "extraLong");
                    int extraStringIndex = CursorUtil.getColumnIndexOrThrow(cursor, "extraString");
                    // The list is pre-sized from the row count. An empty table yields an empty
                    // list, not null.
                    ArrayList<NoticeInfo> notices = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        notices.add(new NoticeInfo(cursor.isNull(noticeIdIndex) ? null : cursor.getString(noticeIdIndex), cursor.isNull(titleIndex) ? null : cursor.getString(titleIndex), cursor.isNull(urlIndex) ? null : cursor.getString(urlIndex), cursor.isNull(createdDateIndex) ? null : cursor.getString(createdDateIndex), cursor.isNull(releasedDateIndex) ? null : cursor.getString(releasedDateIndex), cursor.getInt(readIndex) != 0, cursor.getInt(displayedIndex) != 0, cursor.getLong(timeStampIndex), cursor.getLong(extraLongIndex), cursor.isNull(extraStringIndex) ? null : cursor.getString(extraStringIndex)));
                    }
                    return notices;
                } finally {
                    cursor.close();
                }
            }

            @Override
            public void finalize() {
                // Returns the pooled query once the Callable is garbage-collected, which can only
                // happen after the Flow holding it is no longer referenced.
                query.release();
            }
        });
    }

    @Override // com.samsung.android.app.spage.news.data.config.db.NoticeInfoDao
    public void updateReadState(String noticeId, boolean read) {
        this.database.assertNotSuspendingTransaction();
        // Borrows the shared compiled statement. It is handed back in the finally block below so
        // that later callers can reuse it.
        SupportSQLiteStatement statement = this.preparedStmtOfUpdateReadState.acquire();
        statement.bindLong(1, read ? 1L : 0L);
        // A null id binds NULL. Since NULL = NULL is never true in SQL, no row is updated in that
        // case.
        if (noticeId == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, noticeId);
        }
        this.database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            // The statement is released only after the transaction has ended, whether the update
            // succeeded or threw.
            this.preparedStmtOfUpdateReadState.release(statement);
        }
    }

    @Override // com.samsung.android.app.spage.news.data.config.db.NoticeInfoDao
    public void updateDisplayedState(boolean displayed) {
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = this.preparedStmtOfUpdateDisplayedState.acquire();
        // Follows the same borrow, bind, transact and release steps as updateReadState, but the
        // update touches every row.
        statement.bindLong(1, displayed ? 1L : 0L);
        this.database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.preparedStmtOfUpdateDisplayedState.release(statement);
        }
    }

    @Override // com.samsung.android.app.spage.news.data.config.db.NoticeInfoDao
    public void deleteExpired(long timeStamp) {
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = this.preparedStmtOfDeleteExpired.acquire();
        // The cutoff is compared against each row's stored timeStamp, so it must be in the same
        // unit as the values inserted.
        statement.bindLong(1, timeStamp);
        this.database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.preparedStmtOfDeleteExpired.release(statement);
        }
    }
}
