/*
 * Reads and writes the `category` table of a Room database, turning rows into NewsCategoryEntity
 * values and back. Writes go through three adapters that the constructor builds once: an
 * insert-or-replace, a delete and an update. insertAll, deleteAll and updateAll each run one of
 * these over a whole array inside a transaction. Reads bind an edition value, plus an id for
 * updateName, into a pooled RoomSQLiteQuery. The observe methods wrap that query in a Flow that
 * reruns whenever the category table changes, and the other reads run it once as suspend calls.
 * Every read that returns entities passes the columns to the entity constructor in the same field
 * order the adapters use when binding.
 */
package com.samsung.android.app.spage.news.data.db;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.samsung.android.app.spage.news.domain.category.entity.NewsCategoryEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

/**
 * Holds one RoomDatabase and the statement objects bound to it, all created in the constructor and
 * shared by every later call.
 */
public final class CategoryDaoImpl implements CategoryDao {
   /**
    * Database that every query, flow and transaction here runs against; each adapter below is
    * constructed against this same instance.
    */
   public final RoomDatabase __db;
   /**
    * Builds INSERT OR REPLACE statements, so inserting an entity that conflicts with a stored row
    * replaces that row instead of failing.
    */
   public final EntityInsertionAdapter<NewsCategoryEntity> __insertionAdapterOfCategory;
   /**
    * Deletes single rows matched on the pair of _id and edition taken from each entity.
    */
   public final EntityDeletionOrUpdateAdapter<NewsCategoryEntity> __deletionAdapterOfCategory;
   /**
    * Rewrites every column of the row matched on the entity's _id and edition.
    */
   public final EntityDeletionOrUpdateAdapter<NewsCategoryEntity> __updateAdapterOfCategory;
   public final SharedSQLiteStatement __preparedStmtOfDeleteByLanguage;

