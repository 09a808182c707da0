/*
 * Handles marketing push messages from arrival to cleanup. Incoming app data is parsed, stored as
 * a database card keyed by its mid, optionally replaced by fetched custom content, and handed to a
 * BASIC MarketingTask with sub action deliver. A message counts as real time when the push type
 * preference is fcm and its schedule covers the current moment. Its mid is then held in a shared
 * set between startRealTimeMarketing and finishRealTimeMarketing, which arm and cancel a
 * complementary alarm. Parsed MarketingMessage objects are kept in a static map keyed by mid.
 * Boot, retry and sweep paths walk the database and record failures with an event type chosen from
 * the exception or state.
 */
package com.samsung.android.sdk.smp.marketing;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.samsung.android.sdk.smp.common.constants.ContentConstants;
import com.samsung.android.sdk.smp.common.constants.DisplayStatus;
import com.samsung.android.sdk.smp.common.constants.PushEventType;
import com.samsung.android.sdk.smp.common.constants.TimeConstants;
import com.samsung.android.sdk.smp.common.database.SmpDatabase;
import com.samsung.android.sdk.smp.common.exception.SmpConfigException;
import com.samsung.android.sdk.smp.common.exception.SmpNetworkException;
import com.samsung.android.sdk.smp.common.exception.SmpProtocolException;
import com.samsung.android.sdk.smp.common.exception.SmpServerException;
import com.samsung.android.sdk.smp.common.exception.SmpStateException;
import com.samsung.android.sdk.smp.common.exception.SmpStorageException;
import com.samsung.android.sdk.smp.common.preference.SmpPreferences;
import com.samsung.android.sdk.smp.common.sharedvariable.SharedVariableAccessor;
import com.samsung.android.sdk.smp.common.util.DeviceUtil;
import com.samsung.android.sdk.smp.common.util.FileUtil;
import com.samsung.android.sdk.smp.common.util.PathUtil;
import com.samsung.android.sdk.smp.common.util.SmpLog;
import com.samsung.android.sdk.smp.common.util.TimeUtil;
import com.samsung.android.sdk.smp.data.MarketingDataHelper;
import com.samsung.android.sdk.smp.data.UploadClientsHelper;
import com.samsung.android.sdk.smp.display.DisplayType;
import com.samsung.android.sdk.smp.marketing.customcontent.CustomContentResult;
import com.samsung.android.sdk.smp.marketing.customcontent.entity.NudgeContentRequest;
import com.samsung.android.sdk.smp.task.MarketingTask;
import com.samsung.android.sdk.smp.task.Task2;
import com.samsung.android.sdk.smp.task.TaskDispatcher;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * Every member is static, so the class is used without an instance.
 */
public abstract class MarketingHelper {
    public static final String TAG = "k";

    /**
     * Wall-clock millis of the last retryIncompleteRequests run that passed its interval check.
     * Being static, it lives only in memory for the process and starts at 0, so the first call in
     * a process passes the check.
     */
    public static long lastIncompleteRequestTime;
    /**
     * Maps a mid to its parsed MarketingMessage. createMarketing writes it and getMarketing reads
     * it first to skip the database. Within this class, entries leave only through
     * removeFromCache, which clearMarketingData calls.
     */
    public static Map marketingCache = new HashMap();

    /**
     * Real time is judged first on the raw user data, so the complementary alarm is armed before
     * the insert. When custom content is fetched and stored, the verdict is taken again on the new
     * content. The finally block then finishes real-time tracking whenever the latest verdict is
     * real time. That includes a refused insert, an early return and a caught protocol error.
     */
    public static void handleIncomingMessage(Context context, String appDataString, int code) {
        MarketingParser.AppData appData;
        // getAppData has already logged the reason for a null result.
        if ((appData = MarketingHelper.getAppData(context, appDataString)) == null) {
            return;
        }

        boolean realTime = MarketingHelper.isRealTimeMarketing(context, appData.mid, appData.userData);
        if (realTime) {
            startRealTimeMarketing(context, appData.mid);
        }

        try {
            int displayId;
            // A negative result means an invalid mid, no database, a failed wipe or a duplicate. A
            // nonnegative result is the new card's display id. Invalid type or data throws
            // SmpProtocolException instead.
            if ((displayId = MarketingHelper.insertMarketing(context, appData.mid, appData.type, appData.userData)) >= 0) {
                String data = appData.userData;
                String customContent;
                // The assignment inside the condition runs only when a path exists. A failed fetch
                // yields null, updateMarketingData returns false for it, and data stays the
                // original user data.
                if (MarketingHelper.hasCustomContentPath(appData) && updateMarketingData(context, appData.mid, customContent = fetchCustomContent(context, appData))) {
                    data = customContent;
                    // If the custom content no longer qualifies, updateRealTimeMarketing finishes
                    // the mid at once. The finally block then skips it because realTime is false.
                    realTime = MarketingHelper.isRealTimeMarketing(context, appData.mid, customContent);
                    updateRealTimeMarketing(context, appData.mid, realTime);
                }

                // The receive code only feeds the feedback key built in deliverMarketing.
                deliverMarketing(context, appData, data, displayId, code);
                if (!realTime) {
                    return;
                }
            } else if (!realTime) {
                return;
            }
        } catch (SmpProtocolException e) {
            handleException(e, context, appData.mid);
        } finally {
            if (realTime) {
                finishRealTimeMarketing(context, appData.mid);
            }

        }

    }

