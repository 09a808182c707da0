/*
 * Room's implementation of DbGame for a single games table at schema version 1. createOpenHelper
 * supplies the callbacks that create, drop, open and validate that table, and
 * createInvalidationTracker watches it for changes. clearAllTables empties it, and gameDao hands
 * out one shared GameDao_Impl bound to this database.
 */
package com.samsung.android.app.spage.ui.game.model.db;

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

public final class DbGame_Impl extends DbGame {
   /**
    * Volatile so that other threads see the DAO fully built once gameDao publishes it.
    */
   private volatile GameDao gameDao;

   @Override
   public void clearAllTables() {
      // Rejects calls from the main thread, where the delete and VACUUM below would block.
      super.assertNotMainThread();
      final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
      try {
         super.beginTransaction();
         _db.execSQL("DELETE FROM `games`");
         super.setTransactionSuccessful();
      } finally {
         super.endTransaction();
         // The checkpoint and VACUUM run in finally, after the transaction ends, so they happen
         // even if the delete failed. The checkpoint moves write-ahead-log pages into the main
         // file.
         _db.query("PRAGMA wal_checkpoint(FULL)").close();
         // SQLite refuses VACUUM inside a transaction, so it is skipped while a caller's outer
         // transaction is still open.
         if (!_db.inTransaction()) {
            _db.execSQL("VACUUM");
         }
      }
   }

   @Override
   protected InvalidationTracker createInvalidationTracker() {
      HashMap<String, String> shadowTables = new HashMap<>(0);
      HashMap<String, Set<String>> viewTables = new HashMap<>(0);
      // Only the games table is watched; there are no shadow or view tables to map.
      return new InvalidationTracker(this, shadowTables, viewTables, "games");
   }

