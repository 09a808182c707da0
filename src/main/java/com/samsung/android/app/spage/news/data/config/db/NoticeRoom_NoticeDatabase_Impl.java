package com.samsung.android.app.spage.news.data.config.db;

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
 * Room database implementation of NoticeRoom.NoticeDatabase: the notice_list table of
 * NoticeListDaoImpl and the notice_popup_history table of NoticePopupHistoryDaoImpl, both keyed by
 * noticeId, at schema version 1.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class NoticeRoom_NoticeDatabase_Impl extends NoticeRoom.NoticeDatabase {
    private volatile NoticeInfoDao _noticeInfoDao;

    private volatile NoticePopupHistoryDao _noticePopupHistoryDao;

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                db.execSQL("CREATE TABLE IF NOT EXISTS `notice_list` (`noticeId` TEXT NOT NULL, `title` TEXT NOT NULL, `url` TEXT NOT NULL, `createdDate` TEXT NOT NULL, `releasedDate` TEXT NOT NULL, `read` INTEGER NOT NULL, `displayed` INTEGER NOT NULL, `timeStamp` INTEGER NOT NULL, `extraLong` INTEGER NOT NULL, `extraString` TEXT NOT NULL, PRIMARY KEY(`noticeId`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `notice_popup_history` (`noticeId` TEXT NOT NULL, `nextTimeMs` INTEGER NOT NULL, `timeStamp` INTEGER NOT NULL, `extraLong` INTEGER NOT NULL, `extraString` TEXT NOT NULL, PRIMARY KEY(`noticeId`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'ce1ef1b29b1e4926b86932eb088bb691')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `notice_list`");
                db.execSQL("DROP TABLE IF EXISTS `notice_popup_history`");
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onDestructiveMigration(db);
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase db) {
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                mDatabase = db;
                internalInitInvalidationTracker(db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(db);
                    }
                }
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase db) {
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase db) {
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                final HashMap<String, TableInfo.Column> _columnsNoticeList = new HashMap<String, TableInfo.Column>(10);
                _columnsNoticeList.put("noticeId", new TableInfo.Column("noticeId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsNoticeList.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsNoticeList.put("url", new TableInfo.Column("url", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsNoticeList.put("createdDate", new TableInfo.Column("createdDate", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsNoticeList.put("releasedDate", new TableInfo.Column("releasedDate", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsNoticeList.put("read", new TableInfo.Column("read", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsNoticeList.put("displayed", new TableInfo.Column("displayed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsNoticeList.put("timeStamp", new TableInfo.Column("timeStamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsNoticeList.put("extraLong", new TableInfo.Column("extraLong", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsNoticeList.put("extraString", new TableInfo.Column("extraString", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final TableInfo _infoNoticeList = new TableInfo("notice_list", _columnsNoticeList, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
                final TableInfo _existingNoticeList = TableInfo.read(db, "notice_list");
                if (!_infoNoticeList.equals(_existingNoticeList)) {
                    return new RoomOpenHelper.ValidationResult(false, "notice_list(com.samsung.android.app.spage.news.data.config.db.NoticeInfo).\n"
                            + " Expected:\n" + _infoNoticeList + "\n"
                            + " Found:\n" + _existingNoticeList);
                }
                final HashMap<String, TableInfo.Column> _columnsHistory = new HashMap<String, TableInfo.Column>(5);
                _columnsHistory.put("noticeId", new TableInfo.Column("noticeId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsHistory.put("nextTimeMs", new TableInfo.Column("nextTimeMs", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsHistory.put("timeStamp", new TableInfo.Column("timeStamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsHistory.put("extraLong", new TableInfo.Column("extraLong", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsHistory.put("extraString", new TableInfo.Column("extraString", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final TableInfo _infoHistory = new TableInfo("notice_popup_history", _columnsHistory, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
                final TableInfo _existingHistory = TableInfo.read(db, "notice_popup_history");
                if (!_infoHistory.equals(_existingHistory)) {
                    return new RoomOpenHelper.ValidationResult(false, "notice_popup_history(com.samsung.android.app.spage.news.data.config.db.NoticePopupHistory).\n"
                            + " Expected:\n" + _infoHistory + "\n"
                            + " Found:\n" + _existingHistory);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "ce1ef1b29b1e4926b86932eb088bb691", "ce1ef1b29b1e4926b86932eb088bb691");
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
        return config.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    @Override
    public InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "notice_list", "notice_popup_history");
    }

    @Override
    public void clearAllTables() {
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `notice_list`");
            _db.execSQL("DELETE FROM `notice_popup_history`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public List<Migration> getAutoMigrations(final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> spec) {
        return Arrays.asList();
    }

    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return new HashSet<Class<? extends AutoMigrationSpec>>();
    }

    @Override
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        _typeConvertersMap.put(NoticeInfoDao.class, NoticeListDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(NoticePopupHistoryDao.class, NoticePopupHistoryDaoImpl.getRequiredConverters());
        return _typeConvertersMap;
    }

    @Override
    public NoticeInfoDao getNoticeDao() {
        if (_noticeInfoDao != null) {
            return _noticeInfoDao;
        }
        synchronized (this) {
            if (_noticeInfoDao == null) {
                _noticeInfoDao = new NoticeListDaoImpl(this);
            }
            return _noticeInfoDao;
        }
    }

    @Override
    public NoticePopupHistoryDao getPopupHistoryDao() {
        if (_noticePopupHistoryDao != null) {
            return _noticePopupHistoryDao;
        }
        synchronized (this) {
            if (_noticePopupHistoryDao == null) {
                _noticePopupHistoryDao = new NoticePopupHistoryDaoImpl(this);
            }
            return _noticePopupHistoryDao;
        }
    }
}
