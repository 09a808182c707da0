/*
 * Implements LegalConsentDao with Room over the legal_consent table. Writes go through an
 * insertion adapter that binds a LegalConsentDbItem's nine fields into an INSERT OR REPLACE
 * statement, and reads run a SELECT with one bound argument and map each cursor row back into a
 * LegalConsentDbItem. insertAll, findByGuid and findByDid are suspend functions seen from Java, so
 * each takes a Continuation and passes a Callable to CoroutinesRoom.execute, which runs it off the
 * caller's thread and resumes the coroutine with the result. observeByType instead returns a Flow
 * from CoroutinesRoom.createFlow that reruns its query whenever the table changes. The shared
 * state is the database handle and the two adapters, all set once in the constructor.
 */
package com.samsung.android.app.spage.news.data.onboarding.db;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

@SuppressWarnings({"unchecked", "deprecation"})
public final class LegalConsentDao_Impl implements LegalConsentDao {
    // Database every query and transaction runs against; it is also passed to both adapters so
    // they compile their statements on it.
    private final RoomDatabase __db;

    // Reuses one compiled INSERT statement, binding and executing it once per entity within a
    // single insert call.
    private final EntityInsertionAdapter<LegalConsentDbItem> __insertionAdapterOfLegalConsentDbItem;

    private final EntityDeletionOrUpdateAdapter<LegalConsentDbItem> __deletionAdapterOfLegalConsentDbItem;

