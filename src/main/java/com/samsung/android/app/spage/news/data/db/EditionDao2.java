/*
 * Room data-access code for the `edition` table, where each row holds an id plus country and
 * language names and codes. Inserts run through a prepared INSERT OR REPLACE adapter inside a
 * transaction. Reads come back either as a Flow that re-runs the SELECT whenever the `edition`
 * table changes, or as a one-shot suspended lookup by id. `clear` deletes every row through a
 * reusable shared statement. All SQL runs against the single RoomDatabase given to the
 * constructor, and the suspending methods hand their work to CoroutinesRoom instead of running on
 * the caller's thread.
 */
package com.samsung.android.app.spage.news.data.db;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.samsung.android.app.spage.news.domain.edition.entity.NewsEditionEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

public final class EditionDao2 implements EditionDao {
    /**
     * Compiled once and reused, so each use must pair `acquire` with `release`.
     */
    private final SharedSQLiteStatement clearStatement;
    private final RoomDatabase database;
    /**
     * Binds one NewsEditionEntity per execution of the insert SQL and collects the new row ids.
     */
    private final EntityInsertionAdapter<NewsEditionEntity> insertAdapter;

    public EditionDao2(RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new EntityInsertionAdapter<NewsEditionEntity>(database) {
            @Override
            public String createQuery() {
                // When a row conflicts with an existing row's unique key, the old row is replaced
                // rather than the insert failing. The placeholder order 1 to 5 must match the bind
                // indices below.
                return "INSERT OR REPLACE INTO `edition` (`_id`,`country_name`,`country_code`,`language_name`,`language_code`) VALUES (?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, NewsEditionEntity entity) {
                // A null field is bound as SQL NULL explicitly, because `bindString` on Android
                // does not accept null.
                if (entity.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getId());
                }
                if (entity.getCountryName() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getCountryName());
                }
                if (entity.getCountryCode() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getCountryCode());
                }
                if (entity.getLanguageName() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getLanguageName());
                }
                if (entity.getLanguageCode() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.getLanguageCode());
                }
            }
        };
        this.clearStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM edition";
            }
        };
    }

    /**
     * Every column maps straight to a String, so no type converters are needed.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public Object insert(final NewsEditionEntity[] editions, Continuation<? super List<Long>> continuation) {
        // The `true` flag runs the callable on Room's transaction executor, and the explicit
        // begin/end below wraps all rows in one transaction.
        return CoroutinesRoom.execute(this.database, true, new Callable<List<Long>>() {
            @Override
            public List<Long> call() {
                EditionDao2.this.database.beginTransaction();
                List<Long> rowIds;
                try {
                    // Ids come back in array order, so an array of three editions yields three
                    // ids; an empty array yields an empty list.
                    rowIds = EditionDao2.this.insertAdapter.insertAndReturnIdsList(editions);
                    EditionDao2.this.database.setTransactionSuccessful();
                    return rowIds;
                } finally {
                    // If the insert threw, success was never marked, so `endTransaction` rolls
                    // back every row of this batch.
                    EditionDao2.this.database.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Flow<List<NewsEditionEntity>> getEditions() {
        // The query object is acquired once per Flow and reused on every re-emission, so it is not
        // released after each run.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM edition", 0);
        // Listing `edition` makes Room's invalidation tracker re-run the callable and emit a fresh
        // list after any write to that table.
        return CoroutinesRoom.createFlow(this.database, false, new String[]{"edition"}, new Callable<List<NewsEditionEntity>>() {
            @Override
            public List<NewsEditionEntity> call() {
                Cursor c = DBUtil.query(EditionDao2.this.database, query, false, null);
                try {
                    // Column lookups throw if the table lacks a column rather than silently
                    // reading the wrong index.
                    int idIndex = CursorUtil.getColumnIndexOrThrow(c, "_id");
                    int countryNameIndex = CursorUtil.getColumnIndexOrThrow(c, "country_name");
                    int countryCodeIndex = CursorUtil.getColumnIndexOrThrow(c, "country_code");
                    int languageNameIndex = CursorUtil.getColumnIndexOrThrow(c, "language_name");
                    int languageCodeIndex = CursorUtil.getColumnIndexOrThrow(c, "language_code");
                    // Pre-sized to the cursor's row count. An empty table gives an empty list, not
                    // null.
                    ArrayList arrayList = new ArrayList(c.getCount());
                    while (c.moveToNext()) {
                        String editionId = c.isNull(idIndex) ? null : c.getString(idIndex);
                        String countryName = c.isNull(countryNameIndex) ? null : c.getString(countryNameIndex);
                        String countryCode = c.isNull(countryCodeIndex) ? null : c.getString(countryCodeIndex);
                        String languageName = c.isNull(languageNameIndex) ? null : c.getString(languageNameIndex);
                        String languageCode = c.isNull(languageCodeIndex) ? null : c.getString(languageCodeIndex);
                        arrayList.add(new NewsEditionEntity(editionId, countryName, countryCode, languageName, languageCode));
                    }
                    return arrayList;
                } finally {
                    c.close();
                }
            }

            // The reused query is returned to Room's pool only when this callable is
            // garbage-collected.
            protected void finalize() {
                query.release();
            }
        });
    }

    @Override
    public Object getEdition(final String id, Continuation<? super NewsEditionEntity> continuation) {
        // The query has one bind argument; a null id binds NULL, and `_id = NULL` matches no row
        // in SQL.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM edition WHERE _id = ?", 1);
        if (id == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, id);
        }
        // The cancellation signal lets cancelling the calling coroutine abort the running query.
        return CoroutinesRoom.execute(this.database, false, DBUtil.createCancellationSignal(), new Callable<NewsEditionEntity>() {
            @Override
            public NewsEditionEntity call() {
                NewsEditionEntity newsEditionEntity = null;
                String languageCode = null;
                Cursor c = DBUtil.query(EditionDao2.this.database, query, false, null);
                try {
                    int idIndex = CursorUtil.getColumnIndexOrThrow(c, "_id");
                    int countryNameIndex = CursorUtil.getColumnIndexOrThrow(c, "country_name");
                    int countryCodeIndex = CursorUtil.getColumnIndexOrThrow(c, "country_code");
                    int languageNameIndex = CursorUtil.getColumnIndexOrThrow(c, "language_name");
                    int languageCodeIndex = CursorUtil.getColumnIndexOrThrow(c, "language_code");
                    // Only the first row is read; if nothing matches, the method resumes with
                    // null.
                    if (c.moveToFirst()) {
                        String editionId = c.isNull(idIndex) ? null : c.getString(idIndex);
                        String countryName = c.isNull(countryNameIndex) ? null : c.getString(countryNameIndex);
                        String countryCode = c.isNull(countryCodeIndex) ? null : c.getString(countryCodeIndex);
                        String languageName = c.isNull(languageNameIndex) ? null : c.getString(languageNameIndex);
                        if (!c.isNull(languageCodeIndex)) {
                            languageCode = c.getString(languageCodeIndex);
                        }
                        newsEditionEntity = new NewsEditionEntity(editionId, countryName, countryCode, languageName, languageCode);
                    }
                    return newsEditionEntity;
                } finally {
                    c.close();
                    // This query is single-use, so it is released as soon as the cursor is done,
                    // unlike the Flow's query.
                    query.release();
                }
            }
        }, continuation);
    }

    @Override
    public void clear() {
        // `clear` blocks rather than suspending, so Room rejects calls made on the main thread.
        this.database.assertNotMainThread();
        SupportSQLiteStatement statement = this.clearStatement.acquire();
        this.database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            // Releasing in `finally` returns the shared statement even when the delete fails, so
            // later `clear` calls can reuse it.
            this.clearStatement.release(statement);
        }
    }
}
