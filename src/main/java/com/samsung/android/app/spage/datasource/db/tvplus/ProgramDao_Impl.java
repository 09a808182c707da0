package com.samsung.android.app.spage.datasource.db.tvplus;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

/**
 * Room's implementation of ProgramDao, on the database that hands it out.
 */
public final class ProgramDao_Impl implements ProgramDao {
    private final RoomDatabase __db;
    private final SharedSQLiteStatement __preparedStmtOfDelete;
    private final SharedSQLiteStatement __preparedStmtOfDeleteEndedBefore;

    public ProgramDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM remind_program_table WHERE _id = ?";
            }
        };
        this.__preparedStmtOfDeleteEndedBefore = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM remind_program_table WHERE end_time_ms < ?";
            }
        };
    }

    @Override
    public List<ProgramInfo> getAll() {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM remind_program_table ORDER BY start_time_ms", 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfProgramId = CursorUtil.getColumnIndexOrThrow(_cursor, "program_id");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail");
            final int _cursorIndexOfChannelNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "channel_number");
            final int _cursorIndexOfChannelName = CursorUtil.getColumnIndexOrThrow(_cursor, "channel_name");
            final int _cursorIndexOfChannelId = CursorUtil.getColumnIndexOrThrow(_cursor, "channel_id");
            final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
            final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "start_time_ms");
            final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "end_time_ms");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            final List<ProgramInfo> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(new ProgramInfo(
                        _cursor.getString(_cursorIndexOfProgramId),
                        _cursor.getString(_cursorIndexOfTitle),
                        _cursor.getString(_cursorIndexOfThumbnail),
                        _cursor.getInt(_cursorIndexOfChannelNumber),
                        _cursor.getString(_cursorIndexOfChannelName),
                        _cursor.getString(_cursorIndexOfChannelId),
                        _cursor.getString(_cursorIndexOfTime),
                        _cursor.getLong(_cursorIndexOfStartTime),
                        _cursor.getLong(_cursorIndexOfEndTime),
                        _cursor.getLong(_cursorIndexOfId)));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public int delete(long id) {
        return runDelete(__preparedStmtOfDelete, id);
    }

    @Override
    public int deleteEndedBefore(long time) {
        return runDelete(__preparedStmtOfDeleteEndedBefore, time);
    }

    private int runDelete(SharedSQLiteStatement shared, long value) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = shared.acquire();
        _stmt.bindLong(1, value);
        __db.beginTransaction();
        try {
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            shared.release(_stmt);
        }
    }
}
