/*
 * Stores and reads news publisher rows in the `publisher` table of a RoomDatabase. The constructor
 * builds reusable statement adapters. The Continuation-taking methods hand their work to
 * CoroutinesRoom.execute: writes run inside a transaction, and one-shot reads carry a cancellation
 * signal. The Flow-returning methods re-run their query whenever the publisher table changes.
 * Every read turns cursor rows into NewsPublisherEntity objects or counts, and deletes and updates
 * find rows by both `_id` and `edition`.
 */
package com.samsung.android.app.spage.news.data.db;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.samsung.android.app.spage.news.domain.publisher.entity.NewsPublisherEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

/**
 * Implements PublisherDao over one RoomDatabase. Every statement targets the `publisher` table,
 * whose eight columns map in order to the id, name, enabled, followed, followed time, order,
 * edition and logo fields of NewsPublisherEntity.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class PublisherDaoImpl implements PublisherDao {
    // The database that every adapter and query runs against; it also supplies the begin,
    // mark-successful and end transaction calls used by the write methods.
    private final RoomDatabase __db;

    // Reusable insert statement, so each insertPublishers call only rebinds values instead of
    // building SQL again.
    private final EntityInsertionAdapter<NewsPublisherEntity> __insertionAdapterOfNewsPublisherEntity;

    // Delete statement keyed on id plus edition, used by deletePublishers.
    private final EntityDeletionOrUpdateAdapter<NewsPublisherEntity> __deletionAdapterOfNewsPublisherEntity;

    // Update statement that rewrites all eight columns of a row found by id plus edition, used by
    // updatePublishers.
    private final EntityDeletionOrUpdateAdapter<NewsPublisherEntity> __updateAdapterOfNewsPublisherEntity;

    private final SharedSQLiteStatement __preparedStmtOfDeletePublishers;

    // No SQL is compiled or run here; each adapter prepares its statement from createQuery when a
    // method first uses it.
    public PublisherDaoImpl(@NonNull final RoomDatabase __db) {
        this.__db = __db;
        // The adapter prepares its statement once and calls bind for each entity, so placeholder
        // positions 1 to 8 must stay in step with the column list in createQuery.
        this.__insertionAdapterOfNewsPublisherEntity = new EntityInsertionAdapter<NewsPublisherEntity>(__db) {
            @Override
            @NonNull
            public String createQuery() {
                // With OR REPLACE, a row that breaks a uniqueness constraint is deleted and the
                // new row is inserted, so inserting an existing publisher again overwrites it
                // instead of failing.
                return "INSERT OR REPLACE INTO `publisher` (`_id`,`name`,`is_enabled`,`is_followed`,`followed_time`,`_order`,`edition`,`logo`) VALUES (?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(@NonNull SupportSQLiteStatement statement,
                    NewsPublisherEntity entity) {
                // Android's bindString does not accept null, so null strings are bound with
                // bindNull and stored as SQL NULL.
                if (entity.getPublisherId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getPublisherId());
                }
                if (entity.getPublisherName() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getPublisherName());
                }
                // Booleans are stored as the integers 1 or 0; the readers below turn any nonzero
                // value back into true.
                final int _tmp = entity.isEnabled() ? 1 : 0;
                statement.bindLong(3, _tmp);
                final int _tmp_1 = entity.isFollowed() ? 1 : 0;
                statement.bindLong(4, _tmp_1);
                // Followed time and order come from primitive getters, so these two columns never
                // receive NULL from this adapter.
                statement.bindLong(5, entity.getFollowedTime());
                statement.bindLong(6, entity.getOrder());
                if (entity.getEdition() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, entity.getEdition());
                }
                if (entity.getLogo() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, entity.getLogo());
                }
            }
        };
        // Binds only the two key columns of each entity; the other fields of the entity passed in
        // play no part in the delete.
        this.__deletionAdapterOfNewsPublisherEntity = new EntityDeletionOrUpdateAdapter<NewsPublisherEntity>(__db) {
            @Override
            @NonNull
            public String createQuery() {
                // Both conditions must match, so a publisher id stored under several editions is
                // removed only for the edition the entity carries. A null id or edition binds
                // NULL, and `= NULL` is never true, so such an entity deletes nothing.
                return "DELETE FROM `publisher` WHERE `_id` = ? AND `edition` = ?";
            }

            @Override
            public void bind(@NonNull SupportSQLiteStatement statement,
                    NewsPublisherEntity entity) {
                if (entity.getPublisherId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getPublisherId());
                }
                if (entity.getEdition() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getEdition());
                }
            }
        };
        this.__updateAdapterOfNewsPublisherEntity = new EntityDeletionOrUpdateAdapter<NewsPublisherEntity>(__db) {
            @Override
            @NonNull
            public String createQuery() {
                // OR ABORT makes a constraint violation throw and undo this statement. Inside
                // updatePublishers the exception also skips setTransactionSuccessful, so the whole
                // batch rolls back.
                return "UPDATE OR ABORT `publisher` SET `_id` = ?,`name` = ?,`is_enabled` = ?,`is_followed` = ?,`followed_time` = ?,`_order` = ?,`edition` = ?,`logo` = ? WHERE `_id` = ? AND `edition` = ?";
            }

            @Override
            public void bind(@NonNull SupportSQLiteStatement statement,
                    NewsPublisherEntity entity) {
                // Positions 1 to 8 carry the new column values, in the same order as the insert
                // adapter.
                if (entity.getPublisherId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getPublisherId());
                }
                if (entity.getPublisherName() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getPublisherName());
                }
                final int _tmp = entity.isEnabled() ? 1 : 0;
                statement.bindLong(3, _tmp);
                final int _tmp_1 = entity.isFollowed() ? 1 : 0;
                statement.bindLong(4, _tmp_1);
                statement.bindLong(5, entity.getFollowedTime());
                statement.bindLong(6, entity.getOrder());
                if (entity.getEdition() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, entity.getEdition());
                }
                if (entity.getLogo() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, entity.getLogo());
                }
                // Positions 9 and 10 fill the WHERE clause from the same entity, so the row is
                // found by the id and edition the entity holds now. Changing those two fields on
                // the entity points the update at a different row; it does not rename this one.
                if (entity.getPublisherId() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, entity.getPublisherId());
                }
                if (entity.getEdition() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, entity.getEdition());
                }
            }
        };
        this.__preparedStmtOfDeletePublishers = new SharedSQLiteStatement(__db) {
            @Override
            @NonNull
            public String createQuery() {
                return "DELETE FROM publisher WHERE _id = ? AND edition = ?";
            }
        };
    }

    // No type converters are needed by this DAO.
    @NonNull
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    // Inserts every entity in one transaction and returns one row id per entity, in array order.
    // The true argument tells CoroutinesRoom the block is a transaction, and the caller is
    // suspended until the block finishes.
    @Override
    public Object insertPublishers(final NewsPublisherEntity[] publishers,
            final Continuation<? super List<Long>> continuation) {
        return CoroutinesRoom.execute(__db, true, new Callable<List<Long>>() {
            @Override
            public List<Long> call() {
                // If any insert throws, endTransaction runs without setTransactionSuccessful. The
                // rows already inserted by this call are then rolled back, and the exception
                // reaches the caller.
                __db.beginTransaction();
                try {
                    List<Long> _result = __insertionAdapterOfNewsPublisherEntity.insertAndReturnIdsList(publishers);
                    __db.setTransactionSuccessful();
                    return _result;
                } finally {
                    __db.endTransaction();
                }
            }
        }, continuation);
    }

    // Removes the given rows, matched by id and edition.
    @Override
    public Object deletePublishers(final NewsPublisherEntity[] publishers,
            final Continuation<? super Integer> continuation) {
        return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
            @Override
            public Integer call() {
                // The transaction makes every deletion in the array apply together or not at all.
                __db.beginTransaction();
                try {
                    int _total = 0;
                    // handleMultiple runs the delete once per entity and adds up the affected row
                    // counts. An entity with no matching row adds 0, so deleting [a, b] when only
                    // a exists returns 1, and an empty array returns 0.
                    _total +=__deletionAdapterOfNewsPublisherEntity.handleMultiple(publishers);
                    __db.setTransactionSuccessful();
                    return _total;
                } finally {
                    __db.endTransaction();
                }
            }
        }, continuation);
    }

    // Rewrites the given rows, matched by id and edition.
    @Override
    public Object updatePublishers(final NewsPublisherEntity[] publishers,
            final Continuation<? super Integer> continuation) {
        return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
            @Override
            public Integer call() {
                // As with delete, all rows are rewritten together or, on any exception, none are.
                __db.beginTransaction();
                try {
                    int _total = 0;
                    // The result counts rewritten rows only; an update never inserts a missing
                    // row. Updating [a, b] when only a exists returns 1 and leaves b absent from
                    // the table.
                    _total +=__updateAdapterOfNewsPublisherEntity.handleMultiple(publishers);
                    __db.setTransactionSuccessful();
                    return _total;
                } finally {
                    __db.endTransaction();
                }
            }
        }, continuation);
    }

    // Counts publishers whose is_enabled is 0, with one entry per edition. An edition with no
    // disabled publisher does not appear at all. Example: rows (us, 0), (us, 0), (uk, 1) give the
    // single entry EditionCount("us", 2).
    @Override
    public Object loadEditionCounts(final Continuation<? super List<EditionCount>> continuation) {
        final String _sql = "SELECT edition, COUNT(*) as count FROM publisher WHERE is_enabled = 0 GROUP BY edition";
        // acquire takes a query object from Room's shared pool, sized here for zero bind
        // arguments. The finally block releases it after this one run.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // The signal lets Room stop the running SQLite query if the calling coroutine is
        // cancelled.
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        // false means this read does not open a transaction.
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<EditionCount>>() {
            @Override
            public List<EditionCount> call() {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final List<EditionCount> _result = new ArrayList<EditionCount>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final EditionCount _item;
                        final String _tmpEdition;
                        // Rows whose edition is NULL form their own group and come back as an
                        // entry with a null edition.
                        if (_cursor.isNull(0)) {
                            _tmpEdition = null;
                        } else {
                            _tmpEdition = _cursor.getString(0);
                        }
                        final int _tmpCount;
                        // Indexes 0 and 1 follow the order of the SELECT list, so they are used
                        // directly instead of being looked up by name.
                        _tmpCount = _cursor.getInt(1);
                        _item = new EditionCount(_tmpEdition,_tmpCount);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, continuation);
    }

    // Emits the publishers of one edition, sorted by name, and emits the full list again after
    // every write to the publisher table.
    @Override
    public Flow<List<NewsPublisherEntity>> observeAll(
            @NonNull final String edition) {
        // `logo != 'not_syndicated'` also drops rows whose logo is NULL, because comparing with
        // NULL gives NULL rather than true. NOCASE makes the sort ignore case only for ASCII
        // letters.
        final String _sql = "SELECT * FROM publisher WHERE edition = ? AND logo != 'not_syndicated' ORDER BY name COLLATE NOCASE ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // The parameter is declared non-null, but a null would bind NULL; `edition = NULL` matches
        // nothing, so the flow would emit empty lists.
        if (edition == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, edition);
        }
        // createFlow runs the Callable when collection starts and again each time Room's
        // invalidation tracker reports a write to a listed table. The array must therefore name
        // every table the query reads.
        return CoroutinesRoom.createFlow(__db, false, new String[] {"publisher"}, new Callable<List<NewsPublisherEntity>>() {
            @Override
            public List<NewsPublisherEntity> call() {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Columns are looked up by name because SELECT * follows the table's own
                    // column order. A missing column makes getColumnIndexOrThrow throw
                    // IllegalArgumentException.
                    final int _cursorIndexOfPublisherId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
                    final int _cursorIndexOfPublisherName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "is_enabled");
                    final int _cursorIndexOfFollowed = CursorUtil.getColumnIndexOrThrow(_cursor, "is_followed");
                    final int _cursorIndexOfFollowedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "followed_time");
                    final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "_order");
                    final int _cursorIndexOfEdition = CursorUtil.getColumnIndexOrThrow(_cursor, "edition");
                    final int _cursorIndexOfLogo = CursorUtil.getColumnIndexOrThrow(_cursor, "logo");
                    // Sizing the list from getCount avoids regrowth. An empty cursor gives an
                    // empty list, never null.
                    final List<NewsPublisherEntity> _result = new ArrayList<NewsPublisherEntity>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final NewsPublisherEntity _item;
                        final String _tmpPublisherId;
                        if (_cursor.isNull(_cursorIndexOfPublisherId)) {
                            _tmpPublisherId = null;
                        } else {
                            _tmpPublisherId = _cursor.getString(_cursorIndexOfPublisherId);
                        }
                        final String _tmpPublisherName;
                        if (_cursor.isNull(_cursorIndexOfPublisherName)) {
                            _tmpPublisherName = null;
                        } else {
                            _tmpPublisherName = _cursor.getString(_cursorIndexOfPublisherName);
                        }
                        final boolean _tmpEnabled;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfEnabled);
                        _tmpEnabled = _tmp != 0;
                        final boolean _tmpFollowed;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfFollowed);
                        _tmpFollowed = _tmp_1 != 0;
                        final long _tmpFollowedTime;
                        _tmpFollowedTime = _cursor.getLong(_cursorIndexOfFollowedTime);
                        final int _tmpOrder;
                        _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
                        final String _tmpEdition;
                        if (_cursor.isNull(_cursorIndexOfEdition)) {
                            _tmpEdition = null;
                        } else {
                            _tmpEdition = _cursor.getString(_cursorIndexOfEdition);
                        }
                        final String _tmpLogo;
                        if (_cursor.isNull(_cursorIndexOfLogo)) {
                            _tmpLogo = null;
                        } else {
                            _tmpLogo = _cursor.getString(_cursorIndexOfLogo);
                        }
                        // Constructor arguments follow the order id, name, enabled, followed,
                        // followed time, order, edition, logo. Swapping two strings here would
                        // compile but put values into the wrong fields.
                        _item = new NewsPublisherEntity(_tmpPublisherId,_tmpPublisherName,_tmpEnabled,_tmpFollowed,_tmpFollowedTime,_tmpOrder,_tmpEdition,_tmpLogo);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Only the cursor is closed here. The bound statement is reused for every
                    // later emission of this flow, so it must not be released yet.
                    _cursor.close();
                }
            }

            // The pooled statement goes back to the pool only when the Callable is finalized, once
            // the flow can no longer run the query again.
            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    @Override
    public Flow<Integer> observePublisherCount(@NonNull final String edition) {
        // Counts followed publishers of one edition, whatever their is_enabled value, and emits a
        // new count after each write to the table.
        final String _sql = "SELECT COUNT(*) FROM publisher WHERE edition = ? and is_followed = 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (edition == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, edition);
        }
        return CoroutinesRoom.createFlow(__db, false, new String[] {"publisher"}, new Callable<Integer>() {
            @Override
            public Integer call() {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final Integer _result;
                    // COUNT(*) without GROUP BY returns exactly one row, so the first row holds
                    // the count; 0 is used only if the cursor has no row.
                    if (_cursor.moveToFirst()) {
                        _result = _cursor.getInt(0);
                    } else {
                        _result = 0;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // As with the other flows, the statement outlives each run and is released only on
            // finalize.
            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    // Emits the publishers of one edition that are both followed and enabled, and emits the list
    // again after each write to the publisher table.
    @Override
    public Flow<List<NewsPublisherEntity>> observeSubscribed(@NonNull final String edition) {
        // The first CASE is NULL for rows with _order of -1 or below, and SQLite sorts NULL first,
        // so those rows lead. Rows with _order -1 are sorted newest followed_time first, and rows
        // with _order 0 or more follow in ascending order. Example: A(-1, t=100), B(-1, t=200),
        // C(0), D(2) come out as B, A, C, D. Rows with _order below -1 have NULL for both keys, so
        // they fall between the -1 rows and the rest, in no fixed order among themselves.
        final String _sql = "SELECT * FROM publisher WHERE edition = ? and is_followed = 1 and is_enabled = 1 ORDER BY CASE WHEN _order > -1 THEN _order END ASC,CASE WHEN _order = -1 THEN followed_time END DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (edition == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, edition);
        }
        return CoroutinesRoom.createFlow(__db, false, new String[] {"publisher"}, new Callable<List<NewsPublisherEntity>>() {
            @Override
            public List<NewsPublisherEntity> call() {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfPublisherId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
                    final int _cursorIndexOfPublisherName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "is_enabled");
                    final int _cursorIndexOfFollowed = CursorUtil.getColumnIndexOrThrow(_cursor, "is_followed");
                    final int _cursorIndexOfFollowedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "followed_time");
                    final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "_order");
                    final int _cursorIndexOfEdition = CursorUtil.getColumnIndexOrThrow(_cursor, "edition");
                    final int _cursorIndexOfLogo = CursorUtil.getColumnIndexOrThrow(_cursor, "logo");
                    final List<NewsPublisherEntity> _result = new ArrayList<NewsPublisherEntity>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final NewsPublisherEntity _item;
                        final String _tmpPublisherId;
                        if (_cursor.isNull(_cursorIndexOfPublisherId)) {
                            _tmpPublisherId = null;
                        } else {
                            _tmpPublisherId = _cursor.getString(_cursorIndexOfPublisherId);
                        }
                        final String _tmpPublisherName;
                        if (_cursor.isNull(_cursorIndexOfPublisherName)) {
                            _tmpPublisherName = null;
                        } else {
                            _tmpPublisherName = _cursor.getString(_cursorIndexOfPublisherName);
                        }
                        final boolean _tmpEnabled;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfEnabled);
                        _tmpEnabled = _tmp != 0;
                        final boolean _tmpFollowed;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfFollowed);
                        _tmpFollowed = _tmp_1 != 0;
                        final long _tmpFollowedTime;
                        _tmpFollowedTime = _cursor.getLong(_cursorIndexOfFollowedTime);
                        final int _tmpOrder;
                        _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
                        final String _tmpEdition;
                        if (_cursor.isNull(_cursorIndexOfEdition)) {
                            _tmpEdition = null;
                        } else {
                            _tmpEdition = _cursor.getString(_cursorIndexOfEdition);
                        }
                        final String _tmpLogo;
                        if (_cursor.isNull(_cursorIndexOfLogo)) {
                            _tmpLogo = null;
                        } else {
                            _tmpLogo = _cursor.getString(_cursorIndexOfLogo);
                        }
                        // Uses the same column-to-argument order as observeAll, so a change to the
                        // entity constructor has to be made in every mapping in this class.
                        _item = new NewsPublisherEntity(_tmpPublisherId,_tmpPublisherName,_tmpEnabled,_tmpFollowed,_tmpFollowedTime,_tmpOrder,_tmpEdition,_tmpLogo);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // The statement stays bound for the next emission; finalize below releases it.
                    _cursor.close();
                }
            }

            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    // One-shot count of followed and enabled publishers in an edition. It uses the same filter as
    // observeSubscribed, so it equals the size of that flow's current list.
    @Override
    public Object loadPublisherPage(@NonNull final String edition,
            final Continuation<? super Integer> continuation) {
        final String _sql = "SELECT COUNT(*) FROM publisher WHERE edition = ? and is_followed = 1 and is_enabled = 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (edition == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, edition);
        }
        // Lets a cancelled caller stop the count query while it runs.
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Integer>() {
            @Override
            public Integer call() {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final Integer _result;
                    if (_cursor.moveToFirst()) {
                        _result = _cursor.getInt(0);
                    } else {
                        _result = 0;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    // This statement runs only once, so unlike in the flows it goes back to the
                    // pool as soon as the cursor is closed.
                    _statement.release();
                }
            }
        }, continuation);
    }

    // Emits every publisher of the edition whose is_enabled is 0, and emits the list again after
    // each write to the table. The query has no ORDER BY, so the list comes in whatever order
    // SQLite returns.
    @Override
    public Flow<List<NewsPublisherEntity>> observeDisabled(
            @NonNull final String edition) {
        final String _sql = "SELECT * FROM publisher WHERE edition = ? and is_enabled = 0";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (edition == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, edition);
        }
        return CoroutinesRoom.createFlow(__db, false, new String[] {"publisher"}, new Callable<List<NewsPublisherEntity>>() {
            @Override
            public List<NewsPublisherEntity> call() {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfPublisherId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
                    final int _cursorIndexOfPublisherName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "is_enabled");
                    final int _cursorIndexOfFollowed = CursorUtil.getColumnIndexOrThrow(_cursor, "is_followed");
                    final int _cursorIndexOfFollowedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "followed_time");
                    final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "_order");
                    final int _cursorIndexOfEdition = CursorUtil.getColumnIndexOrThrow(_cursor, "edition");
                    final int _cursorIndexOfLogo = CursorUtil.getColumnIndexOrThrow(_cursor, "logo");
                    final List<NewsPublisherEntity> _result = new ArrayList<NewsPublisherEntity>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final NewsPublisherEntity _item;
                        final String _tmpPublisherId;
                        if (_cursor.isNull(_cursorIndexOfPublisherId)) {
                            _tmpPublisherId = null;
                        } else {
                            _tmpPublisherId = _cursor.getString(_cursorIndexOfPublisherId);
                        }
                        final String _tmpPublisherName;
                        if (_cursor.isNull(_cursorIndexOfPublisherName)) {
                            _tmpPublisherName = null;
                        } else {
                            _tmpPublisherName = _cursor.getString(_cursorIndexOfPublisherName);
                        }
                        final boolean _tmpEnabled;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfEnabled);
                        _tmpEnabled = _tmp != 0;
                        final boolean _tmpFollowed;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfFollowed);
                        _tmpFollowed = _tmp_1 != 0;
                        final long _tmpFollowedTime;
                        _tmpFollowedTime = _cursor.getLong(_cursorIndexOfFollowedTime);
                        final int _tmpOrder;
                        _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
                        final String _tmpEdition;
                        if (_cursor.isNull(_cursorIndexOfEdition)) {
                            _tmpEdition = null;
                        } else {
                            _tmpEdition = _cursor.getString(_cursorIndexOfEdition);
                        }
                        final String _tmpLogo;
                        if (_cursor.isNull(_cursorIndexOfLogo)) {
                            _tmpLogo = null;
                        } else {
                            _tmpLogo = _cursor.getString(_cursorIndexOfLogo);
                        }
                        _item = new NewsPublisherEntity(_tmpPublisherId,_tmpPublisherName,_tmpEnabled,_tmpFollowed,_tmpFollowedTime,_tmpOrder,_tmpEdition,_tmpLogo);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // The cursor is closed after each run; the statement is kept for the next run
                    // and released in finalize.
                    _cursor.close();
                }
            }

            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    // One-shot count of the same rows observeDisabled emits. For a given edition it equals that
    // edition's entry in loadEditionCounts, or 0 when the edition has no entry there.
    @Override
    public Object loadPublisherCount(@NonNull final String edition,
            final Continuation<? super Integer> continuation) {
        final String _sql = "SELECT COUNT(*) FROM publisher WHERE edition = ? and is_enabled = 0";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (edition == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, edition);
        }
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Integer>() {
            @Override
            public Integer call() {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final Integer _result;
                    if (_cursor.moveToFirst()) {
                        _result = _cursor.getInt(0);
                    } else {
                        _result = 0;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, continuation);
    }

    // Searches names within one edition, using the same logo filter and case-insensitive sort as
    // observeAll, and emits new results after each write to the table.
    @Override
    public Flow<List<NewsPublisherEntity>> observeByName(@NonNull final String keyword,
            @NonNull final String edition) {
        // `'%' || ? || '%'` wraps the keyword so it matches anywhere in the name. SQLite's LIKE
        // ignores case for ASCII letters, and any % or _ inside the keyword act as wildcards.
        // Example: keyword "ab" matches a name "xABy".
        final String _sql = "SELECT * FROM publisher WHERE edition = ? AND logo != 'not_syndicated' AND name LIKE '%' || ? || '%' ORDER BY name COLLATE NOCASE ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        if (edition == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, edition);
        }
        // Placeholders are numbered by where they appear in the SQL text, so edition takes
        // position 1 and keyword takes position 2, even though keyword is the first parameter.
        _argIndex = 2;
        // A null keyword would make the concatenated pattern NULL, and LIKE NULL is never true, so
        // no rows would match.
        if (keyword == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, keyword);
        }
        return CoroutinesRoom.createFlow(__db, false, new String[] {"publisher"}, new Callable<List<NewsPublisherEntity>>() {
            @Override
            public List<NewsPublisherEntity> call() {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfPublisherId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
                    final int _cursorIndexOfPublisherName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "is_enabled");
                    final int _cursorIndexOfFollowed = CursorUtil.getColumnIndexOrThrow(_cursor, "is_followed");
                    final int _cursorIndexOfFollowedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "followed_time");
                    final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "_order");
                    final int _cursorIndexOfEdition = CursorUtil.getColumnIndexOrThrow(_cursor, "edition");
                    final int _cursorIndexOfLogo = CursorUtil.getColumnIndexOrThrow(_cursor, "logo");
                    final List<NewsPublisherEntity> _result = new ArrayList<NewsPublisherEntity>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final NewsPublisherEntity _item;
                        final String _tmpPublisherId;
                        if (_cursor.isNull(_cursorIndexOfPublisherId)) {
                            _tmpPublisherId = null;
                        } else {
                            _tmpPublisherId = _cursor.getString(_cursorIndexOfPublisherId);
                        }
                        final String _tmpPublisherName;
                        if (_cursor.isNull(_cursorIndexOfPublisherName)) {
                            _tmpPublisherName = null;
                        } else {
                            _tmpPublisherName = _cursor.getString(_cursorIndexOfPublisherName);
                        }
                        final boolean _tmpEnabled;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfEnabled);
                        _tmpEnabled = _tmp != 0;
                        final boolean _tmpFollowed;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfFollowed);
                        _tmpFollowed = _tmp_1 != 0;
                        final long _tmpFollowedTime;
                        _tmpFollowedTime = _cursor.getLong(_cursorIndexOfFollowedTime);
                        final int _tmpOrder;
                        _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
                        final String _tmpEdition;
                        if (_cursor.isNull(_cursorIndexOfEdition)) {
                            _tmpEdition = null;
                        } else {
                            _tmpEdition = _cursor.getString(_cursorIndexOfEdition);
                        }
                        final String _tmpLogo;
                        if (_cursor.isNull(_cursorIndexOfLogo)) {
                            _tmpLogo = null;
                        } else {
                            _tmpLogo = _cursor.getString(_cursorIndexOfLogo);
                        }
                        _item = new NewsPublisherEntity(_tmpPublisherId,_tmpPublisherName,_tmpEnabled,_tmpFollowed,_tmpFollowedTime,_tmpOrder,_tmpEdition,_tmpLogo);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    // Emits the single row for the given id and edition, or null while no such row exists. It
    // emits again after every write to the publisher table, including writes to other rows, so
    // collectors may see the same value more than once.
    @Override
    public Flow<NewsPublisherEntity> observePublisherVisits(@NonNull final String publisherId,
            @NonNull final String edition) {
        final String _sql = "SELECT * FROM publisher WHERE _id = ? AND edition = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        // Binding follows the SQL text: the id takes position 1 and the edition position 2.
        if (publisherId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, publisherId);
        }
        _argIndex = 2;
        if (edition == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, edition);
        }
        return CoroutinesRoom.createFlow(__db, false, new String[] {"publisher"}, new Callable<NewsPublisherEntity>() {
            @Override
            public NewsPublisherEntity call() {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfPublisherId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
                    final int _cursorIndexOfPublisherName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "is_enabled");
                    final int _cursorIndexOfFollowed = CursorUtil.getColumnIndexOrThrow(_cursor, "is_followed");
                    final int _cursorIndexOfFollowedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "followed_time");
                    final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "_order");
                    final int _cursorIndexOfEdition = CursorUtil.getColumnIndexOrThrow(_cursor, "edition");
                    final int _cursorIndexOfLogo = CursorUtil.getColumnIndexOrThrow(_cursor, "logo");
                    final NewsPublisherEntity _result;
                    // Only the first matching row is mapped; any further rows with the same id and
                    // edition would be ignored.
                    if (_cursor.moveToFirst()) {
                        final String _tmpPublisherId;
                        if (_cursor.isNull(_cursorIndexOfPublisherId)) {
                            _tmpPublisherId = null;
                        } else {
                            _tmpPublisherId = _cursor.getString(_cursorIndexOfPublisherId);
                        }
                        final String _tmpPublisherName;
                        if (_cursor.isNull(_cursorIndexOfPublisherName)) {
                            _tmpPublisherName = null;
                        } else {
                            _tmpPublisherName = _cursor.getString(_cursorIndexOfPublisherName);
                        }
                        final boolean _tmpEnabled;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfEnabled);
                        _tmpEnabled = _tmp != 0;
                        final boolean _tmpFollowed;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfFollowed);
                        _tmpFollowed = _tmp_1 != 0;
                        final long _tmpFollowedTime;
                        _tmpFollowedTime = _cursor.getLong(_cursorIndexOfFollowedTime);
                        final int _tmpOrder;
                        _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
                        final String _tmpEdition;
                        if (_cursor.isNull(_cursorIndexOfEdition)) {
                            _tmpEdition = null;
                        } else {
                            _tmpEdition = _cursor.getString(_cursorIndexOfEdition);
                        }
                        final String _tmpLogo;
                        if (_cursor.isNull(_cursorIndexOfLogo)) {
                            _tmpLogo = null;
                        } else {
                            _tmpLogo = _cursor.getString(_cursorIndexOfLogo);
                        }
                        _result = new NewsPublisherEntity(_tmpPublisherId,_tmpPublisherName,_tmpEnabled,_tmpFollowed,_tmpFollowedTime,_tmpOrder,_tmpEdition,_tmpLogo);
                    } else {
                        // A missing row gives null rather than an exception, so collectors must
                        // handle a null emission.
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // Releases the pooled statement only after the Callable is finalized, as in the other
            // flows.
            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }
}
