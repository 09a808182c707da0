/*
 * Decides whether and how strongly an alarm card should appear, based on alarms that fall inside a
 * sleep window around bedtime and the next wake-up. loadSleepPattern sets that window from the
 * sleep pattern for tomorrow's weekday, or from 23:00 and 06:00 defaults, and every alarm query
 * runs it first so the window is current. refreshAlarms rebuilds currentAlarm and the three-slot
 * alarms array from the broker result, updateAlarmData patches them in place when the count is
 * unchanged, and updateCondition turns the result into an appear flag and a priority. Broker and
 * schedule callbacks drive these refreshes, and alarm edits go back through the broker with the
 * repeat value packed into flags.
 */
package com.samsung.android.app.spage.card.alarm.model;

import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.log.AppLog2;
import com.samsung.android.app.spage.card.alarm.data.AlarmBroker;
import com.samsung.android.app.spage.card.alarm.data.AlarmBroker.AlarmDataListener;
import com.samsung.android.app.spage.card.alarm.data.AlarmData;
import com.samsung.android.app.spage.card.alarm.data.AlarmData.AlarmEntry;
import com.samsung.android.app.spage.card.alarm.presenter.AlarmCardPresenter;
import com.samsung.android.app.spage.cardfw.cpi.context.AppContextProvider;
import com.samsung.android.app.spage.cardfw.cpi.sleep.SleepPatternRepo;
import com.samsung.android.app.spage.cardfw.cpi.sleep.SleepSchedule.SleepPattern;
import com.samsung.android.app.spage.cardfw.cpi.model.base.CardModel;
import com.samsung.android.app.spage.cardfw.internalcpi.datasource.schedule.ScheduleData.ScheduleItem;
import com.samsung.android.app.spage.cardfw.internalcpi.datasource.schedule.ScheduleSource;
import com.samsung.android.app.spage.cardfw.internalcpi.datasource.schedule.ScheduleSource.ScheduleListener;
import com.samsung.android.app.spage.cardfw.internalcpi.util.time.TimeUtils;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

public final class AlarmCardModel extends CardModel implements AlarmDataListener, ScheduleListener {
    private static final String TAG = "AlarmCardModel";

    /**
     * Holds up to three of the window's alarms in broker order; only the multi-alarm branch of
     * refreshAlarms writes to it.
     */
    public final AlarmState[] alarms = new AlarmState[3];
    /**
     * Null until the first refresh; updateAlarmData treats null as the cue to run a full
     * refreshAlarms instead of patching, and updateCondition dereferences it, so refreshCard calls
     * reload first.
     */
    public AlarmState currentAlarm;

    // mWakeUpTime/mBedTime are absolute values
    private long mWakeUpTime = 0;
    private long mBedTime = 0;
    /**
     * Priority used when the card appears only because now lies inside the bedtime window; 0.5
     * when the sleep pattern lacks a bedtime, otherwise ALERT_WEIGHTS[0] (0.78).
     */
    private float mBedTimeWeight;

    public AlarmCardModel(int id) {
        super(id, R.string.card_name_alarm, 1, true, false);
        setBasePriority(10.0F);
    }

    public AlarmState getCurrentAlarm() {
        return currentAlarm;
    }

    /**
     * index must be 0 to 2; a slot that no multi-alarm refresh has filled leaves currentAlarm
     * null.
     */
    public void selectAlarm(int index) {
        currentAlarm = alarms[index];
    }

