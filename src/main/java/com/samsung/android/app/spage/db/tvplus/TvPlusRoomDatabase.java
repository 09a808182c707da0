/*
 * Provides one shared Room database stored under the name tvplus_db, from which the channel,
 * favorite and genre DAOs are obtained. Companion.getDatabase builds it lazily on the first call
 * and returns that same instance on every later call.
 */
package com.samsung.android.app.spage.db.tvplus;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

public abstract class TvPlusRoomDatabase extends RoomDatabase {
    public static final Companion Companion = new Companion();
    /**
     * Volatile so that a thread which skips the lock in getDatabase still sees a fully built
     * database once another thread has stored it.
     */
    private static volatile TvPlusRoomDatabase instance;

    public static final class Companion {
        private Companion() {
        }

        private final TvPlusRoomDatabase build(Context context) {
            RoomDatabase database = Room.databaseBuilder(context, TvPlusRoomDatabase.class, "tvplus_db").build();
            return (TvPlusRoomDatabase) database;
        }

        /**
         * Only the first successful call's context is used to build the database; later calls
         * ignore their argument.
         */
        public final TvPlusRoomDatabase getDatabase(Context context) {
            TvPlusRoomDatabase database = TvPlusRoomDatabase.instance;
            if (database == null) {
                synchronized (this) {
                    database = TvPlusRoomDatabase.instance;
                    if (database == null) {
                        database = Companion.build(context);
                        TvPlusRoomDatabase.instance = database;
                    }
                }
            }
            return database;
        }
    }

    public abstract ChannelDao getChannelDao();

    public abstract FavoriteDao getFavoriteDao();

    public abstract GenreDao getGenreDao();
}
