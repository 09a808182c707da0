/*
 * Implements ThumbsUpDao over the thumbs_up table: one row per article_id, a liked flag stored as
 * 1 or 0, and a timestamp. Reads are Flows from CoroutinesRoom.createFlow that re-query whenever
 * thumbs_up changes. insertAll runs as a coroutine call inside a transaction. clear runs its
 * delete on the calling thread and first checks that it is not inside a suspending transaction.
 * All shared statements follow an acquire, execute, release order.
 */
package com.samsung.android.app.spage.news.data.db;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.samsung.android.app.spage.news.domain.thumbsup.entity.ThumbsUpEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

@SuppressWarnings("unchecked")
public final class ThumbsUpDaoImpl implements ThumbsUpDao {
    public final RoomDatabase database;

    /**
     * INSERT OR REPLACE makes a second write for the same article_id replace the earlier row,
     * which covers toggling a like on or off.
     */
    public final EntityInsertionAdapter<ThumbsUpEntity> insertAdapter;

    /**
     * Deletes by the entity's article_id alone.
     */
    public final EntityDeletionOrUpdateAdapter<ThumbsUpEntity> deleteAdapter;

    /**
     * The update binds article_id twice, as the new value (index 1) and as the WHERE key (index
     * 4), so the key itself never changes.
     */
    public final EntityDeletionOrUpdateAdapter<ThumbsUpEntity> updateAdapter;

    /**
     * Empties the whole table; clear uses it.
     */
    public final SharedSQLiteStatement deleteAllStatement;

    /**
     * The age cutoff is computed inside SQLite from the current time, so the statement needs no
     * bound arguments.
     */
    public final SharedSQLiteStatement deleteOlderStatement;