    /**
     * Builds a new currentAlarm on every call, so nothing from the previous state carries over.
     */
    private synchronized void refreshAlarms() {

        AlarmData dataFromAlarmBroker = queryAlarmData();

        currentAlarm = new AlarmState();

        // The count picks the branch below: zero shows the empty view, one fills only
        // currentAlarm, and more also fills the alarms array.
        currentAlarm.setAlarmCount(dataFromAlarmBroker.getCount());

        if (currentAlarm.isEmpty()) {
            if (!isEmptyViewShown())
                showEmptyView();
        } else {
            AlarmEntry alarm = dataFromAlarmBroker.getEntry(0);

            if (currentAlarm.isSingle()) {
                copyEntryFields(currentAlarm, alarm);
                // Relies on the window fields just loaded by queryAlarmData, since this query does
                // not reload the sleep pattern.
                final ScheduleItem patternEntry = queryScheduleInRoi();

                // a schedule starting before the alarm takes its place
                if (patternEntry != null && patternEntry.startTime < currentAlarm.getTriggerTime()) {
                    currentAlarm.setSnoozeTime(patternEntry.startTime);
                }
            } else {
                int alarmIndex;
                int alarmCount = currentAlarm.getAlarmCount();

                // With several alarms, the current one is the first entry when it is active,
                // otherwise the last; with four alarms whose first is inactive, entry 3 is shown.
                if (alarm.activeState == 1) {
                    alarmIndex = 0;
                } else {
                    alarmIndex = alarmCount - 1;
                }

                copyEntryFields(currentAlarm, dataFromAlarmBroker.getEntry(alarmIndex));

                // With five alarms only entries 0 to 2 are copied, but each slot and currentAlarm
                // record the full count of five.
                int count = Math.min(alarmCount, 3);
                for (int i = 0; i < count; i++) {
                    if (i < dataFromAlarmBroker.getCount()) {
                        alarms[i] = new AlarmState();
                        alarms[i].setAlarmCount(currentAlarm.getAlarmCount());
                        copyEntryFields(alarms[i], dataFromAlarmBroker.getEntry(i));
                    }
                }
            }
        }
    }

    /**
     * Lighter path for broker updates: when the count is unchanged and above one, entries are
     * matched by alarmType and copied into the existing states without rebuilding them; any other
     * count, including a change to zero or one alarm, falls back to reload.
     */
    private synchronized void updateAlarmData() {
        if (currentAlarm != null) {
            AppLog2.log(TAG, "updateDataOnly");

            AlarmData dataFromAlarmBroker = queryAlarmData();

            int count = dataFromAlarmBroker.getCount();
            int alarmCount = currentAlarm.getAlarmCount();

            if ((count == alarmCount) && (count > 1)) {
                int n = Math.min(alarmCount, 3);
                for (int i = 0; i < n; i++) {
                    // Every broker entry is compared against slot i and against currentAlarm, so a
                    // matching alarmType is recopied, and a state whose type no longer appears
                    // keeps its old values.
                    for (int j = 0; j < count; j++) {
                        if (i < count) {
                            if (alarms[i].getAlarmType() == dataFromAlarmBroker.getEntry(j).alarmType) {
                                copyEntryFields(alarms[i], dataFromAlarmBroker.getEntry(j));
                            }

                        }

                        if (currentAlarm.getAlarmType() == dataFromAlarmBroker.getEntry(j).alarmType) {
                            copyEntryFields(currentAlarm, dataFromAlarmBroker.getEntry(j));
                        }
                    }
                }
            } else {
                // reload rebuilds through refreshAlarms and then runs
                // updateAlarmDataViaBrokerRefresh; onAlarmDataUpdated runs that second step again
                // after this returns.
                reload();
                return;
            }
        } else {
            refreshAlarms();
        }
    }

    /**
     * Maps one broker entry onto a state; activeState 1 means enabled and any other value
     * disabled.
     */
    private void copyEntryFields(AlarmState state, AlarmEntry entry) {
        state.setLabel(entry.label);
        state.setTriggerTime(entry.alertTime);
        state.setAlarmType(entry.alarmType);
        state.setEnabled((entry.activeState == 1));
        // low nibble is the repeat kind, the rest is its value
        if ((entry.repeatType & (0xf)) == 5) {
            // Example: repeatType 53 has low nibble 5, so repeatCode becomes 53 >> 4 = 3; a low
            // nibble of 1 gives 0, which resolveRepeatFlags reads back as day-of-week repeat.
            state.setRepeatCode((entry.repeatType >> 4));
        } else {
            state.setRepeatCode(0);
        }
    }

    @Override
    public void onInitialize() {
        AppLog2.log(TAG, "initialize()");
        super.onInitialize();

        // Both singletons keep calling this model until onRelease removes it, so the registrations
        // must stay paired with those removals.
        AlarmBroker.getInstance().addListener(this);
        ScheduleSource.getInstance().addListener(this);
    }

