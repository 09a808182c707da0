/*
 * Builds and opens the Room database that holds the legal_consent table at schema version 1, and
 * hands out its single DAO. createOpenHelper wires a RoomOpenHelper delegate that creates, drops,
 * validates and opens the schema, and passes each of these steps on to registered callbacks.
 * onOpen stores the open database and starts the invalidation tracker, which the DAO's
 * observeByType flow uses to rerun its query after writes. createInvalidationTracker names
 * legal_consent as the only watched table, clearAllTables empties it, and getLegalConsentDao
 * lazily builds one LegalConsentDao_Impl shared by all callers.
 */
package com.samsung.android.app.spage.news.data.onboarding.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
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

@SuppressWarnings({"unchecked", "deprecation"})
public final class LegalConsentRoom_Impl extends LegalConsentRoom {
    // Volatile so a DAO built under the lock in getLegalConsentDao is fully visible to threads
    // that read this field without the lock.
    private volatile LegalConsentDao _legalConsentDao;

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // Delegate(1) declares schema version 1; RoomOpenHelper compares it with the version
        // stored in the file to choose between create, migrate or plain open.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // Every column is NOT NULL and consentId is the primary key, which is what lets
                // the DAO's INSERT OR REPLACE overwrite rows by consentId.
                db.execSQL("CREATE TABLE IF NOT EXISTS `legal_consent` (`consentId` TEXT NOT NULL, `type` TEXT NOT NULL, `consented` INTEGER NOT NULL, `guid` TEXT NOT NULL, `did` TEXT NOT NULL, `country` TEXT NOT NULL, `extra` TEXT NOT NULL, `extra2` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, PRIMARY KEY(`consentId`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Stores the schema identity hash in row 42; it equals the first hash passed to
                // RoomOpenHelper below, which is compared on each open to detect a schema change
                // made without a version change.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a05c474843f4d6772fbfe9f2e1c7ad11')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                // Called when Room wipes the database instead of migrating it; the callbacks are
                // then told of the destructive migration.
                db.execSQL("DROP TABLE IF EXISTS `legal_consent`");
                if (LegalConsentRoom_Impl.this.mCallbacks != null) {
                    final int _size = LegalConsentRoom_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        LegalConsentRoom_Impl.this.mCallbacks.get(_i).onDestructiveMigration(db);
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase db) {
                if (LegalConsentRoom_Impl.this.mCallbacks != null) {
                    final int _size = LegalConsentRoom_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        LegalConsentRoom_Impl.this.mCallbacks.get(_i).onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // The database reference is stored before the tracker is initialized on this same
                // connection, and user callbacks run last, once both are ready.
                LegalConsentRoom_Impl.this.mDatabase = db;
                LegalConsentRoom_Impl.this.internalInitInvalidationTracker(db);
                if (LegalConsentRoom_Impl.this.mCallbacks != null) {
                    final int _size = LegalConsentRoom_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        LegalConsentRoom_Impl.this.mCallbacks.get(_i).onOpen(db);
                    }
                }
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase db) {
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase db) {
                // Removes FTS sync triggers before any migration alters tables.
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                // Expected schema: consentId has primary key position 1 and every other column 0,
                // meaning not part of the key, with no foreign keys or indices.
                final HashMap<String, TableInfo.Column> _columnsLegalConsent = new HashMap<String, TableInfo.Column>(9);
                _columnsLegalConsent.put("consentId", new TableInfo.Column("consentId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsLegalConsent.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsLegalConsent.put("consented", new TableInfo.Column("consented", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsLegalConsent.put("guid", new TableInfo.Column("guid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsLegalConsent.put("did", new TableInfo.Column("did", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsLegalConsent.put("country", new TableInfo.Column("country", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsLegalConsent.put("extra", new TableInfo.Column("extra", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsLegalConsent.put("extra2", new TableInfo.Column("extra2", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsLegalConsent.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysLegalConsent = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesLegalConsent = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoLegalConsent = new TableInfo("legal_consent", _columnsLegalConsent, _foreignKeysLegalConsent, _indicesLegalConsent);
                final TableInfo _existingLegalConsent = TableInfo.read(db, "legal_consent");
                // Any difference in column names, types, nullability or key positions fails
                // validation, and the message shows the expected and the found schema so the
                // mismatch can be read off directly.
                if (!_infoLegalConsent.equals(_existingLegalConsent)) {
                    return new RoomOpenHelper.ValidationResult(false, "legal_consent(com.samsung.android.app.spage.news.data.onboarding.db.LegalConsentDbItem).\n"
                            + " Expected:\n" + _infoLegalConsent + "\n"
                            + " Found:\n" + _existingLegalConsent);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "a05c474843f4d6772fbfe9f2e1c7ad11", "013f51073b90377fc24a58efc592a4ab");
        // Wraps the delegate into the SQLite helper configuration with the database name from
        // config, and the factory from config builds the actual helper.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
        final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    public void clearAllTables() {
      // Throws when called on the main thread, since the work below blocks on disk writes.
      super.assertNotMainThread();
      final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
      try {
        super.beginTransaction();
        _db.execSQL("DELETE FROM `legal_consent`");
        super.setTransactionSuccessful();
      } finally {
        super.endTransaction();
        // After the delete, a full WAL checkpoint writes the change into the main database file,
        // and VACUUM, which SQLite refuses inside a transaction, runs only when no outer
        // transaction is still open.
        _db.query("PRAGMA wal_checkpoint(FULL)").close();
        if (!_db.inTransaction()) {
          _db.execSQL("VACUUM");
        }
      }
    }

    @Override
    public InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // legal_consent is the only watched table, with no shadow or view tables, so observeByType
        // flows rerun on writes to it.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "legal_consent");
    }

    @Override
    public List<Migration> getAutoMigrations(
            final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> spec) {
        // No auto migrations are defined, so Room gets an empty list.
        return Arrays.asList();
    }

    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        final Set<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
        return _autoMigrationSpecsSet;
    }

    @Override
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _daoDependenciesMap = new HashMap<Class<?>, List<Class<?>>>();
        // Maps the DAO to the converter classes it needs, which LegalConsentDao_Impl reports as an
        // empty list.
        _daoDependenciesMap.put(LegalConsentDao.class, LegalConsentDao_Impl.getDefaultDependencies());
        return _daoDependenciesMap;
    }

    @Override
    public LegalConsentDao getLegalConsentDao() {
        // Double-checked locking: the unlocked read serves every call once the DAO exists, and the
        // second check under the lock keeps two racing threads from each building one.
        if (_legalConsentDao != null) {
            return _legalConsentDao;
        } else {
            synchronized (this) {
                if (_legalConsentDao == null) {
                    _legalConsentDao = new LegalConsentDao_Impl(this);
                }
                return _legalConsentDao;
            }
        }
    }
}
