/*
 * Implements LocalRegionDao with Room over the local_region table, where a row is matched by its
 * _id together with its edition. The constructor compiles four write statements: an
 * insert-or-replace, a delete and an update both matched on _id and edition, and a shared
 * statement that clears is_new for one edition. Suspend methods run those writes, or one-shot
 * count and lookup queries, through CoroutinesRoom.execute and pass the Continuation on. The
 * observe methods instead return Flows that rerun their query each time local_region is
 * invalidated. Each write runs in a transaction that is rolled back if it throws.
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

import com.samsung.android.app.spage.news.domain.localregion.entity.LocalRegionEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

/**
 * All state is set once in the constructor and never reassigned, so one instance serves every call
 * against the RoomDatabase it was built with.
 */
public final class LocalRegionDaoImpl implements LocalRegionDao {
    /**
     * Deletes rows whose _id and edition both equal the given entity's; no other field takes part
     * in the match.
     */
    private final EntityDeletionOrUpdateAdapter<LocalRegionEntity> deleteAdapter;
    /**
     * Rewrites all eight columns of the row found by the entity's current _id and edition.
     */
    private final EntityDeletionOrUpdateAdapter<LocalRegionEntity> updateAdapter;
    /**
     * Compiled once and reused, so each caller must acquire it, bind it and release it back before
     * another call can use it.
     */
    private final SharedSQLiteStatement clearNewStatement;
    /**
     * Writes all eight columns with INSERT OR REPLACE, so a row that breaks a uniqueness
     * constraint is replaced rather than failing the insert.
     */
    private final EntityInsertionAdapter<LocalRegionEntity> insertionAdapter;
    /**
     * Used to run queries, to open and close transactions, and as the source of table invalidation
     * for the Flows.
     */
    private final RoomDatabase database;

    /** Reads all rows of the given query as regions; the query is released when this callable is collected. */
    class RegionListCallable implements Callable<List<LocalRegionEntity>> {
        /**
         * The bound query is pooled by Room and is reused on every rerun of the Flow, so it is not
         * released after a single call.
         */
        final RoomSQLiteQuery statement;

        RegionListCallable(RoomSQLiteQuery statement) {
            this.statement = statement;
        }

        /**
         * A Flow calls call() again after each invalidation, so the query cannot be released
         * inside call(); release is left until the callable is garbage collected.
         */
        @Override
        public void finalize() {
            this.statement.release();
        }