    /**
     * Tests the exception's class in a fixed order and calls markFailed with the matching event
     * type and detail. Any other type, including a null e, which matches no instanceof test, falls
     * to CLIENT_INTERNAL_ERROR with no detail.
     */
    public static void handleException(Exception e, Context context, String mid) {
        if (e instanceof SmpNetworkException) {
            SmpLog.error(TAG, mid, "fail to handle message. db error. " + e);
            MarketingMessage.markFailed(context, mid, PushEventType.CLIENT_INTERNAL_ERROR, "dberror");
        } else if (e instanceof SmpServerException) {
            SmpLog.error(TAG, mid, "fail to handle message. internal error");
            MarketingMessage.markFailed(context, mid, PushEventType.CLIENT_INTERNAL_ERROR, null);
        } else if (e instanceof SmpStateException) {
            SmpLog.error(TAG, mid, "fail to handle message. not supported type");
            MarketingMessage.markFailed(context, mid, PushEventType.UNSUPPORTED_TYPE, null);
        } else if (e instanceof SmpProtocolException) {
            SmpLog.error(TAG, mid, "fail to handle message. wrong meta data");
            MarketingMessage.markFailed(context, mid, PushEventType.WRONG_META_DATA, null);
        } else if (e instanceof SmpStorageException) {
            SmpLog.error(TAG, mid, "fail to handle message. display not available due to do not disturb time");
            MarketingMessage.markFailed(context, mid, PushEventType.CONSUME_FAIL, "fail_due_to_do_not_disturb_time");
        } else if (e instanceof SmpConfigException) {
            SmpLog.error(TAG, mid, "fail to handle message. invalid referrer");
            MarketingMessage.markFailed(context, mid, PushEventType.REFERRER_VALIDATION_FAIL, null);
        } else {
            SmpLog.error(TAG, mid, "fail to handle message. unknown exception");
            MarketingMessage.markFailed(context, mid, PushEventType.CLIENT_INTERNAL_ERROR, null);
        }

    }

    /**
     * createMarketing also puts the built message into the cache before its resources are
     * requested. Every checked failure is turned into a failure event by handleException.
     */
    public static void processDeliveredMarketing(Context context, String mid, String msgType, String data, int displayId) {
        try {
            createMarketing(context, mid, msgType, data, displayId).requestResource(context);
        } catch (SmpNetworkException | SmpServerException | SmpStateException | SmpProtocolException | SmpStorageException e) {
            handleException(e, context, mid);
        }

        // Both sweeps run whether or not the resource request succeeded.
        deleteOverdueMarketings(context);
        deleteUnusedResources(context);
    }

    /**
     * Returns null for a null context or for app data that MarketingParser cannot parse. Every
     * caller here stops on null.
     */
    public static MarketingParser.AppData getAppData(Context context, String appDataString) {
        if (context == null) {
            SmpLog.error(TAG, "fail to handle message. context is null");
            return null;
        } else {
            MarketingParser.AppData appData;
            if ((appData = MarketingParser.parseAppData(appDataString)) == null) {
                SmpLog.error(TAG, "fail to handle message. invalid data");
                return null;
            } else {
                return appData;
            }
        }
    }

    /**
     * Takes the same app data string and display id that scheduleCustomContentRequest packs into
     * its task bundle. The card already exists, so this method only fetches, stores and delivers.
     * If the fetch or the store fails, the original user data is delivered. The code is always 0
     * here.
     */
    public static void handleCustomContentRequest(Context context, String appDataString, int displayId) {
        MarketingParser.AppData appData;
        if ((appData = getAppData(context, appDataString)) == null) {
            return;
        }

        String data = appData.userData;
        String customContent = fetchCustomContent(context, appData);
        if (updateMarketingData(context, appData.mid, customContent)) {
            data = customContent;
        }

        deliverMarketing(context, appData, data, displayId, 0);
    }

    /**
     * Unlike handleIncomingMessage, this never touches the real-time set. It also does not fetch
     * custom content inline but hands the fetch to a separate task together with the allocated
     * display id.
     */
    public static void handleMessage(Context context, String appDataString) {
        MarketingParser.AppData appData;
        if ((appData = getAppData(context, appDataString)) == null) {
            return;
        } else {
            try {
                int displayId;
                // A refused insert returns silently; insertMarketing has already logged why.
                if ((displayId = MarketingHelper.insertMarketing(context, appData.mid, appData.type, appData.userData)) < 0) {
                    return;
                }

                String data = appData.userData;
                if (MarketingHelper.hasCustomContentPath(appData)) {
                    // the custom content is requested by a separate task before delivery
                    MarketingHelper.scheduleCustomContentRequest(context, appData.mid, appDataString, displayId);
                    return;
                }

                deliverMarketing(context, appData, data, displayId, 0);
            } catch (SmpProtocolException e) {
                handleException(e, context, appData.mid);
            }

        }
    }