   /**
    * Creates the adapters once so repeated calls reuse the same statement objects instead of
    * building new ones.
    */
   public CategoryDaoImpl(final RoomDatabase __db) {
      this.__db = __db;
      this.__insertionAdapterOfCategory = new EntityInsertionAdapter<NewsCategoryEntity>(__db) {
         public String createQuery() {
            // The ten placeholders follow the column list in order, and bind fills them by these
            // same positions 1 to 10.
            return "INSERT OR REPLACE INTO `category` (`_id`,`name`,`is_enabled`,`is_followed`,`list_order`,`followed_time`,`following_order`,`edition`,`icon_url`,`icon_url_alt`) VALUES (?,?,?,?,?,?,?,?,?,?)";
         }

         // Nullable String fields get bindNull when null. Booleans become 1 or 0, and int fields
         // are widened to long. For example, an entity with enabled true, followed false and
         // listOrder 3 binds 1, 0 and 3 at positions 3, 4 and 5.
         public void bind(SupportSQLiteStatement statement, NewsCategoryEntity value) {
            if (value.getId() == null) {
               statement.bindNull(1);
            } else {
               statement.bindString(1, value.getId());
            }

            if (value.getName() == null) {
               statement.bindNull(2);
            } else {
               statement.bindString(2, value.getName());
            }

            statement.bindLong(3, value.isEnabled() ? 1L : 0L);
            statement.bindLong(4, value.isFollowed() ? 1L : 0L);
            statement.bindLong(5, (long)value.getListOrder());
            statement.bindLong(6, value.getFollowedTime());
            statement.bindLong(7, (long)value.getFollowingOrder());
            if (value.getEdition() == null) {
               statement.bindNull(8);
            } else {
               statement.bindString(8, value.getEdition());
            }

            if (value.getIconUrl() == null) {
               statement.bindNull(9);
            } else {
               statement.bindString(9, value.getIconUrl());
            }

            if (value.getIconUrlAlt() == null) {
               statement.bindNull(10);
            } else {
               statement.bindString(10, value.getIconUrlAlt());
            }

         }
      };
      this.__deletionAdapterOfCategory = new EntityDeletionOrUpdateAdapter<NewsCategoryEntity>(__db) {
         public String createQuery() {
            // A null id or edition binds NULL, and `= NULL` is never true in SQL, so such an
            // entity deletes nothing and adds 0 to the total.
            return "DELETE FROM `category` WHERE `_id` = ? AND `edition` = ?";
         }

         public void bind(SupportSQLiteStatement statement, NewsCategoryEntity value) {
            if (value.getId() == null) {
               statement.bindNull(1);
            } else {
               statement.bindString(1, value.getId());
            }

            if (value.getEdition() == null) {
               statement.bindNull(2);
            } else {
               statement.bindString(2, value.getEdition());
            }

         }
      };
      this.__updateAdapterOfCategory = new EntityDeletionOrUpdateAdapter<NewsCategoryEntity>(__db) {
         public String createQuery() {
            // OR ABORT makes a constraint violation throw. Inside updateAll's transaction, that
            // exception skips setTransactionSuccessful, so every update in the batch is rolled
            // back.
            return "UPDATE OR ABORT `category` SET `_id` = ?,`name` = ?,`is_enabled` = ?,`is_followed` = ?,`list_order` = ?,`followed_time` = ?,`following_order` = ?,`edition` = ?,`icon_url` = ?,`icon_url_alt` = ? WHERE `_id` = ? AND `edition` = ?";
         }

         // Positions 1 to 10 carry the new column values, and 11 and 12 repeat the entity's own id
         // and edition for the WHERE. The row is therefore found by the same key it is written
         // with, and the key columns cannot change through this path.
         public void bind(SupportSQLiteStatement statement, NewsCategoryEntity value) {
            if (value.getId() == null) {
               statement.bindNull(1);
            } else {
               statement.bindString(1, value.getId());
            }

            if (value.getName() == null) {
               statement.bindNull(2);
            } else {
               statement.bindString(2, value.getName());
            }

            statement.bindLong(3, value.isEnabled() ? 1L : 0L);
            statement.bindLong(4, value.isFollowed() ? 1L : 0L);
            statement.bindLong(5, (long)value.getListOrder());
            statement.bindLong(6, value.getFollowedTime());
            statement.bindLong(7, (long)value.getFollowingOrder());
            if (value.getEdition() == null) {
               statement.bindNull(8);
            } else {
               statement.bindString(8, value.getEdition());
            }

            if (value.getIconUrl() == null) {
               statement.bindNull(9);
            } else {
               statement.bindString(9, value.getIconUrl());
            }

            if (value.getIconUrlAlt() == null) {
               statement.bindNull(10);
            } else {
               statement.bindString(10, value.getIconUrlAlt());
            }

            if (value.getId() == null) {
               statement.bindNull(11);
            } else {
               statement.bindString(11, value.getId());
            }

            if (value.getEdition() == null) {
               statement.bindNull(12);
            } else {
               statement.bindString(12, value.getEdition());
            }

         }
      };
      this.__preparedStmtOfDeleteByLanguage = new SharedSQLiteStatement(__db) {
         public String createQuery() {
            return "DELETE FROM category WHERE _id = ? AND edition = ?";
         }
      };
   }

