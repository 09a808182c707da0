/*
 * Stores and reads news background colour entries in news_bg_color_table through Room. Each entry
 * is found by image URL and palette type and holds a UI type, three colour values and a timestamp
 * in milliseconds. insertColors writes a batch inside one suspending transaction. observeColor
 * returns a Flow that queries the table again whenever it changes and emits the first matching row
 * or null. Two shared delete statements are prepared on the same database: one removes an entry by
 * URL and palette type, and the other removes entries whose timestamp is 90 days old or older.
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

import com.samsung.android.app.spage.news.domain.color.entity.NewsBgColorEntity;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class NewsBgColorDaoImpl implements NewsBgColorDao {
    public final RoomDatabase database;

    public final EntityInsertionAdapter insertionAdapter;
    /**
     * Unlike the insertion adapter, this statement is not tied to an entity. Its two placeholders
     * take a URL and a palette type, which the caller binds after acquiring it.
     */
    public final SharedSQLiteStatement deleteAdapter;
    public final SharedSQLiteStatement deleteOldAdapter;

    public NewsBgColorDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter(database) {
            @Override
            public String createQuery() {
                // Every column, including url, is bound explicitly. With OR REPLACE, inserting an
                // entry whose key clashes with an existing row overwrites that row instead of
                // failing.
                return "INSERT OR REPLACE INTO `news_bg_color_table` (`url`,`palette_type`,`ui_type`,`bg_color`,`ui_main_color`,`ui_sub_color`,`timestamp`) VALUES (?,?,?,?,?,?,?)";
            }

            @Override // androidx.room.EntityInsertionAdapter
            public void bind(SupportSQLiteStatement statement, Object entity) {
                bind(statement, (NewsBgColorEntity) entity);
            }

            public void bind(SupportSQLiteStatement statement, NewsBgColorEntity entity) {
                if (entity.getUrl() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getUrl());
                }
                // These values are bound as integers and read back with getInt in observeColor, so
                // each must fit in 32 bits to come back unchanged.
                statement.bindLong(2, entity.getPaletteType());
                statement.bindLong(3, entity.getUiType());
                statement.bindLong(4, entity.getBgColor());
                statement.bindLong(5, entity.getUiMainColor());
                statement.bindLong(6, entity.getUiSubColor());
                // Stored in milliseconds, the unit that the 90-day delete compares against.
                statement.bindLong(7, entity.getTimestamp());
            }
        };
        this.deleteAdapter = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM news_bg_color_table WHERE url = ? AND palette_type = ?";
            }
        };
        this.deleteOldAdapter = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // strftime('%s', ...) gives the Unix time in seconds for the moment 90 days before
                // now, and multiplying by 1000 turns it into milliseconds. For example, if now is
                // 10,000,000 seconds, the cutoff is 2,224,000 seconds, or 2,224,000,000 ms, and
                // every row with a timestamp at or below that value is deleted.
                return "\n         delete from news_bg_color_table where\n            timestamp <= strftime('%s', datetime('now', '-90 day') )*1000\n        ";
            }
        };
    }

    // This DAO needs no type converters.
    public static List getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public Object insertColors(final NewsBgColorEntity[] entities, Continuation<? super List<Long>> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<List<Long>>() {
            @Override
            public List call() throws Exception {
                // The whole batch runs in one transaction, so a failure in any insert skips
                // setTransactionSuccessful and endTransaction then rolls back the entire batch.
                database.beginTransaction();
                try {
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
    public Flow<NewsBgColorEntity> observeColor(String imageUrl, int type) {
        // The arguments are bound once here, before the Flow starts, so every later run of the
        // query uses the same URL and type.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM news_bg_color_table WHERE url = ? AND palette_type = ?", 2);
        // A null imageUrl is bound as SQL NULL. Because url = NULL is never true in SQL, such a
        // call finds no row and the Flow emits null.
        if (imageUrl == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, imageUrl);
        }
        statement.bindLong(2, type);
        return CoroutinesRoom.createFlow(this.database, false, new String[]{"news_bg_color_table"}, new Callable<NewsBgColorEntity>() {
            @Override
            public NewsBgColorEntity call() throws Exception {
                NewsBgColorEntity result;
                Cursor cursor = DBUtil.query(database, statement, false, null);
                try {
                    int urlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "url");
                    int paletteTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "palette_type");
                    int uiTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ui_type");
                    int bgColorIndex = CursorUtil.getColumnIndexOrThrow(cursor, "bg_color");
                    int uiMainColorIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ui_main_color");
                    int uiSubColorIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ui_sub_color");
                    int timestampIndex = CursorUtil.getColumnIndexOrThrow(cursor, "timestamp");
                    NewsBgColorEntity colorEntity = null;
                    // Only the first matching row is read. With no match the callable returns
                    // null, so collectors see null until a matching entry is inserted.
                    if (cursor.moveToFirst()) {
                        result = new NewsBgColorEntity(cursor.isNull(urlIndex) ? null : cursor.getString(urlIndex), cursor.getInt(paletteTypeIndex), cursor.getInt(uiTypeIndex), cursor.getInt(bgColorIndex), cursor.getInt(uiMainColorIndex), cursor.getInt(uiSubColorIndex), cursor.getLong(timestampIndex));
                    } else {
                        result = colorEntity;
                    }
                    return result;
                } finally {
                    cursor.close();
                }
            }

            @Override
            public void finalize() {
                // The shared query is released only when the callable is garbage collected,
                // because every run of the query needs it still bound.
                statement.release();
            }
        });
    }
}