    /**
     * A test message, or a card whose stored state is FAILED, is wiped first so the same mid can
     * be stored again. If the wipe fails, the insert is abandoned with -1. Invalid type or data
     * still inserts a row with null data and type before throwing. A second arrival of that mid
     * then stops at existsCard unless the row's state reads FAILED.
     */
    public static int insertMarketing(Context context, String mid, String msgType, String data) throws SmpProtocolException {
        if (!isValidMid(mid)) {
            SmpLog.error(TAG, "fail to insert marketing. invalid mid");
            return -1;
        } else {
            SmpDatabase db;
            if ((db = SmpDatabase.getInstance(context)) == null) {
                SmpLog.error(TAG, mid, "fail to insert marketing. db open fail");
                return -1;
            } else {
                try {
                    // Short-circuit: clearMarketingData runs only when the first condition holds.
                    // It returns true when no card exists, so a first-time test message passes
                    // straight through.
                    if ((MarketingMessage.isTestMessage(mid, msgType) || DisplayStatus.FAILED.equals(db.getCardState(mid)))
                            && !MarketingHelper.clearMarketingData(context, mid)) {
                        SmpLog.error(TAG, mid, "fail to delete previous marketing");
                        return -1;
                    }

                    // Runs after the optional wipe, so a wiped test message is not seen as a
                    // duplicate.
                    if (db.existsCard(mid)) {
                        SmpLog.warn(TAG, mid, "already have the same marketing");
                        return -1;
                    } else if (!isValidMessageData(msgType, data)) {
                        db.insertMarketing(mid, null, null);
                        throw new SmpProtocolException();
                    } else {
                        return db.insertMarketing(mid, data, msgType);
                    }
                } finally {
                    // Releases on every exit, including the SmpProtocolException throw.
                    db.release();
                }
            }
        }
    }

    /**
     * The path counts only when it is non-empty and at most 100 characters. For example, "/nudge"
     * (6 characters) passes, while a 101-character path is treated as absent and the message is
     * delivered without a fetch.
     */
    public static boolean hasCustomContentPath(MarketingParser.AppData appData) {
        return !TextUtils.isEmpty(appData.customContent) && appData.customContent.length() <= 100;
    }

    /**
     * Throws SmpServerException for a null context or mid, a database that cannot be opened, or a
     * missing received time. Expiry is the later of the received time and the start time, plus
     * SEVEN_DAYS_MILLIS.
     */
    public static boolean isExpired(Context context, String mid) throws SmpServerException {
        if (context == null || mid == null) {
            SmpLog.error(TAG, mid, "invalid params");
            throw new SmpServerException();
        }

        SmpDatabase smpDatabase;
        if ((smpDatabase = SmpDatabase.getInstance(context)) == null) {
            SmpLog.error(TAG, mid, "db open fail");
            throw new SmpServerException();
        }

        try {
            long mrtTimestamp = smpDatabase.getMrtTimestamp(mid);
            // A negative value means the card has no received time stored.
            if (mrtTimestamp < 0L) {
                SmpLog.error(TAG, mid, "fail to get marketing received time");
                throw new SmpServerException();
            }

            // the expiry counts from the later of the received time and the start time
            try {
                // If the message cannot be loaded or has no start time, the exception is swallowed
                // and the received time stays the base.
                long marketingTimeStamp = getMarketing(context, mid).getStartTime();
                if (marketingTimeStamp > mrtTimestamp) {
                    mrtTimestamp = marketingTimeStamp;
                }
            } catch (Exception ignored) {
            }

            // Example: received at T with a start time of T plus 2 days gives an expiry of T plus
            // 9 days. A start time before T is ignored, giving T plus 7 days. The boundary
            // millisecond already counts as expired.
            return System.currentTimeMillis() >= mrtTimestamp + ContentConstants.SEVEN_DAYS_MILLIS;
        } finally {
            smpDatabase.release();
        }
    }

    /**
     * Counts only incomplete cards. It returns 0 when the database cannot be opened, which looks
     * the same as having none.
     */
    public static long getMarketingCount(Context context) {
        long size = 0L;
        SmpDatabase db;
        if ((db = SmpDatabase.getInstance(context)) != null) {
            size = db.countIncompleteCards();
            db.release();
        }

        return size;
    }

    /**
     * Calls display2 with false on each message in list order; an empty list does nothing.
     */
    public static void refreshMarketings(Context context, ArrayList<MarketingMessage> marketings) {
        for (MarketingMessage mkt : marketings) {
            mkt.display2(context, false);
        }
    }

    /**
     * A mid already in the shared set is only logged, so repeated calls for it have no effect.
     * Each newly added mid resets the retry count to 0 and dispatches the complementary alarm
     * again, FCM_SERVICE_COMPLEMENTARY_EVENT_DELAY_MILLIS from now.
     */
    public static void startRealTimeMarketing(Context context, String mid) {
        SmpLog.info(TAG, mid, "start real time marketing");
        SharedVariableAccessor accessor = SharedVariableAccessor.getInstance(context);
        if (accessor.containsRunningRealtimeMid(mid)) {
            SmpLog.info(TAG, mid, "real time marketing already running");
        } else {
            accessor.addRunningRealtimeMid(mid);
            SmpPreferences.getInstance(context).setFcmServiceRetryCount(0);
            TaskDispatcher.dispatchAlarm(context, new Task2(Task2.SystemTask.FCM_SERVICE_COMPLEMENTARY_EVENT, null), System.currentTimeMillis() + TimeConstants.FCM_SERVICE_COMPLEMENTARY_EVENT_DELAY_MILLIS, 0);
        }
    }

    /**
     * Moves the mid into or out of the real-time set to match a verdict taken again later.
     */
    public static void updateRealTimeMarketing(Context context, String mid, boolean realTime) {
        if (realTime) {
            startRealTimeMarketing(context, mid);
        } else {
            finishRealTimeMarketing(context, mid);
        }
    }

    /**
     * Returns false when the database cannot be opened or the data is null or empty. Otherwise it
     * returns what setData reports. The null from a failed fetchCustomContent lands in the
     * empty-data branch, which is how callers keep the original data.
     */
    public static boolean updateMarketingData(Context context, String mid, String data) {
        SmpDatabase db;
        if ((db = SmpDatabase.getInstance(context)) == null) {
            SmpLog.error(TAG, mid, "fail to insert marketing. db open fail");
            return false;
        } else if (TextUtils.isEmpty(data)) {
            SmpLog.error(TAG, mid, "fail to insert marketing. invalid data");
            return false;
        } else {
            boolean updated;
            try {
                updated = db.setData(mid, data);
            } finally {
                db.release();
            }

            return updated;
        }
    }