   /**
    * Emits every category of one edition, ordered by list_order ascending, with no filter on the
    * enabled or followed flags. It emits again each time the category table is invalidated.
    */
   public Flow<List<NewsCategoryEntity>> observeByKey(final String language) {
      final String _sql = "SELECT * FROM category WHERE edition = ? ORDER BY list_order ASC";
      // The pooled statement is sized for one argument. It stays bound for the life of the flow
      // and is released only in finalize, because the query runs again on every emission.
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
      int _argIndex = 1;
      // A null language binds NULL, and `edition = NULL` never matches, so the flow then emits
      // only empty lists.
      if (language == null) {
         _statement.bindNull(_argIndex);
      } else {
         _statement.bindString(_argIndex, language);
      }

      // The false argument means no transaction is opened around the read. The table-name array
      // tells Room which table changes should trigger a rerun of call.
      return CoroutinesRoom.createFlow(this.__db, false, new String[]{"category"}, new Callable<List<NewsCategoryEntity>>() {
         public List<NewsCategoryEntity> call() throws Exception {
            // Runs once per emission. A fresh cursor is opened each time and closed in the
            // finally, so no cursor outlives a single emission.
            Cursor _cursor = DBUtil.query(CategoryDaoImpl.this.__db, _statement, false, (CancellationSignal)null);

            List _result;
            try {
               // Column positions are looked up by name on each run, and a missing column throws
               // instead of reading a wrong index.
               int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
               int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
               int _cursorIndexOfIsEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "is_enabled");
               int _cursorIndexOfIsFollowed = CursorUtil.getColumnIndexOrThrow(_cursor, "is_followed");
               int _cursorIndexOfListOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "list_order");
               int _cursorIndexOfFollowedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "followed_time");
               int _cursorIndexOfFollowingOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "following_order");
               int _cursorIndexOfEdition = CursorUtil.getColumnIndexOrThrow(_cursor, "edition");
               int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "icon_url");
               int _cursorIndexOfIconUrlAlt = CursorUtil.getColumnIndexOrThrow(_cursor, "icon_url_alt");
               // The list is pre-sized to the row count. Zero rows yields an empty list, never
               // null.
               _result = new ArrayList(_cursor.getCount());

