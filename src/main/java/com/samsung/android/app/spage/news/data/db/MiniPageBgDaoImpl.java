/*
 * Stores and reads mini page background rows in the mini_page_bg_info table through Room, each
 * holding an id, a section type, a category id and three image URLs for phone, tablet and foldable
 * screens. The constructor builds three statement adapters on the given RoomDatabase, and each one
 * binds a MiniPageBgInfoEntity to its SQL. insertAll runs the insert adapter inside a suspending
 * transaction. getAll returns a Flow that reads the whole table again whenever Room reports that
 * the table changed. The delete and update adapters find their row by the entity's page id, and
 * nullable string columns are bound and read with explicit null checks.
 */
package com.samsung.android.app.spage.news.data.db;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.samsung.android.app.spage.news.domain.minipage.entity.MiniPageBgInfoEntity;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class MiniPageBgDaoImpl implements MiniPageBgDao {
    /**
     * Every adapter and query here shares this database; it supplies the transactions, the query
     * execution and the table invalidation tracking that the Flow in getAll depends on.
     */
    public final RoomDatabase database;

    /**
     * Each adapter compiles its SQL once from createQuery and reuses that statement, binding it
     * again for every entity.
     */
    public final EntityInsertionAdapter insertionAdapter;
    public final EntityDeletionOrUpdateAdapter deleteAdapter;
    public final EntityDeletionOrUpdateAdapter updateAdapter;

    public MiniPageBgDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter(database) {
            @Override
            public String createQuery() {
                // The first placeholder is wrapped in nullif, so a page id of 0 is written as NULL
                // instead of 0 and any other id is stored as given. With OR REPLACE, a row whose
                // key clashes with an existing row replaces it instead of failing the insert.
                return "INSERT OR REPLACE INTO `mini_page_bg_info` (`id`,`section_type`,`category_id`,`phone_url`,`tablet_url`,`foldable_url`) VALUES (nullif(?, 0),?,?,?,?,?)";
            }

            @Override // androidx.room.EntityInsertionAdapter
            public void bind(SupportSQLiteStatement statement, Object entity) {
                bind(statement, (MiniPageBgInfoEntity) entity);
            }

            public void bind(SupportSQLiteStatement statement, MiniPageBgInfoEntity entity) {
                // Placeholders are numbered from 1 in column order, and each nullable string is
                // checked first so that a null value goes in as SQL NULL.
                statement.bindLong(1, entity.getPageId());
                if (entity.getSectionType() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getSectionType());
                }
                if (entity.getCategoryId() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getCategoryId());
                }
                if (entity.getPhoneBgImageUrl() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getPhoneBgImageUrl());
                }
                if (entity.getTabletBgImageUrl() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.getTabletBgImageUrl());
                }
                if (entity.getFoldableBgImageUrl() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.getFoldableBgImageUrl());
                }
            }
        };
        this.deleteAdapter = new EntityDeletionOrUpdateAdapter(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM `mini_page_bg_info` WHERE `id` = ?";
            }

            @Override // androidx.room.EntityDeletionOrUpdateAdapter
            public void bind(SupportSQLiteStatement statement, Object entity) {
                bind(statement, (MiniPageBgInfoEntity) entity);
            }

            public void bind(SupportSQLiteStatement statement, MiniPageBgInfoEntity entity) {
                // Only the id is bound, so the entity's other fields have no effect on which row
                // is deleted.
                statement.bindLong(1, entity.getPageId());
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter(database) {
            @Override
            public String createQuery() {
                // OR ABORT makes a constraint violation fail this statement and undo its change,
                // instead of replacing or skipping rows.
                return "UPDATE OR ABORT `mini_page_bg_info` SET `id` = ?,`section_type` = ?,`category_id` = ?,`phone_url` = ?,`tablet_url` = ?,`foldable_url` = ? WHERE `id` = ?";
            }

            @Override // androidx.room.EntityDeletionOrUpdateAdapter
            public void bind(SupportSQLiteStatement statement, Object entity) {
                bind(statement, (MiniPageBgInfoEntity) entity);
            }

            public void bind(SupportSQLiteStatement statement, MiniPageBgInfoEntity entity) {
                statement.bindLong(1, entity.getPageId());
                if (entity.getSectionType() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getSectionType());
                }
                if (entity.getCategoryId() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getCategoryId());
                }
                if (entity.getPhoneBgImageUrl() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getPhoneBgImageUrl());
                }
                if (entity.getTabletBgImageUrl() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.getTabletBgImageUrl());
                }
                if (entity.getFoldableBgImageUrl() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.getFoldableBgImageUrl());
                }
                // Index 7 is the WHERE id placeholder. Binding the same page id used at index 1
                // leaves the row's id unchanged and rewrites every other column. An entity whose
                // id matches no row updates nothing.
                statement.bindLong(7, entity.getPageId());
            }
        };
    }

    // This DAO needs no type converters.
    public static List getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public Object insertAll(final MiniPageBgInfoEntity[] entities, Continuation<? super List<Long>> continuation) {

        // The true flag marks this work as transactional, so Room runs the callable on its
        // transaction dispatcher and suspends the caller until the list of ids comes back through
        // continuation.
        return CoroutinesRoom.execute(database, true, new Callable<List<Long>>() {
            @Override
            public List call() throws Exception {
                // The explicit transaction makes the batch all or nothing. If any insert throws,
                // setTransactionSuccessful is skipped and endTransaction in finally rolls back
                // every row of the batch.
                database.beginTransaction();
                try {
                    // Returns one row id per entity in array order, so passing two entities gives
                    // a list of two ids.
                    List ids = insertionAdapter.insertAndReturnIdsList(entities);
                    database.setTransactionSuccessful();
                    return ids;
                } finally {
                    database.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Flow<List<MiniPageBgInfoEntity>> getAll() {
        // The query is acquired once with no arguments and reused on every run of the callable
        // below, so it is released only in finalize and not after each query.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM mini_page_bg_info", 0);
        // Room watches the listed table and runs the callable again each time the table is
        // invalidated, emitting a new full list. The false flag means the read runs outside a
        // transaction.
        return CoroutinesRoom.createFlow(database, false, new String[]{"mini_page_bg_info"}, new Callable<List<MiniPageBgInfoEntity>>() {
            @Override
            public List call() throws Exception {
                Cursor cursor = DBUtil.query(database, statement, false, null);
                try {
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int sectionTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "section_type");
                    int categoryIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "category_id");
                    int phoneUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "phone_url");
                    int tabletUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "tablet_url");
                    int foldableUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "foldable_url");
                    // The list is sized by the row count, and an empty table gives an empty list,
                    // not null.
                    List arrayList = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        // The id is read as an int to match the MiniPageBgInfoEntity constructor.
                        int id = cursor.getInt(idIndex);
                        // Stays null unless the foldable_url column holds a value, which matches
                        // how the other nullable columns are read.
                        String foldableUrl = null;
                        String sectionType = cursor.isNull(sectionTypeIndex) ? null : cursor.getString(sectionTypeIndex);
                        String categoryId = cursor.isNull(categoryIdIndex) ? null : cursor.getString(categoryIdIndex);
                        String phoneUrl = cursor.isNull(phoneUrlIndex) ? null : cursor.getString(phoneUrlIndex);
                        String tabletUrl = cursor.isNull(tabletUrlIndex) ? null : cursor.getString(tabletUrlIndex);
                        if (!cursor.isNull(foldableUrlIndex)) {
                            foldableUrl = cursor.getString(foldableUrlIndex);
                        }
                        arrayList.add(new MiniPageBgInfoEntity(id, sectionType, categoryId, phoneUrl, tabletUrl, foldableUrl));
                    }
                    return arrayList;
                } finally {
                    cursor.close();
                }
            }

            @Override
            public void finalize() {
                // Returns the pooled query once this callable is garbage collected, which happens
                // after the Flow no longer holds it.
                statement.release();
            }
        });
    }
}