    /**
     * Null and successful results are ignored. Only INVALID_TIME, EMPTY_UID and NETWORK_ERROR add
     * CUSTOM_CONTENT_REQUEST_FAILED feedback with the result's detail. Every other error type,
     * such as the INVALID returned for an unknown path, records nothing.
     */
    public static void handleCustomContentFailure(Context context, String mid, CustomContentResult result) {
        if (result != null && !result.isSuccess()) {
            switch(result.getRequest()) {
                case INVALID_TIME:
                case EMPTY_UID:
                case NETWORK_ERROR:
                    FeedbackManager.addFeedback(context, mid, PushEventType.CUSTOM_CONTENT_REQUEST_FAILED, result.getDetail());
                    break;
                default:
            }
        }

    }

    /**
     * Mutates the schedule in place. A time base of exactly "local" converts the ttl start and end
     * timestamps. Any other value, including null, converts the display time-of-day window
     * instead.
     */
    public static void convertScheduleTime(MarketingParser.Schedule schedule) {
        if ("local".equals(schedule.timeBase)) {
            schedule.ttl.start = TimeUtil.convertLocalTime((Long) schedule.ttl.start);
            schedule.ttl.end = TimeUtil.convertLocalTime((Long) schedule.ttl.end);
        } else {
            schedule.displayTime.start = TimeUtil.convertUtcTimeOfDay((TimeUtil.TimeOfDay) schedule.displayTime.start);
            schedule.displayTime.end = TimeUtil.convertUtcTimeOfDay((TimeUtil.TimeOfDay) schedule.displayTime.end);
        }

    }

    /**
     * Cancels the BASIC, CLEAR and CHECK_NOTIFICATION_CLEARED alarms built for this mid, each with
     * null arguments.
     */
    public static void cancelMarketingTasks(Context context, String mid) {
        TaskDispatcher.cancelAlarm(context, new MarketingTask(Task2.TaskCategory.BASIC, null, mid));
        TaskDispatcher.cancelAlarm(context, new MarketingTask(Task2.TaskCategory.CLEAR, null, mid));
        TaskDispatcher.cancelAlarm(context, new MarketingTask(Task2.TaskCategory.CHECK_NOTIFICATION_CLEARED, null, mid));
    }

    /**
     * Returns true only if four checks pass: the push type preference is fcm, the data parses into
     * a schedule, now lies within the ttl window, and TimeUtil places now inside the display
     * window given the do-not-disturb window. Any parse failure, including null data, returns
     * false. Example: with ttl 1000 to 5000 and now equal to 5000, neither test at the next step
     * fails, so both ends of the window are inclusive.
     */
    public static boolean isRealTimeMarketing(Context context, String mid, String data) {
        MarketingParser.Schedule schedule;
        if (!"fcm".equals(SmpPreferences.getInstance(context).getPtype())) {
            return false;
        } else {
            try {
                schedule = MarketingParser.parseSchedule(mid, new JSONObject(data));
            } catch (Exception e) {
                SmpLog.error(TAG, "check realtime marketing fail : parsing error. " + e);
                return false;
            }

            convertScheduleTime(schedule);
            long today = System.currentTimeMillis();
            if (today < (Long) schedule.ttl.start || (Long) schedule.ttl.end < today) {
                return false;
            } else {
                boolean realTime = TimeUtil.isInDisplayTime((TimeUtil.TimeOfDay) schedule.displayTime.start, (TimeUtil.TimeOfDay) schedule.displayTime.end, (TimeUtil.TimeOfDay) schedule.doNotDisturb.start, (TimeUtil.TimeOfDay) schedule.doNotDisturb.end, today);
                SmpLog.info(TAG, mid, "real time marketing : " + realTime);
                return realTime;
            }
        }
    }

    /**
     * Acts only on a DISPLAYED card. While the notification with the card's marketing id is
     * visible, it re-arms the same check CLEANUP_MILLIS later. Once the notification is gone, it
     * calls markGone with true and records CLICKED feedback, and no further check is armed.
     */
    public static void checkNotificationCleared(Context context, String mid) {
        SmpDatabase db;
        if ((db = SmpDatabase.getInstance(context)) == null) {
            SmpLog.error(TAG, mid, "db open fail");
            return;
        }

        if (!DisplayStatus.DISPLAYED.equals(db.getCardState(mid))) {
            SmpLog.warn(TAG, mid, "checkNotificationCleared. not displayed state. ignore this");
            db.release();
            return;
        }

        if (DeviceUtil.isNotificationVisible(context, db.getMarketingId(mid))) {
            SmpLog.info(TAG, mid, "checkNotificationCleared. notification is visible");
            TaskDispatcher.dispatchAlarm(context, new MarketingTask(Task2.TaskCategory.CHECK_NOTIFICATION_CLEARED, null, mid), System.currentTimeMillis() + ContentConstants.CLEANUP_MILLIS, 0);
        } else {
            SmpLog.info(TAG, mid, "checkNotificationCleared. notification is cleared. generate click feedback");
            MarketingMessage.markGone(context, mid, true);
            FeedbackManager.addFeedback(context, mid, PushEventType.CLICKED, null);
        }

        db.release();
    }

    /**
     * Accepts 1 to 32 characters. A 33-character mid makes insertMarketing return -1.
     */
    public static boolean isValidMid(String mid) {
        return !TextUtils.isEmpty(mid) && mid.length() <= 32;
    }

