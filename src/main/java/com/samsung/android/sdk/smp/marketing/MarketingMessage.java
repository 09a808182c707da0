/*
 * Models one scheduled marketing notification and carries it from resource download, through an
 * optional server status check, to an alarm-driven display, recording each state change in
 * SmpDatabase and each outcome through FeedbackManager. Instances come from create, which picks a
 * FlipNotification or PopupNotification by type code; callers then fill the public fields through
 * the setters. Later steps are reached through MarketingTask alarms whose "marketing_sub_action"
 * extra names the next step: "download_res", "get_marketing_status", "display" or
 * "listening_start". Display start and end times of day pass through TimeUtil.convertTimeOfDay
 * unless the source is "local". Start, end and display instants pass through
 * TimeUtil.convertLocalTime only when the source is "local". Most failure paths end in markFailed,
 * which moves a card to FAILED only while it is still in an incomplete state.
 */
package com.samsung.android.sdk.smp.marketing;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import com.samsung.android.sdk.smp.IdentityType;
import com.samsung.android.sdk.smp.common.constants.ContentConstants;
import com.samsung.android.sdk.smp.common.constants.DisplayStatus;
import com.samsung.android.sdk.smp.common.constants.PushEventType;
import com.samsung.android.sdk.smp.common.constants.TimeConstants;
import com.samsung.android.sdk.smp.common.database.SmpDatabase;
import com.samsung.android.sdk.smp.common.exception.SmpConfigException;
import com.samsung.android.sdk.smp.common.exception.SmpInvalidArgumentException;
import com.samsung.android.sdk.smp.common.exception.SmpNetworkException;
import com.samsung.android.sdk.smp.common.exception.SmpProtocolException;
import com.samsung.android.sdk.smp.common.exception.SmpServerException;
import com.samsung.android.sdk.smp.common.exception.SmpStateException;
import com.samsung.android.sdk.smp.common.exception.SmpStorageException;
import com.samsung.android.sdk.smp.common.exception.SmpTimeoutException;
import com.samsung.android.sdk.smp.common.network.NetworkResult;
import com.samsung.android.sdk.smp.common.network.RequestHelper;
import com.samsung.android.sdk.smp.common.preference.SmpPreferences;
import com.samsung.android.sdk.smp.common.preference.SmpSetupState;
import com.samsung.android.sdk.smp.common.sharedvariable.SharedVariableAccessor;
import com.samsung.android.sdk.smp.common.util.DeviceUtil;
import com.samsung.android.sdk.smp.common.util.FileUtil;
import com.samsung.android.sdk.smp.common.util.PathUtil;
import com.samsung.android.sdk.smp.common.util.SmpLog;
import com.samsung.android.sdk.smp.common.util.TimeUtil;
import com.samsung.android.sdk.smp.display.DisplayResult;
import com.samsung.android.sdk.smp.display.DisplayType;
import com.samsung.android.sdk.smp.task.MarketingTask;
import com.samsung.android.sdk.smp.task.Task2;
import com.samsung.android.sdk.smp.task.TaskDispatcher;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Abstract base for the notification kinds built by create. It holds the schedule windows,
 * frequency caps, install filters and content for one marketing id, and the display, scheduling
 * and failure-reporting logic shared by those kinds.
 */
public abstract class MarketingMessage {
    public static final String TAG = "g";
    /**
     * Divisors applied to the status-check lead time by getRetryDelay, one per retry tier. Error
     * counts 0 and 1 use 6, a count of 2 uses 3, and any higher count uses 2.
     */
    public static final int[] RETRY_DIVISORS = {6, 3, 2};
    /**
     * Upper bound on every retry delay from getRetryDelay, whatever the lead time.
     */
    public static final long MAX_RETRY_DELAY = TimeConstants.HOUR_MILLIS;
    /**
     * Per-tier floors for getRetryDelay, matched index for index with RETRY_DIVISORS, so a short
     * lead time still waits at least 5, 10 or 15 minutes.
     */
    public static final long[] MIN_RETRY_DELAYS = {
            5 * TimeConstants.MINUTE_MILLIS,
            10 * TimeConstants.MINUTE_MILLIS,
            15 * TimeConstants.MINUTE_MILLIS
    };

    /**
     * Passed to DisplayType.createByType in display2 and clear to choose the display manager. A
     * key with no matching manager makes display2 report CLIENT_INTERNAL_ERROR.
     */
    public final String displayKey;
    /**
     * Written into the display bundle as "displayid" and passed to the manager's canDisplay in
     * clear.
     */
    public final int displayId;

    public final String marketingId;
    public final String marketingType;
    /**
     * Epoch millis at which the display alarm fires. getStatusCheckTime and getScreenOnStartTime
     * count backwards from it, and updateExpectedDisplayTime persists it as the card's expiry
     * timestamp.
     */
    public long expectedDisplayTime;
    /**
     * Raw bounds of the delivery period. getStartTime and getEndTime convert them when the source
     * is "local", so code should read them through those getters.
     */
    public long startTime;
    public long endTime;
    /**
     * Daily display window, stored raw and read through getDisplayStart and getDisplayEnd, which
     * convert the values unless the source is "local".
     */
    public int displayStartHour;
    public int displayStartMinute;
    public int displayEndHour;
    public int displayEndMinute;
    /**
     * Do-not-disturb window. A start hour of -1 disables it, and its getters return the values
     * without conversion.
     */
    public int doNotDisturbStartHour;
    public int doNotDisturbStartMinute;
    public int doNotDisturbEndHour;
    public int doNotDisturbEndMinute;
    /**
     * Frequency caps, read by checkFrequencyCap. The check is skipped only when all four values
     * are -1.
     */
    public int dailyCapWindowDays;
    public int dailyCapLimit;
    public int hourlyCapWindowHours;
    public int hourlyCapLimit;
    /**
     * Minutes before expectedDisplayTime at which the status check runs. It also scales the retry
     * delays, and -1 turns the status check off.
     */
    public int statusCheckLeadTime;
    /**
     * Upper bound, in minutes, on the random delay that randomizeDisplayTime adds.
     */
    public int randomDisplayRange;
    /**
     * Minutes before the display time at which screen-on listening starts. Zero or a negative
     * value disables it.
     */
    public int screenOnMinutes;

    /**
     * The value "local" switches every time getter to local-time handling.
     */
    public String source;
    public long displayTime;

    public int channelType;
    public boolean pLink;
    public boolean undeletable;
    /**
     * Once set, display2 shows the message without parsing the resource again.
     */
    public boolean needsRedisplay;
    public JSONObject contentJson;
    public JSONObject resourceJson;

    /**
     * Primary array and index drive matchesInstallFilter, secondary array and index drive
     * matchesNotInstallFilter. Null skips both checks.
     */
    public JsonArrayHolder installFilter;

    public int shownCount;
    public int pendingCount;

    public MarketingMessage(String mid, String type, String displayKey, int pid) {
        marketingId = mid;
        this.marketingType = type;
        this.displayKey = displayKey;
        this.displayId = pid;
    }

    /**
     * Type "1" yields a FlipNotification and "2" a PopupNotification. Any other value, null
     * included, is logged and raises SmpStateException, so callers must handle that exception
     * rather than a null result.
     */
    public static MarketingMessage create(Context context, String mid,
                                          String key, String type, int pid)
            throws SmpStateException {
        MarketingMessage messageItem;
        if ("1".equals(type)) {
            messageItem = new FlipNotification(mid, key, type, pid);
        } else if ("2".equals(type)) {
            messageItem = new PopupNotification(mid, key, type, pid);
        } else {
            SmpLog.errorWithId(TAG, mid, "invalid marketingtype : " + type);
            throw new SmpStateException();
        }
        return messageItem;
    }

