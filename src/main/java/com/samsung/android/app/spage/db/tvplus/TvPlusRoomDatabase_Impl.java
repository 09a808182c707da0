/*
 * Concrete Room database behind TvPlusRoomDatabase. It creates the three DAO objects on demand,
 * registers the four tables with the invalidation tracker, and builds the SQLite open helper. That
 * helper is a RoomOpenHelper whose anonymous delegate holds the schema: a creates the four tables
 * with their unique indexes and writes the hash row, b drops them, and g compares each existing
 * table against the expected columns and indexes. Every DAO is constructed with this instance, so
 * all of them work through it.
 */
package com.samsung.android.app.spage.db.tvplus;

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

public final class TvPlusRoomDatabase_Impl extends TvPlusRoomDatabase {
    /**
     * Each DAO field is written at most once, under the lock on this, and is volatile so the
     * unlocked null check in its getter never sees a half-constructed object.
     */
    private volatile ChannelDao _channelDao;
    private volatile FavoriteDao _favoriteDao;
    private volatile GenreDao _genreDao;

    /**
     * Double-checked lazy creation: once the field is set the fast path returns without locking;
     * otherwise the check repeats inside synchronized (this) so two racing threads cannot build
     * two DAOs. All three getters lock the same object, so first-time creation of one DAO briefly
     * blocks the others.
     */
    @Override
    public ChannelDao getChannelDao() {
        ChannelDao channelDao;
        if (this._channelDao != null) {
            return this._channelDao;
        }
        synchronized (this) {
            if (this._channelDao == null) {
                this._channelDao = new ChannelDao_Impl(this);
            }
            channelDao = this._channelDao;
        }
        return channelDao;
    }

    /**
     * Same double-checked pattern as getChannelDao, producing a single FavoriteDao_Impl bound to
     * this database.
     */
    @Override
    public FavoriteDao getFavoriteDao() {
        FavoriteDao favoriteDao;
        if (this._favoriteDao != null) {
            return this._favoriteDao;
        }
        synchronized (this) {
            if (this._favoriteDao == null) {
                this._favoriteDao = new FavoriteDao_Impl(this);
            }
            favoriteDao = this._favoriteDao;
        }
        return favoriteDao;
    }

    /**
     * Same double-checked pattern again, producing a single GenreDao_Impl bound to this database.
     */
    @Override
    public GenreDao getGenreDao() {
        GenreDao genreDao;
        if (this._genreDao != null) {
            return this._genreDao;
        }
        synchronized (this) {
            if (this._genreDao == null) {
                this._genreDao = new GenreDao_Impl(this);
            }
            genreDao = this._genreDao;
        }
        return genreDao;
    }

    @Override
    protected InvalidationTracker e() {
        // The empty maps are passed along with the four table names, and those names match exactly
        // the tables created and dropped by the delegate below.
        return new InvalidationTracker(this, new HashMap(0), new HashMap(0), "recent_channel", "favorite_channel_table", "hidden_channel_table", "genre_order_table");
    }