        @Override
        public List<LocalRegionEntity> call() throws Exception {
            // The two trailing arguments ask for no copy of the cursor and no cancellation signal,
            // so the rows stream straight from the live cursor.
            Cursor cursor = DBUtil.query(LocalRegionDaoImpl.this.database, this.statement, false, null);
            try {
                // Column positions are looked up by name, so SELECT * keeps working if the table's
                // column order changes; a missing column throws before any row is read.
                int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
                int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                int followedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_followed");
                int preSelectedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_preselected");
                int followedTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "followed_time");
                int orderIndex = CursorUtil.getColumnIndexOrThrow(cursor, "_order");
                int editionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "edition");
                int isNewIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_new");
                // Sized from the row count so the list does not grow while rows are added; an
                // empty result returns an empty list, never null.
                ArrayList<LocalRegionEntity> regions = new ArrayList<>(cursor.getCount());
                while (cursor.moveToNext()) {
                    // Text columns go back to null when the stored value is NULL, matching how the
                    // write adapters bind a null field.
                    String id = cursor.isNull(idIndex) ? null : cursor.getString(idIndex);
                    String name = cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex);
                    // Booleans are stored as 1 or 0, and any nonzero value reads back as true.
                    boolean followed = cursor.getInt(followedIndex) != 0;
                    boolean preSelected = cursor.getInt(preSelectedIndex) != 0;
                    long followedTime = cursor.getLong(followedTimeIndex);
                    int order = cursor.getInt(orderIndex);
                    String edition = cursor.isNull(editionIndex) ? null : cursor.getString(editionIndex);
                    boolean isNew = cursor.getInt(isNewIndex) != 0;
                    regions.add(new LocalRegionEntity(id, name, followed, preSelected, followedTime, order, edition, isNew));
                }
                return regions;
            } finally {
                cursor.close();
            }
        }
    }

    /**
     * All statements are built here but only compiled by Room when first acquired, so constructing
     * the DAO does no database work.
     */
    public LocalRegionDaoImpl(RoomDatabase db) {
        this.database = db;
        this.insertionAdapter = new EntityInsertionAdapter<LocalRegionEntity>(db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `local_region` (`_id`,`name`,`is_followed`,`is_preselected`,`followed_time`,`_order`,`edition`,`is_new`) VALUES (?,?,?,?,?,?,?,?)";
            }

            // Parameter positions 1 to 8 follow the column order in createQuery; changing either
            // side without the other misplaces values.
            public void bindEntity(SupportSQLiteStatement statement, LocalRegionEntity localRegionEntity) {
                if (localRegionEntity.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, localRegionEntity.getId());
                }
                if (localRegionEntity.getName() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, localRegionEntity.getName());
                }
                // Booleans are written as 1 or 0, the form the readers and the is_new and
                // is_followed filters below expect.
                statement.bindLong(3, localRegionEntity.isFollowed() ? 1L : 0L);
                statement.bindLong(4, localRegionEntity.isPreSelected() ? 1L : 0L);
                // followed_time and _order are bound as longs; for example, an order of 3 is
                // stored as the integer 3.
                statement.bindLong(5, localRegionEntity.getFollowedTime());
                statement.bindLong(6, localRegionEntity.getOrder());
                if (localRegionEntity.getEdition() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, localRegionEntity.getEdition());
                }
                statement.bindLong(8, localRegionEntity.isNew() ? 1L : 0L);
            }

            @Override
            public void bind(SupportSQLiteStatement statement, LocalRegionEntity localRegionEntity) {
                bindEntity(statement, localRegionEntity);
            }
        };
        this.deleteAdapter = new EntityDeletionOrUpdateAdapter<LocalRegionEntity>(db) {
            @Override
            public String createQuery() {
                // An entity with a null id or edition binds NULL, and "= NULL" is never true in
                // SQL, so such an entity deletes nothing.
                return "DELETE FROM `local_region` WHERE `_id` = ? AND `edition` = ?";
            }

            // Binds only the two key fields the WHERE clause compares.
            public void bindEntity(SupportSQLiteStatement statement, LocalRegionEntity localRegionEntity) {
                if (localRegionEntity.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, localRegionEntity.getId());
                }
                if (localRegionEntity.getEdition() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, localRegionEntity.getEdition());
                }
            }

            @Override
            public void bind(SupportSQLiteStatement statement, LocalRegionEntity localRegionEntity) {
                bindEntity(statement, localRegionEntity);
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<LocalRegionEntity>(db) {
            @Override
            public String createQuery() {
                // OR ABORT makes a constraint violation fail the statement, and the exception then
                // rolls back the enclosing transaction.
                return "UPDATE OR ABORT `local_region` SET `_id` = ?,`name` = ?,`is_followed` = ?,`is_preselected` = ?,`followed_time` = ?,`_order` = ?,`edition` = ?,`is_new` = ? WHERE `_id` = ? AND `edition` = ?";
            }

            // Positions 1 to 8 are the new values and 9 to 10 are the lookup key, both taken from
            // the same entity, so this cannot move a row to a different _id or edition.
            public void bindEntity(SupportSQLiteStatement statement, LocalRegionEntity localRegionEntity) {
                if (localRegionEntity.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, localRegionEntity.getId());
                }
                if (localRegionEntity.getName() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, localRegionEntity.getName());
                }
                statement.bindLong(3, localRegionEntity.isFollowed() ? 1L : 0L);
                statement.bindLong(4, localRegionEntity.isPreSelected() ? 1L : 0L);
                statement.bindLong(5, localRegionEntity.getFollowedTime());
                statement.bindLong(6, localRegionEntity.getOrder());
                if (localRegionEntity.getEdition() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, localRegionEntity.getEdition());
                }
                statement.bindLong(8, localRegionEntity.isNew() ? 1L : 0L);
                // The WHERE key repeats the entity's own _id and edition, so an entity with no
                // stored row updates zero rows and is not inserted.
                if (localRegionEntity.getId() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, localRegionEntity.getId());
                }
                if (localRegionEntity.getEdition() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, localRegionEntity.getEdition());
                }
            }

            @Override
            public void bind(SupportSQLiteStatement statement, LocalRegionEntity localRegionEntity) {
                bindEntity(statement, localRegionEntity);
            }
        };
        this.clearNewStatement = new SharedSQLiteStatement(db) {
            @Override
            public String createQuery() {
                // Touches only rows of the given edition that are still marked new; for example,
                // three new rows in edition "x" become is_new = 0 and other editions keep their
                // flags.
                return "UPDATE local_region SET is_new = 0 WHERE edition = ? and is_new = 1";
            }
        };
    }

    /** Always empty. */
    public static List getRequiredTypes() {
        return Collections.emptyList();
    }

    @Override
    public Object deleteByCode(final String edition, Continuation<? super Unit> continuation) {
        // The true flag asks Room to run this on its transaction executor.
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // Acquired and bound before the transaction starts; a null edition binds NULL and
                // so matches no rows.
                SupportSQLiteStatement statement = LocalRegionDaoImpl.this.clearNewStatement.acquire();
                String value = edition;
                if (value == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value);
                }
                // The explicit transaction gives the rollback-on-throw behaviour: if
                // executeUpdateDelete throws, setTransactionSuccessful is skipped and
                // endTransaction discards the change.
                LocalRegionDaoImpl.this.database.beginTransaction();
                try {
                    statement.executeUpdateDelete();
                    LocalRegionDaoImpl.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    // The statement is handed back only after the transaction ends, even on
                    // failure, so the shared statement is never left checked out.
                    LocalRegionDaoImpl.this.database.endTransaction();
                    LocalRegionDaoImpl.this.clearNewStatement.release(statement);
                }
            }
        }, continuation);
    }

    @Override
    public Object deleteRegions(final LocalRegionEntity[] regions, Continuation<? super Integer> continuation) {
        // Each entity is deleted by its own _id and edition pair.
        return CoroutinesRoom.execute(this.database, true, new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                LocalRegionDaoImpl.this.database.beginTransaction();
                try {
                    // handleMultiple runs the delete once per entity and sums the affected rows;
                    // for example, three entities of which one has no matching row return 2. An
                    // empty array returns 0.
                    int count = LocalRegionDaoImpl.this.deleteAdapter.handleMultiple(regions);
                    LocalRegionDaoImpl.this.database.setTransactionSuccessful();
                    return Integer.valueOf(count);
                } finally {
                    LocalRegionDaoImpl.this.database.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object deleteByParent(String edition, Continuation<? super Integer> continuation) {
        // Counts rows of the edition still flagged new; nothing is deleted.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM local_region WHERE edition = ? and is_new = 1", 1);
        if (edition == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, edition);
        }
        // The false flag runs this as a plain read off the transaction executor, and the
        // cancellation signal lets coroutine cancellation stop the query.
        return CoroutinesRoom.execute(this.database, false, DBUtil.createCancellationSignal(), new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                Integer count;
                Cursor cursor = DBUtil.query(LocalRegionDaoImpl.this.database, statement, false, null);
                try {
                    // COUNT(*) yields one row even when nothing matches, so the 0 branch only
                    // covers a cursor with no rows at all.
                    if (cursor.moveToFirst()) {
                        count = Integer.valueOf(cursor.getInt(0));
                    } else {
                        count = 0;
                    }
                    return count;
                } finally {
                    cursor.close();
                    // A one-shot query runs once, so the pooled query is returned right after the
                    // cursor closes.
                    statement.release();
                }
            }
        }, continuation);
    }

    @Override
    public Object getByCode(String edition, Continuation<? super Integer> continuation) {
        // Counts the followed regions of one edition once; observeByParent runs the same count as
        // a Flow.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM local_region WHERE edition = ? and is_followed = 1", 1);
        if (edition == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, edition);
        }
        // The result is a boxed count; with a null edition the match fails in SQL and the result
        // is 0.
        return CoroutinesRoom.execute(this.database, false, DBUtil.createCancellationSignal(), new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                Integer count;
                Cursor cursor = DBUtil.query(LocalRegionDaoImpl.this.database, statement, false, null);
                try {
                    if (cursor.moveToFirst()) {
                        count = Integer.valueOf(cursor.getInt(0));
                    } else {
                        count = 0;
                    }
                    return count;
                } finally {
                    cursor.close();
                    statement.release();
                }
            }
        }, continuation);
    }

    @Override
    public Flow<List<LocalRegionEntity>> observeByName(String edition) {
        // In SQLite NULL sorts first in ascending order, so rows with _order = -1 (first key NULL)
        // come first, newest followed_time first, then rows with _order of 0 or more in ascending
        // order. Example: A(_order 2), B(-1, time 100), C(-1, time 200), D(0) give C, B, D, A.
        // Rows below -1 have both keys NULL and land after the -1 group.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM local_region WHERE edition = ? and is_followed = 1 ORDER BY CASE WHEN _order > -1 THEN _order END ASC,CASE WHEN _order = -1 THEN followed_time END DESC", 1);
        if (edition == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, edition);
        }
        // The Flow reruns RegionListCallable whenever local_region changes and emits the fresh
        // list.
        return CoroutinesRoom.createFlow(this.database, false, new String[]{"local_region"}, new RegionListCallable(statement));
    }

    @Override
    public Object insertRegions(final LocalRegionEntity[] regions, Continuation<? super Integer> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                LocalRegionDaoImpl.this.database.beginTransaction();
                try {
                    // Runs the update statement, not the insert, so only entities whose _id and
                    // edition already exist change anything; the count is the sum of updated rows.
                    int count = LocalRegionDaoImpl.this.updateAdapter.handleMultiple(regions);
                    LocalRegionDaoImpl.this.database.setTransactionSuccessful();
                    return Integer.valueOf(count);
                } finally {
                    LocalRegionDaoImpl.this.database.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Flow<Integer> observeByParent(String edition) {
        // Same count as getByCode but kept live, so the query is bound once here and shared by
        // every rerun.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM local_region WHERE edition = ? and is_followed = 1", 1);
        if (edition == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, edition);
        }
        // Only local_region is watched, so changes to other tables never trigger a new count.
        return CoroutinesRoom.createFlow(this.database, false, new String[]{"local_region"}, new Callable<Integer>() {
            @Override
            public void finalize() {
                statement.release();
            }

            @Override
            public Integer call() throws Exception {
                Cursor cursor = DBUtil.query(LocalRegionDaoImpl.this.database, statement, false, null);
                try {
                    // Only the cursor is closed per run, leaving the query bound for the next
                    // emission.
                    return cursor.moveToFirst() ? Integer.valueOf(cursor.getInt(0)) : Integer.valueOf(0);
                } finally {
                    cursor.close();
                }
            }
        });
    }

    @Override
    public Object updateRegions(final LocalRegionEntity[] regions, Continuation<? super List<Long>> continuation) {
        // Runs the INSERT OR REPLACE adapter inside a transaction, so a failure part way through
        // leaves none of the rows written.
        return CoroutinesRoom.execute(this.database, true, new Callable<List<Long>>() {
            @Override
            public List<Long> call() throws Exception {
                LocalRegionDaoImpl.this.database.beginTransaction();
                List<Long> ids;
                try {
                    // Room returns one row id per entity in array order; an empty array gives an
                    // empty list.
                    ids = LocalRegionDaoImpl.this.insertionAdapter.insertAndReturnIdsList(regions);
                    LocalRegionDaoImpl.this.database.setTransactionSuccessful();
                } finally {
                    LocalRegionDaoImpl.this.database.endTransaction();
                }
                // Read after endTransaction, which is only reached without an exception once the
                // transaction was marked successful.
                return ids;
            }
        }, continuation);
    }

    @Override
    public Object updateName(String id, String edition, Continuation<? super LocalRegionEntity> continuation) {
        // A read by the (_id, edition) pair; nothing is written.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM local_region WHERE _id = ? AND edition = ?", 2);
        if (id == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, id);
        }
        if (edition == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, edition);
        }
        // Runs on Room's query executor and supports cancellation, like the count reads.
        return CoroutinesRoom.execute(this.database, false, DBUtil.createCancellationSignal(), new Callable<LocalRegionEntity>() {
            @Override
            public LocalRegionEntity call() throws Exception {
                LocalRegionEntity localRegionEntity;
                Cursor cursor = DBUtil.query(LocalRegionDaoImpl.this.database, statement, false, null);
                try {
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
                    int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                    int followedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_followed");
                    int preSelectedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_preselected");
                    int followedTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "followed_time");
                    int orderIndex = CursorUtil.getColumnIndexOrThrow(cursor, "_order");
                    int editionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "edition");
                    int isNewIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_new");
                    // Only the first row is mapped; if more than one row shares the pair, the rest
                    // are ignored.
                    if (cursor.moveToFirst()) {
                        localRegionEntity = new LocalRegionEntity(cursor.isNull(idIndex) ? null : cursor.getString(idIndex), cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex), cursor.getInt(followedIndex) != 0, cursor.getInt(preSelectedIndex) != 0, cursor.getLong(followedTimeIndex), cursor.getInt(orderIndex), cursor.isNull(editionIndex) ? null : cursor.getString(editionIndex), cursor.getInt(isNewIndex) != 0);
                    } else {
                        // No matching row, or a null id or edition (which can never match),
                        // resumes the caller with null.
                        localRegionEntity = null;
                    }
                    return localRegionEntity;
                } finally {
                    cursor.close();
                    // The query is returned to the pool once the single read finishes.
                    statement.release();
                }
            }
        }, continuation);
    }

    @Override
    public Flow<List<LocalRegionEntity>> observeByParentAndName(String edition, String name) {
        // The name is wrapped in % on both sides, so any name containing it as a substring
        // matches; a null name makes the pattern NULL and matches nothing. Any % or _ inside the
        // name also act as wildcards.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM local_region WHERE edition = ? AND name LIKE '%' || ? || '%'", 2);
        if (edition == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, edition);
        }
        if (name == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, name);
        }
        // No ORDER BY is given, so rows arrive in whatever order SQLite returns them.
        return CoroutinesRoom.createFlow(this.database, false, new String[]{"local_region"}, new Callable<List<LocalRegionEntity>>() {
            @Override
            public void finalize() {
                statement.release();
            }

            @Override
            public List<LocalRegionEntity> call() throws Exception {
                Cursor cursor = DBUtil.query(LocalRegionDaoImpl.this.database, statement, false, null);
                try {
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
                    int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                    int followedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_followed");
                    int preSelectedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_preselected");
                    int followedTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "followed_time");
                    int orderIndex = CursorUtil.getColumnIndexOrThrow(cursor, "_order");
                    int editionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "edition");
                    int isNewIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_new");
                    // Same column-by-name mapping as RegionListCallable; it differs only in the
                    // query it is bound to.
                    ArrayList<LocalRegionEntity> regions = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        String id = cursor.isNull(idIndex) ? null : cursor.getString(idIndex);
                        String regionName = cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex);
                        boolean followed = cursor.getInt(followedIndex) != 0;
                        boolean preSelected = cursor.getInt(preSelectedIndex) != 0;
                        long followedTime = cursor.getLong(followedTimeIndex);
                        int order = cursor.getInt(orderIndex);
                        String regionEdition = cursor.isNull(editionIndex) ? null : cursor.getString(editionIndex);
                        boolean isNew = cursor.getInt(isNewIndex) != 0;
                        regions.add(new LocalRegionEntity(id, regionName, followed, preSelected, followedTime, order, regionEdition, isNew));
                    }
                    return regions;
                } finally {
                    cursor.close();
                }
            }
        });
    }

    @Override
    public Flow<List<LocalRegionEntity>> observeByCode(String edition) {
        // Lists every region of the edition, followed or not, sorted by name while ignoring case,
        // so "berlin" and "Berlin" sort next to each other.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM local_region WHERE edition = ? ORDER BY name COLLATE NOCASE ASC", 1);
        if (edition == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, edition);
        }
        // Reuses RegionListCallable, which owns the query and releases it when the callable is
        // finalized.
        return CoroutinesRoom.createFlow(this.database, false, new String[]{"local_region"}, new RegionListCallable(statement));
    }
}
