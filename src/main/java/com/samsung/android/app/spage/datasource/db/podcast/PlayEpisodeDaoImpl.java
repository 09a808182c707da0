package com.samsung.android.app.spage.datasource.db.podcast;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Room's implementation of PlayEpisodeDao, on the database that hands it out.
 */
public final class PlayEpisodeDaoImpl implements PlayEpisodeDao {
    private final RoomDatabase __db;
    private final EntityInsertionAdapter<EpisodeProgress> __insertionAdapterOfEpisodeProgress;

    public PlayEpisodeDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfEpisodeProgress = new EntityInsertionAdapter<EpisodeProgress>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `play_episode_item` (`id`,`show_id`,`progress`,`duration`) VALUES (?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, EpisodeProgress progress) {
                statement.bindString(1, progress.getUuid());
                statement.bindString(2, progress.getPodcastUuid());
                statement.bindLong(3, progress.getProgress());
                statement.bindLong(4, progress.getDuration());
            }
        };
    }

    @Override
    public EpisodeProgress getProgress(String id) {
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM play_episode_item WHERE id = ?", 1);
        query.bindString(1, id);
        __db.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(__db, query, false, null);
        try {
            final int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            final int showIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "show_id");
            final int progressIndex = CursorUtil.getColumnIndexOrThrow(cursor, "progress");
            final int durationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "duration");
            // No row for the episode gives null.
            if (cursor.moveToFirst()) {
                return new EpisodeProgress(cursor.getString(idIndex), cursor.getString(showIdIndex),
                        cursor.getInt(progressIndex), cursor.getInt(durationIndex));
            }
            return null;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public void insert(EpisodeProgress progress) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfEpisodeProgress.insert(progress);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }
}