    /**
     * Quietly does nothing for a null context, an empty id, a null event or an unknown card. The
     * database handle is released in the finally block even when an early return fires.
     */
    public static void markFailed(Context context, String mid, PushEventType push, String errorCode) {
        if (context == null || TextUtils.isEmpty(mid) || push == null) {
            return;
        }

        SmpDatabase db = SmpDatabase.getInstance(context);

        if (db == null) {
            SmpLog.errorWithId(TAG, mid, "db open fail");
            return;
        }

        try {
            if (!db.existsCard(mid)) {
                return;
            }
            DisplayStatus state = db.getCardState(mid);

            // Only the three incomplete states may become FAILED. A card that is already
            // DISPLAYED, GONE or CANCELED keeps its state, and only a warning is logged.
            if (isIncompleteState(state)) {
                db.setMarketingState(mid, DisplayStatus.FAILED);

                FeedbackManager.addFeedback(context, mid, push, errorCode);

                // The downloaded resource folder is removed once the card has failed, because no
                // later step reads it.
                FileUtil.deleteDirectory(PathUtil.getPpmtPath(context, mid));
            } else {
                SmpLog.warnWithId(TAG, mid, "Fail to change to [fail] - current state : "
                        + (state != null ? state.name() : ""));
            }
        } finally {
            db.release();
        }
    }

    /**
     * Moves a card from DISPLAYED to GONE. Calling it again on a GONE card is a no-op, and any
     * other state leaves the card unchanged.
     */
    public static void markGone(Context context, String mid, boolean reportScreenOff) {
        if (context == null || TextUtils.isEmpty(mid)) {
            SmpLog.errorWithId(TAG, mid, "Fail to change to [gone] - invalid params");
            return;
        }

        SmpDatabase db = SmpDatabase.getInstance(context);

        if (db == null) {
            SmpLog.errorWithId(TAG, mid, "Fail to change to [gone] - db open fail");
            return;
        }

        try {
            DisplayStatus state = db.getCardState(mid);
            if (DisplayStatus.GONE.equals(state)) {
                //already gone
                return;
            } else if (!DisplayStatus.DISPLAYED.equals(state)) {
                SmpLog.warnWithId(TAG, mid, "Fail to change to [gone] - not displayed/incomp_api");
                return;
            }

            // The clear timestamp is written only when the caller marks the removal as caused by
            // screen-off. clear passes false.
            if (reportScreenOff) {
                db.setMctTimestamp(mid, System.currentTimeMillis());
            }

            db.setMarketingState(mid, DisplayStatus.GONE);

            FileUtil.deleteDirectory(PathUtil.getPpmtPath(context, mid));

            // Both pending alarms are cancelled so that no CLEAR or notification-cleared check
            // runs for a card that is already gone.
            TaskDispatcher.cancelAlarm(context, new MarketingTask(Task2.TaskCategory.CLEAR,
                    null, mid));

            TaskDispatcher.cancelAlarm(context, new MarketingTask(Task2.TaskCategory.CHECK_NOTIFICATION_CLEARED,
                    null, mid));

        } finally {
            db.release();
        }
    }

    /**
     * The suffix test is case-insensitive, so an id ending in "TEST" or "Test" counts. A null id
     * is a test message only when the type is "test".
     */
    public static boolean isTestMessage(String marketingId, String marketingType) {
        return "test".equals(marketingType) ||
                (marketingId != null && marketingId.toLowerCase().endsWith("test"));
    }

    /**
     * These are the states reached before display: waiting for the status API, waiting for
     * resources, and waiting for display. markFailed may only fail a card in one of them.
     */
    public static boolean isIncompleteState(DisplayStatus state) {
        return DisplayStatus.INCOMP_GET_STATUS_API.equals(state)
                || DisplayStatus.INCOMP_RESOURCE.equals(state)
                || DisplayStatus.INCOMP_DISPLAY.equals(state);
    }

    public TimeUtil.TimeOfDay getDoNotDisturbStart() {
        return new TimeUtil.TimeOfDay(doNotDisturbStartHour, doNotDisturbStartMinute);
    }

    public void setInstallFilter(JsonArrayHolder filter) {
        this.installFilter = filter;
    }

    public long getExpectedDisplayTime() {
        return expectedDisplayTime;
    }

    public void setFrequencyCap(int dailyCapWindowDays, int dailyCapLimit,
                                int hourlyCapWindowHours, int hourlyCapLimit) {
        this.dailyCapWindowDays = dailyCapWindowDays;
        this.dailyCapLimit = dailyCapLimit;
        this.hourlyCapWindowHours = hourlyCapWindowHours;
        this.hourlyCapLimit = hourlyCapLimit;
    }

    public int getShownCount() {
        return shownCount;
    }

    public void setPLink(boolean pLink) {
        this.pLink = pLink;
    }

    public int getPendingCount() {
        return pendingCount;
    }

    public void setRandomDisplayRange(int randomDisplayRange) {
        this.randomDisplayRange = randomDisplayRange;
    }

    public void setScreenOnMinutes(int screenOnMinutes) {
        this.screenOnMinutes = screenOnMinutes;
    }

    /**
     * For example, an expected display time of 12:00 and a lead time of 30 minutes give a status
     * check at 11:30.
     */
    public final long getStatusCheckTime() {
        return expectedDisplayTime
                - (statusCheckLeadTime * TimeConstants.MINUTE_MILLIS);
    }

    public void setContentJson(JSONObject contentJson) {
        this.contentJson = contentJson;
    }