    /**
     * Type must be 1 to 20 characters and data 1 to 10240 characters, counted as chars, not bytes.
     */
    public static boolean isValidMessageData(String msgType, String msgData) {
        return !TextUtils.isEmpty(msgType) && msgType.length() <= 20 && !TextUtils.isEmpty(msgData) && msgData.length() <= 10240;
    }

    /**
     * Returns true when nothing is stored for the mid or all related data was removed. Returns
     * false for a null context, an empty mid, no database, or an exception in the DISPLAYED-card
     * step, and in that last case nothing is deleted. Alarms are cancelled before the card is
     * deleted, so no pending task for the mid stays armed after its row is gone. The cache entry
     * is dropped last.
     */
    public static boolean clearMarketingData(Context context, String mid) {
        if (context != null && !TextUtils.isEmpty(mid)) {
            SmpDatabase db;
            if ((db = SmpDatabase.getInstance(context)) == null) {
                SmpLog.error(TAG, mid, "fail to clear data. db open fail");
                return false;
            } else {
                try {
                    if (db.existsCard(mid)) {
                        if (DisplayStatus.DISPLAYED.equals(db.getCardState(mid))) {
                            try {
                                DisplayType type = DisplayType.createByType(getMarketing(context, mid).getDisplayKey());
                                int displayId = db.getMarketingId(mid);
                                // The display-type step is skipped when the display key maps to no
                                // type or the stored id is not positive.
                                if (type != null && displayId > 0) {
                                    type.canDisplay(context, displayId);
                                }
                            } catch (Exception e) {
                                SmpLog.error(TAG, "fail to clear data. " + e);
                                return false;
                            }
                        }

                        cancelMarketingTasks(context, mid);
                        FileUtil.deleteDirectory(PathUtil.getPpmtPath(context, mid));
                        db.deleteCard(mid);
                        removeFromCache(mid);
                        SmpLog.debug(TAG, mid, "successfully delete all related data");
                    }

                    return true;
                } finally {
                    db.release();
                }
            }
        } else {
            SmpLog.error(TAG, mid, "fail to clear data. invalid params");
            return false;
        }
    }

    public static void removeFromCache(String mid) {
        marketingCache.remove(mid);
    }

    /**
     * Only incomplete cards of type marketing are affected. Each has its alarms cancelled and is
     * marked failed with USER_INFO_CHANGED and the caller's reason. A failure for one mid is
     * logged and the loop moves on to the next.
     */
    public static void deleteIncompleteMarketings(Context context, String reason) {
        SmpDatabase db;
        if ((db = SmpDatabase.getInstance(context)) == null) {
            SmpLog.error(TAG, "db open fail");
        } else {
            ArrayList mids = db.getIncompleteCardIdsByType("marketing");
            Iterator iterator = mids.iterator();

            while(iterator.hasNext()) {
                String mid = (String) iterator.next();

                try {
                    cancelMarketingTasks(context, mid);
                    MarketingMessage.markFailed(context, mid, PushEventType.USER_INFO_CHANGED, reason);
                    SmpLog.info(TAG, "deleteIncompletedMarketings. mid: " + mid);
                } catch (Exception e) {
                    SmpLog.error(TAG, mid, "deleteIncompletedMarketings. error while parsing " + e);
                }
            }

            db.release();
        }
    }

    /**
     * Expired cards take one of three branches by state. A DISPLAYED card is cleared through its
     * message. An incomplete card is marked failed with a reason picked from power-save or
     * data-saver mode. Any other state is removed outright through clearMarketingData. The first
     * two branches keep the row and move its received time back.
     */
    public static void deleteOverdueMarketings(Context context) {
        SmpDatabase db;
        if ((db = SmpDatabase.getInstance(context)) == null) {
            return;
        }

        ArrayList mids = db.getAllCardIds();

        for(int i = 0; i < mids.size(); ++i) {
            String mid = (String) mids.get(i);

            try {
                // If expiry cannot be determined, the card is skipped and seen again on the next
                // sweep.
                if (!isExpired(context, mid)) {
                    continue;
                }
            } catch (SmpServerException e) {
                SmpLog.error(TAG, mid, "fail to delete overdated marketings:" + e.getMessage());
                continue;
            }

            DisplayStatus state = db.getCardState(mid);
            if (DisplayStatus.DISPLAYED.equals(state)) {
                MarketingMessage ml;
                try {
                    // A displayed card whose message cannot be loaded is left untouched for a
                    // later sweep.
                    ml = getMarketing(context, mid);
                } catch (Exception e) {
                    continue;
                }
                SmpLog.debug(TAG, mid, "overdated but delete later to send feedback");
                ml.clear(context);
                // keep the record a little longer so that its feedback can still be sent
                db.setMrtTimestamp(mid, System.currentTimeMillis() - ContentConstants.SEVEN_DAYS_MILLIS + TimeConstants.FEEDBACK_GRACE_MILLIS);
            } else if (!DisplayStatus.INCOMP_GET_STATUS_API.equals(state) && !DisplayStatus.INCOMP_RESOURCE.equals(state) && !DisplayStatus.INCOMP_DISPLAY.equals(state)) {
                clearMarketingData(context, mid);
            } else {
                SmpLog.debug(TAG, mid, "overdated but delete later to send feedback");
                if (DeviceUtil.isPowerSaveMode(context)) {
                    MarketingMessage.markFailed(context, mid, PushEventType.POWER_SAVING_MODE, null);
                } else if (DeviceUtil.isDataSaverOn(context)) {
                    MarketingMessage.markFailed(context, mid, PushEventType.DATA_SAVER_MODE, null);
                } else {
                    MarketingMessage.markFailed(context, mid, PushEventType.CONSUME_FAIL, null);
                }

                // Setting the received time to now minus SEVEN_DAYS_MILLIS plus the grace makes
                // isExpired true again exactly FEEDBACK_GRACE_MILLIS from now. That holds because
                // an already-expired start time cannot be later than the new base.
                db.setMrtTimestamp(mid, System.currentTimeMillis() - ContentConstants.SEVEN_DAYS_MILLIS + TimeConstants.FEEDBACK_GRACE_MILLIS);
            }
        }

        db.release();
    }