    @Override
    protected int[] getDataSourceTypes() {
        return new int[]{0};
    }

    @Override
    protected boolean isRefreshOnResume() {
        return false;
    }

    @Override
    protected void refreshCard(boolean needOptimize) {
        // reload must run before updateCondition, which reads currentAlarm and the window times
        // that reload sets.
        reload();

        updateCondition();
    }

    /**
     * Checks two cases in order: an alarm due within two hours wins with priority 0.80, otherwise
     * being inside the bedtime window gives mBedTimeWeight; with no alarm the card stays hidden at
     * priority 0.
     */
    private void updateCondition() {
        boolean appear = false;
        float priority = 0.0f;
        String condition = "No Condition";

        if (!currentAlarm.isEmpty()) {
            long currentTime = System.currentTimeMillis();
            // Also true for a trigger time already past. Example: now 21:00 and an alarm at 22:30
            // gives 21:00 + 2h = 23:00 >= 22:30, so the card appears.
            if (currentTime + 2 * 60 * 60 * 1000 >= currentAlarm.getTriggerTime()) {
                AppLog2.log(TAG, "There is a alarm to show within the next 2 hours");
                condition = "102_Alarm to show";
                appear = true;
                priority = ALERT_WEIGHTS[1];
            } else if (currentTime > (mBedTime - (3 * 60 * 60 * 1000))
                    && currentTime < (mWakeUpTime + (1 * 60 * 60 * 1000))) {
                // The window runs from three hours before bedtime to one hour after wake-up; with
                // bed 23:00 and wake 06:00 it spans 20:00 to 07:00.
                AppLog2.log(TAG, "appear between BedTime - 3 and mWakeUpTime - 1");
                condition = "101_Bedtime and Wakeup Time";
                appear = true;
                priority = mBedTimeWeight;
            }
        }

        updateAppearCondition(appear, priority, UNIT_WEIGHTS[1],
                5000, condition);
    }

    /**
     * Returns the first schedule item the source lists for the sleep window, or null when the list
     * is empty.
     */
    private ScheduleItem queryScheduleInRoi() {
        long startRoi = getWindowStart();
        long startEnd = getWindowEnd();

        List<ScheduleItem> schedules = ScheduleSource
                .getInstance()
                .query(1, startRoi, startEnd)
                .getItems();
        AppLog2.log(TAG, "getScheduleInRoi", schedules.size());
        if (schedules.size() == 0) {
            return null;
        } else {
            return schedules.get(0);
        }
    }

    private AlarmData queryAlarmData() {
        AlarmBroker alarmBroker = AlarmBroker.getInstance();
        // Must run before the bounds below, because getWindowStart and getWindowEnd derive from
        // the fields it sets.
        loadSleepPattern();

        long rtcStart = getWindowStart();
        long rtcEnd = getWindowEnd();

        AppLog2.log(TAG, "getAlarmDataFromBroker startTime", TimeUtils.formatTime(rtcStart),
                TimeUtils.formatDateTime(AppContextProvider.getContext(), rtcStart, true, true));
        AppLog2.log(TAG, "getAlarmDataFromBroker endTime", TimeUtils.formatTime(rtcEnd),
                TimeUtils.formatDateTime(AppContextProvider.getContext(), rtcEnd, true, true));

        return alarmBroker.queryAlarms(rtcStart, rtcEnd);
    }

    /**
     * Like queryAlarmData it reloads the sleep window before asking the broker, but calls
     * queryAlarmList instead of queryAlarms.
     */
    public AlarmData getAlarmData() {
        AlarmBroker alarmBroker = AlarmBroker.getInstance();
        loadSleepPattern();

        return alarmBroker.queryAlarmList(getWindowStart(), getWindowEnd());
    }

