/*
 * Provides the concrete database behind NewsRoom.NewsRoomDatabase. It creates, validates, clears
 * and drops nine tables, and hands out one lazily built DAO object per DAO type. Opening goes
 * through createOpenHelper, whose RoomOpenHelper delegate builds the schema in a new file, checks
 * each table against an expected TableInfo, and on open stores the connection and starts
 * invalidation tracking. The same nine table names appear in clearAllTables,
 * createInvalidationTracker, createAllTables, dropAllTables and onValidateSchema, so adding or
 * renaming a table means editing all five together. The DAO getters share the instance monitor so
 * each DAO is built only once.
 */
package com.samsung.android.app.spage.news.data.db;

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

/**
 * Fills in the abstract database type; mCallbacks, mDatabase, the transaction helpers and
 * internalInitInvalidationTracker used below come from its superclass chain.
 */
public final class NewsRoom_NewsRoomDatabase_Impl extends NewsRoom.NewsRoomDatabase {
  /**
   * Each DAO field starts null and is set once by its getter. It is volatile so that the getter's
   * first, unsynchronized read sees an object that another thread published inside the
   * synchronized block.
   */
  public volatile CategoryDao _categoryDao;

  public volatile EditionDao _editionDao;

  public volatile LocalRegionDao _localRegionDao;

  /**
   * Backs miniPageBgDao(); the field name differs from the getter name, so search by type when
   * tracing it.
   */
  public volatile MiniPageBgDao _miniPageBGInfoDao;

  public volatile NewsBgColorDao _newsBgColorDao;

  public volatile PollDao _pollDao;

  public volatile PublisherDao _publisherDao;

  public volatile PublisherVisitDao _publisherVisitDao;

  public volatile ThumbsUpDao _thumbsUpDao;

