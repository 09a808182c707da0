/*
 * Implements the database for Room: it creates, drops, opens and checks the six tables, and builds
 * one DAO per table type on first request. createOpenHelper connects a RoomOpenHelper at schema
 * version 4. Its delegate creates the tables in a new file, checks the tables on disk against
 * expected TableInfo after migration, and on open hands the live database to the base class before
 * running callbacks. clearAllTables empties every table in one transaction. The invalidation
 * tracker is given the same six table names, so writes to any of them reach observers.
 */
package com.samsung.android.app.spage.datasource.db.tvplus;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class TvPlusRoomDatabase_Impl extends TvPlusRoomDatabase {
    /**
     * Caches for the DAO getters below. They are volatile so the unlocked null check in each
     * getter sees a fully constructed DAO, and each stays null until its getter first runs.
     */
    private volatile FavoriteChannelDao favoriteChannelDao = null;
    private volatile HiddenChannelDao hiddenChannelDao = null;
    private volatile ProgramDao programDao = null;
    private volatile GenreOrderDao genreOrderDao = null;
    private volatile RecentChannelDao recentChannelDao = null;
    private volatile SearchHistoryDao searchHistoryDao = null;

    @Override // RoomDatabase
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Builds the helper through the configured factory under the configured file name. The
        // version 4 given to the delegate must be where the parent's migration chain ends. The two
        // trailing strings are the schema hashes that RoomOpenHelper compares with the hash stored
        // in room_master_table.
        return configuration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(4) {

            @Override // RoomOpenHelper.Delegate
            public void createAllTables(SupportSQLiteDatabase db) {
                // Runs only when the file holds no schema yet. Each table gets an autoincrement
                // _id plus a unique index on its natural key, so a second row with the same
                // channel_id conflicts instead of being added.
                db.execSQL("CREATE TABLE IF NOT EXISTS `recent_channel` (`channel_id` TEXT NOT NULL, `channel_name` TEXT NOT NULL, `thumbnail_url` TEXT NOT NULL, `date_modified` INTEGER NOT NULL, `_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_recent_channel_channel_id` ON `recent_channel` (`channel_id`)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `favorite_channel_table` (`channel_id` TEXT NOT NULL, `name` TEXT NOT NULL, `number` TEXT NOT NULL, `logo` TEXT NOT NULL, `dirty` TEXT NOT NULL, `_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_favorite_channel_table_channel_id` ON `favorite_channel_table` (`channel_id`)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `hidden_channel_table` (`channel_id` TEXT NOT NULL, `name` TEXT NOT NULL, `number` TEXT NOT NULL, `logo` TEXT NOT NULL, `dirty` TEXT NOT NULL, `_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_hidden_channel_table_channel_id` ON `hidden_channel_table` (`channel_id`)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `genre_order_table` (`genre_id` TEXT NOT NULL, `_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_genre_order_table_genre_id` ON `genre_order_table` (`genre_id`)");
                // The unique index is composite. Program "p1" at start times 1000 and 2000 gives
                // two rows, but "p1" at 1000 a second time conflicts.
                db.execSQL("CREATE TABLE IF NOT EXISTS `remind_program_table` (`program_id` TEXT NOT NULL, `title` TEXT NOT NULL, `thumbnail` TEXT NOT NULL, `channel_number` INTEGER NOT NULL, `channel_name` TEXT NOT NULL, `channel_id` TEXT NOT NULL, `time` TEXT NOT NULL, `start_time_ms` INTEGER NOT NULL, `end_time_ms` INTEGER NOT NULL, `_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_remind_program_table_program_id_start_time_ms` ON `remind_program_table` (`program_id`, `start_time_ms`)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `search_history_table` (`keyword` TEXT NOT NULL, `date_modified` INTEGER NOT NULL, `_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_search_history_table_keyword` ON `search_history_table` (`keyword`)");
                // Stores the schema hash in one row with a fixed id. INSERT OR REPLACE keeps
                // exactly one row even if this runs again. The stored value must equal the first
                // hash passed to RoomOpenHelper.
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '927b51313c2fc3858c9c6a60297ff1f2')");
            }

            @Override // RoomOpenHelper.Delegate
            public void dropAllTables(SupportSQLiteDatabase db) {
                // Drops only the six data tables and leaves room_master_table in place. Afterwards
                // each registered callback is told about the destructive migration, and the loop
                // is skipped when mCallbacks is null.
                db.execSQL("DROP TABLE IF EXISTS `recent_channel`");
                db.execSQL("DROP TABLE IF EXISTS `favorite_channel_table`");
                db.execSQL("DROP TABLE IF EXISTS `hidden_channel_table`");
                db.execSQL("DROP TABLE IF EXISTS `genre_order_table`");
                db.execSQL("DROP TABLE IF EXISTS `remind_program_table`");
                db.execSQL("DROP TABLE IF EXISTS `search_history_table`");
                if (TvPlusRoomDatabase_Impl.this.mCallbacks != null) {
                    int _size = TvPlusRoomDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        TvPlusRoomDatabase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(db);
                    }
                }
            }

            @Override // RoomOpenHelper.Delegate
            public void onCreate(SupportSQLiteDatabase db) {
                // Runs after the tables exist, so callbacks may write seed rows into them.
                if (TvPlusRoomDatabase_Impl.this.mCallbacks != null) {
                    int _size = TvPlusRoomDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        TvPlusRoomDatabase_Impl.this.mCallbacks.get(_i).onCreate(db);
                    }
                }
            }

            @Override // RoomOpenHelper.Delegate
            public void onOpen(SupportSQLiteDatabase db) {
                // mDatabase is stored and the invalidation tracker is set up before any callback
                // runs. A callback that queries or observes through this database therefore finds
                // both ready.
                TvPlusRoomDatabase_Impl.this.mDatabase = db;
                TvPlusRoomDatabase_Impl.this.internalInitInvalidationTracker(db);
                if (TvPlusRoomDatabase_Impl.this.mCallbacks != null) {
                    int _size = TvPlusRoomDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        TvPlusRoomDatabase_Impl.this.mCallbacks.get(_i).onOpen(db);
                    }
                }
            }

            @Override // RoomOpenHelper.Delegate
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            @Override // RoomOpenHelper.Delegate
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                // Clears any FTS sync triggers before the migration steps run. onPostMigrate above
                // does nothing afterwards.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override // RoomOpenHelper.Delegate
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // Each table is checked the same way. The code builds the expected columns,
                // foreign keys (always none here) and indices, reads the actual table with
                // TableInfo.read, and compares the two with equals. The first mismatch returns an
                // invalid result naming the table and its entity, with both descriptions, and
                // later tables are not checked.
                HashMap<String, TableInfo.Column> _columnsRecentChannel = new HashMap<>(5);
                // Arguments are the name, the declared type, not-null (true for every column
                // here), the primary-key position and no default value.
                _columnsRecentChannel.put("channel_id", new TableInfo.Column("channel_id", "TEXT", true, 0, null, 1));
                _columnsRecentChannel.put("channel_name", new TableInfo.Column("channel_name", "TEXT", true, 0, null, 1));
                _columnsRecentChannel.put("thumbnail_url", new TableInfo.Column("thumbnail_url", "TEXT", true, 0, null, 1));
                _columnsRecentChannel.put("date_modified", new TableInfo.Column("date_modified", "INTEGER", true, 0, null, 1));
                // Position 1 marks _id as the only primary-key column, and every other column has
                // 0. So recent_channel expects five not-null columns with _id alone as the key.
                _columnsRecentChannel.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysRecentChannel = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesRecentChannel = new HashSet<>(1);
                _indicesRecentChannel.add(new TableInfo.Index("index_recent_channel_channel_id", true, Arrays.asList("channel_id")));
                TableInfo _infoRecentChannel = new TableInfo("recent_channel", _columnsRecentChannel, _foreignKeysRecentChannel, _indicesRecentChannel);
                TableInfo _existingRecentChannel = TableInfo.read(_db, "recent_channel");
                if (!_infoRecentChannel.equals(_existingRecentChannel)) {
                    return new RoomOpenHelper.ValidationResult(false, "recent_channel(com.samsung.android.app.spage.datasource.db.tvplus.RecentChannel).\n Expected:\n" + _infoRecentChannel + "\n Found:\n" + _existingRecentChannel);
                }
                HashMap<String, TableInfo.Column> _columnsFavoriteChannel = new HashMap<>(6);
                _columnsFavoriteChannel.put("channel_id", new TableInfo.Column("channel_id", "TEXT", true, 0, null, 1));
                _columnsFavoriteChannel.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
                _columnsFavoriteChannel.put("number", new TableInfo.Column("number", "TEXT", true, 0, null, 1));
                _columnsFavoriteChannel.put("logo", new TableInfo.Column("logo", "TEXT", true, 0, null, 1));
                _columnsFavoriteChannel.put("dirty", new TableInfo.Column("dirty", "TEXT", true, 0, null, 1));
                _columnsFavoriteChannel.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysFavoriteChannel = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesFavoriteChannel = new HashSet<>(1);
                _indicesFavoriteChannel.add(new TableInfo.Index("index_favorite_channel_table_channel_id", true, Arrays.asList("channel_id")));
                TableInfo _infoFavoriteChannel = new TableInfo("favorite_channel_table", _columnsFavoriteChannel, _foreignKeysFavoriteChannel, _indicesFavoriteChannel);
                TableInfo _existingFavoriteChannel = TableInfo.read(_db, "favorite_channel_table");
                if (!_infoFavoriteChannel.equals(_existingFavoriteChannel)) {
                    return new RoomOpenHelper.ValidationResult(false, "favorite_channel_table(com.samsung.android.app.spage.datasource.db.tvplus.FavoriteChannel).\n Expected:\n" + _infoFavoriteChannel + "\n Found:\n" + _existingFavoriteChannel);
                }
                HashMap<String, TableInfo.Column> _columnsHiddenChannel = new HashMap<>(6);
                _columnsHiddenChannel.put("channel_id", new TableInfo.Column("channel_id", "TEXT", true, 0, null, 1));
                _columnsHiddenChannel.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
                _columnsHiddenChannel.put("number", new TableInfo.Column("number", "TEXT", true, 0, null, 1));
                _columnsHiddenChannel.put("logo", new TableInfo.Column("logo", "TEXT", true, 0, null, 1));
                _columnsHiddenChannel.put("dirty", new TableInfo.Column("dirty", "TEXT", true, 0, null, 1));
                _columnsHiddenChannel.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysHiddenChannel = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesHiddenChannel = new HashSet<>(1);
                _indicesHiddenChannel.add(new TableInfo.Index("index_hidden_channel_table_channel_id", true, Arrays.asList("channel_id")));
                TableInfo _infoHiddenChannel = new TableInfo("hidden_channel_table", _columnsHiddenChannel, _foreignKeysHiddenChannel, _indicesHiddenChannel);
                TableInfo _existingHiddenChannel = TableInfo.read(_db, "hidden_channel_table");
                if (!_infoHiddenChannel.equals(_existingHiddenChannel)) {
                    return new RoomOpenHelper.ValidationResult(false, "hidden_channel_table(com.samsung.android.app.spage.datasource.db.tvplus.HiddenChannel).\n Expected:\n" + _infoHiddenChannel + "\n Found:\n" + _existingHiddenChannel);
                }
                // A file rebuilt by the parent's version 1 to 2 step passes only if its
                // genre_order_table has exactly these two not-null columns and the unique genre_id
                // index.
                HashMap<String, TableInfo.Column> _columnsGenreInfo = new HashMap<>(2);
                _columnsGenreInfo.put("genre_id", new TableInfo.Column("genre_id", "TEXT", true, 0, null, 1));
                _columnsGenreInfo.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysGenreInfo = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesGenreInfo = new HashSet<>(1);
                _indicesGenreInfo.add(new TableInfo.Index("index_genre_order_table_genre_id", true, Arrays.asList("genre_id")));
                TableInfo _infoGenreInfo = new TableInfo("genre_order_table", _columnsGenreInfo, _foreignKeysGenreInfo, _indicesGenreInfo);
                TableInfo _existingGenreInfo = TableInfo.read(_db, "genre_order_table");
                if (!_infoGenreInfo.equals(_existingGenreInfo)) {
                    return new RoomOpenHelper.ValidationResult(false, "genre_order_table(com.samsung.android.app.spage.datasource.db.tvplus.GenreInfo).\n Expected:\n" + _infoGenreInfo + "\n Found:\n" + _existingGenreInfo);
                }
                HashMap<String, TableInfo.Column> _columnsProgramInfo = new HashMap<>(10);
                _columnsProgramInfo.put("program_id", new TableInfo.Column("program_id", "TEXT", true, 0, null, 1));
                _columnsProgramInfo.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, 1));
                _columnsProgramInfo.put("thumbnail", new TableInfo.Column("thumbnail", "TEXT", true, 0, null, 1));
                _columnsProgramInfo.put("channel_number", new TableInfo.Column("channel_number", "INTEGER", true, 0, null, 1));
                _columnsProgramInfo.put("channel_name", new TableInfo.Column("channel_name", "TEXT", true, 0, null, 1));
                _columnsProgramInfo.put("channel_id", new TableInfo.Column("channel_id", "TEXT", true, 0, null, 1));
                _columnsProgramInfo.put("time", new TableInfo.Column("time", "TEXT", true, 0, null, 1));
                _columnsProgramInfo.put("start_time_ms", new TableInfo.Column("start_time_ms", "INTEGER", true, 0, null, 1));
                _columnsProgramInfo.put("end_time_ms", new TableInfo.Column("end_time_ms", "INTEGER", true, 0, null, 1));
                _columnsProgramInfo.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysProgramInfo = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesProgramInfo = new HashSet<>(1);
                // The column list order must match the index on disk. An index on start_time_ms
                // then program_id would compare unequal and fail validation.
                _indicesProgramInfo.add(new TableInfo.Index("index_remind_program_table_program_id_start_time_ms", true, Arrays.asList("program_id", "start_time_ms")));
                TableInfo _infoProgramInfo = new TableInfo("remind_program_table", _columnsProgramInfo, _foreignKeysProgramInfo, _indicesProgramInfo);
                TableInfo _existingProgramInfo = TableInfo.read(_db, "remind_program_table");
                if (!_infoProgramInfo.equals(_existingProgramInfo)) {
                    return new RoomOpenHelper.ValidationResult(false, "remind_program_table(com.samsung.android.app.spage.datasource.db.tvplus.ProgramInfo).\n Expected:\n" + _infoProgramInfo + "\n Found:\n" + _existingProgramInfo);
                }
                HashMap<String, TableInfo.Column> _columnsSearchedKeyword = new HashMap<>(3);
                _columnsSearchedKeyword.put("keyword", new TableInfo.Column("keyword", "TEXT", true, 0, null, 1));
                _columnsSearchedKeyword.put("date_modified", new TableInfo.Column("date_modified", "INTEGER", true, 0, null, 1));
                _columnsSearchedKeyword.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysSearchedKeyword = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesSearchedKeyword = new HashSet<>(1);
                _indicesSearchedKeyword.add(new TableInfo.Index("index_search_history_table_keyword", true, Arrays.asList("keyword")));
                TableInfo _infoSearchedKeyword = new TableInfo("search_history_table", _columnsSearchedKeyword, _foreignKeysSearchedKeyword, _indicesSearchedKeyword);
                TableInfo _existingSearchedKeyword = TableInfo.read(_db, "search_history_table");
                if (!_infoSearchedKeyword.equals(_existingSearchedKeyword)) {
                    return new RoomOpenHelper.ValidationResult(false, "search_history_table(com.samsung.android.app.spage.datasource.db.tvplus.SearchedKeyword).\n Expected:\n" + _infoSearchedKeyword + "\n Found:\n" + _existingSearchedKeyword);
                }
                // Reached only when all six tables match what is expected.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "927b51313c2fc3858c9c6a60297ff1f2", "5572ae8857bada1b3567aa929f1f7920")).build());
    }

    @Override
    public void clearAllTables() {
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // All six deletes commit together or not at all. setTransactionSuccessful is reached
            // only if every delete succeeded.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `recent_channel`");
            _db.execSQL("DELETE FROM `favorite_channel_table`");
            _db.execSQL("DELETE FROM `hidden_channel_table`");
            _db.execSQL("DELETE FROM `genre_order_table`");
            _db.execSQL("DELETE FROM `remind_program_table`");
            _db.execSQL("DELETE FROM `search_history_table`");
            super.setTransactionSuccessful();
        } finally {
            // The transaction is ended first, even after a failure. Then a full WAL checkpoint
            // writes the log back into the main file, and its cursor is closed at once.
            super.endTransaction();
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite refuses VACUUM inside a transaction. If the caller still holds an outer
            // transaction, inTransaction is true and the file is not compacted.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override // RoomDatabase
    protected InvalidationTracker createInvalidationTracker() {
        // Both maps are empty because there are no shadow tables and no views. Only the six named
        // tables are watched, so a new table must be added here as well as to create, drop, clear
        // and validate.
        HashMap<String, String> map = new HashMap<>(0);
        HashMap<String, Set<String>> map2 = new HashMap<>(0);
        return new InvalidationTracker(this, map, map2, "recent_channel", "favorite_channel_table", "hidden_channel_table", "genre_order_table", "remind_program_table", "search_history_table");
    }

    @Override // com.samsung.android.app.spage.datasource.db.tvplus.TvPlusRoomDatabase
    public RecentChannelDao getRecentChannelDao() {
        RecentChannelDao recentChannelDao2;
        if (this.recentChannelDao != null) {
            return this.recentChannelDao;
        }
        synchronized (this) {
            if (this.recentChannelDao == null) {
                this.recentChannelDao = new RecentChannelDao_Impl(this);
            }
            recentChannelDao2 = this.recentChannelDao;
        }
        return recentChannelDao2;
    }

    @Override // com.samsung.android.app.spage.datasource.db.tvplus.TvPlusRoomDatabase
    public GenreOrderDao getGenreOrderDao() {
        GenreOrderDao genreOrderDao2;
        if (this.genreOrderDao != null) {
            return this.genreOrderDao;
        }
        synchronized (this) {
            if (this.genreOrderDao == null) {
                this.genreOrderDao = new GenreOrderDao_Impl(this);
            }
            genreOrderDao2 = this.genreOrderDao;
        }
        return genreOrderDao2;
    }

    @Override // com.samsung.android.app.spage.datasource.db.tvplus.TvPlusRoomDatabase
    public ProgramDao getProgramDao() {
        ProgramDao programDao2;
        if (this.programDao != null) {
            return this.programDao;
        }
        synchronized (this) {
            if (this.programDao == null) {
                this.programDao = new ProgramDao_Impl(this);
            }
            programDao2 = this.programDao;
        }
        return programDao2;
    }

    @Override // com.samsung.android.app.spage.datasource.db.tvplus.TvPlusRoomDatabase
    public FavoriteChannelDao getFavoriteChannelDao() {
        FavoriteChannelDao favoriteChannelDao2;
        if (this.favoriteChannelDao != null) {
            return this.favoriteChannelDao;
        }
        synchronized (this) {
            if (this.favoriteChannelDao == null) {
                this.favoriteChannelDao = new FavoriteChannelDao_Impl(this);
            }
            favoriteChannelDao2 = this.favoriteChannelDao;
        }
        return favoriteChannelDao2;
    }

    @Override // com.samsung.android.app.spage.datasource.db.tvplus.TvPlusRoomDatabase
    public HiddenChannelDao getHiddenChannelDao() {
        HiddenChannelDao hiddenChannelDao2;
        if (this.hiddenChannelDao != null) {
            return this.hiddenChannelDao;
        }
        synchronized (this) {
            if (this.hiddenChannelDao == null) {
                this.hiddenChannelDao = new HiddenChannelDao_Impl(this);
            }
            hiddenChannelDao2 = this.hiddenChannelDao;
        }
        return hiddenChannelDao2;
    }

    @Override // com.samsung.android.app.spage.datasource.db.tvplus.TvPlusRoomDatabase
    public SearchHistoryDao getSearchHistoryDao() {
        SearchHistoryDao searchHistoryDao2;
        if (this.searchHistoryDao != null) {
            return this.searchHistoryDao;
        }
        synchronized (this) {
            if (this.searchHistoryDao == null) {
                this.searchHistoryDao = new SearchHistoryDao_Impl(this);
            }
            searchHistoryDao2 = this.searchHistoryDao;
        }
        return searchHistoryDao2;
    }
}