    public ThumbsUpDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new EntityInsertionAdapter<ThumbsUpEntity>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `thumbs_up` (`article_id`,`is_thumbs_up`,`timestamp`) VALUES (?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, ThumbsUpEntity entity) {
                if (entity.getArticleId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getArticleId());
                }
                final int tmp;
                // The boolean is stored as 1 or 0. observeAll filters on is_thumbs_up = 1, so rows
                // stored with 0 remain in the table but are not emitted there.
                tmp = entity.isThumbsUp() ? 1 : 0;
                statement.bindLong(2, tmp);
                statement.bindLong(3, entity.getTimestamp());
            }
        };
        this.deleteAdapter = new EntityDeletionOrUpdateAdapter<ThumbsUpEntity>(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM `thumbs_up` WHERE `article_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, ThumbsUpEntity entity) {
                if (entity.getArticleId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getArticleId());
                }
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<ThumbsUpEntity>(database) {
            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `thumbs_up` SET `article_id` = ?,`is_thumbs_up` = ?,`timestamp` = ? WHERE `article_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, ThumbsUpEntity entity) {
                if (entity.getArticleId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getArticleId());
                }
                final int tmp;
                tmp = entity.isThumbsUp() ? 1 : 0;
                statement.bindLong(2, tmp);
                statement.bindLong(3, entity.getTimestamp());
                // Index 4 is the WHERE key; it repeats index 1, so a null article_id binds NULL
                // and matches no row.
                if (entity.getArticleId() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getArticleId());
                }
            }
        };
        this.deleteAllStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM thumbs_up";
            }
        };
        this.deleteOlderStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // strftime('%s') gives the seconds for now minus 30 days, and *1000 turns that
                // into epoch milliseconds to compare with timestamp. Because the test is <=, a row
                // exactly at the cutoff is deleted: one stamped 31 days ago goes, one stamped 29
                // days ago stays.
                return "DELETE FROM thumbs_up WHERE timestamp <= strftime('%s', datetime('now', '-30 day'))*1000";
            }
        };
    }

    /**
     * No extra type-converter classes are required; it always returns an empty list.
     */
    public static List<Class<?>> getConverterTypes() {
        return Collections.emptyList();
    }

    @Override
    public Flow<List<ThumbsUpEntity>> observeAll() {
        final String sql = "SELECT * FROM thumbs_up WHERE is_thumbs_up = 1 ORDER BY timestamp DESC";
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire(sql, 0);
        return CoroutinesRoom.createFlow(database, false, new String[] {"thumbs_up"}, new Callable<List<ThumbsUpEntity>>() {
            @Override
            public List<ThumbsUpEntity> call() {
                final Cursor cursor = DBUtil.query(database, query, false, null);
                try {
                    final int articleIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "article_id");
                    final int isThumbsUpIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_thumbs_up");
                    final int timestampIndex = CursorUtil.getColumnIndexOrThrow(cursor, "timestamp");
                    final List<ThumbsUpEntity> result = new ArrayList<ThumbsUpEntity>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        final String tmpArticleId;
                        if (cursor.isNull(articleIdIndex)) {
                            tmpArticleId = null;
                        } else {
                            tmpArticleId = cursor.getString(articleIdIndex);
                        }
                        final boolean tmpIsThumbsUp;
                        final int tmp;
                        tmp = cursor.getInt(isThumbsUpIndex);
                        // Any nonzero stored value reads back as true, not only 1.
                        tmpIsThumbsUp = tmp != 0;
                        final long tmpTimestamp;
                        tmpTimestamp = cursor.getLong(timestampIndex);
                        final ThumbsUpEntity item = new ThumbsUpEntity(tmpArticleId, tmpIsThumbsUp, tmpTimestamp);
                        result.add(item);
                    }
                    return result;
                } finally {
                    cursor.close();
                }
            }

            @Override
            public void finalize() {
                query.release();
            }
        });
    }

    @Override
    public Flow<ThumbsUpEntity> observeById(String articleId) {
        final String sql = "SELECT * FROM thumbs_up WHERE article_id = ?";
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire(sql, 1);
        if (articleId == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, articleId);
        }
        return CoroutinesRoom.createFlow(database, false, new String[] {"thumbs_up"}, new Callable<ThumbsUpEntity>() {
            @Override
            public ThumbsUpEntity call() {
                ThumbsUpEntity entity = null;
                final Cursor cursor = DBUtil.query(database, query, false, null);
                try {
                    final int articleIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "article_id");
                    final int isThumbsUpIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_thumbs_up");
                    final int timestampIndex = CursorUtil.getColumnIndexOrThrow(cursor, "timestamp");
                    // Only the first row is mapped; an empty result leaves entity null.
                    if (cursor.moveToFirst()) {
                        final String tmpArticleId;
                        if (cursor.isNull(articleIdIndex)) {
                            tmpArticleId = null;
                        } else {
                            tmpArticleId = cursor.getString(articleIdIndex);
                        }
                        final boolean tmpIsThumbsUp;
                        final int tmp;
                        tmp = cursor.getInt(isThumbsUpIndex);
                        tmpIsThumbsUp = tmp != 0;
                        final long tmpTimestamp;
                        tmpTimestamp = cursor.getLong(timestampIndex);
                        entity = new ThumbsUpEntity(tmpArticleId, tmpIsThumbsUp, tmpTimestamp);
                    }
                    return entity;
                } finally {
                    cursor.close();
                }
            }

            // The pooled query goes back to Room only when the garbage collector finalizes this
            // callable.
            @Override
            public void finalize() {
                query.release();
            }
        });
    }

    @Override
    public int clear() {
        // Room's guard against calling this blocking method from inside a suspending transaction.
        database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement statement = deleteAllStatement.acquire();
        database.beginTransaction();
        try {
            final int result = statement.executeUpdateDelete();
            database.setTransactionSuccessful();
            return result;
        } finally {
            database.endTransaction();
            // Released after endTransaction so the shared statement can be acquired again.
            deleteAllStatement.release(statement);
        }
    }

    @Override
    public Object insertAll(final ThumbsUpEntity[] thumbsUpEntity, Continuation<? super List<Long>> continuation) {
        return CoroutinesRoom.execute(database, true, new Callable<List<Long>>() {
            @Override
            public List<Long> call() {
                database.beginTransaction();
                try {
                    final List<Long> result = insertAdapter.insertAndReturnIdsList(thumbsUpEntity);
                    database.setTransactionSuccessful();
                    return result;
                } finally {
                    database.endTransaction();
                }
            }
        }, continuation);
    }
}
