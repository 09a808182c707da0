/*
 * Room's concrete implementation of the media analytics database, which holds one table of
 * playback event records. That table is created, dropped and validated through the delegate given
 * to RoomOpenHelper, with change tracking on it and a lazily built DAO. On open, the delegate
 * records the database, starts the invalidation tracker and only then runs registered callbacks.
 * The DAO receives this instance and so shares its open helper and transactions.
 */
package com.samsung.android.app.spage.player.mediaanalytics;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;


import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class MediaAnalyticsDatabase_Impl extends MediaAnalyticsDatabase {
    /**
     * Volatile so the unlocked read in mediaAnalyticsDao sees a fully built DAO after it is
     * published under the lock.
     */
    private volatile MediaAnalyticsDao mediaAnalyticsDao;

    @Override
    public void clearAllTables() {
        // Throws on the main thread, because the delete, checkpoint and VACUUM block on disk I/O.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // The delete runs in a transaction, so a failure leaves the records in place.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `media_analytics_table`");
            super.setTransactionSuccessful();
        } finally {
            // The transaction is always ended, even after a failure, and a full WAL checkpoint
            // then moves the change into the main file.
            super.endTransaction();
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite cannot VACUUM inside a transaction, so this is skipped while an outer one is
            // still open.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Only media_analytics_table is observed, and there are no shadow tables or views.
        return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0), "media_analytics_table");
    }

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Schema version 3. With the destructive fallback set in MediaAnalyticsDatabase, a version
        // change without a migration runs dropAllTables and then createAllTables. The identity
        // hash after the delegate is checked against room_master_table on open.
        RoomOpenHelper openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {

            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // Eight columns accept NULL: param_1, param_2, content_type, channel_id,
                // content_title, content_genre, custom_info and country_code. All the others are
                // NOT NULL. _id, declared last, is the AUTOINCREMENT key, and no index is created.
                db.execSQL("CREATE TABLE IF NOT EXISTS `media_analytics_table` (`event_id` INTEGER NOT NULL, `param_1` INTEGER, `param_2` INTEGER, `content_type` INTEGER, `channel_id` TEXT, `content_title` TEXT, `content_genre` TEXT, `custom_info` TEXT, `content_url` TEXT NOT NULL, `playback_id` TEXT NOT NULL, `duration` INTEGER NOT NULL, `sec` INTEGER NOT NULL, `nano_sec` INTEGER NOT NULL, `timezone` INTEGER NOT NULL, `model_id` TEXT NOT NULL, `duid` TEXT NOT NULL, `guid` TEXT NOT NULL, `system_version` TEXT NOT NULL, `country_code` TEXT, `server_type` INTEGER NOT NULL, `network_type` INTEGER NOT NULL, `drm_type` INTEGER NOT NULL, `player_id` INTEGER NOT NULL, `service_id` TEXT NOT NULL, `app_version` TEXT NOT NULL, `_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Writes the same identity hash passed to RoomOpenHelper, and INSERT OR REPLACE
                // keeps a single row.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'ae27f3724fa385bc2e3236f4eeb8aee8')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                // Every stored event is lost here, and each registered callback is then notified
                // of the destructive migration.
                db.execSQL("DROP TABLE IF EXISTS `media_analytics_table`");
                if (MediaAnalyticsDatabase_Impl.this.mCallbacks != null) {
                    int size = MediaAnalyticsDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        MediaAnalyticsDatabase_Impl.this.mCallbacks.get(i).onDestructiveMigration(db);
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase db) {
                if (MediaAnalyticsDatabase_Impl.this.mCallbacks != null) {
                    int size = MediaAnalyticsDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        MediaAnalyticsDatabase_Impl.this.mCallbacks.get(i).onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // The database is recorded and tracking started before callbacks run, so any query
                // a callback makes already has change tracking.
                MediaAnalyticsDatabase_Impl.this.mDatabase = db;
                MediaAnalyticsDatabase_Impl.this.internalInitInvalidationTracker(db);
                if (MediaAnalyticsDatabase_Impl.this.mCallbacks != null) {
                    int size = MediaAnalyticsDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        MediaAnalyticsDatabase_Impl.this.mCallbacks.get(i).onOpen(db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase db) {
                // Removes Room's FTS sync triggers before migrating. This schema has no FTS
                // tables.
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                // Expected layout of 26 columns, with _id at primary-key position 1. The notNull
                // flag of each entry must mirror the CREATE statement, or validation fails on
                // every open.
                HashMap<String, TableInfo.Column> hashMap = new HashMap<>(26);
                hashMap.put("event_id", new TableInfo.Column("event_id", "INTEGER", true, 0, null, 1));
                hashMap.put("param_1", new TableInfo.Column("param_1", "INTEGER", false, 0, null, 1));
                hashMap.put("param_2", new TableInfo.Column("param_2", "INTEGER", false, 0, null, 1));
                hashMap.put("content_type", new TableInfo.Column("content_type", "INTEGER", false, 0, null, 1));
                hashMap.put("channel_id", new TableInfo.Column("channel_id", "TEXT", false, 0, null, 1));
                hashMap.put("content_title", new TableInfo.Column("content_title", "TEXT", false, 0, null, 1));
                hashMap.put("content_genre", new TableInfo.Column("content_genre", "TEXT", false, 0, null, 1));
                hashMap.put("custom_info", new TableInfo.Column("custom_info", "TEXT", false, 0, null, 1));
                hashMap.put("content_url", new TableInfo.Column("content_url", "TEXT", true, 0, null, 1));
                hashMap.put("playback_id", new TableInfo.Column("playback_id", "TEXT", true, 0, null, 1));
                hashMap.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, null, 1));
                hashMap.put("sec", new TableInfo.Column("sec", "INTEGER", true, 0, null, 1));
                hashMap.put("nano_sec", new TableInfo.Column("nano_sec", "INTEGER", true, 0, null, 1));
                hashMap.put("timezone", new TableInfo.Column("timezone", "INTEGER", true, 0, null, 1));
                hashMap.put("model_id", new TableInfo.Column("model_id", "TEXT", true, 0, null, 1));
                hashMap.put("duid", new TableInfo.Column("duid", "TEXT", true, 0, null, 1));
                hashMap.put("guid", new TableInfo.Column("guid", "TEXT", true, 0, null, 1));
                hashMap.put("system_version", new TableInfo.Column("system_version", "TEXT", true, 0, null, 1));
                hashMap.put("country_code", new TableInfo.Column("country_code", "TEXT", false, 0, null, 1));
                hashMap.put("server_type", new TableInfo.Column("server_type", "INTEGER", true, 0, null, 1));
                hashMap.put("network_type", new TableInfo.Column("network_type", "INTEGER", true, 0, null, 1));
                hashMap.put("drm_type", new TableInfo.Column("drm_type", "INTEGER", true, 0, null, 1));
                hashMap.put("player_id", new TableInfo.Column("player_id", "INTEGER", true, 0, null, 1));
                hashMap.put("service_id", new TableInfo.Column("service_id", "TEXT", true, 0, null, 1));
                hashMap.put("app_version", new TableInfo.Column("app_version", "TEXT", true, 0, null, 1));
                hashMap.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
                // No foreign keys or indices are expected, matching the CREATE statement.
                TableInfo expected = new TableInfo("media_analytics_table", hashMap, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
                TableInfo found = TableInfo.read(db, "media_analytics_table");
                // A mismatch returns a failure whose message embeds both layouts. A match returns
                // success.
                if (!expected.equals(found)) {
                    return new RoomOpenHelper.ValidationResult(false, "media_analytics_table(com.samsung.android.app.spage.player.mediaanalytics.MaRecord).\n Expected:\n" + expected + "\n Found:\n" + found);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase db) {
            }
        }, "ae27f3724fa385bc2e3236f4eeb8aee8", "a6c90e514e29312e09faabb949d3c9b7");
        // Routes SQLite's create, upgrade and open events into the delegate, using the file name
        // and factory from Room's configuration.
        SupportSQLiteOpenHelper.Configuration.Builder builder = SupportSQLiteOpenHelper.Configuration.builder(configuration.context);
        builder.name(configuration.name);
        builder.callback(openHelper);
        return configuration.sqliteOpenHelperFactory.create(builder.build());
    }

    @Override
    public MediaAnalyticsDao mediaAnalyticsDao() {
        // Double-checked lazy creation: the lock and re-check mean only one MediaAnalyticsDao_Impl
        // is built, even when first calls race.
        MediaAnalyticsDao dao;
        if (this.mediaAnalyticsDao != null) {
            return this.mediaAnalyticsDao;
        }
        synchronized (this) {
            if (this.mediaAnalyticsDao == null) {
                this.mediaAnalyticsDao = new MediaAnalyticsDao_Impl(this);
            }
            dao = this.mediaAnalyticsDao;
        }
        return dao;
    }
}
