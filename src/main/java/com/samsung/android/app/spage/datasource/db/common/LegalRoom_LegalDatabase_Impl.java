/*
 * Room implementation of LegalDatabase for schema version 2. Room calls createOpenHelper to wrap a
 * RoomOpenHelper delegate that creates, drops, validates and opens the legal_history table. It
 * calls createInvalidationTracker so observers learn of changes to that table. clearAllTables
 * empties the table, and getLegalHistoryDao lazily makes one DAO bound to this database.
 */
package com.samsung.android.app.spage.datasource.db.common;

import androidx.room.Room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class LegalRoom_LegalDatabase_Impl extends LegalRoom.LegalDatabase {

	/**
	 * Volatile for the double-checked creation in getLegalHistoryDao.
	 */
	private volatile LegalHistoryDao _legalHistoryDao;

	@Override
	public void clearAllTables() {
		// Fails when called on the main thread.
		super.assertNotMainThread();
		final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
		try {
			super.beginTransaction();
			_db.execSQL("DELETE FROM `legal_history`");
			super.setTransactionSuccessful();
		} finally {
			super.endTransaction();
			// These steps run in finally, so even a failed delete is followed by a full WAL
			// checkpoint; VACUUM is skipped while an outer transaction is open because SQLite
			// cannot vacuum inside one.
			_db.query("PRAGMA wal_checkpoint(FULL)").close();
			if (!_db.inTransaction()) {
				_db.execSQL("VACUUM");
			}
		}
	}

	@Override
	protected InvalidationTracker createInvalidationTracker() {
		HashMap<String, String> tmpShadowTablesMap = new HashMap<>(0);
		HashMap<String, Set<String>> tmpViewTables = new HashMap<>(0);
		// There are no shadow tables or views; the tracked name must match the table created
		// below, or observers miss its changes.
		return new InvalidationTracker(this, tmpShadowTablesMap, tmpViewTables, "legal_history"); //NON-NLS
	}

	@Override
	protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
		// 2 is the schema version stored in the file; a file at another version with no migration
		// is dropped via dropAllTables and rebuilt via createAllTables, since the builder enables
		// destructive fallback.
		final RoomOpenHelper openHelper = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(2) {
			@Override
			public void createAllTables(SupportSQLiteDatabase _db) {
				// baseCc is the primary key, so the table holds at most one row per baseCc; all
				// ten columns reject null.
				_db.execSQL(
						"CREATE TABLE IF NOT EXISTS `legal_history` (`baseCc` TEXT NOT NULL, `cc` TEXT NOT NULL, `lo` TEXT NOT NULL, `cs` TEXT NOT NULL, `vs` INTEGER NOT NULL, `pnId` TEXT NOT NULL, `viId` TEXT NOT NULL, `readId` TEXT NOT NULL, `listenId` TEXT NOT NULL, `pushId` TEXT NOT NULL, PRIMARY KEY(`baseCc`))"); //NON-NLS
				_db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,"
						+ "identity_hash TEXT)"); //NON-NLS
				// Row 42 of room_master_table holds the identity hash; on open Room compares it
				// with the first hash passed to RoomOpenHelper below, so the two strings must stay
				// equal.
				_db.execSQL(
						"INSERT OR REPLACE INTO room_master_table (id,identity_hash) "     //NON-NLS
								+ "VALUES(42, 'e951d209020f25fef6dc1867bbd493d8')"); //NON-NLS
			}

			@Override
			public void dropAllTables(SupportSQLiteDatabase _db) {
				_db.execSQL("DROP TABLE IF EXISTS `legal_history`"); //NON-NLS
				// Callbacks registered on the builder learn that the existing data was discarded.
				if (LegalRoom_LegalDatabase_Impl.this.mCallbacks != null) {
					for (int _i = 0, _size = LegalRoom_LegalDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
						LegalRoom_LegalDatabase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(_db);
					}
				}
			}

			@Override
			public void onCreate(SupportSQLiteDatabase _db) {
				if (LegalRoom_LegalDatabase_Impl.this.mCallbacks != null) {
					for (int _i = 0, _size = LegalRoom_LegalDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
						LegalRoom_LegalDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
					}
				}
			}

			@Override
			public void onOpen(SupportSQLiteDatabase _db) {
				LegalRoom_LegalDatabase_Impl.this.mDatabase = _db;
				// The database handle and invalidation tracker are set up before user onOpen
				// callbacks run, so those callbacks can already query and observe tables.
				LegalRoom_LegalDatabase_Impl.this.internalInitInvalidationTracker(_db);
				if (LegalRoom_LegalDatabase_Impl.this.mCallbacks != null) {
					for (int _i = 0, _size = LegalRoom_LegalDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
						LegalRoom_LegalDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
					}
				}
			}

			@Override
			public void onPostMigrate(SupportSQLiteDatabase _db) {
			}

			@Override
			public void onPreMigrate(SupportSQLiteDatabase _db) {
				// This schema declares no FTS tables, and onPostMigrate is empty.
				DBUtil.dropFtsSyncTriggers(_db);
			}

			@Override
			public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
				final HashMap<String, TableInfo.Column> _columnsLegalHistory = new HashMap<>(10);
				// Each Column gives its name, SQL type, not-null flag and primary-key position: 1
				// for baseCc, 0 for the columns outside the key.
				_columnsLegalHistory.put("baseCc", new TableInfo.Column("baseCc", "TEXT", true, 1, null, 1)); //NON-NLS
				_columnsLegalHistory.put("cc", new TableInfo.Column("cc", "TEXT", true, 0, null, 1)); //NON-NLS
				_columnsLegalHistory.put("lo", new TableInfo.Column("lo", "TEXT", true, 0, null, 1)); //NON-NLS
				_columnsLegalHistory.put("cs", new TableInfo.Column("cs", "TEXT", true, 0, null, 1)); //NON-NLS
				_columnsLegalHistory.put("vs", new TableInfo.Column("vs", "INTEGER", true, 0, null, 1)); //NON-NLS
				_columnsLegalHistory.put("pnId", new TableInfo.Column("pnId", "TEXT", true, 0, null, 1)); //NON-NLS
				_columnsLegalHistory.put("viId", new TableInfo.Column("viId", "TEXT", true, 0, null, 1)); //NON-NLS
				_columnsLegalHistory.put("readId", new TableInfo.Column("readId", "TEXT", true, 0, null, 1)); //NON-NLS
				_columnsLegalHistory.put("listenId", new TableInfo.Column("listenId", "TEXT", true, 0, null, 1)); //NON-NLS
				_columnsLegalHistory.put("pushId", new TableInfo.Column("pushId", "TEXT", true, 0, null, 1)); //NON-NLS
				final HashSet<TableInfo.ForeignKey> _foreignKeysLegalHistory = new HashSet<>(0);
				final HashSet<TableInfo.Index> _indicesLegalHistory = new HashSet<>(0);
				final TableInfo _infoLegalHistory = new TableInfo("legal_history", _columnsLegalHistory, _foreignKeysLegalHistory, _indicesLegalHistory); //NON-NLS
				final TableInfo _existingLegalHistory = TableInfo.read(_db, "legal_history"); //NON-NLS
				// Any difference in columns, types, nullability, keys or indices yields an invalid
				// result, and Room then fails the open with this expected-versus-found message.
				if (!_infoLegalHistory.equals(_existingLegalHistory)) {
					return new RoomOpenHelper.ValidationResult(false, "legal_history(com.samsung.android.app.spage.datasource.db.common.LegalHistory).\n"
							+ " Expected:\n" + _infoLegalHistory + "\n"
							+ " Found:\n" + _existingLegalHistory);
				}
				return new RoomOpenHelper.ValidationResult(true, null);
			}
		}, "e951d209020f25fef6dc1867bbd493d8", "e2edb6d03a9814512e71df2ff9baee9b"); //NON-NLS
		final SupportSQLiteOpenHelper.Configuration.Builder _sqLiteConfigBuilder = SupportSQLiteOpenHelper.Configuration.builder(config.context);
		_sqLiteConfigBuilder.name(config.name);
		_sqLiteConfigBuilder.callback(openHelper);
		final SupportSQLiteOpenHelper.Configuration _sqliteConfig = _sqLiteConfigBuilder.build();
		// The factory from the configuration builds the actual SQLite helper, with this
		// RoomOpenHelper as its lifecycle callback and the name given to Room.databaseBuilder as
		// the file name.
		final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
		return _helper;
	}

	@Override
	public LegalHistoryDao getLegalHistoryDao() {
		if (this._legalHistoryDao != null) {
			return this._legalHistoryDao;
		} else {
			synchronized (this) {
				// Checked again under the lock so concurrent first calls share one DAO instance.
				if (this._legalHistoryDao == null) {
					this._legalHistoryDao = new LegalHistoryDaoImpl(this);
				}
				return this._legalHistoryDao;
			}
		}
	}
}