    /**
     * Starts one hour before bedtime, but moves to now once that point has passed while the window
     * is still open. Example: bed 23:00, wake 06:00, now 23:30 gives start 23:30 instead of 22:00;
     * at 20:00 the start stays 22:00.
     */
    private long getWindowStart() {
        long currentTime = System.currentTimeMillis();
        long rtcStart = mBedTime - 1 * 60 * 60 * 1000;
        if (rtcStart < currentTime && currentTime <= getWindowEnd()) {
            rtcStart = currentTime;
        }
        return rtcStart;
    }

    private long getWindowEnd() {
        return mWakeUpTime + 1 * 60 * 60 * 1000;
    }

    /**
     * repeatCode follows the AlarmState convention, 0 for weekday repeat and any other value a
     * count, and is repacked into broker flags before sending.
     */
    public void updateAlarmViaBroker(int alarmType, long time, boolean enabled, int repeatCode) {
        AppLog2.log(TAG, " updateAlarmDataViaBroker ");
        AlarmBroker.getInstance().updateAlarm(alarmType, time, enabled, resolveRepeatFlags(time, repeatCode));
    }

    private int resolveRepeatFlags(long time, int repeatCode) {
        if (repeatCode == 0) {
            // a 0 repeatCode means repeat with day of week
            return dayOfWeekFlag(time);
        } else {
            return encodeCount(repeatCode);
        }
    }

    /**
     * Inverse of the decoding in copyEntryFields: low nibble 5 with the count above it. Example:
     * repeat 3 gives 5 | (3 << 4) = 53.
     */
    private int encodeCount(int repeat) {
        int result = (0x0f) & 5;
        result = result | (repeat << 4);
        return result;
    }

    /**
     * DAY_OF_WEEK runs from 1 (Sunday) to 7, so day - 1 indexes the presenter's mask table from 0;
     * the mask sits above a low nibble of 1.
     */
    private int dayOfWeekFlag(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        int day = c.get(Calendar.DAY_OF_WEEK);

        int result = (0x0f) & 1;
        int repeatDay = AlarmCardPresenter.weekdayBitMasks[day - 1];
        result = result | (repeatDay << 4);
        return result;
    }

    /**
     * Reads the pattern for tomorrow's weekday, turns its times of day into absolute timestamps,
     * and shifts bedtime so it lies before wake-up and no more than a day earlier.
     */
    private void loadSleepPattern() {
        SleepPatternRepo sleepPatternRepo = SleepPatternRepo.getInstance();

        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, 1);