    // The delay is a fraction of the status check lead time, kept between
    // the per-attempt minimum and MAX_RETRY_DELAY.
    public final long getRetryDelay(int errorCount) {
        // Worked example with a 120-minute lead time, or 7,200,000 ms. Counts 0 and 1 give 120/6 =
        // 20 minutes, a count of 2 gives 40 minutes, and 3 or more give 60 minutes, which equals
        // the cap. With a 12-minute lead time, the first tier's 2 minutes is raised to the
        // 5-minute floor.
        long checkResultTime = statusCheckLeadTime * TimeConstants.MINUTE_MILLIS;
        long result;
        switch (errorCount) {
            case 0:
            case 1:
                result = checkResultTime / RETRY_DIVISORS[0];
                if (result < MIN_RETRY_DELAYS[0]) {
                    result = MIN_RETRY_DELAYS[0];
                }
                break;
            case 2:
                result = checkResultTime / RETRY_DIVISORS[1];
                if (result < MIN_RETRY_DELAYS[1]) {
                    result = MIN_RETRY_DELAYS[1];
                }
                break;
            default:
                result = checkResultTime / RETRY_DIVISORS[2];
                if (result < MIN_RETRY_DELAYS[2]) {
                    result = MIN_RETRY_DELAYS[2];
                }
                break;
        }

        if (result > MAX_RETRY_DELAY) {
            result = MAX_RETRY_DELAY;
        }

        return result;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getDisplayKey() {
        return displayKey;
    }

    /**
     * Unlike markFailed, sets CANCELED whatever the card's current state. It then reports
     * MARKETING_CANCELED and deletes the resource folder.
     */
    public final void markCanceled(Context context) {
        if (context == null) {
            return;
        }

        SmpDatabase db = SmpDatabase.getInstance(context);

        if (db == null) {
            SmpLog.errorWithId(TAG, marketingId, "db open fail");
            return;
        }

        db.setMarketingState(marketingId, DisplayStatus.CANCELED);

        FeedbackManager.addFeedback(context, marketingId,
                PushEventType.MARKETING_CANCELED, null);

        FileUtil.deleteDirectory(PathUtil.getPpmtPath(context, marketingId));

        db.release();
    }

    public String getMarketingId() {
        return marketingId;
    }

    /**
     * Instance shortcut to markFailed, so it too changes only a card that is still incomplete.
     */
    public void reportFailure(Context context, PushEventType push, String errorCode) {
        markFailed(context, marketingId, push, errorCode);
    }

    public String getMarketingType() {
        return marketingType;
    }

    public int getRandomDisplayRange() {
        return randomDisplayRange;
    }

    public final long getScreenOnStartTime() {
        return expectedDisplayTime
                - (screenOnMinutes * TimeConstants.MINUTE_MILLIS);
    }

    public void setNeedsRedisplay() {
        needsRedisplay = true;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public JSONObject getContentJson() {
        return contentJson;
    }

    public String getSource() {
        return source;
    }

    /**
     * Callers should use this getter rather than the field, because a "local" source stores the
     * value before conversion.
     */
    public long getEndTime() {
        return isLocalSource() ? TimeUtil.convertLocalTime(endTime) : endTime;
    }

    public void setUndeletable(boolean undeletable) {
        this.undeletable = undeletable;
    }

    public long getStartTime() {
        return isLocalSource() ? TimeUtil.convertLocalTime(startTime) : startTime;
    }

    /**
     * Picks a new expected display time and persists it. Day and time start from now, or from the
     * start time if that is still in the future. getDisplayRanges may throw SmpStorageException
     * when do-not-disturb covers the whole window, and a failed database write raises
     * SmpNetworkException.
     */
    public void recalculateDisplayTime(Context context)
            throws SmpNetworkException, SmpStorageException {
        long newDisplayTime;
        List<TimeUtil.DisplayRange> rangeList = getDisplayRanges();
        long startTime = getStartTime();
        Calendar calendar = Calendar.getInstance();

        if (System.currentTimeMillis() < startTime) {
            calendar.setTimeInMillis(startTime);
        }

        // getDisplayRanges returns one range, or two when do-not-disturb splits the window, so
        // index 1 is read only in the else branch.
        if (rangeList.size() == 1) {
            TimeUtil.DisplayRange timeRange = rangeList.get(0);
            newDisplayTime = calculateDisplayTime(context,
                    timeRange.getStart(), timeRange.getEnd(), calendar);
        } else {
            newDisplayTime = calculateDisplayTimeWithRanges(context,
                    rangeList.get(0), rangeList.get(1), calendar);
        }

        updateExpectedDisplayTime(context, newDisplayTime);

        SmpLog.infoWithId(TAG, marketingId, "update expected display time:" + newDisplayTime
                + "(" + TimeUtil.formatTime(newDisplayTime) + ")");
    }

    /**
     * True when TimeUtil.containsTimeOfDay puts the do-not-disturb end inside start..end and that
     * end is not equal to start. Only then can a range beginning at the do-not-disturb end hold
     * any display time.
     */
    public final boolean isRangeAvailable(TimeUtil.TimeOfDay start, TimeUtil.TimeOfDay end, TimeUtil.TimeOfDay doNotDisturbEndTime) {
        return TimeUtil.containsTimeOfDay(start, end, doNotDisturbEndTime)
                && !TimeUtil.isSameTime(start, doNotDisturbEndTime);
    }

    public final boolean isDoNotDisturbDisabled() {
        return getDoNotDisturbStart().getHour() == -1;
    }

    public final boolean isFrequencyCapDisabled() {
        return dailyCapWindowDays == -1 && dailyCapLimit == -1 &&
                hourlyCapWindowHours == -1 && hourlyCapLimit == -1;
    }

    public final boolean isLocalSource() {
        return "local".equals(getSource());
    }

    /**
     * The message stays live only while the end time is at or after both the current time and the
     * expected display time. Otherwise a failure is reported, and its event type reflects power
     * saving, then data saver, then a generic consume failure, in that order.
     */
    public final boolean isDisplayTimeExpired(Context context) {
        long displayEndTime = getEndTime();

        if (displayEndTime >= System.currentTimeMillis() &&
                displayEndTime >= getExpectedDisplayTime()) {
            return false;
        }

        SmpLog.infoWithId(TAG, marketingId, "current:"
                + TimeUtil.formatTime(System.currentTimeMillis())
                + ", until:"
                + TimeUtil.formatTime(displayEndTime));

        SmpLog.errorWithId(TAG, marketingId, "over display time");

        if (DeviceUtil.isPowerSaveMode(context)) {
            reportFailure(context, PushEventType.POWER_SAVING_MODE, null);
        } else if (DeviceUtil.isDataSaverOn(context)) {
            reportFailure(context, PushEventType.DATA_SAVER_MODE, null);
        } else {
            reportFailure(context, PushEventType.CONSUME_FAIL, null);
        }

        return true;
    }

    public boolean isPLink() {
        return pLink;
    }

    public boolean isNeedsRedisplay() {
        return needsRedisplay;
    }

    /**
     * Only "passive", "test" and "marketing" are accepted; any other type string, null included,
     * is unsupported.
     */
    public boolean isSupportedType() {
        return "passive".equals(getMarketingType()) ||
                "test".equals(getMarketingType()) ||
                "marketing".equals(getMarketingType());
    }

    public boolean isTestMarketing() {
        return isTestMessage(getMarketingId(), getMarketingType());
    }

    /**
     * Subtracts the do-not-disturb window from the display window. For example, with a display
     * window of 08:00–22:00, do-not-disturb 21:00–23:00 gives [08:00,21:00), and do-not-disturb
     * 12:00–13:00 gives two ranges, [08:00,12:00) and [13:00,22:00). Do-not-disturb 06:00–09:00
     * gives [09:00,22:00). A display window of 10:00–12:00 inside do-not-disturb 09:00–13:00
     * leaves nothing, so SmpStorageException is thrown.
     */
    public final List getDisplayRanges() throws SmpStorageException {
        List<TimeUtil.DisplayRange> displayRanges = new ArrayList<>();
        TimeUtil.TimeOfDay startTime = getDisplayStart();
        TimeUtil.TimeOfDay endTime = getDisplayEnd();
        TimeUtil.TimeOfDay doNotDisturbStart = getDoNotDisturbStart();
        TimeUtil.TimeOfDay doNotDisturbEnd = getDoNotDisturbEnd();

        SmpLog.infoWithId(TAG, getMarketingId(), "displayTime in local : [" + startTime.toString()
                + "~" + endTime.toString() + ")"
                + ", doNotDisturbTime : [" + doNotDisturbStart.toString()
                + "~" + doNotDisturbEnd.toString() + ")");

        // With do-not-disturb off, the full display window is the single range and no intersection
        // is computed.
        if (isDoNotDisturbDisabled()) {
            displayRanges.add(new TimeUtil.DisplayRange(startTime, endTime));
            SmpLog.infoWithId(TAG, getMarketingId(),
                    "doNotDisturbTime is off. display range : "
                            + displayRanges.get(0).toString());
            return displayRanges;
        }

        if (TimeUtil.containsTimeOfDay(startTime, endTime, doNotDisturbStart)) {
            if (!isRangeAvailable(startTime, endTime, doNotDisturbEnd)) {
                displayRanges.add(new TimeUtil.DisplayRange(startTime, doNotDisturbStart));
            } else {
                // Here the do-not-disturb window wraps around the display start, so only the
                // stretch between do-not-disturb end and do-not-disturb start remains.
                if (TimeUtil.containsTimeOfDay(doNotDisturbStart, doNotDisturbEnd, startTime)) {
                    displayRanges.add(new TimeUtil.DisplayRange(doNotDisturbEnd, doNotDisturbStart));
                } else {
                    displayRanges.add(new TimeUtil.DisplayRange(startTime, doNotDisturbStart));
                    displayRanges.add(new TimeUtil.DisplayRange(doNotDisturbEnd, endTime));
                }
            }
        } else {
            if (isRangeAvailable(startTime, endTime, doNotDisturbEnd)) {
                displayRanges.add(new TimeUtil.DisplayRange(doNotDisturbEnd, endTime));
            } else {
                // Do-not-disturb neither starts nor ends inside the window. If it also contains
                // the window start, it covers the whole window.
                if (TimeUtil.containsTimeOfDay(doNotDisturbStart, doNotDisturbEnd, startTime)) {
                    SmpLog.error(TAG, "display not available after applying doNotDisturbTime");
                    throw new SmpStorageException();
                }

                displayRanges.add(new TimeUtil.DisplayRange(startTime, endTime));
            }
        }

        SmpLog.infoWithId(TAG, getMarketingId(),
                "updated display range : " + displayRanges.get(0).toString()
                        + (displayRanges.size() == 2 ? ", " + displayRanges.get(1).toString() : ""));

        return displayRanges;
    }

    public boolean isUndeletable() {
        return undeletable;
    }

    /**
     * Moves the calendar forward by a random amount, but only when more than 30 minutes remain
     * before until. The spread runs from the calendar to hour:minute and wraps to the next day if
     * negative. It is then capped at randomRange minutes and at until minus 30 minutes. For
     * example, at 10:15:20 with a target of 11:00, the spread is 1h − 15m − 20s = 44m40s; a
     * randomRange of 30 cuts it to 30 minutes.
     */
    public final void randomizeDisplayTime(Calendar calendar, int hour, int minute, long until, int randomRange) {
        if ((until - calendar.getTimeInMillis()) > (30 * TimeConstants.MINUTE_MILLIS)) {
            long hour1 = ((hour - calendar.get(Calendar.HOUR_OF_DAY)) * TimeConstants.HOUR_MILLIS);
            long min1 = ((minute - calendar.get(Calendar.MINUTE)) * TimeConstants.MINUTE_MILLIS);
            long sec1 = (calendar.get(Calendar.SECOND) * TimeConstants.SECOND_MILLIS);
            long diff = (hour1 + min1 - sec1);

            // A negative difference means the target time of day has already passed today, so the
            // next day's occurrence is used.
            if (diff < 0) {
                diff += TimeConstants.DAY_MILLIS;
            }
            diff = (randomRange * TimeConstants.MINUTE_MILLIS <= diff) ? randomRange * TimeConstants.MINUTE_MILLIS : diff;

            // Keeps at least a 30-minute margin before until, so the random shift cannot push the
            // display past the end time.
            if (diff > (until - calendar.getTimeInMillis()) - (30 * TimeConstants.MINUTE_MILLIS)) {
                diff = (until - calendar.getTimeInMillis()) - (30 * TimeConstants.MINUTE_MILLIS);
            }

            long random = TimeUtil.randomBetween(0L, diff);
            calendar.setTimeInMillis(calendar.getTimeInMillis() + random);
            SmpLog.infoWithId(TAG, marketingId,
                    "random display(s):" + random / TimeConstants.SECOND_MILLIS
                            + ", display(m):" + random / TimeConstants.MINUTE_MILLIS
                            + ", range(m) : [0," + diff / TimeConstants.MINUTE_MILLIS + "]");
        } else {
            SmpLog.infoWithId(TAG, marketingId, "do not random display. less than 30 min left until ttlEnd");
        }
    }

    public final boolean isWithinDisplayTime(long displayTime) {
        return TimeUtil.isDisplayableTime(getDisplayStart(), getDisplayEnd(),
                getDoNotDisturbStart(), getDoNotDisturbEnd(), displayTime);
    }

    /**
     * If the calendar's hour and minute fall outside fromTime..toTime, the calendar moves to
     * fromTime on the same day, or to the next day when that point is before the start time or
     * already past. For example, at 23:00 with a 09:00–21:00 range, 09:00 today has passed, so the
     * result is 09:00 tomorrow. Randomization then measures its spread up to toTime.
     */
    public final long calculateDisplayTime(Context context, TimeUtil.TimeOfDay fromTime, TimeUtil.TimeOfDay toTime, Calendar calendar) {
        long startTime = getStartTime();
        long endTime = getEndTime();
        int randomRange = getRandomDisplayRange();
        if (!TimeUtil.containsHourMinute(fromTime, toTime,
                calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE))) {
            TimeUtil.setTimeOfDay(calendar,
                    fromTime.getHour(),
                    fromTime.getMinute(), 0);
            if ((calendar.getTimeInMillis() < startTime)
                    || (calendar.getTimeInMillis() < System.currentTimeMillis())) {
                calendar.setTimeInMillis(calendar.getTimeInMillis() + TimeConstants.DAY_MILLIS);
            }
        }

        if (isRandomDisplayAllowed(context)) {
            randomizeDisplayTime(calendar, toTime.getHour(), toTime.getMinute(), endTime, randomRange);
        }

        return calendar.getTimeInMillis();
    }

    /**
     * Test messages and ids listed as running real-time marketing are shown at the computed time
     * with no random delay.
     */
    public final boolean isRandomDisplayAllowed(Context context) {
        if (isTestMarketing()) {
            SmpLog.infoWithId(TAG, marketingId, "skip random display : test message");
            return false;
        }

        if (SharedVariableAccessor.getInstance(context)
                .containsRunningRealtimeMid(getMarketingId())) {
            SmpLog.infoWithId(TAG, marketingId, "skip random display : real time marketing");
            return false;
        }

        return true;
    }

    /**
     * Treats two ranges split by a gap as one continuous window. If the current hour:minute lies
     * between prevRange's end and nextRange's end, only nextRange matters. Otherwise the calendar
     * and prevRange's start are shifted forward by the gap. For example, with ranges [08:00,12:00)
     * and [13:00,22:00) at 09:00, the gap is 60 minutes, so the calendar becomes 10:00 and the
     * range 09:00–22:00. A result of 12:30 lands in the gap and is moved back to 11:30.
     */
    public final long calculateDisplayTimeWithRanges(Context context,
                                                     TimeUtil.DisplayRange prevRange, TimeUtil.DisplayRange nextRange, Calendar calendar) {
        int gapMinute;
        long gap;
        long displayTime;
        TimeUtil.TimeOfDay shiftedStart;

        if (canIgnoreRange(prevRange, nextRange,
                calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE))) {
            SmpLog.info(TAG, "can ignore range " + prevRange.toString()
                    + ". calculate display time with range " + nextRange.toString());
            return calculateDisplayTime(context,
                    nextRange.getStart(), nextRange.getEnd(), calendar);
        } else {
            gapMinute = TimeUtil.minutesBetween(prevRange.getEnd(), nextRange.getStart());
            gap = gapMinute * TimeConstants.MINUTE_MILLIS;
            calendar.setTimeInMillis(calendar.getTimeInMillis() + gap);
            shiftedStart = TimeUtil.shift(prevRange.getStart(), gap);
            SmpLog.info(TAG, "shift " + prevRange.getStart().toString() + " to " + shiftedStart.toString()
                    + ". shifted:" + gapMinute + "(m)");

            displayTime = calculateDisplayTime(context,
                    shiftedStart, nextRange.getEnd(), calendar);

            if (TimeUtil.containsTimeMillis(prevRange.getEnd(), nextRange.getStart(), displayTime)) {
                SmpLog.info(TAG, "calculated display time is not in display time range. shift time back");
                displayTime -= gap;
            }

            return displayTime;
        }
    }

