/*
 * Implements the log database on Room. It builds an open helper whose delegate creates, drops,
 * opens and validates the single ErrorLog table at schema version 1. It also lazily creates one
 * ErrorLogDaoImpl that all callers share. The identity hash written into room_master_table and
 * passed to RoomOpenHelper lets Room tell on open whether the stored schema matches. Registered
 * callbacks are told about creation, opening and destructive migration.
 */
package com.samsung.android.app.spage.common.util.debug;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class LogDumpRoom_Impl extends LogDumpRoom {
    /**
     * volatile, so the unlocked first check in getLogDao sees a fully assigned reference.
     */
    public volatile ErrorLogDao _errorLogDao;

    @Override // androidx.room.RoomDatabase
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Wraps a RoomOpenHelper, which drives the delegate below, in the configured open-helper
        // factory; the 1 given to the delegate is the schema version.
        return configuration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void createAllTables(SupportSQLiteDatabase db) {
                // These column definitions must match onValidateSchema, or opening fails
                // validation.
                db.execSQL("CREATE TABLE IF NOT EXISTS `ErrorLog` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `tag` TEXT NOT NULL, `errorCode` TEXT NOT NULL, `message` TEXT NOT NULL, `extra` TEXT NOT NULL, `time` TEXT NOT NULL)");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Stores the identity hash in row 42 so that a later open can compare it with the
                // hash passed to RoomOpenHelper.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'b795d9bac8c63da8b486e6317859eb37')");
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void dropAllTables(SupportSQLiteDatabase db) {
                // Drops the table during a destructive migration, then tells each registered
                // callback.
                db.execSQL("DROP TABLE IF EXISTS `ErrorLog`");
                // mCallbacks may be null, in which case no callback runs.
                if (LogDumpRoom_Impl.this.mCallbacks != null) {
                    int size = LogDumpRoom_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        RoomDatabase.Callback callback = LogDumpRoom_Impl.this.mCallbacks.get(i);
                        callback.onDestructiveMigration(db);
                    }
                }
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onCreate(SupportSQLiteDatabase db) {
                if (LogDumpRoom_Impl.this.mCallbacks != null) {
                    int size = LogDumpRoom_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        RoomDatabase.Callback callback = LogDumpRoom_Impl.this.mCallbacks.get(i);
                        callback.onCreate(db);
                    }
                }
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onOpen(SupportSQLiteDatabase db) {
                // mDatabase is set before the invalidation tracker and the callbacks run, since
                // both may use the open database.
                LogDumpRoom_Impl.this.mDatabase = db;
                // Starts change tracking on this connection for the ErrorLog table named in
                // createInvalidationTracker.
                LogDumpRoom_Impl.this.internalInitInvalidationTracker(db);
                if (LogDumpRoom_Impl.this.mCallbacks != null) {
                    int size = LogDumpRoom_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        RoomDatabase.Callback callback = LogDumpRoom_Impl.this.mCallbacks.get(i);
                        callback.onOpen(db);
                    }
                }
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onPostMigrate(SupportSQLiteDatabase db) {
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onPreMigrate(SupportSQLiteDatabase db) {
                // Clears full-text-search sync triggers before any migration runs.
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                HashMap hashMap = new HashMap(6);
                // Arguments are name, type, notNull, primary-key position, default value and
                // created-from; only _id has key position 1.
                hashMap.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
                hashMap.put("tag", new TableInfo.Column("tag", "TEXT", true, 0, null, 1));
                hashMap.put("errorCode", new TableInfo.Column("errorCode", "TEXT", true, 0, null, 1));
                hashMap.put("message", new TableInfo.Column("message", "TEXT", true, 0, null, 1));
                hashMap.put("extra", new TableInfo.Column("extra", "TEXT", true, 0, null, 1));
                hashMap.put("time", new TableInfo.Column("time", "TEXT", true, 0, null, 1));
                // Empty sets for foreign keys and indices: the expected table has neither.
                HashSet hashSet = new HashSet(0);
                HashSet hashSet2 = new HashSet(0);
                TableInfo expected = new TableInfo("ErrorLog", hashMap, hashSet, hashSet2);
                // Reads the live table's schema; any difference in columns, keys or indices gives
                // an invalid result with the message below, and opening fails.
                TableInfo existing = TableInfo.read(db, "ErrorLog");
                if (expected.equals(existing)) {
                    return new RoomOpenHelper.ValidationResult(true, null);
                }
                return new RoomOpenHelper.ValidationResult(false, "ErrorLog(com.samsung.android.app.spage.common.util.debug.ErrorLog).\n Expected:\n" + expected + "\n Found:\n" + existing);
            }
        }, "b795d9bac8c63da8b486e6317859eb37", "8ec638fdfe19858c6a76d3ba21ff4d48")).build());
    }

    @Override // androidx.room.RoomDatabase
    public List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> map) {
        // There are no auto-migrations, so Room gets an empty list.
        return Arrays.asList(new Migration[0]);
    }

    @Override // androidx.room.RoomDatabase
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return new HashSet();
    }

    @Override // androidx.room.RoomDatabase
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        HashMap hashMap = new HashMap();
        // ErrorLogDao needs no type converters, so it maps to an empty list.
        hashMap.put(ErrorLogDao.class, ErrorLogDaoImpl.emptyList());
        return hashMap;
    }

    @Override // androidx.room.RoomDatabase
    public InvalidationTracker createInvalidationTracker() {
        // Tracks only the ErrorLog table, with no shadow tables or views.
        return new InvalidationTracker(this, new HashMap(0), new HashMap(0), "ErrorLog");
    }

    @Override // androidx.room.RoomDatabase
    public void clearAllTables() {
        // Blocking work, so it is rejected on the main thread.
        assertNotMainThread();
        SupportSQLiteDatabase db = getOpenHelper().getWritableDatabase();
        try {
            // The delete runs in a transaction, so either all rows go or none do.
            beginTransaction();
            db.execSQL("DELETE FROM `ErrorLog`");
            setTransactionSuccessful();
        } finally {
            endTransaction();
            // After the transaction ends, a full WAL checkpoint flushes the log so that VACUUM can
            // reclaim space; SQLite refuses VACUUM inside a transaction, hence the check.
            db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!db.inTransaction()) {
                db.execSQL("VACUUM");
            }
        }
    }

    @Override // com.samsung.android.app.spage.common.util.debug.LogDumpRoom
    public ErrorLogDao getLogDao() {
        ErrorLogDao errorLogDao;
        // Double-checked locking: once the DAO exists the fast path skips the lock, and the
        // recheck inside the lock keeps two threads from each creating one.
        if (this._errorLogDao != null) {
            return this._errorLogDao;
        }
        synchronized (this) {
            if (this._errorLogDao == null) {
                this._errorLogDao = new ErrorLogDaoImpl(this);
            }
            errorLogDao = this._errorLogDao;
        }
        return errorLogDao;
    }
}