        SleepPattern sleepPattern = sleepPatternRepo.getSleepPattern(
                SleepPatternRepo.fromDayOfWeek(calendar.get(Calendar.DAY_OF_WEEK)));
        if (sleepPattern != null) {
            AppLog2.log(TAG, "getSleepPatternDataFromBroker", sleepPattern.toString());

            if (sleepPattern.wakeUpTime == 0) {
                AppLog2.log(TAG, "wakeupTime is not exist");
                // default wakeUpTime
                mWakeUpTime = defaultWakeUpTime();
            } else {
                mWakeUpTime = alignWakeUpTime(sleepPattern.wakeUpTime);
            }

            if (sleepPattern.bedTime == 0) {
                AppLog2.log(TAG, "bedTime is not exist");
                mBedTime = defaultBedTime();
                mBedTimeWeight = 0.5f;
            } else {
                mBedTime = alignBedTime(sleepPattern.bedTime);
                mBedTimeWeight = ALERT_WEIGHTS[0];
            }

            // Example: at 07:00 a 06:30 wake-up aligns to today 06:30 and bed 23:00 to today
            // 23:00, so bed moves back to yesterday 23:00. With wake-up tomorrow 06:30 and bed
            // today 01:00 the gap is 29.5 hours, so bed moves to tomorrow 01:00.
            if (mWakeUpTime < mBedTime) {
                mBedTime -= 24 * 60 * 60 * 1000;
            } else {
                if (( (mWakeUpTime - mBedTime) > ( 24 * 60 * 60 * 1000 ))) {
                    mBedTime += 24 * 60 * 60 * 1000;
                }
            }

            AppLog2.log(TAG, "getSleepPatternDataFromBroker mBedTime", TimeUtils.formatTime(mBedTime),
                    TimeUtils.formatDateTime(AppContextProvider.getContext(), mBedTime, true, true));
            AppLog2.log(TAG, "getSleepPatternDataFromBroker mWakeUpTime", TimeUtils.formatTime(mWakeUpTime),
                    TimeUtils.formatDateTime(AppContextProvider.getContext(), mWakeUpTime, true, true));
        } else {
            AppLog2.log(TAG, "SleepPatternData is null");
            // default wakeUpTime
            mWakeUpTime = defaultWakeUpTime();
            // default bedTime
            mBedTime = defaultBedTime();
            // Without a pattern both defaults apply at weight 0.78, whereas a pattern lacking only
            // bedtime uses 0.5.
            mBedTimeWeight = ALERT_WEIGHTS[0];
        }
    }

    /**
     * Today 06:00 until now is more than two hours past it, then tomorrow 06:00. Example: at 07:30
     * it returns today 06:00; at 09:00, tomorrow 06:00.
     */
    private long defaultWakeUpTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 6);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        if (calendar.getTimeInMillis() + 2 * 1000 * 60 * 60 < System.currentTimeMillis()) {
            calendar.add(Calendar.DATE, 1);
        }
        return calendar.getTimeInMillis();
    }

    /**
     * Always the night before defaultWakeUpTime: before 08:00 that is yesterday 23:00, later it is
     * today 23:00.
     */
    private long defaultBedTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        if (calendar.getTimeInMillis() > defaultWakeUpTime()) {
            calendar.add(Calendar.DATE, -1);
        }
        return calendar.getTimeInMillis();
    }

    /**
     * Returns the pattern's local time of day on today's date, rolled to tomorrow once now is more
     * than two hours past it. Example: 06:30 local at 10:00 gives tomorrow 06:30; at 08:00 it
     * gives today 06:30.
     */
    private long alignWakeUpTime(long wakeUpTime) {
        // wakeUpTime holds only a UTC time of day without a date,
        // so first convert from UTC to Local time.
        long convertTime = TimeUtils.convertTimeZone(wakeUpTime,
                "UTC",
                TimeZone.getDefault().getID());

        Calendar wakeUpCalendar = Calendar.getInstance();
        wakeUpCalendar.setTimeInMillis(convertTime);

        Calendar calendar = Calendar.getInstance();
        // Today's date on wakeUpCalendar only matters for the two-hour comparison; the fields
        // copied below come from its time of day.
        wakeUpCalendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DATE));

        if (calendar.getTimeInMillis() > (wakeUpCalendar.getTimeInMillis()
                + 2 * 1000 * 60 * 60)) {
            calendar.add(Calendar.DATE, 1);
        }

        calendar.set(Calendar.HOUR_OF_DAY, wakeUpCalendar.get(Calendar.HOUR_OF_DAY));
        calendar.set(Calendar.MINUTE, wakeUpCalendar.get(Calendar.MINUTE));
        calendar.set(Calendar.SECOND, wakeUpCalendar.get(Calendar.SECOND));
        calendar.set(Calendar.MILLISECOND, wakeUpCalendar.get(Calendar.MILLISECOND));

        return calendar.getTimeInMillis();
    }

    /**
     * Unlike alignWakeUpTime this always uses today's date; loadSleepPattern then shifts the
     * result by a day when needed.
     */
    private long alignBedTime(long bedTime) {
        // bedTime holds only a UTC time of day without a date,
        // so first convert from UTC to Local time.
        long convertTime = TimeUtils.convertTimeZone(bedTime,
                "UTC",
                TimeZone.getDefault().getID());

        Calendar bedTimeCalendar = Calendar.getInstance();
        bedTimeCalendar.setTimeInMillis(convertTime);

        Calendar calendar = Calendar.getInstance();
        bedTimeCalendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DATE));

        calendar.set(Calendar.HOUR_OF_DAY, bedTimeCalendar.get(Calendar.HOUR_OF_DAY));
        calendar.set(Calendar.MINUTE, bedTimeCalendar.get(Calendar.MINUTE));
        calendar.set(Calendar.SECOND, bedTimeCalendar.get(Calendar.SECOND));
        calendar.set(Calendar.MILLISECOND, bedTimeCalendar.get(Calendar.MILLISECOND));

        return calendar.getTimeInMillis();
    }

    @Override
    public void onRelease() {
        AppLog2.log(TAG, "release()");
        super.onRelease();
        // Removes the registrations made in onInitialize so neither singleton calls this model
        // after release.
        AlarmBroker.getInstance().removeListener(this);
        ScheduleSource.getInstance().removeListener(this);
    }

    /**
     * Index 0 is the bedtime-window weight, index 1 the weight for an alarm due within two hours.
     */
    private static final float[] ALERT_WEIGHTS = {0.78f, 0.80f};

    private static final float[] UNIT_WEIGHTS = {1.0f, 1.0f};

    /**
     * Held weakly so the model does not keep its listener alive; notifyListener skips a cleared
     * reference.
     */
    private Reference<AlarmCardModel.UpdateListener> listener;

    /**
     * Snapshot of one broker entry plus the total alarm count; the setters are package-private, so
     * callers outside the package can only read it.
     */
    public static class AlarmState {
        private String label;
        private boolean enabled;
        private int alarmCount = 0;
        private int alarmType = 0;
        private long triggerTime = 0L;
        /**
         * Set only in the single-alarm case, to the start of a schedule item that begins before
         * the trigger time; otherwise stays 0.
         */
        private long snoozeTime = 0L;
        /**
         * 0 means day-of-week repeat; any other value is the count decoded from the broker's
         * repeatType.
         */
        private int repeatCode = 0;

        public String getLabel() {
            return label;
        }

        void setLabel(String label) {
            this.label = label;
        }

        public boolean isEnabled() {
            return enabled;
        }

        void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        public int getAlarmCount() {
            return alarmCount;
        }

        void setAlarmCount(int count) {
            AppLog2.log(TAG, "setCount", count);
            alarmCount = count;
        }

        public long getTriggerTime() {
            return triggerTime;
        }

        void setTriggerTime(long time) {
            triggerTime = time;
        }

        public long getSnoozeTime() {
            return snoozeTime;
        }

        void setSnoozeTime(long time) {
            this.snoozeTime = time;
        }

        public int getRepeatCode() {
            return repeatCode;
        }

        void setRepeatCode(int code) {
            repeatCode = code;
        }

        public int getAlarmType() {
            return alarmType;
        }

        void setAlarmType(int type) {
            this.alarmType = type;
        }

        public boolean isEmpty() {
            return (alarmCount == 0);
        }

        boolean isSingle() {
            return (alarmCount == 1);
        }
    }

    public interface UpdateListener {
        void onDataChanged();
    }

    public void setListener(AlarmCardModel.UpdateListener listener) {
        // Replaces any earlier listener, since only one reference is kept.
        this.listener = new WeakReference<>(listener);
    }

    private void notifyListener() {
        if (listener != null) {
            AlarmCardModel.UpdateListener callback = listener.get();
            if (callback != null) {
                callback.onDataChanged();
            }
        }
    }

    /**
     * Full rebuild from the broker followed by the broker refresh step; calendar updates and the
     * fallback in updateAlarmData both use it.
     */
    public void reload() {
        refreshAlarms();
        updateAlarmDataViaBrokerRefresh();
    }

    @Override
    public int getThemeColor() {
        return R.color.alarm_primary_color;
    }

    @Override
    public String getProviderPackage() {
        return "com.sec.android.app.clockpackage";
    }

    @Override
    public void onAlarmDataUpdated() {
        AppLog2.log(TAG, "onAlarmDataUpdated");

        // Patches or rebuilds the states first and runs the broker refresh step after, in that
        // order.
        updateAlarmData();
        updateAlarmDataViaBrokerRefresh();
    }

    @Override
    public void onAlarmDataChanged() {
        // Only notifies the UI listener; unlike onAlarmDataUpdated, the states are not requeried
        // here.
        notifyListener();
    }

    @Override
    public void onCalendarDataUpdated() {
        AppLog2.log(TAG, "onCalendarDataUpdated");

        // A schedule change can alter the snooze time chosen in refreshAlarms, so a full reload
        // runs.
        reload();
    }
}