    /**
     * Test messages never check status, and a lead time of -1 turns the check off for other
     * messages.
     */
    public final boolean shouldCheckStatus() {
        return !isTestMarketing() && statusCheckLeadTime != -1;
    }

    /**
     * Power saving and data saver fail the card at once. Otherwise every error code except 1002
     * adds one to the stored fail count. A 4xx code, or a count above 3, gives up on the status
     * check and schedules the display anyway, resetting the count. Any other case retries after
     * getRetryDelay(failCount). For example, the first error retries at tier 0, while the fourth
     * raises the count to 4 and moves on to display.
     */
    public final void handleGetStatusError(Context context, int errorCode) {
        long retryTime;
        Bundle extras;

        if (DeviceUtil.isPowerSaveMode(context)) {
            markFailed(context, marketingId, PushEventType.POWER_SAVING_MODE, null);
        } else if (DeviceUtil.isDataSaverOn(context)) {
            markFailed(context, marketingId, PushEventType.DATA_SAVER_MODE, null);
        } else {
            SmpDatabase db = SmpDatabase.getInstance(context);
            if (db == null) {
                SmpLog.errorWithId(TAG, marketingId, "db open fail");
                return;
            }

            try {
                int failCount = db.getCardFail(marketingId);

                // Code 1002 is retried without raising the count, so it never pushes the card past
                // the retry limit.
                if (errorCode != 1002) {
                    db.setFailCount(marketingId, ++failCount);
                }

                if (400 <= errorCode && errorCode < 500) {
                    db.setMarketingState(marketingId, DisplayStatus.INCOMP_DISPLAY);
                    db.setFailCount(marketingId, 0);

                    FeedbackManager.addFeedback(context, marketingId,
                            PushEventType.GET_MARKETING_STATUS_FAIL,
                            errorCode + "");
                    scheduleDisplay(context);
                } else if (failCount > 3) {
                    db.setMarketingState(marketingId, DisplayStatus.INCOMP_DISPLAY);
                    db.setFailCount(marketingId, 0);

                    // Feedback code format: "C1009", the last error code, and the network type,
                    // joined by underscores.
                    String errorCodeInfo = "C1009";
                    errorCodeInfo += "_" + errorCode;
                    errorCodeInfo += "_" + DeviceUtil.getNetworkType(context);

                    FeedbackManager.addFeedback(context, marketingId,
                            PushEventType.GET_MARKETING_STATUS_FAIL,
                            errorCodeInfo);
                    scheduleDisplay(context);
                } else {
                    retryTime = System.currentTimeMillis() + getRetryDelay(failCount);
                    extras = new Bundle();
                    extras.putString("marketing_sub_action", "get_marketing_status");

                    TaskDispatcher.dispatchAlarm(context, new MarketingTask(Task2.TaskCategory.BASIC,
                            extras, marketingId), retryTime, 0);
                }
            } finally {
                db.release();
            }
        }
    }