               while(_cursor.moveToNext()) {
                  String _tmpId;
                  // Nullable text columns are checked with isNull first, so SQL NULL becomes a
                  // Java null rather than going through getString.
                  if (_cursor.isNull(_cursorIndexOfId)) {
                     _tmpId = null;
                  } else {
                     _tmpId = _cursor.getString(_cursorIndexOfId);
                  }

                  String _tmpName;
                  if (_cursor.isNull(_cursorIndexOfName)) {
                     _tmpName = null;
                  } else {
                     _tmpName = _cursor.getString(_cursorIndexOfName);
                  }

                  // Flags are stored as integers, and any nonzero value reads as true, so both 1
                  // and 2 map to true while 0 maps to false.
                  boolean _tmpIsEnabled = _cursor.getInt(_cursorIndexOfIsEnabled) != 0;
                  boolean _tmpIsFollowed = _cursor.getInt(_cursorIndexOfIsFollowed) != 0;
                  int _tmpListOrder = _cursor.getInt(_cursorIndexOfListOrder);
                  long _tmpFollowedTime = _cursor.getLong(_cursorIndexOfFollowedTime);
                  int _tmpFollowingOrder = _cursor.getInt(_cursorIndexOfFollowingOrder);
                  String _tmpEdition;
                  if (_cursor.isNull(_cursorIndexOfEdition)) {
                     _tmpEdition = null;
                  } else {
                     _tmpEdition = _cursor.getString(_cursorIndexOfEdition);
                  }

                  String _tmpIconUrl;
                  if (_cursor.isNull(_cursorIndexOfIconUrl)) {
                     _tmpIconUrl = null;
                  } else {
                     _tmpIconUrl = _cursor.getString(_cursorIndexOfIconUrl);
                  }

                  String _tmpIconUrlAlt;
                  if (_cursor.isNull(_cursorIndexOfIconUrlAlt)) {
                     _tmpIconUrlAlt = null;
                  } else {
                     _tmpIconUrlAlt = _cursor.getString(_cursorIndexOfIconUrlAlt);
                  }

                  NewsCategoryEntity _item = new NewsCategoryEntity(_tmpId, _tmpName, _tmpIsEnabled, _tmpIsFollowed, _tmpListOrder, _tmpFollowedTime, _tmpFollowingOrder, _tmpEdition, _tmpIconUrl, _tmpIconUrlAlt);
                  _result.add(_item);
               }
            } finally {
               _cursor.close();
            }

            return _result;
         }

         // Releases the pooled query only when this callable is garbage-collected, since the flow
         // may call call again after any table change.
         protected void finalize() {
            _statement.release();
         }
      });
   }

   /**
    * Emits the number of followed categories in one edition, whether or not they are enabled. The
    * count is recomputed after every change to the category table.
    */
   public Flow<Integer> observeByLanguage(final String language) {
      final String _sql = "SELECT COUNT(*) FROM category WHERE edition = ? and is_followed = 1";
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
      int _argIndex = 1;
      if (language == null) {
         _statement.bindNull(_argIndex);
      } else {
         _statement.bindString(_argIndex, language);
      }

      return CoroutinesRoom.createFlow(this.__db, false, new String[]{"category"}, new Callable<Integer>() {
         public Integer call() throws Exception {
            Cursor _cursor = DBUtil.query(CategoryDaoImpl.this.__db, _statement, false, (CancellationSignal)null);

            Integer _result;
            try {
               // COUNT(*) returns one row even when nothing matches, so 0 usually comes from
               // getInt. The fallback only covers a cursor with no rows at all.
               if (_cursor.moveToFirst()) {
                  _result = _cursor.getInt(0);
               } else {
                  _result = 0;
               }

               return _result;
            } finally {
               _cursor.close();
            }
         }

         protected void finalize() {
            _statement.release();
         }
      });
   }

   /**
    * Emits the categories of one edition that are both followed and enabled. Rows are mapped the
    * same way as in observeByKey, and only the filter and the ordering differ.
    */
   public Flow<List<NewsCategoryEntity>> observeByRegion(final String language) {
      // Rows with following_order -1 get NULL as their first sort key, and SQLite sorts NULL first
      // in ascending order, so these rows lead, newest followed_time first. All other rows follow
      // by following_order ascending. Example: A(order 2), B(order 0), C(-1, time 100) and D(-1,
      // time 300) come out as D, C, B, A.
      final String _sql = "SELECT * FROM category WHERE edition = ? and is_followed = 1 and is_enabled = 1 ORDER BY CASE WHEN following_order > -1 THEN following_order END ASC,CASE WHEN following_order = -1 THEN followed_time END DESC";
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
      int _argIndex = 1;
      if (language == null) {
         _statement.bindNull(_argIndex);
      } else {
         _statement.bindString(_argIndex, language);
      }

      return CoroutinesRoom.createFlow(this.__db, false, new String[]{"category"}, new Callable<List<NewsCategoryEntity>>() {
         public List<NewsCategoryEntity> call() throws Exception {
            Cursor _cursor = DBUtil.query(CategoryDaoImpl.this.__db, _statement, false, (CancellationSignal)null);

            List _result;
            try {
               int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
               int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
               int _cursorIndexOfIsEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "is_enabled");
               int _cursorIndexOfIsFollowed = CursorUtil.getColumnIndexOrThrow(_cursor, "is_followed");
               int _cursorIndexOfListOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "list_order");
               int _cursorIndexOfFollowedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "followed_time");
               int _cursorIndexOfFollowingOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "following_order");
               int _cursorIndexOfEdition = CursorUtil.getColumnIndexOrThrow(_cursor, "edition");
               int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "icon_url");
               int _cursorIndexOfIconUrlAlt = CursorUtil.getColumnIndexOrThrow(_cursor, "icon_url_alt");
               _result = new ArrayList(_cursor.getCount());

               while(_cursor.moveToNext()) {
                  String _tmpId;
                  if (_cursor.isNull(_cursorIndexOfId)) {
                     _tmpId = null;
                  } else {
                     _tmpId = _cursor.getString(_cursorIndexOfId);
                  }

                  String _tmpName;
                  if (_cursor.isNull(_cursorIndexOfName)) {
                     _tmpName = null;
                  } else {
                     _tmpName = _cursor.getString(_cursorIndexOfName);
                  }

                  boolean _tmpIsEnabled = _cursor.getInt(_cursorIndexOfIsEnabled) != 0;
                  boolean _tmpIsFollowed = _cursor.getInt(_cursorIndexOfIsFollowed) != 0;
                  int _tmpListOrder = _cursor.getInt(_cursorIndexOfListOrder);
                  long _tmpFollowedTime = _cursor.getLong(_cursorIndexOfFollowedTime);
                  int _tmpFollowingOrder = _cursor.getInt(_cursorIndexOfFollowingOrder);
                  String _tmpEdition;
                  if (_cursor.isNull(_cursorIndexOfEdition)) {
                     _tmpEdition = null;
                  } else {
                     _tmpEdition = _cursor.getString(_cursorIndexOfEdition);
                  }

                  String _tmpIconUrl;
                  if (_cursor.isNull(_cursorIndexOfIconUrl)) {
                     _tmpIconUrl = null;
                  } else {
                     _tmpIconUrl = _cursor.getString(_cursorIndexOfIconUrl);
                  }

                  String _tmpIconUrlAlt;
                  if (_cursor.isNull(_cursorIndexOfIconUrlAlt)) {
                     _tmpIconUrlAlt = null;
                  } else {
                     _tmpIconUrlAlt = _cursor.getString(_cursorIndexOfIconUrlAlt);
                  }

                  NewsCategoryEntity _item = new NewsCategoryEntity(_tmpId, _tmpName, _tmpIsEnabled, _tmpIsFollowed, _tmpListOrder, _tmpFollowedTime, _tmpFollowingOrder, _tmpEdition, _tmpIconUrl, _tmpIconUrlAlt);
                  _result.add(_item);
               }
            } finally {
               _cursor.close();
            }

            return _result;
         }

         // Same rule as the other flows: the statement outlives individual calls, so it is
         // released here and not in the finally.
         protected void finalize() {
            _statement.release();
         }
      });
   }

   /**
    * Runs once as a suspend call and resumes with the count of categories in one edition that are
    * both followed and enabled. A null language yields 0.
    */
   public Object deleteByLanguage(final String language, Continuation<? super Integer> $completion) {
      final String _sql = "SELECT COUNT(*) FROM category WHERE edition = ? and is_followed = 1 and is_enabled = 1";
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
      int _argIndex = 1;
      if (language == null) {
         _statement.bindNull(_argIndex);
      } else {
         _statement.bindString(_argIndex, language);
      }

      CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
      // Unlike the flows, this callable runs a single time, so the statement is released in the
      // finally right after the cursor closes.
      return CoroutinesRoom.execute(this.__db, false, _cancellationSignal, new Callable<Integer>() {
         public Integer call() throws Exception {
            Cursor _cursor = DBUtil.query(CategoryDaoImpl.this.__db, _statement, false, (CancellationSignal)null);

            Integer _result;
            try {
               if (_cursor.moveToFirst()) {
                  _result = _cursor.getInt(0);
               } else {
                  _result = 0;
               }

               return _result;
            } finally {
               _cursor.close();
               _statement.release();
            }
         }
      }, $completion);
   }

   /**
    * Emits the disabled categories of one edition, followed or not. There is no ORDER BY, so the
    * list comes back in whatever order SQLite returns the rows.
    */
   public Flow<List<NewsCategoryEntity>> observeByName(final String language) {
      final String _sql = "SELECT * FROM category WHERE edition = ? and is_enabled = 0";
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
      int _argIndex = 1;
      if (language == null) {
         _statement.bindNull(_argIndex);
      } else {
         _statement.bindString(_argIndex, language);
      }

      return CoroutinesRoom.createFlow(this.__db, false, new String[]{"category"}, new Callable<List<NewsCategoryEntity>>() {
         public List<NewsCategoryEntity> call() throws Exception {
            Cursor _cursor = DBUtil.query(CategoryDaoImpl.this.__db, _statement, false, (CancellationSignal)null);

            List _result;
            try {
               int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
               int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
               int _cursorIndexOfIsEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "is_enabled");
               int _cursorIndexOfIsFollowed = CursorUtil.getColumnIndexOrThrow(_cursor, "is_followed");
               int _cursorIndexOfListOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "list_order");
               int _cursorIndexOfFollowedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "followed_time");
               int _cursorIndexOfFollowingOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "following_order");
               int _cursorIndexOfEdition = CursorUtil.getColumnIndexOrThrow(_cursor, "edition");
               int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "icon_url");
               int _cursorIndexOfIconUrlAlt = CursorUtil.getColumnIndexOrThrow(_cursor, "icon_url_alt");
               _result = new ArrayList(_cursor.getCount());

               while(_cursor.moveToNext()) {
                  String _tmpId;
                  if (_cursor.isNull(_cursorIndexOfId)) {
                     _tmpId = null;
                  } else {
                     _tmpId = _cursor.getString(_cursorIndexOfId);
                  }

                  String _tmpName;
                  if (_cursor.isNull(_cursorIndexOfName)) {
                     _tmpName = null;
                  } else {
                     _tmpName = _cursor.getString(_cursorIndexOfName);
                  }

                  boolean _tmpIsEnabled = _cursor.getInt(_cursorIndexOfIsEnabled) != 0;
                  boolean _tmpIsFollowed = _cursor.getInt(_cursorIndexOfIsFollowed) != 0;
                  int _tmpListOrder = _cursor.getInt(_cursorIndexOfListOrder);
                  long _tmpFollowedTime = _cursor.getLong(_cursorIndexOfFollowedTime);
                  int _tmpFollowingOrder = _cursor.getInt(_cursorIndexOfFollowingOrder);
                  String _tmpEdition;
                  if (_cursor.isNull(_cursorIndexOfEdition)) {
                     _tmpEdition = null;
                  } else {
                     _tmpEdition = _cursor.getString(_cursorIndexOfEdition);
                  }

                  String _tmpIconUrl;
                  if (_cursor.isNull(_cursorIndexOfIconUrl)) {
                     _tmpIconUrl = null;
                  } else {
                     _tmpIconUrl = _cursor.getString(_cursorIndexOfIconUrl);
                  }

                  String _tmpIconUrlAlt;
                  if (_cursor.isNull(_cursorIndexOfIconUrlAlt)) {
                     _tmpIconUrlAlt = null;
                  } else {
                     _tmpIconUrlAlt = _cursor.getString(_cursorIndexOfIconUrlAlt);
                  }

                  NewsCategoryEntity _item = new NewsCategoryEntity(_tmpId, _tmpName, _tmpIsEnabled, _tmpIsFollowed, _tmpListOrder, _tmpFollowedTime, _tmpFollowingOrder, _tmpEdition, _tmpIconUrl, _tmpIconUrlAlt);
                  _result.add(_item);
               }
            } finally {
               _cursor.close();
            }

            return _result;
         }

         protected void finalize() {
            _statement.release();
         }
      });
   }

   /**
    * Runs once and resumes with the count of disabled categories in one edition, using the same
    * filter as observeByName.
    */
   public Object deleteByName(final String language, Continuation<? super Integer> $completion) {
      final String _sql = "SELECT COUNT(*) FROM category WHERE edition = ? and is_enabled = 0";
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
      int _argIndex = 1;
      if (language == null) {
         _statement.bindNull(_argIndex);
      } else {
         _statement.bindString(_argIndex, language);
      }

      CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
      return CoroutinesRoom.execute(this.__db, false, _cancellationSignal, new Callable<Integer>() {
         public Integer call() throws Exception {
            Cursor _cursor = DBUtil.query(CategoryDaoImpl.this.__db, _statement, false, (CancellationSignal)null);

            Integer _result;
            try {
               if (_cursor.moveToFirst()) {
                  _result = _cursor.getInt(0);
               } else {
                  _result = 0;
               }

               return _result;
            } finally {
               _cursor.close();
               _statement.release();
            }
         }
      }, $completion);
   }

   /**
    * Looks up one category by id and edition and resumes with it, or with null when no row
    * matches.
    */
   public Object updateName(final String id, final String language, Continuation<? super NewsCategoryEntity> $completion) {
      final String _sql = "SELECT * FROM category WHERE _id = ? AND edition = ?";
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
      int _argIndex = 1;
      // The two arguments bind in SQL order, id at position 1 and edition at position 2. If either
      // is null the match can never succeed, so the result is null.
      if (id == null) {
         _statement.bindNull(_argIndex);
      } else {
         _statement.bindString(_argIndex, id);
      }

      _argIndex = 2;
      if (language == null) {
         _statement.bindNull(_argIndex);
      } else {
         _statement.bindString(_argIndex, language);
      }

      CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
      return CoroutinesRoom.execute(this.__db, false, _cancellationSignal, new Callable<NewsCategoryEntity>() {
         public NewsCategoryEntity call() throws Exception {
            Cursor _cursor = DBUtil.query(CategoryDaoImpl.this.__db, _statement, false, (CancellationSignal)null);

            NewsCategoryEntity _result;
            label98: {
               try {
                  int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
                  int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                  int _cursorIndexOfIsEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "is_enabled");
                  int _cursorIndexOfIsFollowed = CursorUtil.getColumnIndexOrThrow(_cursor, "is_followed");
                  int _cursorIndexOfListOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "list_order");
                  int _cursorIndexOfFollowedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "followed_time");
                  int _cursorIndexOfFollowingOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "following_order");
                  int _cursorIndexOfEdition = CursorUtil.getColumnIndexOrThrow(_cursor, "edition");
                  int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "icon_url");
                  int _cursorIndexOfIconUrlAlt = CursorUtil.getColumnIndexOrThrow(_cursor, "icon_url_alt");
                  // When no row matches, the code breaks out of the labeled block with a null
                  // result. If several rows match, only the first is read.
                  if (!_cursor.moveToFirst()) {
                     _result = null;
                     break label98;
                  }

                  String _tmpId;
                  if (_cursor.isNull(_cursorIndexOfId)) {
                     _tmpId = null;
                  } else {
                     _tmpId = _cursor.getString(_cursorIndexOfId);
                  }

                  String _tmpName;
                  if (_cursor.isNull(_cursorIndexOfName)) {
                     _tmpName = null;
                  } else {
                     _tmpName = _cursor.getString(_cursorIndexOfName);
                  }

                  boolean _tmpIsEnabled = _cursor.getInt(_cursorIndexOfIsEnabled) != 0;
                  boolean _tmpIsFollowed = _cursor.getInt(_cursorIndexOfIsFollowed) != 0;
                  int _tmpListOrder = _cursor.getInt(_cursorIndexOfListOrder);
                  long _tmpFollowedTime = _cursor.getLong(_cursorIndexOfFollowedTime);
                  int _tmpFollowingOrder = _cursor.getInt(_cursorIndexOfFollowingOrder);
                  String _tmpEdition;
                  if (_cursor.isNull(_cursorIndexOfEdition)) {
                     _tmpEdition = null;
                  } else {
                     _tmpEdition = _cursor.getString(_cursorIndexOfEdition);
                  }

                  String _tmpIconUrl;
                  if (_cursor.isNull(_cursorIndexOfIconUrl)) {
                     _tmpIconUrl = null;
                  } else {
                     _tmpIconUrl = _cursor.getString(_cursorIndexOfIconUrl);
                  }

                  String _tmpIconUrlAlt;
                  if (_cursor.isNull(_cursorIndexOfIconUrlAlt)) {
                     _tmpIconUrlAlt = null;
                  } else {
                     _tmpIconUrlAlt = _cursor.getString(_cursorIndexOfIconUrlAlt);
                  }

                  _result = new NewsCategoryEntity(_tmpId, _tmpName, _tmpIsEnabled, _tmpIsFollowed, _tmpListOrder, _tmpFollowedTime, _tmpFollowingOrder, _tmpEdition, _tmpIconUrl, _tmpIconUrlAlt);
               } finally {
                  // The early break also leaves through this finally, so the cursor and statement
                  // are freed on the null path too.
                  _cursor.close();
                  _statement.release();
               }
            }

            return _result;
         }
      }, $completion);
   }

   /**
    * Deletes each given entity by its id and edition in one transaction and resumes with the
    * summed count of deleted rows. Entities with no stored row add 0, and an empty array gives 0.
    */
   public Object deleteAll(final NewsCategoryEntity[] entities, Continuation<? super Integer> $completion) {
      // The true argument marks the callable as transactional for Room's dispatch; the transaction
      // itself is opened explicitly inside the callable.
      return CoroutinesRoom.execute(this.__db, true, new Callable<Integer>() {
         public Integer call() throws Exception {
            // Opening the transaction here, marking it successful only after the whole batch, and
            // ending it in the finally make the batch all-or-nothing. If any delete throws,
            // endTransaction runs without the success mark and the earlier deletes are undone.
            CategoryDaoImpl.this.__db.beginTransaction();

            int _total;
            try {
               _total = CategoryDaoImpl.this.__deletionAdapterOfCategory.handleMultiple(entities);
               CategoryDaoImpl.this.__db.setTransactionSuccessful();
            } finally {
               CategoryDaoImpl.this.__db.endTransaction();
            }

            return _total;
         }
      }, $completion);
   }

   /**
    * Writes each entity over its matching row in one transaction and resumes with the total number
    * of rows changed. An entity with no stored row changes nothing and adds 0.
    */
   public Object updateAll(final NewsCategoryEntity[] entities, Continuation<? super Integer> $completion) {
      return CoroutinesRoom.execute(this.__db, true, new Callable<Integer>() {
         public Integer call() throws Exception {
            CategoryDaoImpl.this.__db.beginTransaction();

            int _total;
            try {
               _total = CategoryDaoImpl.this.__updateAdapterOfCategory.handleMultiple(entities);
               CategoryDaoImpl.this.__db.setTransactionSuccessful();
            } finally {
               CategoryDaoImpl.this.__db.endTransaction();
            }

            return _total;
         }
      }, $completion);
   }

   /**
    * Inserts or replaces all given categories in one transaction and resumes with the row id of
    * each insert, in the order of the array.
    */
   public Object insertAll(final NewsCategoryEntity[] categories, Continuation<? super List<Long>> $completion) {
      return CoroutinesRoom.execute(this.__db, true, new Callable<List<Long>>() {
         public List<Long> call() throws Exception {
            CategoryDaoImpl.this.__db.beginTransaction();

            List _ids;
            try {
               // Because of OR REPLACE, a conflicting stored row is overwritten rather than
               // raising an error, so inserting the same category twice leaves one updated row.
               _ids = CategoryDaoImpl.this.__insertionAdapterOfCategory.insertAndReturnIdsList(categories);
               CategoryDaoImpl.this.__db.setTransactionSuccessful();
            } finally {
               CategoryDaoImpl.this.__db.endTransaction();
            }

            return _ids;
         }
      }, $completion);
   }

   // Type converters this DAO needs: none.
   public static List emptyList() {
      // Returns the shared immutable empty list, so callers must not try to add to it.
      return Collections.emptyList();
   }
}