  @Override
  public void clearAllTables() {
    // Rejects calls from the main thread through the superclass check, because the deletes, the
    // checkpoint and VACUUM below can take a long time.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Uses the superclass transaction methods rather than _db's own. If any DELETE throws,
      // setTransactionSuccessful is skipped and endTransaction rolls back all nine deletes
      // together.
      super.beginTransaction();
      // Removes only rows and keeps the tables. No table declares a foreign key, so the order of
      // these DELETEs has no effect on the result.
      _db.execSQL("DELETE FROM `local_region`");
      _db.execSQL("DELETE FROM `category`");
      _db.execSQL("DELETE FROM `publisher`");
      _db.execSQL("DELETE FROM `edition`");
      _db.execSQL("DELETE FROM `mini_page_bg_info`");
      _db.execSQL("DELETE FROM `publisher_visit`");
      _db.execSQL("DELETE FROM `poll_history_info`");
      _db.execSQL("DELETE FROM `news_bg_color_table`");
      _db.execSQL("DELETE FROM `thumbs_up`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs in finally, so it also runs after a failed clear. The FULL checkpoint moves
      // write-ahead log pages into the main file before VACUUM, and the cursor is closed at once
      // because its rows are not read.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped while an outer transaction is
      // still open, for example when this method is called from inside another transaction. When
      // it does run, it rebuilds the file to give back the space freed by the deletes.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // The schema has no shadow tables and no views, so both maps are empty. The vararg list must
    // name every table whose changes observers should hear about, which here is the full set from
    // createAllTables.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "local_region","category","publisher","edition","mini_page_bg_info","publisher_visit","poll_history_info","news_bg_color_table","thumbs_up");
  }

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // The 7 passed to the Delegate is the schema version. On open, RoomOpenHelper compares the
    // stored version and identity hash with the values passed after this delegate. It then calls
    // createAllTables for a new file, the pre-migrate, migration and validate steps for an older
    // one, or dropAllTables for a destructive rebuild.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(7) {
      @Override
      public void createAllTables(SupportSQLiteDatabase db) {
        // IF NOT EXISTS makes a repeated run harmless. local_region, category and publisher each
        // use the composite key (_id, edition), so the same _id can occur once per edition. For
        // example, _id "x" may exist under two editions but not twice under one.
        db.execSQL("CREATE TABLE IF NOT EXISTS `local_region` (`_id` TEXT NOT NULL, `name` TEXT NOT NULL, `is_followed` INTEGER NOT NULL, `is_preselected` INTEGER NOT NULL, `followed_time` INTEGER NOT NULL, `_order` INTEGER NOT NULL, `edition` TEXT NOT NULL, `is_new` INTEGER NOT NULL, PRIMARY KEY(`_id`, `edition`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `category` (`_id` TEXT NOT NULL, `name` TEXT NOT NULL, `is_enabled` INTEGER NOT NULL, `is_followed` INTEGER NOT NULL, `list_order` INTEGER NOT NULL, `followed_time` INTEGER NOT NULL, `following_order` INTEGER NOT NULL, `edition` TEXT NOT NULL, `icon_url` TEXT NOT NULL, `icon_url_alt` TEXT NOT NULL, PRIMARY KEY(`_id`, `edition`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `publisher` (`_id` TEXT NOT NULL, `name` TEXT NOT NULL, `is_enabled` INTEGER NOT NULL, `is_followed` INTEGER NOT NULL, `followed_time` INTEGER NOT NULL, `_order` INTEGER NOT NULL, `edition` TEXT NOT NULL, `logo` TEXT NOT NULL, PRIMARY KEY(`_id`, `edition`))");
        // edition is keyed by _id alone, unlike the three tables above, which carry an edition
        // column as the second part of their key.
        db.execSQL("CREATE TABLE IF NOT EXISTS `edition` (`_id` TEXT NOT NULL, `country_name` TEXT NOT NULL, `country_code` TEXT NOT NULL, `language_name` TEXT NOT NULL, `language_code` TEXT NOT NULL, PRIMARY KEY(`_id`))");
        // id is AUTOINCREMENT, so SQLite never reuses the id of a deleted row. The unique index on
        // the next line allows at most one row per (section_type, category_id) pair, so a second
        // insert with the same pair hits a constraint conflict.
        db.execSQL("CREATE TABLE IF NOT EXISTS `mini_page_bg_info` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `section_type` TEXT NOT NULL, `category_id` TEXT NOT NULL, `phone_url` TEXT NOT NULL, `tablet_url` TEXT NOT NULL, `foldable_url` TEXT NOT NULL)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_mini_page_bg_info_section_type_category_id` ON `mini_page_bg_info` (`section_type`, `category_id`)");
        // One row per publisher _id holding two counters; a second insert with the same _id
        // conflicts with the key.
        db.execSQL("CREATE TABLE IF NOT EXISTS `publisher_visit` (`_id` TEXT NOT NULL, `visit_count` INTEGER NOT NULL, `reject_count` INTEGER NOT NULL, PRIMARY KEY(`_id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `poll_history_info` (`poll_id` TEXT NOT NULL, `poll_period_start` TEXT NOT NULL, `poll_period_end` TEXT NOT NULL, `poll_question` TEXT NOT NULL, `user_choice` INTEGER NOT NULL, `poll_options` TEXT NOT NULL, `poll_time` INTEGER NOT NULL, `topic_id` TEXT NOT NULL, `topic_title` TEXT NOT NULL, `show_vote_count` INTEGER NOT NULL, PRIMARY KEY(`poll_id`))");
        // Keyed by (url, palette_type), so one url can hold a separate color row for each palette
        // type.
        db.execSQL("CREATE TABLE IF NOT EXISTS `news_bg_color_table` (`url` TEXT NOT NULL, `palette_type` INTEGER NOT NULL, `ui_type` INTEGER NOT NULL, `bg_color` INTEGER NOT NULL, `ui_main_color` INTEGER NOT NULL, `ui_sub_color` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL, PRIMARY KEY(`url`, `palette_type`))");
        // One row per article_id; a second row for the same article conflicts with the primary
        // key.
        db.execSQL("CREATE TABLE IF NOT EXISTS `thumbs_up` (`article_id` TEXT NOT NULL, `is_thumbs_up` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL, PRIMARY KEY(`article_id`))");
        // room_master_table keeps the identity hash in a single row at id 42, and INSERT OR
        // REPLACE overwrites any earlier row. The hash text written here must equal the first hash
        // string passed to RoomOpenHelper below, or the next open reports a mismatch.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'c65e2c7de05468bf75f877f776384dad')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase db) {
        // Drops the same nine tables as a destructive migration. IF EXISTS keeps a partly built
        // file from failing here, and createAllTables rebuilds the schema afterwards.
        db.execSQL("DROP TABLE IF EXISTS `local_region`");
        db.execSQL("DROP TABLE IF EXISTS `category`");
        db.execSQL("DROP TABLE IF EXISTS `publisher`");
        db.execSQL("DROP TABLE IF EXISTS `edition`");
        db.execSQL("DROP TABLE IF EXISTS `mini_page_bg_info`");
        db.execSQL("DROP TABLE IF EXISTS `publisher_visit`");
        db.execSQL("DROP TABLE IF EXISTS `poll_history_info`");
        db.execSQL("DROP TABLE IF EXISTS `news_bg_color_table`");
        db.execSQL("DROP TABLE IF EXISTS `thumbs_up`");
        // mCallbacks is null when no callbacks were registered. Otherwise each callback is told,
        // in registration order, that the data was discarded.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase db) {
        // Runs only for a newly created file, after createAllTables, so callbacks see empty tables
        // they may seed.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase db) {
        // mDatabase must be set before the tracker is initialised, so the tracker setup and later
        // DAO work use this connection. User onOpen callbacks run last and find the tracker ready.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(db);
          }
        }
      }

      // Nothing needs restoring: the schema declares no full-text-search tables, so onPreMigrate
      // has no triggers to bring back.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase db) {
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase db) {
        // Drops any full-text-search sync triggers before migrations run, so migration statements
        // cannot fire them.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        // Builds the expected TableInfo for each table in turn and compares it with TableInfo.read
        // from the live file. The first mismatch returns a failing result whose message holds both
        // descriptions, and later tables are not checked. In each Column, the fourth argument is
        // the column's position in the primary key, with 0 for non-key columns. Here _id is 1 and
        // edition is 2, matching PRIMARY KEY(`_id`, `edition`).
        final HashMap<String, TableInfo.Column> _columnsLocalRegion = new HashMap<String, TableInfo.Column>(8);
        _columnsLocalRegion.put("_id", new TableInfo.Column("_id", "TEXT", true, 1, null, 1));
        _columnsLocalRegion.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        _columnsLocalRegion.put("is_followed", new TableInfo.Column("is_followed", "INTEGER", true, 0, null, 1));
        _columnsLocalRegion.put("is_preselected", new TableInfo.Column("is_preselected", "INTEGER", true, 0, null, 1));
        _columnsLocalRegion.put("followed_time", new TableInfo.Column("followed_time", "INTEGER", true, 0, null, 1));
        _columnsLocalRegion.put("_order", new TableInfo.Column("_order", "INTEGER", true, 0, null, 1));
        _columnsLocalRegion.put("edition", new TableInfo.Column("edition", "TEXT", true, 2, null, 1));
        _columnsLocalRegion.put("is_new", new TableInfo.Column("is_new", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLocalRegion = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLocalRegion = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLocalRegion = new TableInfo("local_region", _columnsLocalRegion, _foreignKeysLocalRegion, _indicesLocalRegion);
        final TableInfo _existingLocalRegion = TableInfo.read(db, "local_region");
        // equals compares columns, foreign keys and indices. A false result makes the open helper
        // fail with this message instead of running queries against a schema that does not match.
        if (!_infoLocalRegion.equals(_existingLocalRegion)) {
          return new RoomOpenHelper.ValidationResult(false, "local_region(com.samsung.android.app.spage.news.domain.localregion.entity.LocalRegionEntity).\n"
                  + " Expected:\n" + _infoLocalRegion + "\n"
                  + " Found:\n" + _existingLocalRegion);
        }
        // The HashMap capacity equals the column count, here ten. Every column is declared NOT
        // NULL, so the expected not-null flag is true throughout.
        final HashMap<String, TableInfo.Column> _columnsCategory = new HashMap<String, TableInfo.Column>(10);
        _columnsCategory.put("_id", new TableInfo.Column("_id", "TEXT", true, 1, null, 1));
        _columnsCategory.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        _columnsCategory.put("is_enabled", new TableInfo.Column("is_enabled", "INTEGER", true, 0, null, 1));
        _columnsCategory.put("is_followed", new TableInfo.Column("is_followed", "INTEGER", true, 0, null, 1));
        _columnsCategory.put("list_order", new TableInfo.Column("list_order", "INTEGER", true, 0, null, 1));
        _columnsCategory.put("followed_time", new TableInfo.Column("followed_time", "INTEGER", true, 0, null, 1));
        _columnsCategory.put("following_order", new TableInfo.Column("following_order", "INTEGER", true, 0, null, 1));
        _columnsCategory.put("edition", new TableInfo.Column("edition", "TEXT", true, 2, null, 1));
        _columnsCategory.put("icon_url", new TableInfo.Column("icon_url", "TEXT", true, 0, null, 1));
        _columnsCategory.put("icon_url_alt", new TableInfo.Column("icon_url_alt", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCategory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCategory = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCategory = new TableInfo("category", _columnsCategory, _foreignKeysCategory, _indicesCategory);
        final TableInfo _existingCategory = TableInfo.read(db, "category");
        if (!_infoCategory.equals(_existingCategory)) {
          return new RoomOpenHelper.ValidationResult(false, "category(com.samsung.android.app.spage.news.domain.category.entity.NewsCategoryEntity).\n"
                  + " Expected:\n" + _infoCategory + "\n"
                  + " Found:\n" + _existingCategory);
        }
        final HashMap<String, TableInfo.Column> _columnsPublisher = new HashMap<String, TableInfo.Column>(8);
        _columnsPublisher.put("_id", new TableInfo.Column("_id", "TEXT", true, 1, null, 1));
        _columnsPublisher.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        _columnsPublisher.put("is_enabled", new TableInfo.Column("is_enabled", "INTEGER", true, 0, null, 1));
        _columnsPublisher.put("is_followed", new TableInfo.Column("is_followed", "INTEGER", true, 0, null, 1));
        _columnsPublisher.put("followed_time", new TableInfo.Column("followed_time", "INTEGER", true, 0, null, 1));
        _columnsPublisher.put("_order", new TableInfo.Column("_order", "INTEGER", true, 0, null, 1));
        _columnsPublisher.put("edition", new TableInfo.Column("edition", "TEXT", true, 2, null, 1));
        _columnsPublisher.put("logo", new TableInfo.Column("logo", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPublisher = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPublisher = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPublisher = new TableInfo("publisher", _columnsPublisher, _foreignKeysPublisher, _indicesPublisher);
        final TableInfo _existingPublisher = TableInfo.read(db, "publisher");
        if (!_infoPublisher.equals(_existingPublisher)) {
          return new RoomOpenHelper.ValidationResult(false, "publisher(com.samsung.android.app.spage.news.domain.publisher.entity.NewsPublisherEntity).\n"
                  + " Expected:\n" + _infoPublisher + "\n"
                  + " Found:\n" + _existingPublisher);
        }
        // Only _id has a key position, 1, matching the single-column primary key of edition.
        final HashMap<String, TableInfo.Column> _columnsEdition = new HashMap<String, TableInfo.Column>(5);
        _columnsEdition.put("_id", new TableInfo.Column("_id", "TEXT", true, 1, null, 1));
        _columnsEdition.put("country_name", new TableInfo.Column("country_name", "TEXT", true, 0, null, 1));
        _columnsEdition.put("country_code", new TableInfo.Column("country_code", "TEXT", true, 0, null, 1));
        _columnsEdition.put("language_name", new TableInfo.Column("language_name", "TEXT", true, 0, null, 1));
        _columnsEdition.put("language_code", new TableInfo.Column("language_code", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEdition = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEdition = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoEdition = new TableInfo("edition", _columnsEdition, _foreignKeysEdition, _indicesEdition);
        final TableInfo _existingEdition = TableInfo.read(db, "edition");
        if (!_infoEdition.equals(_existingEdition)) {
          return new RoomOpenHelper.ValidationResult(false, "edition(com.samsung.android.app.spage.news.domain.edition.entity.NewsEditionEntity).\n"
                  + " Expected:\n" + _infoEdition + "\n"
                  + " Found:\n" + _existingEdition);
        }
        final HashMap<String, TableInfo.Column> _columnsMiniPageBGInfo = new HashMap<String, TableInfo.Column>(6);
        // id is key position 1, and its AUTOINCREMENT does not appear in TableInfo, so this column
        // entry looks like any other integer key.
        _columnsMiniPageBGInfo.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsMiniPageBGInfo.put("section_type", new TableInfo.Column("section_type", "TEXT", true, 0, null, 1));
        _columnsMiniPageBGInfo.put("category_id", new TableInfo.Column("category_id", "TEXT", true, 0, null, 1));
        _columnsMiniPageBGInfo.put("phone_url", new TableInfo.Column("phone_url", "TEXT", true, 0, null, 1));
        _columnsMiniPageBGInfo.put("tablet_url", new TableInfo.Column("tablet_url", "TEXT", true, 0, null, 1));
        _columnsMiniPageBGInfo.put("foldable_url", new TableInfo.Column("foldable_url", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMiniPageBGInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMiniPageBGInfo = new HashSet<TableInfo.Index>(1);
        // The expected index must match the created index's name, uniqueness, column order and ASC
        // sort order exactly. Renaming or reordering either side makes validation fail.
        _indicesMiniPageBGInfo.add(new TableInfo.Index("index_mini_page_bg_info_section_type_category_id", true, Arrays.asList("section_type","category_id"), Arrays.asList("ASC","ASC")));
        final TableInfo _infoMiniPageBGInfo = new TableInfo("mini_page_bg_info", _columnsMiniPageBGInfo, _foreignKeysMiniPageBGInfo, _indicesMiniPageBGInfo);
        final TableInfo _existingMiniPageBGInfo = TableInfo.read(db, "mini_page_bg_info");
        if (!_infoMiniPageBGInfo.equals(_existingMiniPageBGInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "mini_page_bg_info(com.samsung.android.app.spage.news.domain.minipage.entity.MiniPageBGInfoEntity).\n"
                  + " Expected:\n" + _infoMiniPageBGInfo + "\n"
                  + " Found:\n" + _existingMiniPageBGInfo);
        }
        final HashMap<String, TableInfo.Column> _columnsPublisherVisit = new HashMap<String, TableInfo.Column>(3);
        _columnsPublisherVisit.put("_id", new TableInfo.Column("_id", "TEXT", true, 1, null, 1));
        _columnsPublisherVisit.put("visit_count", new TableInfo.Column("visit_count", "INTEGER", true, 0, null, 1));
        _columnsPublisherVisit.put("reject_count", new TableInfo.Column("reject_count", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPublisherVisit = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPublisherVisit = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPublisherVisit = new TableInfo("publisher_visit", _columnsPublisherVisit, _foreignKeysPublisherVisit, _indicesPublisherVisit);
        final TableInfo _existingPublisherVisit = TableInfo.read(db, "publisher_visit");
        if (!_infoPublisherVisit.equals(_existingPublisherVisit)) {
          return new RoomOpenHelper.ValidationResult(false, "publisher_visit(com.samsung.android.app.spage.news.domain.newsdetail.entity.PublisherVisitEntity).\n"
                  + " Expected:\n" + _infoPublisherVisit + "\n"
                  + " Found:\n" + _existingPublisherVisit);
        }
        // poll_period_start and poll_period_end are expected with TEXT affinity, and poll_time
        // with INTEGER, as created above.
        final HashMap<String, TableInfo.Column> _columnsPollHistoryInfo = new HashMap<String, TableInfo.Column>(10);
        _columnsPollHistoryInfo.put("poll_id", new TableInfo.Column("poll_id", "TEXT", true, 1, null, 1));
        _columnsPollHistoryInfo.put("poll_period_start", new TableInfo.Column("poll_period_start", "TEXT", true, 0, null, 1));
        _columnsPollHistoryInfo.put("poll_period_end", new TableInfo.Column("poll_period_end", "TEXT", true, 0, null, 1));
        _columnsPollHistoryInfo.put("poll_question", new TableInfo.Column("poll_question", "TEXT", true, 0, null, 1));
        _columnsPollHistoryInfo.put("user_choice", new TableInfo.Column("user_choice", "INTEGER", true, 0, null, 1));
        _columnsPollHistoryInfo.put("poll_options", new TableInfo.Column("poll_options", "TEXT", true, 0, null, 1));
        _columnsPollHistoryInfo.put("poll_time", new TableInfo.Column("poll_time", "INTEGER", true, 0, null, 1));
        _columnsPollHistoryInfo.put("topic_id", new TableInfo.Column("topic_id", "TEXT", true, 0, null, 1));
        _columnsPollHistoryInfo.put("topic_title", new TableInfo.Column("topic_title", "TEXT", true, 0, null, 1));
        _columnsPollHistoryInfo.put("show_vote_count", new TableInfo.Column("show_vote_count", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPollHistoryInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPollHistoryInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPollHistoryInfo = new TableInfo("poll_history_info", _columnsPollHistoryInfo, _foreignKeysPollHistoryInfo, _indicesPollHistoryInfo);
        final TableInfo _existingPollHistoryInfo = TableInfo.read(db, "poll_history_info");
        if (!_infoPollHistoryInfo.equals(_existingPollHistoryInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "poll_history_info(com.samsung.android.app.spage.news.domain.poll.entity.PollHistoryInfoEntity).\n"
                  + " Expected:\n" + _infoPollHistoryInfo + "\n"
                  + " Found:\n" + _existingPollHistoryInfo);
        }
        final HashMap<String, TableInfo.Column> _columnsNewsBgColorTable = new HashMap<String, TableInfo.Column>(7);
        _columnsNewsBgColorTable.put("url", new TableInfo.Column("url", "TEXT", true, 1, null, 1));
        // palette_type is key part 2 after url, matching PRIMARY KEY(`url`, `palette_type`).
        _columnsNewsBgColorTable.put("palette_type", new TableInfo.Column("palette_type", "INTEGER", true, 2, null, 1));
        _columnsNewsBgColorTable.put("ui_type", new TableInfo.Column("ui_type", "INTEGER", true, 0, null, 1));
        _columnsNewsBgColorTable.put("bg_color", new TableInfo.Column("bg_color", "INTEGER", true, 0, null, 1));
        _columnsNewsBgColorTable.put("ui_main_color", new TableInfo.Column("ui_main_color", "INTEGER", true, 0, null, 1));
        _columnsNewsBgColorTable.put("ui_sub_color", new TableInfo.Column("ui_sub_color", "INTEGER", true, 0, null, 1));
        _columnsNewsBgColorTable.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNewsBgColorTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNewsBgColorTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNewsBgColorTable = new TableInfo("news_bg_color_table", _columnsNewsBgColorTable, _foreignKeysNewsBgColorTable, _indicesNewsBgColorTable);
        final TableInfo _existingNewsBgColorTable = TableInfo.read(db, "news_bg_color_table");
        if (!_infoNewsBgColorTable.equals(_existingNewsBgColorTable)) {
          return new RoomOpenHelper.ValidationResult(false, "news_bg_color_table(com.samsung.android.app.spage.news.domain.color.entity.NewsBgColorEntity).\n"
                  + " Expected:\n" + _infoNewsBgColorTable + "\n"
                  + " Found:\n" + _existingNewsBgColorTable);
        }
        final HashMap<String, TableInfo.Column> _columnsThumbsUp = new HashMap<String, TableInfo.Column>(3);
        // article_id is the sole key column, so its position is 1.
        _columnsThumbsUp.put("article_id", new TableInfo.Column("article_id", "TEXT", true, 1, null, 1));
        _columnsThumbsUp.put("is_thumbs_up", new TableInfo.Column("is_thumbs_up", "INTEGER", true, 0, null, 1));
        _columnsThumbsUp.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysThumbsUp = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesThumbsUp = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoThumbsUp = new TableInfo("thumbs_up", _columnsThumbsUp, _foreignKeysThumbsUp, _indicesThumbsUp);
        final TableInfo _existingThumbsUp = TableInfo.read(db, "thumbs_up");
        if (!_infoThumbsUp.equals(_existingThumbsUp)) {
          return new RoomOpenHelper.ValidationResult(false, "thumbs_up(com.samsung.android.app.spage.news.domain.thumbsup.entity.ThumbsUpEntity).\n"
                  + " Expected:\n" + _infoThumbsUp + "\n"
                  + " Found:\n" + _existingThumbsUp);
        }
        // Reached only when all nine tables matched.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "c65e2c7de05468bf75f877f776384dad", "a10510868caf8cf874b5b725117dac74");
    // The config passes the database file name and this RoomOpenHelper as the callback, so every
    // create, open, upgrade or downgrade of the file goes through the delegate above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
        .name(config.name)
        .callback(_openCallback)
        .build();
    // The factory from config picks the SQLite implementation. SupportSQLiteOpenHelper opens the
    // file only on the first getWritableDatabase or getReadableDatabase call, not here.
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // No auto-migrations are declared for this database, so the list is empty and the spec map is
    // not read.
    return Arrays.asList();
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // An empty set, so no AutoMigrationSpec instance needs to be supplied when the database is
    // built.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Maps each DAO interface to the converter classes its implementation needs, taken from a
    // static method on that implementation. The nine keys match the nine DAO types that the
    // getters below return.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(LocalRegionDao.class, LocalRegionDaoImpl.getRequiredTypes());
    _typeConvertersMap.put(CategoryDao.class, CategoryDaoImpl.emptyList());
    _typeConvertersMap.put(PublisherDao.class, PublisherDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(EditionDao.class, EditionDao2.getRequiredConverters());
    _typeConvertersMap.put(MiniPageBgDao.class, MiniPageBgDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(PublisherVisitDao.class, PublisherVisitDaoImpl.getConverterTypes());
    _typeConvertersMap.put(PollDao.class, PollHistoryDaoImpl.getConverterTypes());
    _typeConvertersMap.put(NewsBgColorDao.class, NewsBgColorDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(ThumbsUpDao.class, ThumbsUpDaoImpl.getConverterTypes());
    return _typeConvertersMap;
  }

  @Override
  public CategoryDao categoryDao() {
    // Double-checked lazy creation. The unsynchronized read returns an existing DAO without
    // locking, and the second check under the monitor keeps two racing threads from each building
    // one. Every getter below follows the same pattern with its own field and the same lock.
    if (_categoryDao != null) {
      return _categoryDao;
    } else {
      synchronized(this) {
        if(_categoryDao == null) {
          _categoryDao = new CategoryDaoImpl(this);
        }
        return _categoryDao;
      }
    }
  }

  @Override
  public EditionDao editionDao() {
    if (_editionDao != null) {
      return _editionDao;
    } else {
      synchronized(this) {
        if(_editionDao == null) {
          // editionDao is backed by an EditionDao2 built with this database.
          _editionDao = new EditionDao2(this);
        }
        return _editionDao;
      }
    }
  }

  @Override
  public LocalRegionDao localRegionDao() {
    if (_localRegionDao != null) {
      return _localRegionDao;
    } else {
      synchronized(this) {
        if(_localRegionDao == null) {
          // Built once and then shared by all callers, so the implementation must tolerate use
          // from several threads.
          _localRegionDao = new LocalRegionDaoImpl(this);
        }
        return _localRegionDao;
      }
    }
  }

  @Override
  public MiniPageBgDao miniPageBgDao() {
    if (_miniPageBGInfoDao != null) {
      return _miniPageBGInfoDao;
    } else {
      synchronized(this) {
        if(_miniPageBGInfoDao == null) {
          // Stored in _miniPageBGInfoDao, the field declared for MiniPageBgDao.
          _miniPageBGInfoDao = new MiniPageBgDaoImpl(this);
        }
        return _miniPageBGInfoDao;
      }
    }
  }

  @Override
  public NewsBgColorDao newsBgColorDao() {
    if (_newsBgColorDao != null) {
      return _newsBgColorDao;
    } else {
      synchronized(this) {
        if(_newsBgColorDao == null) {
          // Created under the instance monitor, so construction never overlaps with another
          // getter's construction.
          _newsBgColorDao = new NewsBgColorDaoImpl(this);
        }
        return _newsBgColorDao;
      }
    }
  }

  @Override
  public PollDao pollDao() {
    if (_pollDao != null) {
      return _pollDao;
    } else {
      synchronized(this) {
        if(_pollDao == null) {
          // pollDao is backed by PollHistoryDaoImpl, the implementation that
          // getRequiredTypeConverters consults for PollDao.
          _pollDao = new PollHistoryDaoImpl(this);
        }
        return _pollDao;
      }
    }
  }

  @Override
  public PublisherDao publisherDao() {
    if (_publisherDao != null) {
      return _publisherDao;
    } else {
      synchronized(this) {
        if(_publisherDao == null) {
          // A later call returns this same instance from the unsynchronized check, without
          // locking.
          _publisherDao = new PublisherDaoImpl(this);
        }
        return _publisherDao;
      }
    }
  }

  @Override
  public PublisherVisitDao publisherVisitDao() {
    if (_publisherVisitDao != null) {
      return _publisherVisitDao;
    } else {
      synchronized(this) {
        if(_publisherVisitDao == null) {
          // Same one-time creation, for the publisher visit counters table.
          _publisherVisitDao = new PublisherVisitDaoImpl(this);
        }
        return _publisherVisitDao;
      }
    }
  }

  @Override
  public ThumbsUpDao thumbsUpDao() {
    if (_thumbsUpDao != null) {
      return _thumbsUpDao;
    } else {
      synchronized(this) {
        if(_thumbsUpDao == null) {
          // The last of the nine getters. Every DAO holds this database, so all of them share one
          // open helper and one invalidation tracker.
          _thumbsUpDao = new ThumbsUpDaoImpl(this);
        }
        return _thumbsUpDao;
      }
    }
  }
}