    /**
     * Treats each entry name in the base directory as a mid and recursively deletes any entry with
     * no matching card. It stops quietly when the context is null, the directory is missing,
     * listing fails or the database cannot be opened.
     */
    public static void deleteUnusedResources(Context context) {
        if (context != null) {
            String basePath = PathUtil.getBasePath(context);
            File baseDir;
            if ((baseDir = new File(basePath)).exists()) {
                File[] files;
                if ((files = baseDir.listFiles()) != null) {
                    SmpDatabase db;
                    if ((db = SmpDatabase.getInstance(context)) == null) {
                        return;
                    }

                    for (File file : files) {
                        if (!db.existsCard(file.getName())) {
                            SmpLog.debug(TAG, "delete unused resource[" + file.getPath() + "]");
                            FileUtil.deleteDirectory(basePath + "/" + file.getName());
                        }
                    }

                    db.release();
                }
            }

        }
    }

    /**
     * Dispatches the request as a service task, so the fetch does not happen inside this call. The
     * task carries the raw app data string for reparsing and the display id already allocated by
     * insertMarketing.
     */
    public static void scheduleCustomContentRequest(Context context, String mid, String appDataString, int displayId) {
        Bundle args;
        (args = new Bundle()).putString("marketing_sub_action", "request_custom_content");
        args.putString("appdata", appDataString);
        args.putInt("display_id", displayId);
        TaskDispatcher.dispatchService(context, new MarketingTask(Task2.TaskCategory.BASIC, args, mid));
    }

    /**
     * DELIVER feedback is recorded before the task is dispatched, so it exists even if the task
     * later fails. The bundle carries the data passed in, which may be the fetched custom content
     * rather than appData.userData.
     */
    public static void deliverMarketing(Context context, MarketingParser.AppData appData, String data, int displayId, int code) {
        FeedbackManager.addFeedback(context, appData.mid, PushEventType.DELIVER, MarketingDataHelper.buildCodeKey(context, code));
        Bundle args;
        (args = new Bundle()).putString("marketing_sub_action", "deliver");
        args.putString("mid", appData.mid);
        args.putString("msg_type", appData.type);
        args.putString("userdata", data);
        args.putInt("display_id", displayId);
        TaskDispatcher.dispatchService(context, new MarketingTask(Task2.TaskCategory.BASIC, args, appData.mid));
    }

    public static void retryIncompleteRequests(Context context) {
        SmpDatabase smpDatabase;
        if ((smpDatabase = SmpDatabase.getInstance(context)) == null) {
            SmpLog.error(TAG, "doIncompleteRequest. dbHandler null");
        } else {
            long lastTime = lastIncompleteRequestTime;
            long now = System.currentTimeMillis();
            if (TimeConstants.INCOMPLETE_REQUEST_MIN_INTERVAL_MILLIS > now - lastTime) {
                SmpLog.info(TAG, "doIncompleteRequest. execution time is too short");
                smpDatabase.release();
            } else {
                lastIncompleteRequestTime = now;
                Map states = smpDatabase.getCardStates();
                Iterator iterator = states.entrySet().iterator();

                while(iterator.hasNext()) {
                    Map.Entry entry = (Map.Entry) iterator.next();
                    String mid = (String) entry.getKey();
                    if (SharedVariableAccessor.getInstance(context).containsRunningRealtimeMid(mid)) {
                        SmpLog.info(TAG, "doIncompleteRequest. skip " + mid + ". It is already running in FcmService");
                    } else {
                        handleIncompleteState(context, mid, (DisplayStatus) entry.getValue());
                    }
                }

                smpDatabase.release();
            }
        }
    }

    /**
     * Resumes each state in its own way and ignores every state not listed here. A DISPLAYED card
     * is cleared once its end time is at or before now. Checked exceptions map to failure events
     * as in handleException, but nothing is logged and there is no SmpConfigException case.
     */
    public static void handleIncompleteState(Context context, String mid, DisplayStatus displayStatus) {
        if (DisplayStatus.INCOMP_GET_STATUS_API.equals(displayStatus) || DisplayStatus.INCOMP_RESOURCE.equals(displayStatus) || DisplayStatus.INCOMP_DISPLAY.equals(displayStatus) || DisplayStatus.DISPLAYED.equals(displayStatus)) {
            try {
                SmpLog.info(TAG, mid, "Incomplete Request. state:" + displayStatus);
                MarketingMessage marketing = getMarketing(context, mid);
                if (DisplayStatus.INCOMP_GET_STATUS_API.equals(displayStatus)) {
                    marketing.startScreenOnListening(context);
                    marketing.scheduleStatusCheck(context);
                } else if (DisplayStatus.INCOMP_RESOURCE.equals(displayStatus)) {
                    Bundle args;
                    (args = new Bundle()).putString("marketing_sub_action", "download_res");
                    // Scheduled for the current time, so the resource download fires right away
                    // through the alarm path.
                    TaskDispatcher.dispatchAlarm(context, new MarketingTask(Task2.TaskCategory.BASIC, args, mid), System.currentTimeMillis(), 0);
                } else if (DisplayStatus.INCOMP_DISPLAY.equals(displayStatus)) {
                    marketing.startScreenOnListening(context);
                    marketing.scheduleDisplay(context);
                } else {
                    long endTime = marketing.getEndTime();
                    if (endTime <= System.currentTimeMillis()) {
                        marketing.clear(context);
                    }
                }
            } catch (SmpNetworkException e) {
                MarketingMessage.markFailed(context, mid, PushEventType.CLIENT_INTERNAL_ERROR, "dberror");
            } catch (SmpServerException e) {
                MarketingMessage.markFailed(context, mid, PushEventType.CLIENT_INTERNAL_ERROR, null);
            } catch (SmpStateException e) {
                MarketingMessage.markFailed(context, mid, PushEventType.UNSUPPORTED_TYPE, null);
            } catch (SmpProtocolException e) {
                MarketingMessage.markFailed(context, mid, PushEventType.WRONG_META_DATA, null);
            } catch (SmpStorageException e) {
                MarketingMessage.markFailed(context, mid, PushEventType.CONSUME_FAIL, "fail_due_to_do_not_disturb_time");
            }
        }

    }

