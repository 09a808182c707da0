/*
 * Implements the Room database for one `history` table whose rows hold a numeric code, request
 * text, response text and time. createOpenHelper wraps a RoomOpenHelper delegate, whose hooks
 * create, drop, validate and open the schema, in an open helper from the configured factory.
 * onOpen stores the opened database and starts the tracker from createInvalidationTracker, which
 * watches only `history`. clearAllTables empties that table off the main thread and then compacts
 * the file.
 */
package com.samsung.android.app.spage.datasource.api.common.internal.debug;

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

public final class RestApiRoom_RestApiDatabase_Impl extends RestApiRoom$RestApiDatabase {
    @Override
    public void clearAllTables() {
        // Guards against running the blocking delete, checkpoint and VACUUM below on the main
        // thread.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // The delete is committed only if setTransactionSuccessful is reached before
            // endTransaction; an exception rolls it back.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `history`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // Runs even after a failed delete: the full WAL checkpoint copies logged pages into
            // the main file, and VACUUM, which SQLite refuses inside a transaction, is skipped
            // while an outer transaction is still open.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        HashMap<String, String> shadowTablesMap = new HashMap<>(0);
        HashMap<String, Set<String>> viewTables = new HashMap<>(0);
        // With no shadow tables or views, only writes to `history` itself notify observers.
        return new InvalidationTracker(this, shadowTablesMap, viewTables, "history");
    }

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The delegate is for schema version 1, and the stored hash is checked against the hash
        // strings passed after it when the database opens.
        RoomOpenHelper sqliteOpenHelperCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                db.execSQL("CREATE TABLE IF NOT EXISTS `history` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `code` INTEGER NOT NULL, `request` TEXT NOT NULL, `response` TEXT NOT NULL, `time` TEXT NOT NULL)");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'f40ec36956d80d72fb659dc4a4814b85')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `history`");
                // Callbacks learn of the destructive migration only after `history` is gone.
                if (RestApiRoom_RestApiDatabase_Impl.this.mCallbacks != null) {
                    int size = RestApiRoom_RestApiDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        ((RoomDatabase.Callback) RestApiRoom_RestApiDatabase_Impl.this.mCallbacks.get(i)).onDestructiveMigration(db);
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase db) {
                if (RestApiRoom_RestApiDatabase_Impl.this.mCallbacks != null) {
                    int size = RestApiRoom_RestApiDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        ((RoomDatabase.Callback) RestApiRoom_RestApiDatabase_Impl.this.mCallbacks.get(i)).onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // The database reference and the invalidation tracker are set before user
                // callbacks run, so those callbacks see an initialized database.
                RestApiRoom_RestApiDatabase_Impl.this.mDatabase = db;
                RestApiRoom_RestApiDatabase_Impl.this.internalInitInvalidationTracker(db);
                if (RestApiRoom_RestApiDatabase_Impl.this.mCallbacks != null) {
                    int size = RestApiRoom_RestApiDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        ((RoomDatabase.Callback) RestApiRoom_RestApiDatabase_Impl.this.mCallbacks.get(i)).onOpen(db);
                    }
                }
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase db) {
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase db) {
                // Removes FTS sync triggers before a migration, although this schema declares no
                // FTS tables.
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                HashMap<String, TableInfo.Column> columns = new HashMap<>(5);
                // The arguments are name, SQL type, not-null flag and primary-key position; only
                // `_id` has a nonzero position, matching its single-column key.
                columns.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
                columns.put("code", new TableInfo.Column("code", "INTEGER", true, 0, null, 1));
                columns.put("request", new TableInfo.Column("request", "TEXT", true, 0, null, 1));
                columns.put("response", new TableInfo.Column("response", "TEXT", true, 0, null, 1));
                columns.put("time", new TableInfo.Column("time", "TEXT", true, 0, null, 1));
                HashSet<TableInfo.ForeignKey> foreignKeys = new HashSet<>(0);
                HashSet<TableInfo.Index> indices = new HashSet<>(0);
                TableInfo expected = new TableInfo("history", columns, foreignKeys, indices);
                TableInfo existing = TableInfo.read(db, "history");
                // Any difference in columns, types, nullability, keys or indices fails validation,
                // and the message shows both the expected and the found table.
                if (expected.equals(existing)) {
                    return new RoomOpenHelper.ValidationResult(true, null);
                }
                return new RoomOpenHelper.ValidationResult(false, "history(com.samsung.android.app.spage.datasource.api.common.internal.debug.RestApiRoom.History).\n Expected:\n" + expected + "\n Found:\n" + existing);
            }
        }, "f40ec36956d80d72fb659dc4a4814b85", "fa1a30f8766411c72e9b970f25da5072");
        // The helper takes its context and name from Room's configuration, and the RoomOpenHelper
        // is its callback, so create, migrate and open events pass through the delegate above.
        SupportSQLiteOpenHelper.Configuration.Builder builder = SupportSQLiteOpenHelper.Configuration.builder(configuration.context);
        builder.name(configuration.name);
        builder.callback(sqliteOpenHelperCallback);
        SupportSQLiteOpenHelper.Configuration config = builder.build();
        return configuration.sqliteOpenHelperFactory.create(config);
    }
}
