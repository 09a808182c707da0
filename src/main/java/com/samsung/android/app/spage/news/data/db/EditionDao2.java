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
    private final SharedSQLiteStatement clearStatement;
    private final RoomDatabase database;
    private final EntityInsertionAdapter<NewsEditionEntity> insertAdapter;

    public EditionDao2(RoomDatabase wVar) {
        this.database = wVar;
        this.insertAdapter = new EntityInsertionAdapter<NewsEditionEntity>(wVar) {
            @Override
            public String createQuery() {
                // A row with an _id already present replaces the old row instead of failing.
                // Column order here must match the bind positions 1 to 5 below.
                return "INSERT OR REPLACE INTO `edition` (`_id`,`country_name`,`country_code`,`language_name`,`language_code`) VALUES (?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, NewsEditionEntity entity) {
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
        this.clearStatement = new SharedSQLiteStatement(wVar) {
            @Override
            public String createQuery() {
                return "DELETE FROM edition";
            }
        };
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public Object insert(final NewsEditionEntity[] newsEditionEntityArr, Continuation<? super List<Long>> e_2Var) {
        return CoroutinesRoom.execute(this.database, true, new Callable<List<Long>>() {
            @Override
            public List<Long> call() {
                EditionDao2.this.database.beginTransaction();
                List<Long> m;
                try {
                    // Returns one row id per entity, in array order. An empty array gives an empty
                    // list. A failure rolls back the whole batch, because setTransactionSuccessful
                    // is then never reached.
                    m = EditionDao2.this.insertAdapter.insertAndReturnIdsList(newsEditionEntityArr);
                    EditionDao2.this.database.setTransactionSuccessful();
                    return m;
                } finally {
                    EditionDao2.this.database.endTransaction();
                }
            }
        }, e_2Var);
    }

    @Override
    public Flow<List<NewsEditionEntity>> getEditions() {
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM edition", 0);
        // Listing the edition table makes Room re-run the query after any write to that table.
        return CoroutinesRoom.createFlow(this.database, false, new String[]{"edition"}, new Callable<List<NewsEditionEntity>>() {
            @Override
            public List<NewsEditionEntity> call() {
                Cursor c = DBUtil.query(EditionDao2.this.database, query, false, null);
                try {
                    int d = CursorUtil.getColumnIndexOrThrow(c, "_id");
                    int d2 = CursorUtil.getColumnIndexOrThrow(c, "country_name");
                    int d3 = CursorUtil.getColumnIndexOrThrow(c, "country_code");
                    int d4 = CursorUtil.getColumnIndexOrThrow(c, "language_name");
                    int d5 = CursorUtil.getColumnIndexOrThrow(c, "language_code");
                    ArrayList arrayList = new ArrayList(c.getCount());
                    while (c.moveToNext()) {
                        String string2 = c.isNull(d) ? null : c.getString(d);
                        String string3 = c.isNull(d2) ? null : c.getString(d2);
                        String string4 = c.isNull(d3) ? null : c.getString(d3);
                        String string5 = c.isNull(d4) ? null : c.getString(d4);
                        String string = c.isNull(d5) ? null : c.getString(d5);
                        // Constructor order is id, country name, country code, language name,
                        // language code. It differs from no column here, but any reordering must
                        // follow the entity.
                        arrayList.add(new NewsEditionEntity(string2, string3, string4, string5, string));
                    }
                    return arrayList;
                } finally {
                    c.close();
                }
            }

            // A Flow re-runs call() each time the edition table changes, so the query cannot be
            // released after one run; it goes back to the pool only when this callable is
            // garbage-collected.
            protected void finalize() {
                query.release();
            }
        });
    }

    @Override
    public Object getEdition(final String str, Continuation<? super NewsEditionEntity> e_2Var) {
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM edition WHERE _id = ?", 1);
        // A null id binds SQL NULL, and "_id = NULL" matches no row, so the result is then null.
        if (str == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, str);
        }
        return CoroutinesRoom.execute(this.database, false, DBUtil.createCancellationSignal(), new Callable<NewsEditionEntity>() {
            @Override
            public NewsEditionEntity call() {
                NewsEditionEntity newsEditionEntity = null;
                String string = null;
                Cursor c = DBUtil.query(EditionDao2.this.database, query, false, null);
                try {
                    int d = CursorUtil.getColumnIndexOrThrow(c, "_id");
                    int d2 = CursorUtil.getColumnIndexOrThrow(c, "country_name");
                    int d3 = CursorUtil.getColumnIndexOrThrow(c, "country_code");
                    int d4 = CursorUtil.getColumnIndexOrThrow(c, "language_name");
                    int d5 = CursorUtil.getColumnIndexOrThrow(c, "language_code");
                    // Only the first matching row is read. With no match the method returns null.
                    if (c.moveToFirst()) {
                        String string2 = c.isNull(d) ? null : c.getString(d);
                        String string3 = c.isNull(d2) ? null : c.getString(d2);
                        String string4 = c.isNull(d3) ? null : c.getString(d3);
                        String string5 = c.isNull(d4) ? null : c.getString(d4);
                        if (!c.isNull(d5)) {
                            string = c.getString(d5);
                        }
                        newsEditionEntity = new NewsEditionEntity(string2, string3, string4, string5, string);
                    }
                    return newsEditionEntity;
                } finally {
                    c.close();
                    // Unlike getEditions, this query runs once, so it is released right after its
                    // cursor closes and must not be used again.
                    query.release();
                }
            }
        }, e_2Var);
    }

    @Override
    public void clear() {
        // This runs blocking SQL, so it throws when called on the main thread.
        this.database.assertNotMainThread();
        SupportSQLiteStatement statement = this.clearStatement.acquire();
        this.database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            // The shared statement goes back to its owner only after the transaction ends, whether
            // the delete succeeded or threw.
            this.clearStatement.release(statement);
        }
    }
}