   @Override
   protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
      // The 1 is the schema version this helper opens and migrates to.
      RoomOpenHelper openHelper = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
         @Override
         public void createAllTables(SupportSQLiteDatabase _db) {
            _db.execSQL("CREATE TABLE IF NOT EXISTS `games` (`name` TEXT, `type` TEXT, `url` TEXT, `iconUrl` TEXT, `videoUrl` TEXT, `thumbnail` TEXT, `appId` TEXT, `description` TEXT, `company` TEXT, `loopBack` TEXT, `abPlanId` TEXT, `recommendationId` TEXT, `state` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `runtime` INTEGER NOT NULL, `algorithmId` TEXT, `orientation` INTEGER, `genre` TEXT)");
            // The index is unique on appId: a second row with the same non-null appId violates it,
            // while SQLite allows several rows whose appId is null.
            _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_games_appId` ON `games` (`appId`)");
            _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
            // Row 42 records the identity hash, which RoomOpenHelper compares with the first hash
            // passed below when it opens an existing file.
            _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '44946be1cf7f8878aa3f79308d58992f')");
         }

         @Override
         public void dropAllTables(SupportSQLiteDatabase _db) {
            _db.execSQL("DROP TABLE IF EXISTS `games`");
            // After the table is dropped, each registered callback is told of the destructive
            // migration.
            if (DbGame_Impl.this.mCallbacks != null) {
               int size = DbGame_Impl.this.mCallbacks.size();

               for(int i = 0; i < size; ++i) {
                  DbGame_Impl.this.mCallbacks.get(i).onDestructiveMigration(_db);
               }
            }

         }

         @Override
         public void onCreate(SupportSQLiteDatabase _db) {
            if (DbGame_Impl.this.mCallbacks != null) {
               int size = DbGame_Impl.this.mCallbacks.size();

               for(int i = 0; i < size; ++i) {
                  DbGame_Impl.this.mCallbacks.get(i).onCreate(_db);
               }
            }

         }

         @Override
         public void onOpen(SupportSQLiteDatabase _db) {
            // The database reference and invalidation tracker are set before the registered
            // callbacks run, so both are ready when those callbacks are called.
            DbGame_Impl.this.mDatabase = _db;
            DbGame_Impl.this.internalInitInvalidationTracker(_db);
            if (DbGame_Impl.this.mCallbacks != null) {
               int size = DbGame_Impl.this.mCallbacks.size();

               for(int i = 0; i < size; ++i) {
                  DbGame_Impl.this.mCallbacks.get(i).onOpen(_db);
               }
            }

         }

         @Override
         public void onPostMigrate(SupportSQLiteDatabase _db) {
         }

         @Override
         public void onPreMigrate(SupportSQLiteDatabase _db) {
            // Removes FTS sync triggers before any migration runs; this schema has no FTS tables.
            DBUtil.dropFtsSyncTriggers(_db);
         }

         @Override
         public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
            // Each Column gives the name, type, not-null flag and primary-key position, then a
            // null default and a trailing 1. Only id has position 1, and state, id and runtime are
            // the not-null columns.
            HashMap<String, TableInfo.Column> columns = new HashMap<>(18);
            columns.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
            columns.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, 1));
            columns.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, 1));
            columns.put("iconUrl", new TableInfo.Column("iconUrl", "TEXT", false, 0, null, 1));
            columns.put("videoUrl", new TableInfo.Column("videoUrl", "TEXT", false, 0, null, 1));
            columns.put("thumbnail", new TableInfo.Column("thumbnail", "TEXT", false, 0, null, 1));
            columns.put("appId", new TableInfo.Column("appId", "TEXT", false, 0, null, 1));
            columns.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, 1));
            columns.put("company", new TableInfo.Column("company", "TEXT", false, 0, null, 1));
            columns.put("loopBack", new TableInfo.Column("loopBack", "TEXT", false, 0, null, 1));
            columns.put("abPlanId", new TableInfo.Column("abPlanId", "TEXT", false, 0, null, 1));
            columns.put("recommendationId", new TableInfo.Column("recommendationId", "TEXT", false, 0, null, 1));
            columns.put("state", new TableInfo.Column("state", "INTEGER", true, 0, null, 1));
            columns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
            columns.put("runtime", new TableInfo.Column("runtime", "INTEGER", true, 0, null, 1));
            columns.put("algorithmId", new TableInfo.Column("algorithmId", "TEXT", false, 0, null, 1));
            columns.put("orientation", new TableInfo.Column("orientation", "INTEGER", false, 0, null, 1));
            columns.put("genre", new TableInfo.Column("genre", "TEXT", false, 0, null, 1));
            HashSet<TableInfo.ForeignKey> foreignKeys = new HashSet<>(0);
            HashSet<TableInfo.Index> indices = new HashSet<>(1);
            indices.add(new TableInfo.Index("index_games_appId", true, Arrays.asList("appId")));
            TableInfo expected = new TableInfo("games", columns, foreignKeys, indices);
            // Reads the actual columns and indices from the file; any difference in type,
            // nullability, key or index fails validation.
            TableInfo existing = TableInfo.read(_db, "games");
            if (!expected.equals(existing)) {
               // The failure result carries both schema descriptions, so the mismatch shows in the
               // error Room raises.
               return new RoomOpenHelper.ValidationResult(false, "games(com.samsung.android.app.spage.ui.game.model.data.VoGame).\n Expected:\n" + expected + "\n Found:\n" + existing);
            } else {
               return new RoomOpenHelper.ValidationResult(true, null);
            }
         }
      }, "44946be1cf7f8878aa3f79308d58992f", "bb634c2c7214df6ebe3cc86e582b1b54");
      SupportSQLiteOpenHelper.Configuration.Builder configBuilder = SupportSQLiteOpenHelper.Configuration.builder(config.context);
      configBuilder.name(config.name);
      configBuilder.callback(openHelper);
      // Wraps the RoomOpenHelper as the callback in a configuration with the same context and file
      // name, and lets the configured factory build the real open helper.
      return config.sqliteOpenHelperFactory.create(configBuilder.build());
   }

   @Override
   public GameDao gameDao() {
      // This fast path skips locking once the DAO exists. The synchronized block re-checks, so
      // concurrent first calls still create only one GameDao_Impl.
      if (this.gameDao != null) {
         return this.gameDao;
      }
      synchronized (this) {
         if (this.gameDao == null) {
            this.gameDao = new GameDao_Impl(this);
         }
         return this.gameDao;
      }
   }
}