    public LegalConsentDao_Impl(final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfLegalConsentDbItem = new EntityInsertionAdapter<LegalConsentDbItem>(__db) {
            @Override
            public String createQuery() {
                // OR REPLACE means an item whose consentId already exists overwrites the stored
                // row instead of failing, so saving the same consentId twice leaves one row. The
                // nine placeholders follow the column list, and the bind indexes 1 to 9 below must
                // follow the same order.
                return "INSERT OR REPLACE INTO `legal_consent` (`consentId`,`type`,`consented`,`guid`,`did`,`country`,`extra`,`extra2`,`timestamp`) VALUES (?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(final SupportSQLiteStatement statement, final LegalConsentDbItem entity) {
                // Null strings are bound as SQL NULL, but legal_consent declares every column NOT
                // NULL with no default, so SQLite aborts such an insert with a constraint error;
                // inside insertAll that undoes the whole batch.
                if (entity.getConsentId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getConsentId());
                }
                if (entity.getConsentType() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getConsentType());
                }
                // SQLite has no boolean type, so consented is stored as 1 for true and 0 for
                // false; the readers below map any nonzero value back to true.
                statement.bindLong(3, entity.getConsented() ? 1L : 0L);
                if (entity.getGuid() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getGuid());
                }
                if (entity.getDeviceId() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.getDeviceId());
                }
                if (entity.getCountryCode() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.getCountryCode());
                }
                if (entity.getExtra() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, entity.getExtra());
                }
                if (entity.getExtra2() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, entity.getExtra2());
                }
                // Timestamp is stored as-is as a 64-bit integer, with no unit conversion.
                statement.bindLong(9, entity.getTimestamp());
            }
        };
        this.__deletionAdapterOfLegalConsentDbItem = new EntityDeletionOrUpdateAdapter<LegalConsentDbItem>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `legal_consent` WHERE `consentId` = ?";
            }

            @Override
            public void bind(final SupportSQLiteStatement statement, final LegalConsentDbItem entity) {
                if (entity.getConsentId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getConsentId());
                }
            }
        };
    }

    // Suspend insert of every given item in one transaction. Passing true makes
    // CoroutinesRoom.execute run the Callable on Room's transaction executor instead of the
    // caller's thread, and the returned Object is either Unit or the coroutine suspension marker.
    @Override
    public Object insertAll(final LegalConsentDbItem[] items,
            final Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // The transaction makes the batch all-or-nothing: if any row's insert throws,
                // setTransactionSuccessful is skipped and endTransaction rolls back every row of
                // this call. An empty array just commits an empty transaction.
                __db.beginTransaction();
                try {
                    __insertionAdapterOfLegalConsentDbItem.insert(items);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    // Runs on both success and failure, so the transaction is never left open; it
                    // commits only if the success mark above was reached.
                    __db.endTransaction();
                }
            }
        }, continuation);
    }

    // Suspend lookup of every row whose guid equals the argument, returning an empty list when
    // none match.
    @Override
    public Object findByGuid(final String guid,
            final Continuation<? super List<LegalConsentDbItem>> continuation) {
        final String _sql = "SELECT * FROM legal_consent WHERE guid = ?";
        // Takes a pooled query object sized for one argument; it has to be handed back after the
        // single read, which the finally block does.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null guid binds SQL NULL, and guid = NULL is never true in SQL, so the result is then
        // always an empty list.
        if (guid == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, guid);
        }
        // Lets cancelling the calling coroutine signal the running query to stop.
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        // false means no transaction is opened for this read; the Callable runs off the caller's
        // thread and its list resumes the coroutine.
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<LegalConsentDbItem>>() {
            @Override
            public List<LegalConsentDbItem> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Column positions are looked up by name once, before the loop, so each row is
                    // read by index; a missing column makes getColumnIndexOrThrow throw. Entity
                    // and column names differ in places: device id comes from did, country code
                    // from country, and the extra infos from extra and extra2.
                    final int _cursorIndexOfConsentId = CursorUtil.getColumnIndexOrThrow(_cursor, "consentId");
                    final int _cursorIndexOfConsentType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                    final int _cursorIndexOfConsented = CursorUtil.getColumnIndexOrThrow(_cursor, "consented");
                    final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "guid");
                    final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "did");
                    final int _cursorIndexOfCountryCode = CursorUtil.getColumnIndexOrThrow(_cursor, "country");
                    final int _cursorIndexOfExtraInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "extra");
                    final int _cursorIndexOfExtraInfo2 = CursorUtil.getColumnIndexOrThrow(_cursor, "extra2");
                    final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
                    // Presized to the row count so adding rows does not grow the backing array.
                    final List<LegalConsentDbItem> _result = new ArrayList<LegalConsentDbItem>(_cursor.getCount());
                    // moveToNext advances one row and returns false after the last, so a query
                    // with no matches leaves the list empty.
                    while (_cursor.moveToNext()) {
                        final LegalConsentDbItem _item;
                        final String _tmpConsentId;
                        // Each text column is tested for NULL first so a missing value maps to
                        // Java null explicitly.
                        if (_cursor.isNull(_cursorIndexOfConsentId)) {
                            _tmpConsentId = null;
                        } else {
                            _tmpConsentId = _cursor.getString(_cursorIndexOfConsentId);
                        }
                        final String _tmpConsentType;
                        if (_cursor.isNull(_cursorIndexOfConsentType)) {
                            _tmpConsentType = null;
                        } else {
                            _tmpConsentType = _cursor.getString(_cursorIndexOfConsentType);
                        }
                        final boolean _tmpConsented;
                        // Any nonzero integer reads as true, for example a stored 1 gives true and
                        // 0 gives false.
                        final int _tmp = _cursor.getInt(_cursorIndexOfConsented);
                        _tmpConsented = _tmp != 0;
                        final String _tmpGuid;
                        if (_cursor.isNull(_cursorIndexOfGuid)) {
                            _tmpGuid = null;
                        } else {
                            _tmpGuid = _cursor.getString(_cursorIndexOfGuid);
                        }
                        final String _tmpDeviceId;
                        if (_cursor.isNull(_cursorIndexOfDeviceId)) {
                            _tmpDeviceId = null;
                        } else {
                            _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId);
                        }
                        final String _tmpCountryCode;
                        if (_cursor.isNull(_cursorIndexOfCountryCode)) {
                            _tmpCountryCode = null;
                        } else {
                            _tmpCountryCode = _cursor.getString(_cursorIndexOfCountryCode);
                        }
                        final String _tmpExtraInfo;
                        if (_cursor.isNull(_cursorIndexOfExtraInfo)) {
                            _tmpExtraInfo = null;
                        } else {
                            _tmpExtraInfo = _cursor.getString(_cursorIndexOfExtraInfo);
                        }
                        final String _tmpExtraInfo2;
                        if (_cursor.isNull(_cursorIndexOfExtraInfo2)) {
                            _tmpExtraInfo2 = null;
                        } else {
                            _tmpExtraInfo2 = _cursor.getString(_cursorIndexOfExtraInfo2);
                        }
                        final long _tmpTimestamp;
                        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                        // Arguments follow the LegalConsentDbItem constructor order: id, type,
                        // consented flag, guid, device id, country, extra, extra2, timestamp.
                        // Several of them are adjacent Strings, so swapping two would still
                        // compile and store values in the wrong fields.
                        _item = new LegalConsentDbItem(_tmpConsentId,_tmpConsentType,_tmpConsented,_tmpGuid,_tmpDeviceId,_tmpCountryCode,_tmpExtraInfo,_tmpExtraInfo2,_tmpTimestamp);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // This query runs once, so the cursor is closed and the query object returned
                    // to Room's pool here, even when mapping throws.
                    _cursor.close();
                    _statement.release();
                }
            }
        }, continuation);
    }

    // Returns a cold Flow that runs the query when collected and again each time the invalidation
    // tracker reports a write to legal_consent, emitting the full fresh list every time; an
    // insertAll of any type therefore triggers a new emission.
    @Override
    public Flow<List<LegalConsentDbItem>> observeByType(final String type) {
        final String _sql = "SELECT * FROM legal_consent WHERE type = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null type binds SQL NULL, so every emission is then an empty list.
        if (type == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, type);
        }
        // false runs each query outside a transaction; the table array names what the tracker
        // watches, so writes to other tables do not rerun the query.
        return CoroutinesRoom.createFlow(__db, false, new String[] {"legal_consent"}, new Callable<List<LegalConsentDbItem>>() {
            @Override
            public List<LegalConsentDbItem> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfConsentId = CursorUtil.getColumnIndexOrThrow(_cursor, "consentId");
                    final int _cursorIndexOfConsentType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                    final int _cursorIndexOfConsented = CursorUtil.getColumnIndexOrThrow(_cursor, "consented");
                    final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "guid");
                    final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "did");
                    final int _cursorIndexOfCountryCode = CursorUtil.getColumnIndexOrThrow(_cursor, "country");
                    final int _cursorIndexOfExtraInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "extra");
                    final int _cursorIndexOfExtraInfo2 = CursorUtil.getColumnIndexOrThrow(_cursor, "extra2");
                    final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
                    final List<LegalConsentDbItem> _result = new ArrayList<LegalConsentDbItem>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final LegalConsentDbItem _item;
                        final String _tmpConsentId;
                        if (_cursor.isNull(_cursorIndexOfConsentId)) {
                            _tmpConsentId = null;
                        } else {
                            _tmpConsentId = _cursor.getString(_cursorIndexOfConsentId);
                        }
                        final String _tmpConsentType;
                        if (_cursor.isNull(_cursorIndexOfConsentType)) {
                            _tmpConsentType = null;
                        } else {
                            _tmpConsentType = _cursor.getString(_cursorIndexOfConsentType);
                        }
                        final boolean _tmpConsented;
                        final int _tmp = _cursor.getInt(_cursorIndexOfConsented);
                        _tmpConsented = _tmp != 0;
                        final String _tmpGuid;
                        if (_cursor.isNull(_cursorIndexOfGuid)) {
                            _tmpGuid = null;
                        } else {
                            _tmpGuid = _cursor.getString(_cursorIndexOfGuid);
                        }
                        final String _tmpDeviceId;
                        if (_cursor.isNull(_cursorIndexOfDeviceId)) {
                            _tmpDeviceId = null;
                        } else {
                            _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId);
                        }
                        final String _tmpCountryCode;
                        if (_cursor.isNull(_cursorIndexOfCountryCode)) {
                            _tmpCountryCode = null;
                        } else {
                            _tmpCountryCode = _cursor.getString(_cursorIndexOfCountryCode);
                        }
                        final String _tmpExtraInfo;
                        if (_cursor.isNull(_cursorIndexOfExtraInfo)) {
                            _tmpExtraInfo = null;
                        } else {
                            _tmpExtraInfo = _cursor.getString(_cursorIndexOfExtraInfo);
                        }
                        final String _tmpExtraInfo2;
                        if (_cursor.isNull(_cursorIndexOfExtraInfo2)) {
                            _tmpExtraInfo2 = null;
                        } else {
                            _tmpExtraInfo2 = _cursor.getString(_cursorIndexOfExtraInfo2);
                        }
                        final long _tmpTimestamp;
                        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                        _item = new LegalConsentDbItem(_tmpConsentId,_tmpConsentType,_tmpConsented,_tmpGuid,_tmpDeviceId,_tmpCountryCode,_tmpExtraInfo,_tmpExtraInfo2,_tmpTimestamp);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Only the cursor is closed per run; the bound statement must stay alive
                    // because the flow reruns this Callable after each table change.
                    _cursor.close();
                }
            }

            @Override
            public void finalize() {
                // The pooled query object goes back to the pool only when this Callable is
                // finalized, since until then the flow may rerun the query any number of times.
                _statement.release();
            }
        });
    }

    // Same one-shot mapping as findByGuid but filtered on the did column; a null did likewise
    // yields an empty list.
    @Override
    public Object findByDid(final String did,
            final Continuation<? super List<LegalConsentDbItem>> continuation) {
        final String _sql = "SELECT * FROM legal_consent WHERE did = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (did == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, did);
        }
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<LegalConsentDbItem>>() {
            @Override
            public List<LegalConsentDbItem> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfConsentId = CursorUtil.getColumnIndexOrThrow(_cursor, "consentId");
                    final int _cursorIndexOfConsentType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                    final int _cursorIndexOfConsented = CursorUtil.getColumnIndexOrThrow(_cursor, "consented");
                    final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "guid");
                    // The did column fills the entity's device id field.
                    final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "did");
                    final int _cursorIndexOfCountryCode = CursorUtil.getColumnIndexOrThrow(_cursor, "country");
                    final int _cursorIndexOfExtraInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "extra");
                    final int _cursorIndexOfExtraInfo2 = CursorUtil.getColumnIndexOrThrow(_cursor, "extra2");
                    final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
                    final List<LegalConsentDbItem> _result = new ArrayList<LegalConsentDbItem>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final LegalConsentDbItem _item;
                        final String _tmpConsentId;
                        if (_cursor.isNull(_cursorIndexOfConsentId)) {
                            _tmpConsentId = null;
                        } else {
                            _tmpConsentId = _cursor.getString(_cursorIndexOfConsentId);
                        }
                        final String _tmpConsentType;
                        if (_cursor.isNull(_cursorIndexOfConsentType)) {
                            _tmpConsentType = null;
                        } else {
                            _tmpConsentType = _cursor.getString(_cursorIndexOfConsentType);
                        }
                        final boolean _tmpConsented;
                        final int _tmp = _cursor.getInt(_cursorIndexOfConsented);
                        _tmpConsented = _tmp != 0;
                        final String _tmpGuid;
                        if (_cursor.isNull(_cursorIndexOfGuid)) {
                            _tmpGuid = null;
                        } else {
                            _tmpGuid = _cursor.getString(_cursorIndexOfGuid);
                        }
                        final String _tmpDeviceId;
                        if (_cursor.isNull(_cursorIndexOfDeviceId)) {
                            _tmpDeviceId = null;
                        } else {
                            _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId);
                        }
                        final String _tmpCountryCode;
                        if (_cursor.isNull(_cursorIndexOfCountryCode)) {
                            _tmpCountryCode = null;
                        } else {
                            _tmpCountryCode = _cursor.getString(_cursorIndexOfCountryCode);
                        }
                        final String _tmpExtraInfo;
                        if (_cursor.isNull(_cursorIndexOfExtraInfo)) {
                            _tmpExtraInfo = null;
                        } else {
                            _tmpExtraInfo = _cursor.getString(_cursorIndexOfExtraInfo);
                        }
                        final String _tmpExtraInfo2;
                        if (_cursor.isNull(_cursorIndexOfExtraInfo2)) {
                            _tmpExtraInfo2 = null;
                        } else {
                            _tmpExtraInfo2 = _cursor.getString(_cursorIndexOfExtraInfo2);
                        }
                        final long _tmpTimestamp;
                        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                        _item = new LegalConsentDbItem(_tmpConsentId,_tmpConsentType,_tmpConsented,_tmpGuid,_tmpDeviceId,_tmpCountryCode,_tmpExtraInfo,_tmpExtraInfo2,_tmpTimestamp);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    // Released right after the single read, as in findByGuid, because this
                    // statement is not reused.
                    _statement.release();
                }
            }
        }, continuation);
    }

    // Type converter classes this DAO needs, none here; LegalConsentRoom_Impl reports this list in
    // getRequiredTypeConverters.
    public static List<Class<?>> getDefaultDependencies() {
        return Collections.emptyList();
    }
}