    /**
     * For a tracked mid, this starts the initial upload, resets the retry count and finally
     * removes the mid. The count is read before removal. With 2 running, the alarm stays armed for
     * the other mid; with 1 running, the alarm is cancelled.
     */
    public static void finishRealTimeMarketing(Context context, String mid) {
        SmpLog.info(TAG, mid, "finish real time marketing");
        SharedVariableAccessor accessor = SharedVariableAccessor.getInstance(context);

        if (!accessor.containsRunningRealtimeMid(mid)) {
            SmpLog.info(TAG, mid, "real time marketing already finished");
        } else {
            UploadClientsHelper.startInitialUpload(context);
            if (accessor.getRunningRealtimeMidCount() > 1) {
                SmpLog.info(TAG, mid, "multiple real-time marketings are running. do not cancel FCM_SERVICE_COMPLEMENTARY_EVENT alarm");
            } else {
                TaskDispatcher.cancelAlarm(context, new Task2(Task2.SystemTask.FCM_SERVICE_COMPLEMENTARY_EVENT, null));
            }

            SmpPreferences.getInstance(context).setFcmServiceRetryCount(0);
            accessor.removeRunningRealtimeMid(mid);
        }
    }

    /**
     * The path is matched exactly. Only "/nudge" is handled, building a request from the mid, the
     * stored uid and the original user data; any other path returns an INVALID result.
     */
    public static CustomContentResult getCustomContent(Context context, MarketingParser.AppData appData) {
        SmpPreferences preferences = SmpPreferences.getInstance(context);
        switch (appData.customContent) {
            case "/nudge":
                String uid = preferences.getUid();
                return CustomContentHelper.getCustomContent(context, new NudgeContentRequest(appData.mid, uid, appData.userData));
            default:
                SmpLog.error(TAG, "invalid custom content path");
                return new CustomContentResult(CustomContentResult.ErrorType.INVALID);
        }
    }

    /**
     * Never returns null: a missing database or a null query result both give an empty list.
     */
    public static ArrayList getDisplayedMarketings(Context context) {
        SmpDatabase smpDatabase;
        if ((smpDatabase = SmpDatabase.getInstance(context)) == null) {
            SmpLog.error(TAG, "getDisplayedMarketings. dbHandler null");
            return new ArrayList();
        } else {
            try {
                ArrayList marketings;
                if ((marketings = smpDatabase.getMarketingIdsByState(DisplayStatus.DISPLAYED)) != null) {
                    return marketings;
                } else {
                    SmpLog.error(TAG, "getDisplayedMarketings. fail to get marketings");
                    return new ArrayList();
                }
            } finally {
                smpDatabase.release();
            }
        }
    }

    /**
     * Looks in the cache first. On a miss, it builds the message from the card's stored type, data
     * and id through createMarketing, which also caches it. Either way, a message whose expected
     * display time is not positive is recalculated before it is returned. It throws
     * SmpServerException for a null context or empty mid and SmpNetworkException when the database
     * cannot be opened.
     */
    public static MarketingMessage getMarketing(Context context, String mid) throws SmpNetworkException, SmpStorageException, SmpServerException, SmpStateException, SmpProtocolException {
        if (context != null && !TextUtils.isEmpty(mid)) {
            MarketingMessage marketing;
            if ((marketing = (MarketingMessage) marketingCache.get(mid)) == null) {
                SmpDatabase db;
                if ((db = SmpDatabase.getInstance(context)) == null) {
                    SmpLog.error(TAG, mid, "db open fail");
                    throw new SmpNetworkException();
                }

                try {
                    String msgType = db.getCardMsgType(mid);
                    String data = db.getCardData(mid);
                    int displayId = db.getMarketingId(mid);
                    marketing = createMarketing(context, mid, msgType, data, displayId);
                } finally {
                    db.release();
                }
            }

            if (marketing.getExpectedDisplayTime() <= 0L) {
                marketing.recalculateDisplayTime(context);
            }

            return marketing;
        } else {
            SmpLog.error(TAG, mid, "fail to get marketing. invalid params");
            throw new SmpServerException();
        }
    }

