/*
 * Room's concrete implementation of the video database. It creates, drops and validates the videos
 * and groups tables, points the invalidation tracker at both tables and hands out lazily built
 * DAOs. Room opens the file through the helper built in createOpenHelper. That helper's delegate
 * runs createAllTables on a fresh file and onValidateSchema to compare the on-disk layout with the
 * expected one. Its onOpen then records the open database and starts change tracking. Both DAOs
 * receive this instance, so they share its open helper, transactions and invalidation tracker.
 */
package com.samsung.android.app.spage.player;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;


import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class VideoDatabase_Impl extends VideoDatabase {
    /**
     * Volatile so that the unlocked fast-path read in groupDao sees a fully built object once it
     * has been published under the lock.
     */
    private volatile GroupDao _groupDao;
    private volatile VideoDao _videoDao;

    @Override
    public void clearAllTables() {
        // Room's assertion throws when this is called on the main thread, because the deletes,
        // checkpoint and VACUUM below block on disk I/O.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // Both deletes run in one transaction, so either both tables are emptied or, if a
            // statement throws, neither is.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `videos`");
            _db.execSQL("DELETE FROM `groups`");
            super.setTransactionSuccessful();
        } finally {
            // The finally block always ends the transaction, even after a failure. It then forces
            // a full WAL checkpoint so the deletions are written into the main database file.
            super.endTransaction();
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite refuses VACUUM inside a transaction, so it is skipped while an outer
            // transaction is still open. Otherwise VACUUM rebuilds the file to reclaim the freed
            // pages.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // No shadow tables or views map onto these tables, so both maps are empty, and observers
        // are told about changes to videos and groups.
        HashMap<String, String> hashMap = new HashMap<>(0);
        HashMap<String, Set<String>> hashMap2 = new HashMap<>(0);
        return new InvalidationTracker(this, hashMap, hashMap2, "videos", "groups");
    }

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Delegate version 1 is the schema version. The first string after the delegate is the
        // identity hash, which Room checks against the value stored in room_master_table when an
        // existing file is opened.
        RoomOpenHelper openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {

            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // Builds the schema on a fresh file. Every column is NOT NULL, so each insert must
                // supply every value, and _id is assigned by AUTOINCREMENT.
                db.execSQL("CREATE TABLE IF NOT EXISTS `videos` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `content_type` INTEGER NOT NULL, `source_id` TEXT NOT NULL, `title` TEXT NOT NULL, `duration` INTEGER NOT NULL, `stream_url` TEXT NOT NULL, `thumbnail_url` TEXT NOT NULL, `group_id` TEXT NOT NULL, `position` INTEGER NOT NULL, `last_played_time` INTEGER NOT NULL, `genres` TEXT NOT NULL, `start_time` INTEGER NOT NULL, `end_time` INTEGER NOT NULL, `program_desc` TEXT NOT NULL, `rating` TEXT NOT NULL)");
                // The unique index makes each (content_type, source_id) pair a key, so a second
                // row with the same pair violates the constraint.
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_videos_content_type_source_id` ON `videos` (`content_type`, `source_id`)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `groups` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `content_type` INTEGER NOT NULL, `source_id` TEXT NOT NULL, `name` TEXT NOT NULL, `thumbnail` TEXT NOT NULL, `number` TEXT NOT NULL)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_groups_content_type_source_id` ON `groups` (`content_type`, `source_id`)");
                // Stores the identity hash, which is identical to the one passed to RoomOpenHelper
                // below. INSERT OR REPLACE keeps a single row even if this runs again.
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'dacad763705e721944e5c688a62b8c1b')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                // Drops both tables and then tells each registered callback about the destructive
                // migration.
                db.execSQL("DROP TABLE IF EXISTS `videos`");
                db.execSQL("DROP TABLE IF EXISTS `groups`");
                if (VideoDatabase_Impl.this.mCallbacks != null) {
                    int size = VideoDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        VideoDatabase_Impl.this.mCallbacks.get(i).onDestructiveMigration(db);
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase db) {
                if (VideoDatabase_Impl.this.mCallbacks != null) {
                    int size = VideoDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        VideoDatabase_Impl.this.mCallbacks.get(i).onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // mDatabase is set and the invalidation tracker initialised before user callbacks
                // run, so any query a callback makes already has change tracking in place.
                VideoDatabase_Impl.this.mDatabase = db;
                VideoDatabase_Impl.this.internalInitInvalidationTracker(db);
                if (VideoDatabase_Impl.this.mCallbacks != null) {
                    int size = VideoDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        VideoDatabase_Impl.this.mCallbacks.get(i).onOpen(db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase db) {
                // Removes Room's FTS sync triggers before migrations rewrite tables. This schema
                // declares no FTS tables.
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                // Expected videos layout: 15 NOT NULL columns, with _id at primary-key position 1
                // and every other column at 0, no foreign keys, and the one unique index.
                HashMap<String, TableInfo.Column> hashMap = new HashMap<>(15);
                hashMap.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
                hashMap.put("content_type", new TableInfo.Column("content_type", "INTEGER", true, 0, null, 1));
                hashMap.put("source_id", new TableInfo.Column("source_id", "TEXT", true, 0, null, 1));
                hashMap.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, 1));
                hashMap.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, null, 1));
                hashMap.put("stream_url", new TableInfo.Column("stream_url", "TEXT", true, 0, null, 1));
                hashMap.put("thumbnail_url", new TableInfo.Column("thumbnail_url", "TEXT", true, 0, null, 1));
                hashMap.put("group_id", new TableInfo.Column("group_id", "TEXT", true, 0, null, 1));
                hashMap.put("position", new TableInfo.Column("position", "INTEGER", true, 0, null, 1));
                hashMap.put("last_played_time", new TableInfo.Column("last_played_time", "INTEGER", true, 0, null, 1));
                hashMap.put("genres", new TableInfo.Column("genres", "TEXT", true, 0, null, 1));
                hashMap.put("start_time", new TableInfo.Column("start_time", "INTEGER", true, 0, null, 1));
                hashMap.put("end_time", new TableInfo.Column("end_time", "INTEGER", true, 0, null, 1));
                hashMap.put("program_desc", new TableInfo.Column("program_desc", "TEXT", true, 0, null, 1));
                hashMap.put("rating", new TableInfo.Column("rating", "TEXT", true, 0, null, 1));
                HashSet<TableInfo.ForeignKey> hashSet = new HashSet<>(0);
                HashSet<TableInfo.Index> hashSet2 = new HashSet<>(1);
                hashSet2.add(new TableInfo.Index("index_videos_content_type_source_id", true, Arrays.asList(new String[]{"content_type", "source_id"})));
                TableInfo expectedVideos = new TableInfo("videos", hashMap, hashSet, hashSet2);
                // TableInfo.read takes the real layout from the open file. Equality compares
                // columns, foreign keys and indices, so a renamed, retyped or nullability-changed
                // column fails validation.
                TableInfo foundVideos = TableInfo.read(db, "videos");
                if (!expectedVideos.equals(foundVideos)) {
                    // Returns at the first mismatch, so groups is not checked when videos is
                    // wrong. The message holds both layouts for the error Room raises.
                    return new RoomOpenHelper.ValidationResult(false, "videos(com.samsung.android.app.spage.player.Video).\n Expected:\n" + expectedVideos + "\n Found:\n" + foundVideos);
                }
                // Same check for groups: six NOT NULL columns, _id as the primary key, and the
                // unique index on content_type and source_id.
                HashMap<String, TableInfo.Column> hashMap2 = new HashMap<>(6);
                hashMap2.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
                hashMap2.put("content_type", new TableInfo.Column("content_type", "INTEGER", true, 0, null, 1));
                hashMap2.put("source_id", new TableInfo.Column("source_id", "TEXT", true, 0, null, 1));
                hashMap2.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
                hashMap2.put("thumbnail", new TableInfo.Column("thumbnail", "TEXT", true, 0, null, 1));
                hashMap2.put("number", new TableInfo.Column("number", "TEXT", true, 0, null, 1));
                HashSet<TableInfo.ForeignKey> hashSet3 = new HashSet<>(0);
                HashSet<TableInfo.Index> hashSet4 = new HashSet<>(1);
                hashSet4.add(new TableInfo.Index("index_groups_content_type_source_id", true, Arrays.asList(new String[]{"content_type", "source_id"})));
                TableInfo expectedGroups = new TableInfo("groups", hashMap2, hashSet3, hashSet4);
                TableInfo foundGroups = TableInfo.read(db, "groups");
                if (!expectedGroups.equals(foundGroups)) {
                    return new RoomOpenHelper.ValidationResult(false, "groups(com.samsung.android.app.spage.player.VideoGroup).\n Expected:\n" + expectedGroups + "\n Found:\n" + foundGroups);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase db) {
            }
        }, "dacad763705e721944e5c688a62b8c1b", "bdc8f43f27d5dd71b843a89bfbbf2079");
        // The RoomOpenHelper becomes the platform helper's callback, so SQLite's create, upgrade
        // and open events reach the delegate above. The file name and factory come from Room's
        // configuration.
        SupportSQLiteOpenHelper.Configuration.Builder builder = SupportSQLiteOpenHelper.Configuration.builder(configuration.context);
        builder.name(configuration.name);
        builder.callback(openHelper);
        return configuration.sqliteOpenHelperFactory.create(builder.build());
    }

    @Override
    public VideoDao videoDao() {
        // Double-checked lazy creation. Later calls return the cached DAO without locking, and the
        // locked re-check means racing first calls still build only one VideoDao_Impl.
        VideoDao dao;
        if (this._videoDao != null) {
            return this._videoDao;
        }
        synchronized (this) {
            if (this._videoDao == null) {
                this._videoDao = new VideoDao_Impl(this);
            }
            dao = this._videoDao;
        }
        return dao;
    }

    @Override
    public GroupDao groupDao() {
        // Same double-checked pattern as videoDao, on the same monitor, so building one DAO
        // briefly blocks building the other.
        GroupDao dao;
        if (this._groupDao != null) {
            return this._groupDao;
        }
        synchronized (this) {
            if (this._groupDao == null) {
                this._groupDao = new GroupDao_Impl(this);
            }
            dao = this._groupDao;
        }
        return dao;
    }
}
