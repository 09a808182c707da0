/*
 * Keeps one Room database for the whole process, holding six tables, and reaches it through
 * Companion.getDatabase. That method builds the database once under a lock and caches it in the
 * volatile instance field. The build registers three schema steps, so a database file at version
 * 1, 2 or 3 is raised one version at a time until it reaches version 4. Callers reach the tables
 * only through the abstract DAO getters, which the concrete subclass implements.
 */
package com.samsung.android.app.spage.datasource.db.tvplus;

import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import android.content.Context;

/**
 * Abstract because the concrete subclass supplies the open helper, the invalidation tracker and
 * each DAO.
 */
public abstract class TvPlusRoomDatabase extends RoomDatabase {
    public static final Companion companion = new Companion();
    /**
     * Volatile so that the unlocked read in getDatabase sees a fully built database. It stays null
     * until getDatabase or setInstance first stores one.
     */
    private static volatile TvPlusRoomDatabase instance;
    // Rebuilds genre_order_table with an explicit _id primary key, keeping the genre ids.
    private static final Migration migration1To2 = new Migration(1, 2) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("CREATE TABLE genre_order_table_temp (genre_id TEXT NOT NULL, _id INTEGER NOT NULL, PRIMARY KEY(_id))");
            database.execSQL("INSERT INTO genre_order_table_temp (genre_id) SELECT genre_id FROM genre_order_table");
            database.execSQL("DROP TABLE genre_order_table");
            database.execSQL("ALTER TABLE genre_order_table_temp RENAME TO genre_order_table");
            database.execSQL("CREATE UNIQUE INDEX index_genre_order_table_genre_id ON genre_order_table (genre_id)");
        }
    };
    /**
     * Adds the reminder table. Its unique index spans program_id and start_time_ms, so one program
     * can be stored once per start time.
     */
    private static final Migration migration2To3 = new Migration(2, 3) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("CREATE TABLE remind_program_table (program_id TEXT NOT NULL, title TEXT NOT NULL, thumbnail TEXT NOT NULL, channel_number INTEGER NOT NULL, channel_name TEXT NOT NULL, channel_id TEXT NOT NULL, time TEXT NOT NULL, start_time_ms INTEGER NOT NULL, end_time_ms INTEGER NOT NULL, _id INTEGER NOT NULL, PRIMARY KEY(_id))");
            database.execSQL("CREATE UNIQUE INDEX index_remind_program_table_program_id_start_time_ms ON remind_program_table (program_id, start_time_ms)");
        }
    };
    /**
     * Adds the keyword history table, with one row per distinct keyword enforced by the unique
     * index.
     */
    private static final Migration migration3To4 = new Migration(3, 4) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("CREATE TABLE search_history_table (keyword TEXT NOT NULL, date_modified INTEGER NOT NULL, _id INTEGER NOT NULL, PRIMARY KEY(_id))");
            database.execSQL("CREATE UNIQUE INDEX index_search_history_table_keyword ON search_history_table (keyword)");
        }
    };

    public static final Migration getMigration3To4() {
        return migration3To4;
    }

    /**
     * Replaces the cached database without taking the Companion lock.
     */
    public static final void setInstance(TvPlusRoomDatabase instance) {
        TvPlusRoomDatabase.instance = instance;
    }

    /**
     * Returns null until a database has been built or set.
     */
    public static final TvPlusRoomDatabase getInstance() {
        return instance;
    }

    public static final Migration getMigration1To2() {
        return migration1To2;
    }

    public static final Migration getMigration2To3() {
        return migration2To3;
    }

    /**
     * Each getter below gives access to one table's queries.
     */
    public abstract FavoriteChannelDao getFavoriteChannelDao();

    public abstract GenreOrderDao getGenreOrderDao();

    public abstract HiddenChannelDao getHiddenChannelDao();

    public abstract ProgramDao getProgramDao();

    public abstract RecentChannelDao getRecentChannelDao();

    public abstract SearchHistoryDao getSearchHistoryDao();

    public static final class Companion {
        private Companion() {
        }

        /**
         * Uses double-checked locking. The first read skips the lock once a database exists, and
         * the second read under the lock stops two racing threads from both building one. The
         * context is used only on the first build, and later calls ignore it.
         */
        public final TvPlusRoomDatabase getDatabase(Context context) {
            TvPlusRoomDatabase instance = TvPlusRoomDatabase.getInstance();
            if (instance == null) {
                synchronized (this) {
                    instance = TvPlusRoomDatabase.getInstance();
                    if (instance == null) {
                        instance = buildDatabase(context);
                        TvPlusRoomDatabase.setInstance(instance);
                    }
                }
            }
            return instance;
        }

        private final TvPlusRoomDatabase buildDatabase(Context context) {
            // Every build uses the file name "tvplus_db", so each build opens the same on-disk
            // database.
            RoomDatabase.Builder builder = Room.databaseBuilder(context, TvPlusRoomDatabase.class, "tvplus_db");
            // Room chains these steps by version number. Without one of them, an older file at
            // that version has no path up to the current schema.
            builder.addMigrations(TvPlusRoomDatabase.getMigration1To2());
            builder.addMigrations(TvPlusRoomDatabase.getMigration2To3());
            builder.addMigrations(TvPlusRoomDatabase.getMigration3To4());
            return (TvPlusRoomDatabase) builder.build();
        }
    }
}