    /**
     * The expected display time comes from the stored expiry timestamp and is recalculated when
     * that is not positive. The cache entry is written only after parsing succeeds and replaces
     * any earlier entry for the mid. A parse exception leaves the cache as it was.
     */
    public static MarketingMessage createMarketing(Context context, String mid, String msgType, String msgData, int displayId) throws SmpNetworkException, SmpStorageException, SmpServerException, SmpStateException, SmpProtocolException {
        if (context != null && !TextUtils.isEmpty(mid)) {
            SmpDatabase db;
            if ((db = SmpDatabase.getInstance(context)) == null) {
                SmpLog.error(TAG, "db open fail");
                throw new SmpNetworkException();
            }

            MarketingMessage marketing;
            try {
                marketing = MarketingParser.createMarketingData(context, mid, msgType, msgData, displayId);
                long expiryTimestamp = db.getExpiryTimestamp(mid);
                marketing.setExpectedDisplayTime(expiryTimestamp);
                if (marketing.getExpectedDisplayTime() <= 0L) {
                    marketing.recalculateDisplayTime(context);
                }

                marketingCache.put(mid, marketing);
            } finally {
                db.release();
            }

            return marketing;
        } else {
            SmpLog.error(TAG, mid, "fail to get marketing. invalid params");
            throw new SmpServerException();
        }
    }

    /**
     * Keeps displayed messages with display key "1", the undeletable flag and channel type 1, and
     * only when the package check passes. The map is keyed by getMarketingId(). Messages that fail
     * to load are skipped without logging.
     */
    public static HashMap getUndeletableMarketings(Context context) {
        HashMap marketings = new HashMap();
        Iterator iterator = getDisplayedMarketings(context).iterator();

        while(iterator.hasNext()) {
            String mid = (String) iterator.next();

            try {
                MarketingMessage marketing = getMarketing(context, mid);
                if ("1".equals(marketing.getDisplayKey()) && marketing.isUndeletable() && DeviceUtil.isSppPackage(context) && marketing.getChannelType() == 1) {
                    marketings.put(marketing.getMarketingId(), marketing);
                }
            } catch (Exception e) {
            }
        }

        return marketings;
    }

    /**
     * firstChannel picks channel type 1, otherwise 2. A message is kept only if its display key is
     * "1" and its notification is currently visible.
     */
    public static ArrayList getVisibleMarketings(Context context, boolean firstChannel) {
        ArrayList marketings = new ArrayList();
        int channelType = firstChannel ? 1 : 2;
        Iterator iterator = getDisplayedMarketings(context).iterator();

        while(iterator.hasNext()) {
            String mid = (String) iterator.next();

            try {
                MarketingMessage marketing = getMarketing(context, mid);
                if ("1".equals(marketing.getDisplayKey()) && marketing.getChannelType() == channelType && DeviceUtil.isNotificationVisible(context, marketing.getDisplayId())) {
                    marketings.add(marketing);
                }
            } catch (Exception e) {
            }
        }

        return marketings;
    }

    /**
     * The undeletable set is gathered first. The next step calls markGone for every displayed mid
     * outside it and adds the reboot or app_update feedback. Incomplete retries, the overdue sweep
     * and orphan cleanup follow in that order.
     */
    public static void handleBootOrUpdate(Context context, boolean reboot) {
        HashMap undeletableMarketings = getUndeletableMarketings(context);
        ArrayList marketings = new ArrayList(undeletableMarketings.values());
        refreshMarketings(context, marketings);
        handleDisplayedMarketingsWhenBootOrUpdate(context, undeletableMarketings, reboot);
        retryIncompleteRequests(context);
        deleteOverdueMarketings(context);
        deleteUnusedResources(context);
    }

    /**
     * Returns the fetched content, or null after the failure has been logged and passed to
     * handleCustomContentFailure.
     */
    public static String fetchCustomContent(Context context, MarketingParser.AppData appData) {
        CustomContentResult result = MarketingHelper.getCustomContent(context, appData);
        if (result.isSuccess()) {
            return result.getContent();
        }

        SmpLog.error(TAG, "fail to request custom content");
        MarketingHelper.handleCustomContentFailure(context, appData.mid, result);
        return null;
    }

    /**
     * Compares each displayed mid with the undeletable map's keys and marks the mid gone without
     * the flag when it is absent. For every displayed mid, it then takes the display time, or the
     * end time when the display time is 0. If that time is still in the future, it records
     * SYSTEM_EVENT_RECEIVED with reboot or app_update. A mid whose message cannot be loaded is
     * logged and skipped.
     */
    public static void handleDisplayedMarketingsWhenBootOrUpdate(Context context, HashMap undeletableMarketings, boolean reboot) {
        SmpDatabase db;
        if ((db = SmpDatabase.getInstance(context)) == null) {
            SmpLog.error(TAG, "handleDisplayedMarketingsWhenBootOrUpdate. dbHandler null");
        } else {
            ArrayList mids = db.getDisplayedMarketingIds();
            Iterator iterator = mids.iterator();

            while(iterator.hasNext()) {
                String mid = (String) iterator.next();
                if (!undeletableMarketings.containsKey(mid)) {
                    MarketingMessage.markGone(context, mid, false);
                }

                try {
                    MarketingMessage marketing = getMarketing(context, mid);
                    long time = marketing.getDisplayTime() == 0L ? marketing.getEndTime() : marketing.getDisplayTime();
                    if (time > System.currentTimeMillis()) {
                        String event = reboot ? "reboot" : "app_update";
                        FeedbackManager.addFeedback(context, mid, PushEventType.SYSTEM_EVENT_RECEIVED, event);
                    }
                } catch (Exception e) {
                    SmpLog.error(TAG, mid, "handleDisplayedMarketingsWhenBootOrUpdate. error while parsing " + e);
                }
            }

            db.release();
        }
    }
}
