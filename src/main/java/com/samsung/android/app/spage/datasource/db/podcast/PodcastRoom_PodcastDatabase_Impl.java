/*
 * Room implementation of PodcastDatabase for schema version 7, covering search_history,
 * play_episode_item and show_sort_order. createOpenHelper supplies a RoomOpenHelper delegate that
 * creates, drops, validates and opens those tables. createInvalidationTracker registers the same
 * three names for change observation. clearAllTables empties all three in one transaction, and
 * each DAO getter lazily makes one DAO per database instance with double-checked locking on its
 * volatile field.
 */
package com.samsung.android.app.spage.datasource.db.podcast;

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

public final class PodcastRoom_PodcastDatabase_Impl extends PodcastRoom.PodcastDatabase {

	/**
	 * Each DAO field is volatile so the unlocked null check in its getter sees a fully built DAO.
	 */
	private volatile SearchHistoryDao _searchHistoryDao;

	private volatile PlayEpisodeDao _playEpisodeDao;

	private volatile ShowSortOrderDao _showSortOrderDao;

	@Override
	public void clearAllTables() {
		// Fails when called on the main thread.
		super.assertNotMainThread();
		final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
		try {
			// All three deletes share one transaction, so a failure in any of them leaves every
			// table unchanged.
			super.beginTransaction();
			_db.execSQL("DELETE FROM `search_history`");
			_db.execSQL("DELETE FROM `play_episode_item`");
			_db.execSQL("DELETE FROM `show_sort_order`");
			super.setTransactionSuccessful();
		} finally {
			super.endTransaction();
			// This runs in finally even after a failed delete; VACUUM is skipped while an outer
			// transaction is still open, because SQLite cannot vacuum inside one.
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
		// Table names here must match those created below; if a name is missing, observers of that
		// table never hear of its changes.
		return new InvalidationTracker(this, tmpShadowTablesMap, tmpViewTables, "search_history", "play_episode_item", "show_sort_order"); //NON-NLS
	}

	@Override
	protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
		// 7 is the stored schema version; a file at another version with no migration goes through
		// dropAllTables and then createAllTables.
		final RoomOpenHelper openHelper = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(7) {
			@Override
			public void createAllTables(SupportSQLiteDatabase _db) {
				// search_history is keyed on the text itself, so the same query text can appear
				// only once; date_modified is an INTEGER.
				_db.execSQL(
						"CREATE TABLE IF NOT EXISTS `search_history` (`text` TEXT NOT NULL, `date_modified` INTEGER NOT NULL, PRIMARY KEY(`text`))"); //NON-NLS
				// play_episode_item is keyed on id; show_id, progress and duration are required in
				// every row.
				_db.execSQL(
						"CREATE TABLE IF NOT EXISTS `play_episode_item` (`id` TEXT NOT NULL, `show_id` TEXT NOT NULL,"
								+ " `progress` INTEGER NOT NULL, `duration` INTEGER NOT NULL, PRIMARY KEY(`id`))"); //NON-NLS
				// order is an SQL keyword, so the backquotes around it are needed here and in any
				// query that names the column.
				_db.execSQL("CREATE TABLE IF NOT EXISTS `show_sort_order` (`id` TEXT NOT NULL,"
						+ " `order` INTEGER NOT NULL, PRIMARY KEY(`id`))"); //NON-NLS
				_db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,"
						+ "identity_hash TEXT)"); //NON-NLS
				// The identity hash written here must equal the first hash passed to
				// RoomOpenHelper below, which Room checks on every open.
				_db.execSQL(
						"INSERT OR REPLACE INTO room_master_table (id,identity_hash) "     //NON-NLS
								+ "VALUES(42, '3d9c183f8ebc28b379eb49136cda637d')"); //NON-NLS
			}

			@Override
			public void dropAllTables(SupportSQLiteDatabase _db) {
				_db.execSQL("DROP TABLE IF EXISTS `search_history`"); //NON-NLS
				_db.execSQL("DROP TABLE IF EXISTS `play_episode_item`"); //NON-NLS
				_db.execSQL("DROP TABLE IF EXISTS `show_sort_order`"); //NON-NLS
				// Builder callbacks are told that the existing rows were discarded.
				if (PodcastRoom_PodcastDatabase_Impl.this.mCallbacks != null) {
					for (int _i = 0, _size = PodcastRoom_PodcastDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
						PodcastRoom_PodcastDatabase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(_db);
					}
				}
			}

			@Override
			public void onCreate(SupportSQLiteDatabase _db) {
				if (PodcastRoom_PodcastDatabase_Impl.this.mCallbacks != null) {
					for (int _i = 0, _size = PodcastRoom_PodcastDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
						PodcastRoom_PodcastDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
					}
				}
			}

			@Override
			public void onOpen(SupportSQLiteDatabase _db) {
				PodcastRoom_PodcastDatabase_Impl.this.mDatabase = _db;
				// The handle and invalidation tracker are ready before user onOpen callbacks run.
				PodcastRoom_PodcastDatabase_Impl.this.internalInitInvalidationTracker(_db);
				if (PodcastRoom_PodcastDatabase_Impl.this.mCallbacks != null) {
					for (int _i = 0, _size = PodcastRoom_PodcastDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
						PodcastRoom_PodcastDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
					}
				}
			}

			@Override
			public void onPostMigrate(SupportSQLiteDatabase _db) {
			}

			@Override
			public void onPreMigrate(SupportSQLiteDatabase _db) {
				// No FTS tables are declared here, and onPostMigrate is empty.
				DBUtil.dropFtsSyncTriggers(_db);
			}

			@Override
			public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
				// Tables are checked in the order search_history, play_episode_item,
				// show_sort_order; the first mismatch is returned and the tables after it are not
				// checked.
				final HashMap<String, TableInfo.Column> _columnsSearchHistory = new HashMap<>(2);
				// Primary-key position 1 marks text as the only key column; 0 marks date_modified
				// as outside the key.
				_columnsSearchHistory.put("text", new TableInfo.Column("text", "TEXT", true, 1, null, 1)); //NON-NLS
				_columnsSearchHistory.put("date_modified", new TableInfo.Column("date_modified", "INTEGER", true, 0, null, 1)); //NON-NLS
				final HashSet<TableInfo.ForeignKey> _foreignKeysSearchHistory = new HashSet<>(0);
				final HashSet<TableInfo.Index> _indicesSearchHistory = new HashSet<>(0);
				final TableInfo _infoSearchHistory = new TableInfo("search_history", _columnsSearchHistory, _foreignKeysSearchHistory, _indicesSearchHistory); //NON-NLS
				final TableInfo _existingSearchHistory = TableInfo.read(_db, "search_history"); //NON-NLS
				// An invalid result makes Room fail the open with this expected-versus-found text.
				if (!_infoSearchHistory.equals(_existingSearchHistory)) {
					return new RoomOpenHelper.ValidationResult(false, "search_history(com.samsung.android.app.spage.datasource.db.podcast.SearchHistory).\n"
							+ " Expected:\n" + _infoSearchHistory + "\n"
							+ " Found:\n" + _existingSearchHistory);
				}
				final HashMap<String, TableInfo.Column> _columnsPlayEpisodeItem = new HashMap<>(4);
				_columnsPlayEpisodeItem.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1)); //NON-NLS
				_columnsPlayEpisodeItem.put("show_id", new TableInfo.Column("show_id", "TEXT", true, 0, null, 1)); //NON-NLS
				_columnsPlayEpisodeItem.put("progress", new TableInfo.Column("progress", "INTEGER", true, 0, null, 1)); //NON-NLS
				_columnsPlayEpisodeItem.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, null, 1)); //NON-NLS
				final HashSet<TableInfo.ForeignKey> _foreignKeysPlayEpisodeItem = new HashSet<>(0);
				final HashSet<TableInfo.Index> _indicesPlayEpisodeItem = new HashSet<>(0);
				final TableInfo _infoPlayEpisodeItem = new TableInfo("play_episode_item", _columnsPlayEpisodeItem, _foreignKeysPlayEpisodeItem, _indicesPlayEpisodeItem); //NON-NLS
				final TableInfo _existingPlayEpisodeItem = TableInfo.read(_db, "play_episode_item"); //NON-NLS
				if (!_infoPlayEpisodeItem.equals(_existingPlayEpisodeItem)) {
					return new RoomOpenHelper.ValidationResult(false, "play_episode_item(com.samsung.android.app.spage.datasource.db.podcast.PlayEpisodeItem).\n"
							+ " Expected:\n" + _infoPlayEpisodeItem + "\n"
							+ " Found:\n" + _existingPlayEpisodeItem);
				}
				final HashMap<String, TableInfo.Column> _columnsShowSortOrder = new HashMap<>(2);
				_columnsShowSortOrder.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1)); //NON-NLS
				// The name is stored without backquotes because TableInfo.read reports column
				// names as SQLite lists them, without quoting.
				_columnsShowSortOrder.put("order", new TableInfo.Column("order", "INTEGER", true, 0, null, 1)); //NON-NLS
				final HashSet<TableInfo.ForeignKey> _foreignKeysShowSortOrder = new HashSet<>(0);
				final HashSet<TableInfo.Index> _indicesShowSortOrder = new HashSet<>(0);
				final TableInfo _infoShowSortOrder = new TableInfo("show_sort_order", _columnsShowSortOrder, _foreignKeysShowSortOrder, _indicesShowSortOrder); //NON-NLS
				final TableInfo _existingShowSortOrder = TableInfo.read(_db, "show_sort_order"); //NON-NLS
				if (!_infoShowSortOrder.equals(_existingShowSortOrder)) {
					return new RoomOpenHelper.ValidationResult(false, "show_sort_order(com.samsung.android.app.spage.datasource.db.podcast.ShowSortOrder).\n"
							+ " Expected:\n" + _infoShowSortOrder + "\n"
							+ " Found:\n" + _existingShowSortOrder);
				}
				// Reached only when all three tables match.
				return new RoomOpenHelper.ValidationResult(true, null);
			}
		}, "3d9c183f8ebc28b379eb49136cda637d", "e8cb5e977cf09ed2b01df9441aa934e7"); //NON-NLS
		final SupportSQLiteOpenHelper.Configuration.Builder _sqLiteConfigBuilder = SupportSQLiteOpenHelper.Configuration.builder(config.context);
		_sqLiteConfigBuilder.name(config.name);
		_sqLiteConfigBuilder.callback(openHelper);
		final SupportSQLiteOpenHelper.Configuration _sqliteConfig = _sqLiteConfigBuilder.build();
		// Wraps the RoomOpenHelper as the callback of a helper built by the configured factory
		// under the builder's database name.
		final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
		return _helper;
	}

	@Override
	public SearchHistoryDao getSearchHistoryDao() {
		if (this._searchHistoryDao != null) {
			return this._searchHistoryDao;
		} else {
			synchronized (this) {
				// Re-checked under the lock so concurrent first callers share one DAO.
				if (this._searchHistoryDao == null) {
					this._searchHistoryDao = new SearchHistoryDaoImpl(this);
				}
				return this._searchHistoryDao;
			}
		}
	}

	@Override
	public PlayEpisodeDao getPlayEpisodeDao() {
		if (this._playEpisodeDao != null) {
			return this._playEpisodeDao;
		} else {
			synchronized (this) {
				if (this._playEpisodeDao == null) {
					this._playEpisodeDao = new PlayEpisodeDaoImpl(this);
				}
				return this._playEpisodeDao;
			}
		}
	}

	@Override
	public ShowSortOrderDao getShowSortOrderDao() {
		if (this._showSortOrderDao != null) {
			return this._showSortOrderDao;
		} else {
			synchronized (this) {
				// Same pattern as the other getters; the lock is this database object, shared by
				// all three getters.
				if (this._showSortOrderDao == null) {
					this._showSortOrderDao = new ShowSortOrderDaoImpl(this);
				}
				return this._showSortOrderDao;
			}
		}
	}
}
