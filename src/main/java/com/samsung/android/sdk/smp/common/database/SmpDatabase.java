/*
 * Stores SDK state in a single SQLite database, reached through one shared instance that counts
 * how many times it has been opened. Callers obtain it with getInstance and call release once per
 * successful open; the release that brings the count to zero closes the connection. The tables
 * hold marketing cards with their display state and timestamps, per-card feedback histories stored
 * as JSON text, acks, app-start and session payloads, external feedback file paths, app filters
 * and referrer key/value pairs. Queued rows carry a fail counter that callers raise with the
 * increment methods and prune with the delete-above-fail methods, while the trim methods cap how
 * much is kept. Reads never throw to the caller; they log and return -1, null or an empty
 * collection.
 */
package com.samsung.android.sdk.smp.common.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.samsung.android.sdk.smp.common.constants.DisplayStatus;
import com.samsung.android.sdk.smp.common.constants.PushEventType;
import com.samsung.android.sdk.smp.common.constants.TimeConstants;
import com.samsung.android.sdk.smp.common.database.entity.AckEntity;
import com.samsung.android.sdk.smp.common.database.entity.ExternalFeedbackEntity;
import com.samsung.android.sdk.smp.common.util.JsonFilterBuilder;
import com.samsung.android.sdk.smp.common.util.SmpLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SmpDatabase {

    /**
     * TABLE
     */
    private static final String TABLE_ACK = "ack";
    /**
     * Table names are concatenated straight into raw SQL by the trim, increment and count methods,
     * so each must stay a plain SQLite identifier.
     */
    private static final String TABLE_CARD = "card";
    private static final String TABLE_FEEDBACK = "feedback";
    private static final String TABLE_START = "start";
    private static final String TABLE_SESSION = "session";
    private static final String TABLE_APPFILTER = "appfilter";
    private static final String TABLE_EXTERNAL_FEEDBACK = "externalfeedback";
    private static final String TABLE_REFERRER = "appreferrer";

    /**
     * Number of getInstance calls not yet matched by release; it is read and written only while
     * holding lock.
     */
    public static int openCount;
    /**
     * Shared instance, created by the first successful getInstance and cleared when the last
     * holder calls release.
     */
    public static SmpDatabase instance;

    /**
     * Monitor for openCount and instance. The instance methods below synchronize on the
     * SmpDatabase object itself, not on this lock.
     */
    public static final Object lock = new Object();
    public static final String TAG = "a";

    public SmpDatabaseHelper helper;
    public SQLiteDatabase database;

    /**
     * Opens the writable database immediately, so a failure to create or open the file surfaces
     * here and getInstance catches it.
     */
    public SmpDatabase(Context context) {
        helper = new SmpDatabaseHelper(context);
        database = helper.getWritableDatabase();
    }

    /**
     * Raises openCount before building the instance. If construction throws, the count is lowered
     * again, so a failed open needs no release. A null context returns null without touching the
     * count. Each non-null result must later be paired with exactly one release.
     */
    public static SmpDatabase getInstance(Context context) {
        if (context == null) {
            SmpLog.error(TAG, "db open fail : context null");
            return null;
        }

        SmpDatabase result = null;
        synchronized (lock) {
            openCount++;
            SmpLog.verbose(TAG, "db open : " + openCount);
            if (instance == null) {
                try {
                    instance = new SmpDatabase(context);
                } catch (Exception e) {
                    openCount--;
                    SmpLog.error(TAG, "db open fail : " + e.toString());
                    return null;
                }
            }
            result = instance;
        }
        return result;
    }

    /**
     * Lowers the open count. When the count reaches zero or below, it closes the database and the
     * helper, drops the shared instance and resets the count to zero, so a release with no
     * matching open cannot drive the count negative. Any holder that still keeps a reference after
     * the last release is left with null fields.
     */
    public void release() {
        synchronized (lock) {
            openCount--;

            if (openCount <= 0) {
                try {
                    if (database != null) {
                        database.close();
                    }
                    if (helper != null) {
                        helper.close();
                    }
                } catch (Exception e) {
                    // A close failure is only logged; the fields below are cleared anyway, so the
                    // next getInstance builds a fresh instance.
                    SmpLog.error(TAG, "close fail. " + e.toString());
                }
                database = null;
                helper = null;
                instance = null;
                openCount = 0;
            }
            SmpLog.verbose(TAG, "db close : " + openCount);
        }
    }

    /**
     * Reads every ack first and then rewrites each row's fail column as the read value plus one,
     * matched by rid, inside one transaction. An ack read with fail 2 is stored as 3. Because the
     * method is synchronized, no other instance method can change the counters between the read
     * and the write.
     */
    public synchronized void incrementAckFailCounts() {
        final ArrayList<AckEntity> ackList = getAcks();
        runInTransaction(new DbTransaction() {
            @Override
            public void execute() {
                for (AckEntity ack : ackList) {
                    ContentValues values = new ContentValues();
                    values.put(ACKDATA.NAME.FAIL, ack.getFail() + 1L);
                    database.update(TABLE_ACK, values, ACKDATA.NAME.RID + "=?", new String[]{ack.getRid()});
                }
            }
        }, "incrementAckFailCount. ");
    }

    /**
     * The comparison is strictly greater: with maxFail 3, rows with fail 4 or more are removed and
     * rows with fail 3 stay. The app-start and session variants below use greater-or-equal
     * instead.
     */
    public synchronized void deleteAckAboveFail(int maxFail) {
        try {
            database.delete(TABLE_ACK, ACKDATA.NAME.FAIL + ">?", new String[]{String.valueOf(maxFail)});
        } catch (Exception e) {
            SmpLog.error(TAG, "delete max ack retry. database delete exception. " + e.toString());
        }
    }

    /**
     * Inserts a new ack with fail 0. A null or empty action is stored as an empty string, while an
     * empty error code or message leaves that column out of the insert. A row that conflicts with
     * a table constraint is skipped instead of raising. The result is the new row id, or -1 after
     * an insert exception.
     */
    public synchronized long addAck(String rid, long createdTime, String action, String errorCode, String errorMsg) {
        ContentValues values = new ContentValues();
        values.put(ACKDATA.NAME.RID, rid);
        values.put(ACKDATA.NAME.CREATED_TIME, createdTime);
        values.put(ACKDATA.NAME.FAIL, 0);
        values.put(ACKDATA.NAME.ACTION, TextUtils.isEmpty(action) ? "" : action);
        if (!TextUtils.isEmpty(errorCode)) {
            values.put(ACKDATA.NAME.ERROR_CODE, errorCode);
        }
        if (!TextUtils.isEmpty(errorMsg)) {
            values.put(ACKDATA.NAME.ERROR_MSG, errorMsg);
        }

        long id = -1;
        try {
            id = database.insertWithOnConflict(TABLE_ACK, null, values, SQLiteDatabase.CONFLICT_IGNORE);
        } catch (Exception e) {
            SmpLog.error(TAG, "fail to add ack. database insert exception." + e.toString());
        }
        return id;
    }

    /**
     * Failures are logged and swallowed, so a deleteAcks transaction keeps going and still commits
     * when one row cannot be deleted.
     */
    public final synchronized void deleteAck(String rid) {
        try {
            database.delete(TABLE_ACK, ACKDATA.NAME.RID + "=?", new String[]{rid});
        } catch (Exception e) {
            SmpLog.error(TAG, "[" + rid + "] fail to delete ack data. database delete exception. " + e.toString());
        }
    }

    /**
     * Runs every per-rid delete inside one transaction so the batch is written in a single commit.
     * The individual deletes catch their own errors, so the transaction is rolled back only if
     * something outside deleteAck throws.
     */
    public synchronized void deleteAcks(final ArrayList<AckEntity> ackList) {
        runInTransaction(new DbTransaction() {
            @Override
            public void execute() {
                for (AckEntity ack : ackList) {
                    deleteAck(ack.getRid());
                }
            }
        }, "deleteAckList. ");
    }

    public synchronized int getAckCount() {
        return countRows(TABLE_ACK, "getAckCount");
    }

    /**
     * Returns every ack row, in whatever order the query yields. The error code and error message
     * are read through getStringOrDefault, so a cursor that lacks those columns gives null values
     * instead of failing. On any error the rows read so far are returned.
     */
    public synchronized ArrayList<AckEntity> getAcks() {
        ArrayList<AckEntity> list = new ArrayList<>();
        Cursor cursor = null;

        try {
            cursor = database.query(TABLE_ACK, null, null, null, null, null, null);
            while (cursor.moveToNext()) {
                list.add(new AckEntity(
                        cursor.getString(cursor.getColumnIndex(ACKDATA.NAME.RID)),
                        cursor.getLong(cursor.getColumnIndex(ACKDATA.NAME.CREATED_TIME)),
                        cursor.getLong(cursor.getColumnIndex(ACKDATA.NAME.FAIL)),
                        cursor.getString(cursor.getColumnIndex(ACKDATA.NAME.ACTION)),
                        getStringOrDefault(cursor, ACKDATA.NAME.ERROR_CODE, null),
                        getStringOrDefault(cursor, ACKDATA.NAME.ERROR_MSG, null)
                ));
            }
        } catch (Exception e) {
            SmpLog.error(TAG, "get ack error. " + e.toString());
        } finally {
            closeCursor(cursor);
        }
        return list;
    }

    /**
     * Returns defaultValue when the cursor has no column with that name (getColumnIndex gives -1);
     * otherwise it returns the column's string, which may itself be null.
     */
    public static String getStringOrDefault(Cursor cursor, String columnName, String defaultValue) {
        int index = cursor.getColumnIndex(columnName);
        if (index == -1) {
            return defaultValue;
        } else {
            return cursor.getString(index);
        }
    }

    public synchronized void deleteAllAcks() {
        try {
            database.delete(TABLE_ACK, null, null);
        } catch (Exception e) {
            SmpLog.error(TAG, "error while handling ack data. " + e.toString());
        }
    }

    /**
     * Turns a card row id into a marketing id in the range 9000000 to 9000998 for non-negative
     * ids. For example, _id 1000 gives 1000 % 999 = 1, then 9000001. Ids that differ by 999 give
     * the same result.
     */
    public final synchronized int toMarketingId(int id) {
        return (id % 999) + 9000000;
    }

    /**
     * Looks up the card's _id by mid and maps it through toMarketingId. A missing mid, an empty
     * mid or a query error passes -1 through unchanged.
     */
    public synchronized int getMarketingId(String mid) {
        int _id = getIntValue(TABLE_CARD, CARDDATA._ID, CARDDATA.MID, mid, "");
        return _id == -1 ? _id : toMarketingId(_id);
    }

    /**
     * Stores a newly received card in the INCOMP_RESOURCE state with fail 0 and the current time
     * as received time, then queries the row back by mid to produce the marketing id. An empty mid
     * or a failed insert gives -1. If several rows share the mid, the id comes from the first row
     * the lookup returns.
     */
    public synchronized int insertMarketing(String mid, String data, String type) {
        if (TextUtils.isEmpty(mid)) {
            return -1;
        }
        ContentValues values = new ContentValues();
        values.put(CARDDATA.MID, mid);
        values.put(CARDDATA.TYPE, type);
        values.put(CARDDATA.DATA, data);
        values.put(CARDDATA.STATE, DisplayStatus.INCOMP_RESOURCE.name());
        values.put(CARDDATA.FAIL, 0);
        values.put(CARDDATA.RECEIVED_TIME, System.currentTimeMillis());

        try {
            if (database.insert(TABLE_CARD, null, values) == -1) {
                SmpLog.error(TAG, mid, "db error. fail to insert marketing");
                return -1;
            }
            return getMarketingId(mid);
        } catch (Exception e) {
            SmpLog.error(TAG, mid, "db error. " + e.toString());
            return -1;
        }
    }

    /**
     * Keeps only the newest APPSTART.LIMIT rows by _id. The subquery sorts newest first, skips the
     * first 100 with OFFSET, and LIMIT -1 takes all remaining rows. With 130 rows, the 30 oldest
     * _ids are deleted.
     */
    public synchronized void trimAppStarts() {
        try {
            if (countAppStarts() > APPSTART.LIMIT) {
                database.execSQL(
                        "DELETE FROM " + TABLE_START + " WHERE _id IN (" +
                                "SELECT _id FROM " + TABLE_START +
                                " ORDER BY _id DESC LIMIT -1" +
                                " OFFSET " + APPSTART.LIMIT +
                                ")");
            }
        } catch (Exception e) {
            SmpLog.error(TAG, "error while handling app start. " + e.toString());
        }
    }

    public final synchronized int countAppStarts() {
        return countRows(TABLE_START, "countAppStartData");
    }

    /**
     * Stores the JSON as text with fail 0. A null json raises inside the try and is only logged.
     */
    public synchronized void addAppStart(JSONObject json) {
        try {
            ContentValues values = new ContentValues();
            values.put(APPSTART.START, json.toString());
            values.put(APPSTART.FAIL, 0);
            database.insert(TABLE_START, null, values);
        } catch (Exception e) {
            SmpLog.error(TAG, "error while handling app start. " + e.toString());
        }
    }

    /**
     * Parses each stored row back into a JSONObject. A row that fails to parse ends the loop
     * through the outer catch, so only the objects before it are returned.
     */
    public synchronized JSONArray getAppStarts() {
        JSONArray array = new JSONArray();
        Cursor cursor = null;
        try {
            cursor = database.query(TABLE_START, new String[]{APPSTART.START}, null, null, null, null, null);
            while (cursor.moveToNext()) {
                array.put(new JSONObject(cursor.getString(0)));
            }
        } catch (Exception e) {
            SmpLog.error(TAG, "error while handling app start. " + e.toString());
        } finally {
            closeCursor(cursor);
        }
        return array;
    }

    /**
     * Raises the fail count of every app-start row at once. No row filter is applied, so the whole
     * queue is treated as one batch.
     */
    public synchronized void incrementAppStartFail() {
        try {
            database.execSQL("UPDATE " + TABLE_START + " SET " + APPSTART.FAIL + "=" + APPSTART.FAIL + "+1");
        } catch (Exception e) {
            SmpLog.error(TAG, "error while handling app start. " + e.toString());
        }
    }

    /**
     * Greater-or-equal: with maxFail 3, rows whose fail count has reached 3 are removed.
     */
    public synchronized void deleteStartsAboveFail(int maxFail) {
        try {
            database.delete(TABLE_START, APPSTART.FAIL + ">=?", new String[]{String.valueOf(maxFail)});
        } catch (Exception e) {
            SmpLog.error(TAG, "delete max ack retry. database delete exception. " + e.toString());
        }
    }

    public synchronized void deleteAllAppStarts() {
        try {
            database.delete(TABLE_START, null, null);
        } catch (Exception e) {
            SmpLog.error(TAG, "error while handling app start. " + e.toString());
        }
    }

    /**
     * eventCount is stored beside the JSON so that countSessions and trimSessions can total events
     * without parsing each payload.
     */
    public synchronized void addSession(String json, int eventCount) {
        try {
            ContentValues values = new ContentValues();
            values.put(SESSIONDATA.SESSION, json);
            values.put(SESSIONDATA.COUNT, eventCount);
            values.put(SESSIONDATA.FAIL, 0);
            database.insert(TABLE_SESSION, null, values);
        } catch (Exception e) {
            SmpLog.error(TAG, "error while handling session. " + e.toString());
        }
    }

    /**
     * Each row holds a JSON array of events, and all rows are merged into one array. A row that
     * fails to parse or merge is skipped silently, so one bad row does not drop the others.
     */
    public synchronized JSONArray getSessions() {
        JSONArray result = new JSONArray();
        Cursor cursor = null;
        try {
            cursor = database.query(TABLE_SESSION, new String[]{SESSIONDATA.SESSION}, null, null, null, null, null);
            while (cursor.moveToNext()) {
                try {
                    JSONArray eventList = new JSONArray(cursor.getString(0));
                    result = JsonFilterBuilder.merge(result, eventList);
                } catch (Exception e) {
                }
            }
        } catch (Exception e) {
            SmpLog.error(TAG, "error while handling session. " + e.toString());
        } finally {
            closeCursor(cursor);
        }
        return result;
    }

    /**
     * Removes whole rows, oldest _id first, until the summed event count is at most
     * SESSIONDATA.LIMIT. For example, with a total of 520 and oldest rows holding 15 and 10
     * events: after the first row 505 is still over 500, after the second 495 is not, so 2 rows
     * are deleted. Rows are never split, so the total can end up well below the limit.
     */
    public synchronized void trimSessions() {
        Cursor cursor = null;
        try {
            int totalRows = countSessions();
            String orderBy = SESSIONDATA._ID + " asc";
            cursor = database.query(TABLE_SESSION, new String[]{SESSIONDATA.COUNT}, null, null, null, null, orderBy);

            int countToRemoveRows = 0;
            // The limit is checked before each move, so the loop stops at the first row that
            // brings the total to 500 or below, or when the cursor runs out.
            while ((totalRows > SESSIONDATA.LIMIT) && cursor.moveToNext()) {
                totalRows -= cursor.getInt(0);
                countToRemoveRows++;
            }

            // 전체 count 가 500 이하가 될 때까지 오래된 row 부터 삭제한다.
            if (countToRemoveRows > 0) {
                SmpLog.debug(TAG, "over max count of sessions. " + countToRemoveRows + " row(s) will be deleted");
                String query = "DELETE FROM " + TABLE_SESSION + " WHERE _id IN (SELECT _id FROM " + TABLE_SESSION + " ORDER BY _id ASC LIMIT " + countToRemoveRows + ")";
                database.execSQL(query);
            }
        } catch (Exception e) {
            SmpLog.error(TAG, "error while handling session. " + e.toString());
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * Raises the fail count of every session row; like the app-start counterpart, the queue is
     * treated as one batch.
     */
    public synchronized void incrementSessionFail() {
        try {
            database.execSQL("UPDATE " + TABLE_SESSION + " SET " + SESSIONDATA.FAIL + "=" + SESSIONDATA.FAIL + "+1");
        } catch (Exception e) {
            SmpLog.error(TAG, "error while handling session. " + e.toString());
        }
    }

    /**
     * Greater-or-equal, matching deleteStartsAboveFail.
     */
    public synchronized void deleteSessionsAboveFail(int maxFail) {
        try {
            database.delete(TABLE_SESSION, SESSIONDATA.FAIL + ">=?", new String[]{String.valueOf(maxFail)});
        } catch (Exception e) {
            SmpLog.error(TAG, "delete max ack retry. database delete exception. " + e.toString());
        }
    }

    /**
     * Returns the total number of events across all session rows, not the number of rows. On a
     * query error it returns the partial sum accumulated so far.
     */
    public final synchronized int countSessions() {
        Cursor cursor = null;
        int sum = 0;
        try {
            cursor = database.query(TABLE_SESSION, new String[]{SESSIONDATA.COUNT}, null, null, null, null, null);
            while (cursor.moveToNext()) {
                sum += cursor.getInt(0);
            }
        } catch (Exception e) {
            SmpLog.error(TAG, "error while handling session. " + e.toString());
        } finally {
            closeCursor(cursor);
        }
        return sum;
    }

    public synchronized void deleteAllSessions() {
        try {
            database.delete(TABLE_SESSION, null, null);
        } catch (Exception e) {
            SmpLog.error(TAG, "error while handling session. " + e.toString());
        }
    }

    /**
     * The debug text is empty, so an error log carries only the mid and the exception.
     */
    public synchronized boolean existsCard(String mid) {
        return existsRow(TABLE_CARD, CARDDATA._ID, CARDDATA.MID, mid, "");
    }

    /**
     * Returns true only when at least one row with this mid was deleted. An empty mid, no matching
     * row or a delete error gives false.
     */
    public synchronized boolean deleteCard(String mid) {
        if (!TextUtils.isEmpty(mid)) {
            try {
                if (database.delete(TABLE_CARD, CARDDATA.MID + "=?", new String[]{mid}) != 0) {
                    return true;
                }
            } catch (Exception e) {
                SmpLog.error(TAG, mid, "db error. " + e.toString());
            }
        }
        return false;
    }

    public final synchronized void deleteAllCards() {
        try {
            database.delete(TABLE_CARD, null, null);
        } catch (Exception e) {
            SmpLog.error(TAG, "error while handling marketing data. " + e.toString());
        }
    }

    /**
     * Returns the mids of cards of the given type in any of the three incomplete states, whether
     * or not data has been stored.
     */
    public synchronized ArrayList<String> getIncompleteCardIdsByType(String cardType) {
        ArrayList<String> ids = new ArrayList<>();
        Cursor c = null;

        try {
            // data != null 은 체크하지 않음
            c = database.query(TABLE_CARD, new String[]{CARDDATA.MID}, "(" + CARDDATA.STATE + "=? OR " + CARDDATA.STATE + "=? OR " + CARDDATA.STATE + "=?) AND " + CARDDATA.TYPE + "=?", new String[]{DisplayStatus.INCOMP_RESOURCE.name(), DisplayStatus.INCOMP_GET_STATUS_API.name(), DisplayStatus.INCOMP_DISPLAY.name(), cardType}, null, null, null, null);
            while (c.moveToNext()) {
                ids.add(c.getString(0));
            }
        } catch (Exception e) {
            SmpLog.error(TAG, "db error. " + e);
        } finally {
            closeCursor(c);
        }
        return ids;
    }

    public synchronized ArrayList<String> getAllCardIds() {
        ArrayList<String> ids = new ArrayList<>();
        Cursor c = null;

        try {
            c = database.query(TABLE_CARD, new String[]{CARDDATA.MID}, null, null, null, null, null);
            while (c.moveToNext()) {
                ids.add(c.getString(0));
            }
        } catch (Exception e) {
            SmpLog.error(TAG, "db error. " + e.toString());
        } finally {
            closeCursor(c);
        }
        return ids;
    }

    /**
     * Returns null, not an empty list, both for a null status and for a query error, so callers
     * must check for null. No matching card gives an empty list.
     */
    public synchronized ArrayList<String> getMarketingIdsByState(DisplayStatus status) {
        if (status == null) {
            SmpLog.error(TAG, "fail to get marketing list. state null");
            return null;
        }
        ArrayList<String> ids = new ArrayList<>();
        Cursor c = null;

        try {
            c = database.query(TABLE_CARD, new String[]{CARDDATA.MID}, CARDDATA.STATE + "=?", new String[]{status.name()}, null, null, null, null);
            while (c.moveToNext()) {
                ids.add(c.getString(0));
            }
        } catch (Exception e) {
            SmpLog.error(TAG, "fail to get marketing list. " + e.toString());
            return null;
        } finally {
            closeCursor(c);
        }
        return ids;
    }

    /**
     * Only rows with a displayed time that has been set are returned, because a NULL mdt fails the
     * comparison, while any stored time of 0 or more passes it.
     */
    public synchronized ArrayList<String> getDisplayedMarketingIds() {
        ArrayList<String> ids = new ArrayList<>();
        Cursor c = null;

        try {
            c = database.query(TABLE_CARD, new String[]{CARDDATA.MID}, CARDDATA.DISPLAYED_TIME + ">=?", new String[]{String.valueOf(0)}, null, null, null);
            while (c.moveToNext()) {
                ids.add(c.getString(0));
            }
        } catch (Exception e) {
            SmpLog.error(TAG, "db error. " + e.toString());
        } finally {
            closeCursor(c);
        }
        return ids;
    }

    /**
     * Counts cards whose displayed time falls after now minus msTime. Type "test" rows are
     * excluded, and so are mids that match the LIKE pattern "%_test", where "_" matches any single
     * character. With msTime set to 24 hours, the count covers the last day and the log prints 24.
     * The result is -1 when no count row is returned or the query fails.
     */
    public synchronized int countDisplayedSince(long msTime) {
        Cursor c = null;

        try {
            String selection = CARDDATA.DISPLAYED_TIME + "> ? AND "
                    + CARDDATA.TYPE + "!=? AND "
                    + CARDDATA.MID + " NOT LIKE ?";

            String[] selectionArgs = new String[]{String.valueOf(System.currentTimeMillis() - msTime), "test", "%_test"};

            c = database.rawQuery("SELECT COUNT (*) FROM " + TABLE_CARD + " WHERE " + selection, selectionArgs);
            if (c != null && c.moveToFirst()) {
                SmpLog.debug(TAG, c.getInt(0) + " marketings displayed in " + msTime / TimeConstants.HOUR_MILLIS + " hours");
                return c.getInt(0);
            } else {
                SmpLog.debug(TAG, "fail to find and move cursor.");
            }
        } catch (Exception e) {
            SmpLog.warning(TAG, "fail to count marketings displayed in " + msTime / TimeConstants.HOUR_MILLIS + " hours:" + e.toString());
        } finally {
            closeCursor(c);
        }

        return -1;

    }

    /**
     * Counts card rows in any of the three incomplete states using the cursor's row count. A query
     * error gives 0, which cannot be told apart from no incomplete cards.
     */
    public synchronized long countIncompleteCards() {
        long count = 0;
        Cursor cursor = null;
        try {
            cursor = database.query(TABLE_CARD, new String[]{CARDDATA.MID},
                    CARDDATA.STATE + "=? OR " + CARDDATA.STATE + "=? OR " + CARDDATA.STATE + "=?",
                    new String[]{DisplayStatus.INCOMP_DISPLAY.name(), DisplayStatus.INCOMP_RESOURCE.name(), DisplayStatus.INCOMP_GET_STATUS_API.name()}, null, null, null, null);
            count = cursor.getCount();
        } catch (Exception e) {
            SmpLog.error(TAG, "db error. " + e.toString());
        } finally {
            closeCursor(cursor);
        }
        return count;
    }

    /**
     * Only an existing feedback row is changed; a mid with no feedback row yet is left without a
     * debug action.
     */
    public synchronized void setDebugAction(String mid, String action) {
        try {
            ContentValues values = new ContentValues();
            values.put(FEEDBACK.DEBUG_ACTION, action);
            database.update(TABLE_FEEDBACK, values, FEEDBACK.MID + " = ?", new String[]{mid});
        } catch (Exception e) {
            SmpLog.error(TAG, "error while handling debug action. " + e.toString());
        }
    }

    public synchronized String getDebugAction(String mid) {
        return getStringForId(TABLE_FEEDBACK, FEEDBACK.DEBUG_ACTION, FEEDBACK.MID, mid, "get debug action error.");
    }

    public final synchronized void deleteAllFeedbacks() {
        try {
            database.delete(TABLE_FEEDBACK, null, null);
        } catch (Exception e) {
            SmpLog.error(TAG, "error while handling feedback data. " + e.toString());
        }
    }

    /**
     * Returns null when the feedback row, the mid or the stored id is missing. Otherwise the
     * stored code is mapped back through PushEventType.fromCode.
     */
    public synchronized PushEventType getLastFeedbackType(String mid) {
        int fbid = getIntValue(TABLE_FEEDBACK, FEEDBACK.LAST_FBID, CARDDATA.MID, mid, "error while handling feedback.");
        return (fbid == -1) ? null : PushEventType.fromCode(fbid);
    }

    /**
     * Appends one feedback entry to the card's history and marks the row "wait" so that it is
     * picked up for sending. It fails when the mid is empty, fbid is null or no card with that mid
     * exists. An existing row is recognised by a non-null state, which selects between update and
     * insert.
     */
    public synchronized boolean addFeedback(String mid, PushEventType fbid, String dtl) {
        boolean result = false;
        if (TextUtils.isEmpty(mid) || fbid == null) {
            SmpLog.error(TAG, mid, "error while handling feedback. invalid params");
            return result;
        }

        if (!existsCard(mid)) {
            SmpLog.warning(TAG, mid, "error while adding feedback. " + mid + " not exists.");
            return result;
        }

        try {
            boolean hasPreviousFeedback = getFeedbackState(mid) != null;
            long lastTimestamp = System.currentTimeMillis();

            JSONObject feedback = new JSONObject();
            feedback.put(FEEDBACK.FBID, fbid.getCode());
            feedback.put(FEEDBACK.DTS, lastTimestamp);
            if (dtl != null) {
                feedback.put(FEEDBACK.DETAIL, dtl);
            }

            // The full stored history is read back and extended, so every earlier entry stays in
            // the array until deleteFeedbacks removes it.
            JSONArray feedbackList = hasPreviousFeedback ? getFeedbacks(mid) : new JSONArray();
            feedbackList.put(feedback);

            ContentValues values = new ContentValues();
            values.put(FEEDBACK.MID, mid);
            // Custom feedback is appended to the list and updates the timestamp, but leaves the
            // last feedback id alone, so getLastFeedbackType keeps reporting the last non-custom
            // event.
            if (!PushEventType.CUSTOM_FEEDBACK.equals(fbid)) {
                values.put(FEEDBACK.LAST_FBID, fbid.getCode());
            }
            values.put(FEEDBACK.LAST_TS, lastTimestamp);
            values.put(FEEDBACK.FEEDBACKS, feedbackList.toString());
            values.put(FEEDBACK.STATE, "wait");
            // These flags are only ever set to 1 here, never cleared, so hasAppUpdateAdded and
            // hasRebootAdded stay true once either detail has been recorded for this mid.
            if ("app_update".equals(dtl)) {
                values.put(FEEDBACK.APP_UPDATE_ADDED, 1);
            } else if ("reboot".equals(dtl)) {
                values.put(FEEDBACK.REBOOT_ADDED, 1);
            }

            if (!hasPreviousFeedback) {
                if (database.insert(TABLE_FEEDBACK, null, values) == -1) {
                    SmpLog.error(TAG, mid, "error while handling feedback. insert fail");
                    return false;
                } else {
                    return true;
                }
            } else {
                result = database.update(TABLE_FEEDBACK, values, FEEDBACK.MID + " = ?", new String[]{mid}) != 0;
            }
        } catch (Exception e) {
            SmpLog.error(TAG, mid, "error while handling feedback. " + e.toString());
            return false;
        }

        return result;
    }

    /**
     * Returns the stored history for the mid. Text that cannot be parsed is logged and replaced by
     * an empty array, so callers always receive a usable array.
     */
    public synchronized JSONArray getFeedbacks(String mid) {
        String value = getStringForId(TABLE_FEEDBACK, FEEDBACK.FEEDBACKS, FEEDBACK.MID, mid, "error while handling feedback.");

        try {
            return new JSONArray(value);
        } catch (Exception e) {
            SmpLog.error(TAG, mid, "error while handling feedback. " + e.toString());
        }
        return new JSONArray();
    }

    /**
     * 전송에 성공한 feedback 을 기록에서 지운다.
     * 남은 feedback 이 있으면 state 는 "wait", 없으면 "done" 으로 업데이트된다.
     */
    public synchronized void deleteFeedbacks(String mid, JSONArray feedbacks) throws JSONException {
        // Throws JSONException when a sent entry is not an object or lacks an integer fbid.
        // Matching uses fbid alone and removes only the first stored entry with that id per sent
        // entry. For example, stored [1, 2, 1] and sent [1] leave [2, 1] with state "wait".
        if (TextUtils.isEmpty(mid) || feedbacks == null) {
            SmpLog.error(TAG, "deleteFeedbacks. error : mid or feedback null");
            return;
        }

        // DB 에 쌓인 전체 Feedback 정보를 가져온다.
        JSONArray all = getFeedbacks(mid);
        // No history means nothing is updated, so the state is left as it was instead of being set
        // to "done".
        if (all.length() == 0) {
            return;
        }

        for (int i = 0; i < feedbacks.length(); i++) {
            // 성공한 Feedback 정보를 가져온다.
            JSONObject feedback = feedbacks.getJSONObject(i);
            int fbid = feedback.getInt(FEEDBACK.FBID);

            // 성공한 Feedback 을 전체 기록에서 검색해서 지운다.
            for (int j = 0; j < all.length(); j++) {
                if (fbid == all.getJSONObject(j).getInt(FEEDBACK.FBID)) {
                    // The loop breaks right after removal, so the shifted indexes of all never
                    // affect the scan, and one sent entry removes exactly one stored entry.
                    all = JsonFilterBuilder.removeAt(all, j);
                    break;
                }
            }
        }

        ContentValues values = new ContentValues();
        values.put(FEEDBACK.FEEDBACKS, all.toString());
        if (all.length() > 0) {
            SmpLog.debug(TAG, mid, "feedbacks left : " + all.toString());
            values.put(FEEDBACK.STATE, "wait");
        } else {
            values.put(FEEDBACK.STATE, "done");
        }

        try {
            database.update(TABLE_FEEDBACK, values, FEEDBACK.MID + " = ?", new String[]{mid});
        } catch (Exception e) {
            SmpLog.error(TAG, mid, "error while handling feedback. " + e.toString());
        }
    }

    /**
     * Returns null when the mid is empty or has no feedback row; addFeedback relies on this to
     * decide between insert and update.
     */
    public synchronized String getFeedbackState(String mid) {
        return getStringForId(TABLE_FEEDBACK, FEEDBACK.STATE, FEEDBACK.MID, mid, "error while handling feedback.");
    }

    /**
     * Builds a map from mid to a pending JSON feedback array. A row is included only when its
     * state is "wait", its last timestamp is within the last five days, and its list is not the
     * literal "[]". Rows with an empty mid or empty text are skipped. A parse error ends the scan,
     * and the map built so far is returned.
     */
    public synchronized Map getFeedbackMap() {

        Map feedbackMap = new HashMap();
        Cursor cursor = null;

        try {
            long minTimestampMillis = System.currentTimeMillis() - TimeConstants.FIVE_DAYS_MILLIS;
            String[] selectionArgs = new String[]{"wait", String.valueOf(minTimestampMillis), "[]"};
            cursor = database.rawQuery("SELECT " + FEEDBACK.MID + "," + FEEDBACK.FEEDBACKS + " FROM " + TABLE_FEEDBACK + " WHERE " + FEEDBACK.STATE + "= ? AND " + FEEDBACK.LAST_TS + "> ? AND " + FEEDBACK.FEEDBACKS + "!= ?", selectionArgs);

            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String mid = cursor.getString(0);
                    String feedbacks = cursor.getString(1);
                    if (!TextUtils.isEmpty(mid) && !TextUtils.isEmpty(feedbacks)) {
                        feedbackMap.put(mid, new JSONArray(feedbacks));
                    }
                }
            } else {
                SmpLog.debug(TAG, "error: cursor is null.");
            }
        } catch (Exception e) {
            SmpLog.error(TAG, "error while handling feedback. " + e.toString());
        } finally {
            closeCursor(cursor);
        }

        return feedbackMap;
    }

    /**
     * True only when the stored flag is exactly 1; a missing row gives -1 from getIntValue and so
     * false.
     */
    public synchronized boolean hasAppUpdateAdded(String mid) {
        return isFlagSet(TABLE_FEEDBACK, FEEDBACK.APP_UPDATE_ADDED, FEEDBACK.MID, mid, "");
    }

    public synchronized boolean hasRebootAdded(String mid) {
        return isFlagSet(TABLE_FEEDBACK, FEEDBACK.REBOOT_ADDED, FEEDBACK.MID, mid, "");
    }

    public synchronized boolean isLandingRedirected(String mid) {
        return isFlagSet(TABLE_CARD, CARDDATA.LANDING_REDIRECTED, CARDDATA.MID, mid, "");
    }

    /**
     * The Boolean is stored as 1 or 0 by updateCardValue; a null flag fails inside it and returns
     * false.
     */
    public synchronized boolean setLandingRedirected(String mid, Boolean flag) {
        return updateCardValue(CARDDATA.LANDING_REDIRECTED, flag, mid, "");
    }

    public synchronized int getCardFail(String mid) {
        return getIntValue(TABLE_CARD, CARDDATA.FAIL, CARDDATA.MID, mid, "");
    }

    /**
     * Returns true only when a card row with this mid was updated.
     */
    public synchronized boolean setFailCount(String mid, int fail) {
        return updateCardValue(CARDDATA.FAIL, fail, mid, "");
    }

    /**
     * Returns null for an empty mid, a missing row or an empty state; otherwise the stored name is
     * mapped back with DisplayStatus.fromName.
     */
    public synchronized DisplayStatus getCardState(String mid) {
        String state = getStringForId(TABLE_CARD, CARDDATA.STATE, CARDDATA.MID, mid, "");
        return TextUtils.isEmpty(state) ? null : DisplayStatus.fromName(state);
    }

    /**
     * The state is logged before the null check, so a null status is logged and then returns false
     * without writing anything.
     */
    public synchronized boolean setMarketingState(String mid, DisplayStatus status) {
        SmpLog.info(TAG, mid, "state - " + status);
        return (status == null) ? false : updateCardValue(CARDDATA.STATE, status.name(), mid, "");
    }

    /**
     * Maps every card's mid to its parsed DisplayStatus, skipping rows where either column is
     * null. A parse or query error is logged, and the map built so far is returned.
     */
    public synchronized Map getCardStates() {
        Map state = new HashMap();
        Cursor cursor = null;

        try {
            cursor = database.query(TABLE_CARD, new String[]{CARDDATA.MID, CARDDATA.STATE}, null, null, null, null, null);
            while (cursor.moveToNext()) {
                String mid = cursor.getString(0);
                String status = cursor.getString(1);
                if (mid != null && status != null) {
                    state.put(mid, DisplayStatus.fromName(status));
                }
            }
        } catch (Exception e) {
            SmpLog.error(TAG, e.toString());
        } finally {
            closeCursor(cursor);
        }
        return state;
    }

    public synchronized String getCardMsgType(String mid) {
        return getStringForId(TABLE_CARD, CARDDATA.TYPE, CARDDATA.MID, mid, "");
    }

    public synchronized String getCardData(String mid) {
        return getStringForId(TABLE_CARD, CARDDATA.DATA, CARDDATA.MID, mid, "");
    }

    public synchronized boolean setData(String mid, String data) {
        return updateCardValue(CARDDATA.DATA, data, mid, "");
    }

    /**
     * Returns -1 when the mid is empty, the row is missing or the query fails; a stored -1 looks
     * the same.
     */
    public synchronized long getExpiryTimestamp(String mid) {
        return getLongValue(TABLE_CARD, CARDDATA.EXPIRE_TIME, CARDDATA.MID, mid, "");
    }

    public synchronized boolean setExpiryTimestamp(String mid, long expiry) {
        return updateCardValue(CARDDATA.EXPIRE_TIME, expiry, mid, "");
    }

    public synchronized boolean setMctTimestamp(String mid, long time) {
        return updateCardValue(CARDDATA.MCT_TIME, time, mid, "");
    }

    public synchronized long getMrtTimestamp(String mid) {
        return getLongValue(TABLE_CARD, CARDDATA.RECEIVED_TIME, CARDDATA.MID, mid, "");
    }

    public synchronized boolean setMrtTimestamp(String mid, long time) {
        return updateCardValue(CARDDATA.RECEIVED_TIME, time, mid, "");
    }

    public synchronized boolean setMdtTimestamp(String mid, long time) {
        return updateCardValue(CARDDATA.DISPLAYED_TIME, time, mid, "");
    }

    /**
     * Dispatches on the exact runtime class of value, so subclasses and any type not listed return
     * false without writing. Boolean is stored as 1 or 0. A null value throws on getClass, which
     * is caught, logged and gives false. The result is true only when a card row with this mid was
     * changed.
     */
    public final boolean updateCardValue(String key, Object value, String mid, String debug) {
        if (TextUtils.isEmpty(mid)) {
            return false;
        }
        try {
            ContentValues values = new ContentValues();
            if (value.getClass() == Integer.class) {
                values.put(key, (Integer) value);
            } else if (value.getClass() == Float.class) {
                values.put(key, (Float) value);
            } else if (value.getClass() == Boolean.class) {
                if ((boolean) (Boolean) value) {
                    values.put(key, 1);
                } else {
                    values.put(key, 0);
                }
            } else if (value.getClass() == Double.class) {
                values.put(key, (Double) value);
            } else if (value.getClass() == Long.class) {
                values.put(key, (Long) value);
            } else if (value.getClass() == String.class) {
                values.put(key, (String) value);
            } else {
                return false;
            }
            return database.update(TABLE_CARD, values, CARDDATA.MID + " = ?", new String[]{mid}) != 0;
        } catch (Exception e) {
            SmpLog.error(TAG, mid, debug + " db error. " + e.toString());
        }
        return false;
    }

    /**
     * A row that conflicts on a table constraint is replaced instead of being kept, so writing the
     * same key again overwrites its value when the key column is unique. Success is reported as
     * soon as the call returns, without checking the returned row id.
     */
    public synchronized boolean addAppFilter(String key, String value) {
        try {
            ContentValues values = new ContentValues();
            values.put(APPFILTER.KEY, key);
            values.put(APPFILTER.VALUE, value);
            database.insertWithOnConflict(TABLE_APPFILTER, null, values, SQLiteDatabase.CONFLICT_REPLACE);
            return true;
        } catch (Exception e) {
            SmpLog.error(TAG, "set app filter error. " + e.toString());
        }
        return false;
    }

    /**
     * Returns true even when no row matched the key; false only when the delete itself throws.
     */
    public synchronized boolean removeAppFilter(String key) {
        try {
            database.delete(TABLE_APPFILTER, APPFILTER.KEY + "=?", new String[]{key});
            return true;
        } catch (Exception e) {
            SmpLog.error(TAG, "error while handling delete app filter. " + e.toString());
        }
        return false;
    }

    /**
     * The value column is located by name in the result; the first matching row's value is
     * returned, or null when absent or on error.
     */
    public synchronized String getAppFilter(String key) {
        return getStringValue(TABLE_APPFILTER, APPFILTER.VALUE, APPFILTER.KEY + "=?", key, APPFILTER.VALUE, "get app filter error.");
    }

    /**
     * Collects every key with a non-null, non-empty value into a TreeMap, so iteration follows the
     * keys' sorted order and not the table order.
     */
    public synchronized Map getAppFilters() {
        Map values = new TreeMap();
        Cursor cursor = null;
        try {
            cursor = database.query(TABLE_APPFILTER, new String[]{APPFILTER.KEY, APPFILTER.VALUE}, APPFILTER.VALUE + " is not null and " + APPFILTER.VALUE + " != ?", new String[]{""}, null, null, null);
            while (cursor.moveToNext()) {
                String key = cursor.getString(cursor.getColumnIndex(APPFILTER.KEY));
                String value = cursor.getString(cursor.getColumnIndex(APPFILTER.VALUE));
                values.put(key, value);
            }
        } catch (Exception e) {
            SmpLog.error(TAG, "get app filter error. " + e.toString());
        } finally {
            closeCursor(cursor);
        }
        return values;
    }

    public synchronized boolean deleteAllAppFilters() {
        try {
            database.delete(TABLE_APPFILTER, null, null);
            return true;
        } catch (Exception e) {
            SmpLog.error(TAG, "error while handling delete app filter. " + e.toString());
        }
        return false;
    }

    /**
     * Each path is stored with fail 0 and the current time. Whether a repeated path makes a second
     * row depends on the table's constraints.
     */
    public synchronized void addExternalFeedback(String path) {
        try {
            ContentValues values = new ContentValues();
            values.put(EXTERNAL_FEEDBACK.PATH, path);
            values.put(EXTERNAL_FEEDBACK.FAIL, 0);
            values.put(EXTERNAL_FEEDBACK.TIMESTAMP, System.currentTimeMillis());
            database.insert(TABLE_EXTERNAL_FEEDBACK, null, values);
        } catch (Exception e) {
            SmpLog.error(TAG, "error while handling external feedback data. " + e.toString());
        }
    }

    public synchronized ArrayList<ExternalFeedbackEntity> getExternalFeedbacks() {
        ArrayList<ExternalFeedbackEntity> externalFeedbacks = new ArrayList<>();
        Cursor cursor = null;

        try {
            cursor = database.query(TABLE_EXTERNAL_FEEDBACK, null, null, null, null, null, null);
            while (cursor.moveToNext()) {
                String filePath = cursor.getString(cursor.getColumnIndex(EXTERNAL_FEEDBACK.PATH));
                int failCount = cursor.getInt(cursor.getColumnIndex(EXTERNAL_FEEDBACK.FAIL));
                long timestamp = cursor.getLong(cursor.getColumnIndex(EXTERNAL_FEEDBACK.TIMESTAMP));
                externalFeedbacks.add(new ExternalFeedbackEntity(filePath, failCount, timestamp));
            }
        } catch (Exception e) {
            SmpLog.error(TAG, "get external feedback error. " + e.toString());
        } finally {
            closeCursor(cursor);
        }
        return externalFeedbacks;
    }

    /**
     * Overwrites the fail count rather than incrementing it, so callers compute the new value.
     * Returns true only when a row with this path was updated.
     */
    public synchronized boolean setExternalFeedbackFail(String path, int failCount) {
        try {
            ContentValues values = new ContentValues();
            values.put(EXTERNAL_FEEDBACK.FAIL, failCount);
            return database.update(TABLE_EXTERNAL_FEEDBACK, values, EXTERNAL_FEEDBACK.PATH + " = ?", new String[]{path}) != 0;
        } catch (Exception e) {
            SmpLog.error(TAG, "error while handling external feedback. " + e.toString());
        }
        return false;
    }

    /**
     * Returns the stored fail count of the first row with this path, or -1 when no row exists or
     * the query fails.
     */
    public synchronized int getExternalFeedbackFail(String path) {
        Cursor cursor = null;

        try {
            cursor = database.query(TABLE_EXTERNAL_FEEDBACK, new String[]{EXTERNAL_FEEDBACK.FAIL}, EXTERNAL_FEEDBACK.PATH + "=?", new String[]{path}, null, null, null, null);

            if (cursor.moveToFirst()) {
                return cursor.getInt(0);
            }
        } catch (Exception e) {
            SmpLog.error(TAG, "error while handling external feedback." + e.toString());
        } finally {
            closeCursor(cursor);
        }
        return -1;
    }

    public synchronized int countExternalFeedbacks() {
        return countRows(TABLE_EXTERNAL_FEEDBACK, "countExternalFeedbackData");
    }

    /**
     * Returns true only when a non-empty path matched at least one row that was deleted.
     */
    public synchronized boolean deleteExternalFeedback(String path) {
        boolean result = false;
        if (TextUtils.isEmpty(path)) {
            return result;
        }
        try {
            if (database.delete(TABLE_EXTERNAL_FEEDBACK, EXTERNAL_FEEDBACK.PATH + "=?", new String[]{path}) != 0) {
                return true;
            }
        } catch (Exception e) {
            SmpLog.error(TAG, "db error. " + e.toString());
        }
        return false;
    }

    public synchronized void deleteAllExternalFeedbacks() {
        try {
            database.delete(TABLE_EXTERNAL_FEEDBACK, null, null);
        } catch (Exception e) {
            SmpLog.error(TAG, "error while handling external feedback data. " + e.toString());
        }
    }

    public synchronized String getAppReferrer(String key) {
        return getStringValue(TABLE_REFERRER, REFERRER.VALUE, REFERRER.KEY + "=?", key, REFERRER.VALUE, "get app referrer error.");
    }

    /**
     * Returns only the keys whose value is non-null and non-empty, in query order; values
     * themselves are read with getAppReferrer.
     */
    public synchronized JSONArray getAppReferrerKeys() {
        JSONArray values = new JSONArray();
        Cursor cursor = null;

        try {
            cursor = database.query(TABLE_REFERRER, new String[]{REFERRER.KEY, REFERRER.VALUE}, REFERRER.VALUE + " is not null and " + REFERRER.VALUE + " != ?", new String[]{""}, null, null, null);
            while (cursor.moveToNext()) {
                String key = cursor.getString(cursor.getColumnIndex(REFERRER.KEY));
                values.put(key);
            }
        } catch (Exception e) {
            SmpLog.error(TAG, "get app referrer key error. " + e.toString());
        } finally {
            closeCursor(cursor);
        }
        return values;
    }

    public synchronized boolean deleteAllAppReferrers() {
        try {
            database.delete(TABLE_REFERRER, null, null);
            return true;
        } catch (Exception e) {
            SmpLog.error(TAG, "error while handling delete app referrer. " + e.toString());
        }
        return false;
    }

    /**
     * Returns the column as a long from the first row whose columnId equals id. An empty id, no
     * row or a query error give -1, so a stored -1 cannot be told apart from a missing row.
     */
    public final synchronized long getLongValue(String table, String key, String columnId, String id, String debug) {
        if (!TextUtils.isEmpty(id)) {
            Cursor cursor = null;
            try {
                cursor = database.query(table, new String[]{key}, columnId + "=?", new String[]{id}, null, null, null, null);
                if (cursor.moveToFirst()) {
                    return cursor.getLong(0);
                }
            } catch (Exception e) {
                SmpLog.error(TAG, id, debug + " db error. " + e.toString());
            } finally {
                closeCursor(cursor);
            }
        }
        return -1;
    }

    /**
     * Works like getLongValue but reads the column as an int. getIntValue and isFlagSet use its -1
     * result to mean missing.
     */
    public final synchronized int getIntValue(String table, String key, String columnId, String id, String debug) {
        if (!TextUtils.isEmpty(id)) {
            Cursor cursor = null;
            try {
                cursor = database.query(table, new String[]{key}, columnId + "=?", new String[]{id}, null, null, null, null);
                if (cursor.moveToFirst()) {
                    return cursor.getInt(0);
                }
            } catch (Exception e) {
                SmpLog.error(TAG, id, debug + " db error. " + e.toString());
            } finally {
                closeCursor(cursor);
            }
        }
        return -1;
    }

    /**
     * Anything other than exactly 1, including 0, NULL read as 0, or -1 for a missing row, counts
     * as not set.
     */
    public final synchronized boolean isFlagSet(String table, String key, String columnId, String id, String debug) {
        return 1 == getIntValue(table, key, columnId, id, debug);
    }

    /**
     * An empty id returns null without querying. Otherwise the id is prefixed to the debug text
     * and the first matching row's value is read at column index 0, since no column name is passed
     * on.
     */
    public final String getStringForId(String table, String targetColumn, String columnId, String targetId, String debug) {
        if (TextUtils.isEmpty(targetId)) {
            return null;
        }
        debug = targetId + " " + debug;
        return getStringValue(table, targetColumn, columnId + "=?", targetId, null, debug);
    }

    /**
     * The groupby argument is used only as a column name to locate in the result, not as a SQL
     * GROUP BY; when it is empty, column 0 is read. The clause must contain exactly one "?"
     * because a single argument is always bound.
     */
    public final synchronized String getStringValue(String table, String targetColumn, String clause, String candArgs, String groupby, String debug) {
        Cursor cursor = null;
        try {
            cursor = database.query(table, new String[]{targetColumn}, clause, new String[]{candArgs}, null, null, null);
            if (cursor.moveToFirst()) {
                int index = 0;
                if (!TextUtils.isEmpty(groupby)) {
                    index = cursor.getColumnIndex(groupby);
                }
                return cursor.getString(index);
            }
        } catch (Exception e) {
            SmpLog.error(TAG, debug + " db error. " + e.toString());
        } finally {
            closeCursor(cursor);
        }
        return null;
    }

    /**
     * True when at least one row has columnId equal to the id; an empty id or a query error gives
     * false.
     */
    public final synchronized boolean existsRow(String table, String targetColumn, String columnId, String targetId, String debug) {
        if (!TextUtils.isEmpty(targetId)) {
            Cursor cursor = null;
            try {
                cursor = database.query(table, new String[]{targetColumn}, columnId + "=?", new String[]{targetId}, null, null, null, null);
                if (cursor.moveToFirst()) {
                    return true;
                }
            } catch (Exception e) {
                SmpLog.error(TAG, targetId, debug + " db error. " + e.toString());
            } finally {
                closeCursor(cursor);
            }
        }
        return false;
    }

    public final void closeCursor(Cursor cursor) {
        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * Returns the row count of the table, or 0 when the count query fails.
     */
    public final synchronized int countRows(String tableName, String debug) {
        int result = 0;
        Cursor cursor = null;

        try {
            cursor = database.rawQuery("SELECT COUNT (*) FROM " + tableName, null);
            if (cursor.moveToFirst()) {
                result = cursor.getInt(0);
            }
        } catch (Exception e) {
            SmpLog.error(TAG, debug + " db error. " + e.toString());
        } finally {
            closeCursor(cursor);
        }

        return result;
    }

    /**
     * Empties every table in turn. Each delete catches its own error, so one failing table does
     * not stop the rest, and nothing is rolled back.
     */
    public synchronized void clearAll() {
        deleteAllCards();
        deleteAllFeedbacks();
        deleteAllAcks();
        deleteAllAppFilters();
        deleteAllAppStarts();
        deleteAllSessions();
        deleteAllExternalFeedbacks();
        deleteAllAppReferrers();
    }

    // Opens the legacy database once and removes its file.
    public synchronized void migrateLegacyData(Context context) {
        // Only SQLException is caught here; any other exception thrown while opening or deleting
        // reaches the caller.
        try {
            SQLiteDatabase legacyDatabase = new PpmtMigrationHelper(context).getReadableDatabase();
            context.deleteDatabase("ppmt.db");
            legacyDatabase.close();
        } catch (SQLException e) {
            SmpLog.error(TAG, "error while migrating ppmt data." + e.toString());
        }
    }

    /**
     * Marks the transaction successful only after execute returns normally. If execute throws,
     * endTransaction runs without that mark and the transaction's changes are rolled back. Errors
     * are logged and not rethrown, so callers cannot tell whether the batch committed.
     */
    public final void runInTransaction(DbTransaction task, String debug) {
        try {
            database.beginTransaction();
            task.execute();
            database.setTransactionSuccessful();
        } catch (Exception e) {
            SmpLog.error(TAG, debug + " error while perform transaction within loop. " + e.toString());
        } finally {
            try {
                database.endTransaction();
            } catch (Exception e) {
                SmpLog.error(TAG, debug + " error while end transaction. " + e.toString());
            }
        }
    }

    /**
     * Unit of work for runInTransaction; it uses the shared database field directly and takes no
     * arguments.
     */
    public interface DbTransaction {
        void execute();
    }

    /**
     * DISPLAY EVENT (CARD)
     */
    public static class CARDDATA {
        /**
         * Column names of the card table. Only MID is public; the others are used by this class
         * alone.
         */
        public static final String MID = "mid";
        static final String _ID = "_id";
        static final String TYPE = "msgtype";
        static final String DATA = "data";
        static final String STATE = "state";
        static final String EXPIRE_TIME = "expdt";
        static final String MCT_TIME = "mct";
        static final String FAIL = "fail";
        static final String DISPLAYED_TIME = "mdt";
        static final String RECEIVED_TIME = "mrt";
        static final String LANDING_REDIRECTED = "landingredirected";
    }

    /**
     * ACK
     */
    public static class ACKDATA {
        /**
         * Column names of the ack table. ERROR_CODE and ERROR_MSG are read through
         * getStringOrDefault and may be absent from a cursor.
         */
        public static class NAME {
            public static final String RID = "rid";
            public static final String CREATED_TIME = "ts";
            public static final String FAIL = "fail";
            public static final String ACTION = "type";
            public static final String ERROR_CODE = "errorcode";
            public static final String ERROR_MSG = "errormsg";
        }
    }

    /**
     * APP START
     */
    public static class APPSTART {
        /**
         * START holds one serialized JSON object per row.
         */
        public static final String START = "start";
        public static final String FAIL = "fail";
        /**
         * Maximum number of app-start rows kept by trimAppStarts; the newest rows by _id are
         * retained.
         */
        public static final int LIMIT = 100;
    }

    /**
     * FEEDBACK
     */
    public static class FEEDBACK {
        public static final String MID = "mid";
        /**
         * LAST_FBID and LAST_TS describe the most recent feedback. FBID, DTS and DETAIL are keys
         * inside each JSON entry of the FEEDBACKS array, not table columns.
         */
        public static final String LAST_FBID = "lfbid";
        public static final String LAST_TS = "lts";
        static final String FEEDBACKS = "feedbacks";
        static final String STATE = "state";
        static final String DEBUG_ACTION = "debugaction";
        public static final String APP_UPDATE_ADDED = "appupdateadded";
        public static final String REBOOT_ADDED = "rebootadded";
        public static final String FBID = "fbid";
        public static final String DTS = "dts";
        public static final String DETAIL = "detail";
    }

    /**
     * SESSION
     */
    public static class SESSIONDATA {
        public static final String _ID = "_id";
        /**
         * SESSION holds a JSON array of events, and COUNT holds how many events that array
         * contains.
         */
        public static final String SESSION = "session";
        public static final String COUNT = "count";
        public static final String FAIL = "fail";
        /**
         * Cap on the total event count summed over all session rows, enforced by trimSessions; it
         * is not a row count.
         */
        public static final int LIMIT = 500;
    }

    /**
     * APPFILTER
     */
    public static class APPFILTER {
        /**
         * Key/value pairs; getAppFilters skips keys whose value is null or empty.
         */
        public static final String KEY = "key";
        public static final String VALUE = "value";
    }

    /**
     * EXTERNAL FEEDBACK
     */
    public static class EXTERNAL_FEEDBACK {
        /**
         * Each row tracks one file path with its own fail counter and creation time.
         */
        public static final String PATH = "path";
        public static final String FAIL = "fail";
        public static final String TIMESTAMP = "timestamp";
    }

    /**
     * APP REFERRER
     */
    public static class REFERRER {
        /**
         * Key/value pairs; getAppReferrerKeys lists only keys that have a non-empty value.
         */
        public static final String KEY = "key";
        public static final String VALUE = "value";
    }
}