    @Override
    protected SupportSQLiteOpenHelper f(DatabaseConfiguration configuration) {
        // The hash literal passed to the RoomOpenHelper constructor below is the same string that
        // a writes into room_master_table.
        RoomOpenHelper openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {

            @Override
            public void a(SupportSQLiteDatabase db) {
                // IF NOT EXISTS lets these statements run against a file that already holds the
                // tables without failing. Every column is NOT NULL and _id is an autoincrement
                // primary key, so an insert with a null channel_id or name is rejected.
                db.execSQL("CREATE TABLE IF NOT EXISTS `recent_channel` (`channel_id` TEXT NOT NULL, `channel_name` TEXT NOT NULL, `thumbnail_url` TEXT NOT NULL, `date_modified` INTEGER NOT NULL, `_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
                // The unique index makes channel_id a second key: inserting another recent_channel
                // row whose channel_id is already present violates the constraint.
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_recent_channel_channel_id` ON `recent_channel` (`channel_id`)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `favorite_channel_table` (`channel_id` TEXT NOT NULL, `name` TEXT NOT NULL, `number` TEXT NOT NULL, `logo` TEXT NOT NULL, `dirty` TEXT NOT NULL, `_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_favorite_channel_table_channel_id` ON `favorite_channel_table` (`channel_id`)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `hidden_channel_table` (`channel_id` TEXT NOT NULL, `name` TEXT NOT NULL, `number` TEXT NOT NULL, `logo` TEXT NOT NULL, `dirty` TEXT NOT NULL, `_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_hidden_channel_table_channel_id` ON `hidden_channel_table` (`channel_id`)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `genre_order_table` (`genre_id` TEXT NOT NULL, `name` TEXT NOT NULL, `_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_genre_order_table_genre_id` ON `genre_order_table` (`genre_id`)");
                // Row id 42 holds the hash string, and INSERT OR REPLACE keeps exactly one row
                // there however often this runs.
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'cca2370671b4618a2e4bf23569c20e72')");
            }

            @Override
            public void b(SupportSQLiteDatabase db) {
                // Only the four data tables are dropped; room_master_table and its hash row are
                // left in place.
                db.execSQL("DROP TABLE IF EXISTS `recent_channel`");
                db.execSQL("DROP TABLE IF EXISTS `favorite_channel_table`");
                db.execSQL("DROP TABLE IF EXISTS `hidden_channel_table`");
                db.execSQL("DROP TABLE IF EXISTS `genre_order_table`");
                if (TvPlusRoomDatabase_Impl.this.h != null) {
                    int size = TvPlusRoomDatabase_Impl.this.h.size();
                    for (int i = 0; i < size; i++) {
                        ((RoomDatabase.Callback) TvPlusRoomDatabase_Impl.this.h.get(i)).b(db);
                    }
                }
            }

            @Override
            protected void c(SupportSQLiteDatabase db) {
                if (TvPlusRoomDatabase_Impl.this.h != null) {
                    int size = TvPlusRoomDatabase_Impl.this.h.size();
                    for (int i = 0; i < size; i++) {
                        ((RoomDatabase.Callback) TvPlusRoomDatabase_Impl.this.h.get(i)).a(db);
                    }
                }
            }

            @Override
            public void d(SupportSQLiteDatabase db) {
                TvPlusRoomDatabase_Impl.this.a_4 = db;
                TvPlusRoomDatabase_Impl.this.q(db);
                if (TvPlusRoomDatabase_Impl.this.h != null) {
                    int size = TvPlusRoomDatabase_Impl.this.h.size();
                    for (int i = 0; i < size; i++) {
                        ((RoomDatabase.Callback) TvPlusRoomDatabase_Impl.this.h.get(i)).c(db);
                    }
                }
            }

            @Override
            public void e(SupportSQLiteDatabase db) {
            }

            @Override
            public void f(SupportSQLiteDatabase db) {
                DBUtil.a(db);
            }

            // Compares each table found in the database with the schema this version expects.
            @Override
            protected RoomOpenHelper.ValidationResult g(SupportSQLiteDatabase db) {
                // The capacity of 5 matches the five columns put below. In each Column the true
                // flag is the NOT NULL constraint and the fourth argument is the primary-key
                // position, 1 only for _id and 0 for the rest, mirroring the CREATE TABLE
                // statement in a.
                HashMap recentChannelColumns = new HashMap(5);
                recentChannelColumns.put("channel_id", new TableInfo.Column("channel_id", "TEXT", true, 0, null, 1));
                recentChannelColumns.put("channel_name", new TableInfo.Column("channel_name", "TEXT", true, 0, null, 1));
                recentChannelColumns.put("thumbnail_url", new TableInfo.Column("thumbnail_url", "TEXT", true, 0, null, 1));
                recentChannelColumns.put("date_modified", new TableInfo.Column("date_modified", "INTEGER", true, 0, null, 1));
                recentChannelColumns.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
                HashSet recentChannelForeignKeys = new HashSet(0);
                HashSet recentChannelIndices = new HashSet(1);
                // Index name, uniqueness and column list repeat the CREATE UNIQUE INDEX statement
                // in a, so a change to one must be matched in the other or the equality check
                // below fails.
                recentChannelIndices.add(new TableInfo.Index("index_recent_channel_channel_id", true, Arrays.asList("channel_id")));
                TableInfo recentChannelInfo = new TableInfo("recent_channel", recentChannelColumns, recentChannelForeignKeys, recentChannelIndices);
                TableInfo recentChannelExisting = TableInfo.a(db, "recent_channel");
                // Tables are checked in order and the method returns on the first mismatch: if
                // favorite_channel_table lacked its dirty column, the result would name
                // favorite_channel_table and the hidden and genre tables would not be checked at
                // all.
                if (!recentChannelInfo.equals(recentChannelExisting)) {
                    // The message names the table and its entity class, then prints the expected
                    // description followed by the one found.
                    return new RoomOpenHelper.ValidationResult(false, "recent_channel(com.samsung.android.app.spage.db.tvplus.RecentChannel).\n Expected:\n" + recentChannelInfo + "\n Found:\n" + recentChannelExisting);
                }
                // favorite_channel_table and hidden_channel_table are validated with the same six
                // columns and differ only in table and index names.
                HashMap favoriteChannelColumns = new HashMap(6);
                favoriteChannelColumns.put("channel_id", new TableInfo.Column("channel_id", "TEXT", true, 0, null, 1));
                favoriteChannelColumns.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
                favoriteChannelColumns.put("number", new TableInfo.Column("number", "TEXT", true, 0, null, 1));
                favoriteChannelColumns.put("logo", new TableInfo.Column("logo", "TEXT", true, 0, null, 1));
                favoriteChannelColumns.put("dirty", new TableInfo.Column("dirty", "TEXT", true, 0, null, 1));
                favoriteChannelColumns.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
                HashSet favoriteChannelForeignKeys = new HashSet(0);
                HashSet favoriteChannelIndices = new HashSet(1);
                favoriteChannelIndices.add(new TableInfo.Index("index_favorite_channel_table_channel_id", true, Arrays.asList("channel_id")));
                TableInfo favoriteChannelInfo = new TableInfo("favorite_channel_table", favoriteChannelColumns, favoriteChannelForeignKeys, favoriteChannelIndices);
                TableInfo favoriteChannelExisting = TableInfo.a(db, "favorite_channel_table");
                if (!favoriteChannelInfo.equals(favoriteChannelExisting)) {
                    return new RoomOpenHelper.ValidationResult(false, "favorite_channel_table(com.samsung.android.app.spage.db.tvplus.FavoriteChannel).\n Expected:\n" + favoriteChannelInfo + "\n Found:\n" + favoriteChannelExisting);
                }
                HashMap hiddenChannelColumns = new HashMap(6);
                hiddenChannelColumns.put("channel_id", new TableInfo.Column("channel_id", "TEXT", true, 0, null, 1));
                hiddenChannelColumns.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
                hiddenChannelColumns.put("number", new TableInfo.Column("number", "TEXT", true, 0, null, 1));
                hiddenChannelColumns.put("logo", new TableInfo.Column("logo", "TEXT", true, 0, null, 1));
                hiddenChannelColumns.put("dirty", new TableInfo.Column("dirty", "TEXT", true, 0, null, 1));
                hiddenChannelColumns.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
                HashSet hiddenChannelForeignKeys = new HashSet(0);
                HashSet hiddenChannelIndices = new HashSet(1);
                hiddenChannelIndices.add(new TableInfo.Index("index_hidden_channel_table_channel_id", true, Arrays.asList("channel_id")));
                TableInfo hiddenChannelInfo = new TableInfo("hidden_channel_table", hiddenChannelColumns, hiddenChannelForeignKeys, hiddenChannelIndices);
                TableInfo hiddenChannelExisting = TableInfo.a(db, "hidden_channel_table");
                if (!hiddenChannelInfo.equals(hiddenChannelExisting)) {
                    return new RoomOpenHelper.ValidationResult(false, "hidden_channel_table(com.samsung.android.app.spage.db.tvplus.HiddenChannel).\n Expected:\n" + hiddenChannelInfo + "\n Found:\n" + hiddenChannelExisting);
                }
                // genre_order_table is keyed by genre_id rather than channel_id; its three columns
                // and unique index are checked the same way.
                HashMap genreOrderColumns = new HashMap(3);
                genreOrderColumns.put("genre_id", new TableInfo.Column("genre_id", "TEXT", true, 0, null, 1));
                genreOrderColumns.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
                genreOrderColumns.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
                HashSet genreOrderForeignKeys = new HashSet(0);
                HashSet genreOrderIndices = new HashSet(1);
                genreOrderIndices.add(new TableInfo.Index("index_genre_order_table_genre_id", true, Arrays.asList("genre_id")));
                TableInfo genreOrderInfo = new TableInfo("genre_order_table", genreOrderColumns, genreOrderForeignKeys, genreOrderIndices);
                TableInfo genreOrderExisting = TableInfo.a(db, "genre_order_table");
                // The last comparison is inverted relative to the others: only when all four
                // tables have matched does validation succeed, with a null message.
                if (genreOrderInfo.equals(genreOrderExisting)) {
                    return new RoomOpenHelper.ValidationResult(true, null);
                }
                return new RoomOpenHelper.ValidationResult(false, "genre_order_table(com.samsung.android.app.spage.db.tvplus.GenreInfo).\n Expected:\n" + genreOrderInfo + "\n Found:\n" + genreOrderExisting);
            }
        }, "cca2370671b4618a2e4bf23569c20e72", "bf5b231951d38ecacdf5482e8c573135");
        // The RoomOpenHelper is set as the callback of the configuration that is built here, so
        // opening the database goes through the delegate above.
        SupportSQLiteOpenHelper.Configuration.Builder builder = SupportSQLiteOpenHelper.Configuration.builder(configuration.b);
        builder.name(configuration.c);
        builder.callback(openHelper);
        return configuration.a.a(builder.build());
    }
}