    /**
     * True when the given hour:minute lies between prevRange's end and targetRange's end, where
     * the earlier range no longer affects the schedule.
     */
    public final boolean canIgnoreRange(TimeUtil.DisplayRange prevRange, TimeUtil.DisplayRange targetRange,
                                        int hour, int minute) {
        return TimeUtil.containsHourMinute(prevRange.getEnd(),
                targetRange.getEnd(),
                hour, minute);
    }

    /**
     * The errorCode parameter holds the status response body, a JSON object with "status", "sts"
     * and "tip". Null or unparsable bodies go through the retry path as error 1015. Statuses 200
     * and 300 allow display; 400 cancels; 301 fails with DISAGREE; anything else retries.
     */
    public final void handleMarketingStatus(Context context, String errorCode) {
        if (errorCode == null) {
            handleGetStatusError(context, 1015);
            return;
        }

        int status;
        long statusTimeStamp;
        int tip;

        try {
            JSONObject json = new JSONObject(errorCode);
            status = json.getInt("status");
            statusTimeStamp = json.getLong("sts");
            tip = json.getInt("tip");
        } catch (JSONException e) {
            SmpLog.errorWithId(TAG, marketingId, "fail to get marketing status. " + e.toString());
            handleGetStatusError(context, 1015);
            return;
        }

        switch (status) {
            case 200:
            case 300:
                SmpDatabase db = SmpDatabase.getInstance(context);
                if (db != null) {
                    // The server timestamp must be no older than tip seconds and earlier than the
                    // end time. For example, sts at 10:00:00 with tip 300 stays valid until
                    // 10:05:00; a later clock suggests a changed device time.
                    if (System.currentTimeMillis() - statusTimeStamp <= tip * TimeConstants.SECOND_MILLIS &&
                            statusTimeStamp < getEndTime()) {
                        db.setMarketingState(marketingId, DisplayStatus.INCOMP_DISPLAY);
                        db.setFailCount(marketingId, 0);
                        db.release();

                        scheduleDisplay(context);
                    } else {
                        reportFailure(context, PushEventType.USER_CHANGE_DATE_AND_TIME_ERROR, null);
                        db.release();
                    }
                }
                break;
            case 400:
                markCanceled(context);
                break;
            case 301:
                markFailed(context, marketingId, PushEventType.DISAGREE, null);
                break;
            default:
                handleGetStatusError(context, 1015);
                break;
        }
    }

    /**
     * With needsToAlarm true, the current time is checked; with false, the stored expected display
     * time is checked. Outside the window, the display time is recalculated. Expiry is tested
     * again because the new time may fall after the end time. When an alarm is needed, the display
     * is rescheduled and false is returned, so the caller waits for that alarm.
     */
    public final boolean isReadyToDisplay(Context context, boolean needsToAlarm) {
        if (isDisplayTimeExpired(context)) {
            return false;
        }

        Calendar calendar = Calendar.getInstance();
        if (!needsToAlarm) {
            calendar.setTimeInMillis(getExpectedDisplayTime());
        }

        if (isWithinDisplayTime(calendar.getTimeInMillis())) {
            return true;
        }

        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        SmpLog.warnWithId(TAG, marketingId, "not valid display time range. "
                + TimeUtil.formatHourMinute(hour, minute)
                + " is not in " + getDisplayStart().toString()
                + "~" + getDisplayEnd().toString());

        try {
            recalculateDisplayTime(context);
        } catch (SmpNetworkException e) {
            reportFailure(context, PushEventType.CLIENT_INTERNAL_ERROR, "dberror");
            return false;
        } catch (SmpStorageException e) {
            reportFailure(context, PushEventType.CONSUME_FAIL, "fail_due_to_do_not_disturb_time");
            return false;
        }

        if (isDisplayTimeExpired(context)) {
            return false;
        }

        if (needsToAlarm) {
            scheduleDisplay(context);
            return false;
        }

        return true;
    }

    /**
     * The cardPkg parameter holds a download status code. A 4xx code and codes 1004, 1008 and 1011
     * fail at once, as do power saving and data saver. Other codes retry after RETENTION_MILLIS.
     * The count grows from 0 to 5 across five retries, and the next error, seeing 5, fails with a
     * "C1009_<code>_<network>" code.
     */
    public final void handleDownloadError(Context context, int cardPkg) {
        Bundle extras;

        if (400 <= cardPkg && cardPkg < 500) {
            markFailed(context, marketingId, PushEventType.DOWNLOAD_FAIL, cardPkg + "");
            return;
        }

        if (DeviceUtil.isPowerSaveMode(context)) {
            markFailed(context, marketingId, PushEventType.POWER_SAVING_MODE, null);
        } else if (DeviceUtil.isDataSaverOn(context)) {
            markFailed(context, marketingId, PushEventType.DATA_SAVER_MODE, null);
        } else if (cardPkg == 1004 ||
                cardPkg == 1008 ||
                cardPkg == 1011) {
            markFailed(context, marketingId, PushEventType.DOWNLOAD_FAIL, "C" + cardPkg);
        } else {
            SmpDatabase db = SmpDatabase.getInstance(context);
            if (db == null) {
                SmpLog.errorWithId(TAG, marketingId, "db open fail");
                return;
            }

            try {
                int failCount = db.getCardFail(marketingId);
                if (failCount >= 5) {
                    String errorCode = "C1009";
                    errorCode += "_" + cardPkg;
                    errorCode += "_" + DeviceUtil.getNetworkType(context);

                    markFailed(context, marketingId, PushEventType.DOWNLOAD_FAIL, errorCode);
                    return;
                }

                db.setFailCount(marketingId, ++failCount);
            } finally {
                db.release();
            }

            extras = new Bundle();
            extras.putString("marketing_sub_action", "download_res");

            TaskDispatcher.dispatchAlarm(context,
                    new MarketingTask(Task2.TaskCategory.BASIC, extras, marketingId),
                    System.currentTimeMillis() + ContentConstants.RETENTION_MILLIS, 0);
        }
    }

    /**
     * The primary index is how many listed packages must be installed. The method returns true as
     * soon as that many are found. For example, index 2 with [a,b,c], where a and c are installed,
     * succeeds at c. A null array passes; an empty array, too few installed packages, or an
     * exception fails.
     */
    public final boolean matchesInstallFilter(Context context) {
        int needInstallCount = installFilter.getPrimaryIndex();
        JSONArray installArray = installFilter.getPrimaryArray();
        if (installArray == null) {
            SmpLog.debug(TAG, "installArray is null");
            return true;
        }

        String pkg;
        try {
            for (int i = 0; i < installArray.length(); i++) {
                pkg = installArray.getString(i);
                if (DeviceUtil.isPackageInstalled(context, pkg)) {
                    --needInstallCount;
                    if (needInstallCount <= 0) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            SmpLog.error(TAG, "checkFilterInstall exception: " + e.toString());
        }

        return false;
    }

    /**
     * Marks the resource as downloaded by moving to INCOMP_GET_STATUS_API and resetting the fail
     * count, then reports DOWNLOADED with the checksum. Screen-on listening and the status check
     * are scheduled only if parsing succeeds. On a parse failure, parseResource has already failed
     * the card through markFailed.
     */
    public final void handleDownloadedResource(Context context, String checksum) {
        SmpDatabase db = SmpDatabase.getInstance(context);

        if (db == null) {
            SmpLog.errorWithId(TAG, marketingId, "db open fail");
            return;
        }

        db.setMarketingState(marketingId, DisplayStatus.INCOMP_GET_STATUS_API);
        db.setFailCount(marketingId, 0);

        FeedbackManager.addFeedback(context, marketingId, PushEventType.DOWNLOADED, checksum);

        if (parseResource(context)) {
            startScreenOnListening(context);
            scheduleStatusCheck(context);
        }

        db.release();
    }

    /**
     * Mirror of matchesInstallFilter that counts packages not installed. The secondary index is
     * how many listed packages must be absent.
     */
    public final boolean matchesNotInstallFilter(Context context) {
        int needNotInstallCount = installFilter.getSecondaryIndex();
        JSONArray notInstallArray = installFilter.getSecondaryArray();
        if (notInstallArray == null) {
            SmpLog.debug(TAG, "notInstallArray is null");
            return true;
        }

        String pkg;
        try {
            for (int i = 0; i < notInstallArray.length(); i++) {
                pkg = notInstallArray.getString(i);
                if (!DeviceUtil.isPackageInstalled(context, pkg)) {
                    --needNotInstallCount;
                    if (needNotInstallCount <= 0) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            SmpLog.error(TAG, "checkFilterNotInstall exception: " + e.toString());
        }

        return false;
    }

    /**
     * Returns true only when MarketingParser.applyResource succeeds. Each exception type maps to
     * its own failure event, and any unlisted exception reports CLIENT_INTERNAL_ERROR.
     */
    public final boolean parseResource(Context context) {
        try {
            MarketingParser.applyResource(context, this);

            return true;
        } catch (SmpInvalidArgumentException e) {
            SmpLog.errorWithId(TAG, marketingId, "fail to parse resource. no matched locale");

            reportFailure(context, PushEventType.LOCALE_NOT_MATCHED, null);
        } catch (SmpStateException e) {
            SmpLog.errorWithId(TAG, marketingId, "fail to parse resource. not supported type");

            reportFailure(context, PushEventType.UNSUPPORTED_TYPE, null);
        } catch (SmpProtocolException e) {
            SmpLog.errorWithId(TAG, marketingId, "fail to parse resource. invalid data");

            reportFailure(context, PushEventType.CONTENTS_FILE_ERROR, null);
        } catch (SmpServerException e) {
            SmpLog.errorWithId(TAG, marketingId, "fail to parse resource");

            reportFailure(context, PushEventType.CLIENT_INTERNAL_ERROR, null);
        } catch (IOException e) {
            // FileNotFoundException is a subclass of IOException, so it is tested inside this
            // catch to give its own "txt_file_not_found" code.
            if (e instanceof FileNotFoundException) {
                SmpLog.errorWithId(TAG, marketingId, "fail to parse resource. file not found" + e.toString());

                reportFailure(context, PushEventType.CONTENTS_FILE_ERROR,
                        "txt_file_not_found");
            } else {
                SmpLog.errorWithId(TAG, marketingId, "fail to parse resource. IOException");

                reportFailure(context, PushEventType.CLIENT_INTERNAL_ERROR,
                        "file_io_error");
            }
        } catch (SmpConfigException e) {
            SmpLog.errorWithId(TAG, marketingId, "fail to parse resource. invalid referrer");

            reportFailure(context, PushEventType.REFERRER_VALIDATION_FAIL, null);
        } catch (Exception e) {
            SmpLog.errorWithId(TAG, marketingId, "fail to parse resource." + e.toString());

            reportFailure(context, PushEventType.CLIENT_INTERNAL_ERROR, null);
        }
        return false;
    }

    /**
     * The install check runs before the not-install check, so a card failing both is reported as
     * INSTALL_CHECK_FAIL.
     */
    public final boolean checkInstallFilters(Context context) {
        if (installFilter == null) {
            SmpLog.debug(TAG, "mFilter is null");
            return true;
        }

        if (!matchesInstallFilter(context)) {
            reportFailure(context, PushEventType.INSTALL_CHECK_FAIL, null);
            return false;
        }
        if (!matchesNotInstallFilter(context)) {
            reportFailure(context, PushEventType.NOT_INSTALL_CHECK_FAIL, null);
            return false;
        }

        return true;
    }

    /**
     * Downloads and unpacks the resource bundle, then hands off to handleDownloadedResource. A
     * missing or malformed URL reports WRONG_META_DATA. HTTP failures go to handleDownloadError
     * with the result code. An unzip failure on a name ending "zip" becomes code 1007, which is in
     * neither the immediate-fail list nor the 4xx band, so it is retried.
     */
    public void requestResource(Context context) {
        if (!canRequestResource(context)) {
            return;
        }

        String bundleUrl = null;
        String checkSum = null;
        String fileKey;
        String downloadPath;
        try {
            Pair<String, String> contentsInfo = MarketingParser.resolveContent(context, resourceJson);
            bundleUrl = contentsInfo.first;
            checkSum = contentsInfo.second;
            if (TextUtils.isEmpty(bundleUrl)) {
                SmpLog.errorWithId(TAG, marketingId, "fail to request resource. contents url not found");
                reportFailure(context, PushEventType.WRONG_META_DATA, "contents_url_not_found");
                return;
            }

            // The file key is the text after the last slash; for example, "a/b/res.zip" gives
            // "res.zip". With no slash, lastIndexOf returns -1 and the whole URL is used.
            fileKey = bundleUrl.substring(bundleUrl.lastIndexOf("/") + 1);
            downloadPath = PathUtil.getPpmtPath(context, marketingId);
        } catch (JSONException | IndexOutOfBoundsException e) {
            SmpLog.errorWithId(TAG, marketingId, "fail to request resource. invalid contents url. "
                    + e.toString());
            reportFailure(context, PushEventType.WRONG_META_DATA, "contents_url_not_found");
            return;
        }

        NetworkResult result = RequestHelper.downloadResource(
                context, bundleUrl, fileKey, downloadPath, 60);

        if (result.isSuccess()) {
            if (FileUtil.unzipFile(downloadPath, fileKey, downloadPath)) {
                handleDownloadedResource(context, checkSum);
            } else {
                if (fileKey.toLowerCase().endsWith("zip")) {
                    handleDownloadError(context, 1007);
                } else {
                    reportFailure(context, PushEventType.WRONG_META_DATA, null);
                }
            }
        } else {
            int statusCode = result.getCode();
            handleDownloadError(context, statusCode);
        }
    }

    /**
     * Test messages, all-disabled caps and an unopenable database all let the display proceed.
     * Otherwise the daily window is checked before the hourly one. For example, a 1-day window
     * with limit 3 blocks the card once countDisplayedSince reports 3 displays in that interval.
     */
    public final boolean checkFrequencyCap(Context context) {
        if (isTestMarketing() || isFrequencyCapDisabled()) {
            return true;
        }

        SmpDatabase db = SmpDatabase.getInstance(context);
        if (db == null) {
            return true;
        }

        try {
            long dayInterval = dailyCapWindowDays * TimeConstants.DAY_MILLIS;
            int dayCount = db.countDisplayedSince(dayInterval);

            if (dayCount >= dailyCapLimit) {
                SmpLog.warnWithId(TAG, marketingId, "over frequency capping rule(day)");

                reportFailure(context, PushEventType.FC_LIMIT_OVER, null);
                return false;
            }

            long hourInterval = hourlyCapWindowHours * TimeConstants.HOUR_MILLIS;
            int hourCount = db.countDisplayedSince(hourInterval);

            if (hourCount >= hourlyCapLimit) {
                SmpLog.warnWithId(TAG, marketingId, "over frequency capping rule(hour)");

                reportFailure(context, PushEventType.FC_LIMIT_OVER, null);
                return false;
            }
        } finally {
            db.release();
        }

        return true;
    }

    /**
     * A uid is sent only for user-based setups. A successful response body goes to
     * handleMarketingStatus, and any other result goes to handleGetStatusError with the result
     * code.
     */
    public void requestMarketingStatus(Context context) {
        if (!canRequestStatus(context)) {
            return;
        }

        String appId = SmpSetupState.getInstance().getAid(context);
        String uid = SmpSetupState.getInstance().isUserBased(context) ?
                SmpPreferences.getInstance(context).getUid() : null;

        if (TextUtils.isEmpty(appId)) {
            SmpLog.errorWithId(TAG, marketingId, "fail to get marketing status. appid null");
            reportFailure(context, PushEventType.CLIENT_INTERNAL_ERROR, "appid_error");
            return;
        }

        NetworkResult result = RequestHelper.request(context,
                new MarketingFeedbackRequest(marketingId, appId, uid), 60);

        if (result.isSuccess()) {
            handleMarketingStatus(context, result.getMessage());
        } else {
            handleGetStatusError(context, result.getCode());
        }
    }

    /**
     * Reports DISABLE_NOTI_OPTION when the channel is blocked. If the channel id cannot be
     * obtained within the preference timeout, it reports PUSH_CHANNEL_NOT_CREATED instead.
     */
    public boolean canShowNotification(Context context, int channel) {
        try {
            String channelId = SmpPreferences.getInstance(context).getChannelId(channel);

            if (DeviceUtil.isChannelBlocked(context, channelId)) {
                SmpLog.errorWithId(TAG, getMarketingId(), "cannot show notification : disabled notification option");
                reportFailure(context, PushEventType.DISABLE_NOTI_OPTION, null);
                return false;
            } else {
                return true;
            }
        } catch (SmpTimeoutException e) {
            SmpLog.errorWithId(TAG, getMarketingId(), "cannot show notification : channel not created");
            reportFailure(context, PushEventType.PUSH_CHANNEL_NOT_CREATED, null);
            return false;
        }
    }

    /**
     * Sets the display alarm at expectedDisplayTime, so that field must already hold the final
     * time when this is called.
     */
    public void scheduleDisplay(Context context) {
        Bundle extras = new Bundle();
        extras.putString("marketing_sub_action", "display");
        extras.putBoolean("is_first_display", true);
        TaskDispatcher.dispatchAlarm(context, new MarketingTask(Task2.TaskCategory.BASIC,
                extras, marketingId), expectedDisplayTime, 0);
    }

    /**
     * Only the "marketing" type is gated by opt-in. An integrated-based opt-in policy with a known
     * uid skips the local opt-in flag.
     */
    public final boolean checkOptIn(Context context) {
        if ("marketing".equals(getMarketingType())) {
            SmpPreferences pref = SmpPreferences.getInstance(context);
            if (IdentityType.INTEGRATED_BASED.equals(pref.getOptInPolicy()) &&
                    !TextUtils.isEmpty(pref.getUid())) {
                SmpLog.infoWithId(TAG, marketingId, "account based opt-in. skip checking opt in");
                return true;
            }

            boolean isOptIn = pref.isOptIn();
            if (!isOptIn) {
                SmpLog.warnWithId(TAG, marketingId, "fail to display. currently opt out.");
                reportFailure(context, PushEventType.DISAGREE, null);
            }
            return isOptIn;
        }

        return true;
    }

    /**
     * When no status check is needed, the card jumps straight to INCOMP_DISPLAY and its display
     * alarm is scheduled.
     */
    public void scheduleStatusCheck(Context context) {
        if (shouldCheckStatus()) {
            Bundle extras = new Bundle();
            extras.putString("marketing_sub_action", "get_marketing_status");
            TaskDispatcher.dispatchAlarm(context, new MarketingTask(Task2.TaskCategory.BASIC,
                    extras, marketingId), getStatusCheckTime(), 0);
        } else {
            SmpLog.debug(TAG, "skip get status");

            SmpDatabase db = SmpDatabase.getInstance(context);

            if (db == null) {
                SmpLog.errorWithId(TAG, marketingId, "db open fail");
                return;
            }
            db.setMarketingState(marketingId, DisplayStatus.INCOMP_DISPLAY);
            db.release();

            scheduleDisplay(context);
        }
    }

    /**
     * Calls the display manager's canDisplay with the display id, then moves a DISPLAYED card to
     * GONE without recording a screen-off timestamp.
     */
    public void clear(Context context) {
        SmpDatabase db = SmpDatabase.getInstance(context);
        if (db == null) {
            SmpLog.error(TAG, "fail to clear. db open fail");
            return;
        }
        DisplayType displayMgr = DisplayType.createByType(getDisplayKey());
        if (displayMgr != null) {
            displayMgr.canDisplay(context, getDisplayId());
        }

        DisplayStatus state = db.getCardState(marketingId);

        if (DisplayStatus.DISPLAYED.equals(state)) {
            markGone(context, marketingId, false);
        }
        db.release();
    }

    /**
     * Skipped when listening is disabled or the expected display time has passed. The alarm fires
     * screenOnMinutes before display and carries the converted windows and the display time as the
     * end of listening.
     */
    public void startScreenOnListening(Context context) {
        if (screenOnMinutes <= 0) {
            return;
        }
        if (getExpectedDisplayTime() < System.currentTimeMillis()) {
            SmpLog.verbose(TAG, "already display time. skip screen on listening");
            return;
        }
        TimeUtil.TimeOfDay displayStart = getDisplayStart();
        TimeUtil.TimeOfDay displayEnd = getDisplayEnd();
        TimeUtil.TimeOfDay doNotDisturbStart = getDoNotDisturbStart();
        TimeUtil.TimeOfDay doNotDisturbEnd = getDoNotDisturbEnd();

        Bundle extras = new Bundle();
        extras.putString("marketing_sub_action", "listening_start");
        extras.putInt("display_start_hour", displayStart.getHour());
        extras.putInt("display_start_min", displayStart.getMinute());
        extras.putInt("display_end_hour", displayEnd.getHour());
        extras.putInt("display_end_min", displayEnd.getMinute());
        extras.putInt("do_not_disturb_start_hour", doNotDisturbStart.getHour());
        extras.putInt("do_not_disturb_start_min", doNotDisturbStart.getMinute());
        extras.putInt("do_not_disturb_end_hour", doNotDisturbEnd.getHour());
        extras.putInt("do_not_disturb_end_min", doNotDisturbEnd.getMinute());
        extras.putLong("screen_on_end_time", getExpectedDisplayTime());

        TaskDispatcher.dispatchAlarm(context, new MarketingTask(Task2.TaskCategory.SCREEN_ON,
                extras, marketingId), getScreenOnStartTime(), 0);
    }

    /**
     * For a late show, all canDisplay gates are checked again first. Without needsRedisplay, the
     * resource is parsed again, and a failed parse has already reported the failure.
     */
    public void display2(Context context, boolean isLateShow) {
        if (isLateShow && !canDisplay(context)) {
            return;
        }
        DisplayType displayMgr = DisplayType.createByType(displayKey);
        if (displayMgr == null) {
            SmpLog.errorWithId(TAG, marketingId, "fail to display. displaymanager null");
            reportFailure(context, PushEventType.CLIENT_INTERNAL_ERROR, null);
            return;
        }

        if (isNeedsRedisplay() || parseResource(context)) {
            Bundle displayData = toBundle();
            DisplayResult result = new DisplayResult(getMarketingId(), getDisplayTime(), isLateShow);
            displayMgr.display(context, displayData, result);
        }
    }

    public void setStatusCheckLeadTime(int statusCheckLeadTime) {
        this.statusCheckLeadTime = statusCheckLeadTime;
    }

    public void setChannelType(int channelType) {
        this.channelType = channelType;
    }

    /**
     * The checks run in order and stop at the first failure, which has already reported its own
     * failure event. isReadyToDisplay(true) may reschedule the display and return false.
     */
    public boolean canDisplay(Context context) {
        return checkOptIn(context)
                && checkFrequencyCap(context)
                && isReadyToDisplay(context, true)
                && checkInstallFilters(context);
    }

    public void setDisplayTime(long displayTime) {
        this.displayTime = displayTime;
    }

    /**
     * Unlike canDisplay, checks readiness against the stored expected display time and never
     * schedules an alarm.
     */
    public boolean canRequestStatus(Context context) {
        return checkOptIn(context)
                && isReadyToDisplay(context, false);
    }

    public boolean canRequestResource(Context context) {
        return checkOptIn(context)
                && isReadyToDisplay(context, false);
    }

    public void setResourceJson(JSONObject resourceJson) {
        this.resourceJson = resourceJson;
    }

    /**
     * Moves the expected display time to now before acting, so the display window is checked
     * against the current time. A card awaiting status makes the status request, a card awaiting
     * display is shown as a late show, and any other state is only logged.
     */
    public void forceDisplay(Context context) throws SmpNetworkException {
        SmpLog.infoWithId(TAG, marketingId, "force display");

        updateExpectedDisplayTime(context, System.currentTimeMillis());

        SmpDatabase db = SmpDatabase.getInstance(context);

        if (db == null) {
            SmpLog.errorWithId(TAG, marketingId, "forceDisplay. db open fail");
            throw new SmpNetworkException();
        }

        DisplayStatus state = db.getCardState(marketingId);
        db.release();

        if (DisplayStatus.INCOMP_GET_STATUS_API.equals(state)) {
            requestMarketingStatus(context);
        } else if (DisplayStatus.INCOMP_DISPLAY.equals(state)) {
            display2(context, true);
        } else {
            SmpLog.warn(TAG, "forceDisplay. state not supported : " + state);
        }
    }

    public void setDisplayEnd(TimeUtil.TimeOfDay timeInDay) {
        displayEndHour = timeInDay.getHour();
        displayEndMinute = timeInDay.getMinute();
    }

    public int getChannelType() {
        return channelType;
    }

    public void setDisplayStart(TimeUtil.TimeOfDay timeInDay) {
        displayStartHour = timeInDay.getHour();
        displayStartMinute = timeInDay.getMinute();
    }

    public long getDisplayTime() {
        return isLocalSource() ? TimeUtil.convertLocalTime(displayTime) : displayTime;
    }

    public void setDoNotDisturbEnd(TimeUtil.TimeOfDay timeInDay) {
        doNotDisturbEndHour = timeInDay.getHour();
        doNotDisturbEndMinute = timeInDay.getMinute();
    }

    public int getDisplayId() {
        return displayId;
    }

    public void setDoNotDisturbStart(TimeUtil.TimeOfDay timeInDay) {
        doNotDisturbStartHour = timeInDay.getHour();
        doNotDisturbStartMinute = timeInDay.getMinute();
    }

    /**
     * The minimal payload for DisplayType.display; content fields are not included.
     */
    public Bundle toBundle() {
        Bundle data = new Bundle();
        data.putString("mid", getMarketingId());
        data.putInt("displayid", getDisplayId());
        data.putInt("channel_type", getChannelType());
        data.putBoolean("p_link", isPLink());
        data.putBoolean("undeletable", isUndeletable());

        return data;
    }

    /**
     * The in-memory field is updated before the database write, and a failed write raises
     * SmpNetworkException. The handle is released in the finally block either way.
     */
    public final void updateExpectedDisplayTime(Context context, long expectedTime)
            throws SmpNetworkException {
        SmpDatabase db = SmpDatabase.getInstance(context);

        if (db == null) {
            SmpLog.errorWithId(TAG, marketingId, "updateExpectedDisplayTime. db open fail");
            throw new SmpNetworkException();
        }

        try {
            setExpectedDisplayTime(expectedTime);

            if (!db.setExpiryTimestamp(marketingId, expectedTime)) {
                SmpLog.errorWithId(TAG, marketingId, "updateExpectedDisplayTime. update fail");
                throw new SmpNetworkException();
            }
        } finally {
            db.release();
        }
    }

    /**
     * A "local" source returns the stored hour and minute as they are; other sources convert them
     * through TimeUtil.convertTimeOfDay.
     */
    public TimeUtil.TimeOfDay getDisplayEnd() {
        return isLocalSource() ? new TimeUtil.TimeOfDay(displayEndHour, displayEndMinute) :
                TimeUtil.convertTimeOfDay(displayEndHour, displayEndMinute);
    }

    public void setExpectedDisplayTime(long expectedDisplayTime) {
        this.expectedDisplayTime = expectedDisplayTime;
    }

    public TimeUtil.TimeOfDay getDisplayStart() {
        return isLocalSource() ? new TimeUtil.TimeOfDay(displayStartHour, displayStartMinute) :
                TimeUtil.convertTimeOfDay(displayStartHour, displayStartMinute);
    }

    public void setShownCount(int shownCount) {
        this.shownCount = shownCount;
    }

    public void setPendingCount(int pendingCount) {
        this.pendingCount = pendingCount;
    }

    /**
     * Unlike the display window getters, returns the stored do-not-disturb end without conversion,
     * whatever the source.
     */
    public TimeUtil.TimeOfDay getDoNotDisturbEnd() {
        return new TimeUtil.TimeOfDay(doNotDisturbEndHour, doNotDisturbEndMinute);
    }
}
