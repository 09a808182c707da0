/*
 * Decides whether a MyGalaxy video card should appear, posts appearance scores to the card
 * framework, and shows videos that a shared recommendation manager delivers. The model registers
 * with that manager on initialize and unregisters on release. Between those calls, the manager's
 * callback stores a copy of each delivered list and redraws the card. Evaluation passes score
 * install, upgrade and Bluetooth audio state, then either context signals (commuting, sleep
 * patterns) or fixed clock ranges when no context data exists. Refresh passes run the same kinds
 * of checks as one yes/no gate before asking the manager to refresh.
 */
package com.samsung.android.app.spage.card.region.india.mygalaxy.video.model;

import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.card.region.india.mygalaxy.video.broker.VideoRecommendationManager;
import com.samsung.android.app.spage.card.region.india.mygalaxy.video.broker.MyGalaxyVideoItem;
import com.samsung.android.app.spage.cardfw.cpi.app.AppContextProvider;
import com.samsung.android.app.spage.cardfw.cpi.pkg.PackageUtils;
import com.samsung.android.app.spage.cardfw.cpi.rubin.ContextManager;
import com.samsung.android.app.spage.cardfw.cpi.rubin.ContextState;
import com.samsung.android.app.spage.cardfw.cpi.rubin.PlaceType;
import com.samsung.android.app.spage.cardfw.cpi.rubin.SleepPatternRepo;
import com.samsung.android.app.spage.cardfw.cpi.rubin.SleepSchedule;
import com.samsung.android.app.spage.cardfw.cpi.rubin.SleepSchedule.SleepPattern;
import com.samsung.android.app.spage.cardfw.cpi.model.base.CardModel;
import com.samsung.android.app.spage.cardfw.internalcpi.connectivity.bluetooth.BluetoothAudioDeviceUtil;
import com.samsung.android.app.spage.cardfw.internalcpi.util.time.TimeUtils;
import com.samsung.android.app.spage.log.AppLog2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

public final class VideoCardModel extends CardModel
        implements VideoRecommendationManager.VideoRecommendationListener {

    /**
     * Last non-null list delivered by the manager, held as a private copy; it stays null until the
     * first non-null delivery, and while it is null refresh passes show nothing.
     */
    private List<MyGalaxyVideoItem> videos;

    public VideoCardModel(int cardId) {
        super(cardId, R.string.card_name_mygalaxy_videos, 1, true, false);
    }

    @Override
    public String getRequiredPackage() {
        // Same package name that shouldShowCard and the install and upgrade scores check.
        return "com.mygalaxy";
    }

    @Override
    protected int[] getDependencies() {
        return new int[0];
    }

    @Override
    public void onInitialize() {
        super.onInitialize();

        // Pairs with the unregister in release(); while registered, the manager can hand lists to
        // onRecommendedVideosLoaded.
        VideoRecommendationManager.getInstance().register(this);
    }

    @Override
    public void release() {
        AppLog2.debug("MyGalaxy.VideoCardModel", "release()");
        super.release();

        VideoRecommendationManager.getInstance().unregister(this);
    }

    @Override
    protected boolean requiresNetwork() {
        return false;
    }

    /**
     * Either evaluates the appearance scores only, or refreshes the videos when the card should show.
     */
    @Override
    protected void refreshAndEvaluateScores(boolean doEvaluationOnly) {
        AppLog2.debug("MyGalaxy.VideoCardModel",
                "refreshAndEvaluateScores(), doEvaluationOnly = ", doEvaluationOnly);

        if (doEvaluationOnly) {
            // Device-state scores run in both branches; only their reason prefixes change with
            // context availability (1xx with context data, 5xx without).
            scoreRecentAppInstall();
            scoreMinVersionUpgrade();
            scoreAudioDevice();

            // With context data the scores come from context values and sleep patterns; otherwise
            // fixed local clock ranges stand in, and the weekend score is only computed here.
            if (hasContextData()) {
                ContextState contextState = ContextManager.getInstance().getContextState();
                scoreBeforeBedtime(contextState);
                scoreCommutingToWork(contextState);
                scoreCommutingToHome(contextState);
                scoreBetweenWakeupAndBedtime(contextState);
            } else {
                scoreMorning();
                scoreEarlyEvening();
                scoreEarlyNight();
                scoreWeekend();
            }
        } else {
            if (shouldShowCard()) {
                // Asks the manager for new recommendations; a list held from an earlier callback
                // is shown at once below unless the card is loading.
                VideoRecommendationManager.getInstance().refresh();

                if (!this.isLoading() && this.videos != null) {
                    AppLog2.debug("MyGalaxy.VideoCardModel",
                            "refreshAndEvaluateScores() show current data");

                    this.showCurrentData();
                }
            } else {
                // Failing the gate posts a false score with weight 0.
                updateScore(false, 0, 1, 24001, "Appearance condition not true");
            }
        }
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public int getThemeColor() {
        return R.color.mg_primary_color;
    }

    private boolean shouldShowCard() {
        boolean isVisible = false;
        boolean isLoggedIn = VideoRecommendationManager.getInstance().isLoggedIn();
        AppLog2.debug("MyGalaxy.VideoCardModel", "mIsLoggedIn", isLoggedIn);
        // Nothing shows unless the device is in region or the manager reports a login; after that
        // the branches below are tried in order and the first match makes the card visible.
        if (isInRegion() || isLoggedIn) {
            if (isSpecialDevice()) {
                isVisible = true;
            } else if (PackageUtils.isPackageInstalled("com.mygalaxy")) {
                isVisible = true; // App installed
            } else if (PackageUtils.isPackageInstalled("com.mygalaxy", 7)) {
                isVisible = true; // App installed higher
            } else if (BluetoothAudioDeviceUtil.isBluetoothAudioConnected(
                    AppContextProvider.getContext())) {
                isVisible = true; // Audio Device
            } else {
                // The context branch returns early on commuting or bedtime, so the weekend
                // sleep-window checks are only reached when both fail.
                if (hasContextData()) {
                    ContextState contextState = ContextManager.getInstance().getContextState();

                    // Commuting to Home & Commuting to Work
                    PlaceType[] placeTypeArray = {
                            PlaceType.COMMUTING_TO_WORK, PlaceType.COMMUTING_TO_HOME
                    };

                    for (PlaceType placeType : placeTypeArray) {
                        // Any non-null value for either commuting place type counts as commuting;
                        // the value itself is not read.
                        if (contextState.getContextValue(placeType) != null) {
                            return true;
                        }
                    }

                    boolean bedTimeCase = false;
                    // Same bedtime logic as scoreBeforeBedtime: a found pattern uses the
                    // three-hour window, otherwise 20:00 to 23:00 local time.
                    SleepSchedule.SleepPattern pattern = findBedtimeSchedule();
                    if (pattern != null) {
                        bedTimeCase = isInBedtimeWindow(pattern);
                        AppLog2.debug("MyGalaxy.VideoCardModel", " Before bed time case - inside Rubin case - isVisible= ", bedTimeCase);
                    } else {
                        bedTimeCase = TimeUtils.isWithinTimeRange(20, 0, 23, 0);
                        AppLog2.debug("MyGalaxy.VideoCardModel", "Before bed time case - inside Non Rubin case - isVisible= ", bedTimeCase);
                    }
                    if (bedTimeCase) {
                        return true;
                    }

                    // Between Wakeup Time and Bedtime
                    SleepPatternRepo sleepPatternRepo = SleepPatternRepo.getInstance();
                    // The first pattern comes from getPatternByKey and the second from
                    // getPatternForDay; on Saturday (DAY_OF_WEEK 7) keys 8 and 9 are checked, on
                    // Sunday (1) keys 9 and 3.
                    SleepSchedule.SleepPattern sleepPattern1 = sleepPatternRepo.getPatternByKey(8);
                    SleepSchedule.SleepPattern sleepPattern2 = sleepPatternRepo.getPatternForDay(9);

                    // If either pattern is null, isInSleepWindow falls back to 06:00–23:00 today,
                    // so a weekend day with no pattern data shows the card during that span.
                    if (getDayOfWeek() == 7 && isInSleepWindow(sleepPattern1, sleepPattern2)) {
                        return true;
                    } else {
                        sleepPattern1 = sleepPatternRepo.getPatternByKey(9);
                        sleepPattern2 = sleepPatternRepo.getPatternForDay(3);

                        if (getDayOfWeek() == 1 && isInSleepWindow(sleepPattern1, sleepPattern2)) {
                            isVisible = true;
                        } else {
                            isVisible = false;
                        }
                    }
                } else {
                    // Without context data these ranges mirror scoreEarlyNight, scoreMorning and
                    // scoreEarlyEvening, and the weekend test mirrors scoreWeekend; Sunday at
                    // 10:30 fails all three ranges but passes 08:00–21:59.
                    if (TimeUtils.isWithinTimeRange(20, 0, 22, 59) || TimeUtils.isWithinTimeRange(
                            7, 0, 8, 59) || TimeUtils.isWithinTimeRange(18, 0, 19, 59)) {
                        isVisible = true;
                    } else if (getDayOfWeek() == 1 || getDayOfWeek() == 7) {
                        // From 08:00 AM to 21: 59 PM & on Saturday or Sunday
                        if (TimeUtils.isWithinTimeRange(8, 0, 21, 59)) {
                            isVisible = true;
                        }
                    }
                }
            }
        }
        return isVisible;
    }

    public List<MyGalaxyVideoItem> getVideos() {
        return videos;
    }

    /* region App installed or upgraded cases */
    private void scoreRecentAppInstall() {
        // Weight is 0.005 whether or not the package is present; the 101_/501_ prefix follows
        // hasContextData() like the other device-state scores.
        boolean isInstalled = PackageUtils.isPackageInstalled("com.mygalaxy");

        StringBuilder recentAppInstall = new StringBuilder();
        recentAppInstall.append(hasContextData() ? "101_" : "501_");
        recentAppInstall.append("scoreSevenDaysFromAppIn");

        updateScore(isInstalled, 0.005f, 1, 24001, recentAppInstall.toString());
    }

    private void scoreMinVersionUpgrade() {
        // Uses the same two-argument PackageUtils check as shouldShowCard, so the gate and this
        // score agree on the upgraded case.
        boolean isUpgraded = PackageUtils.isPackageInstalled("com.mygalaxy", 7);

        StringBuilder appUpgrade = new StringBuilder();
        appUpgrade.append(hasContextData() ? "102_" : "502_");
        appUpgrade.append("scoreSevenDaysFromMinVersionAppUpgrade");

        updateScore(isUpgraded, 0.005f, 1, 24001, appUpgrade.toString());
    }

    /* region Audio device */
    private void scoreAudioDevice() {
        boolean isConnected = BluetoothAudioDeviceUtil.isBluetoothAudioConnected(
                AppContextProvider.getContext());
        // Weight is 0.58 only when connected; a disconnected device posts false with 0.
        float audioDevice = isConnected ? 0.58f : 0.0f;
        String audio = "audio device connected";
        StringBuilder audioDeviceName = new StringBuilder();
        audioDeviceName.append(hasContextData() ? "103_" : "503_");
        audioDeviceName.append(audio);

        updateScore(isConnected, audioDevice, 1, 24001, audioDeviceName.toString());
    }

    /* region Early night time */
    private void scoreEarlyNight() {
        // The three fixed ranges used without context data (07:00–08:59, 18:00–19:59, 20:00–22:59)
        // sit back to back without overlapping.
        boolean isEarlyNight = TimeUtils.isWithinTimeRange(20, 0, 22, 59);

        updateScore(isEarlyNight, 0.30f, 1, 24001,
                "504_My Galaxy early night time");
    }

    /* region Morning time */
    private void scoreMorning() {
        boolean isMorning = TimeUtils.isWithinTimeRange(7, 0, 8, 59);

        updateScore(isMorning, 0.30f, 1, 24001,
                "505_My Galaxy morning time");
    }

    /* region Early evening time */
    private void scoreEarlyEvening() {
        boolean isEarlyEvening = TimeUtils.isWithinTimeRange(18, 0, 19, 59);

        updateScore(isEarlyEvening, 0.30f, 1, 24001,
                "506_My Galaxy early evening time");
    }

    /* region Weekend time Contextual Case */
    private void scoreWeekend() {
        //From 08: 00 AM to 09: 59 PM & on Saturday or Sunday
        if (getDayOfWeek() == 7 || getDayOfWeek() == 1) {
            // Calendar.SATURDAY is 7 and SUNDAY is 1; on those days outside 08:00–21:59, and on
            // any weekday, a false score with weight 0 is posted under the same 507_ prefix.
            if (TimeUtils.isWithinTimeRange(8, 0, 21, 59)) {
                updateScore(true, 0.30f, 1, 24001,
                        "507_My Galaxy Video scoreStatic Saturday or Sunday Time");
            } else {
                updateScore(false, 0.0f, 1, 24001,
                        "507_score From 08:00 AM to 21:59 PM\n& on Saturday or Sunday (not within base context time)");
            }
        } else {
            updateScore(false, 0.0f, 1, 24001,
                    "507_score From 08:00 AM to 21:59 PM\n& on Saturday or Sunday (its not Saturday or Sunday)");
            AppLog2.debug("MyGalaxy.VideoCardModel", "card should not appear");
        }
    }

    private int getDayOfWeek() {
        Calendar calendar = Calendar.getInstance();
        // Uses the default time zone and locale; DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday).
        return calendar.get(Calendar.DAY_OF_WEEK);
    }

    /* region Commuting to work */
    private void scoreCommutingToWork(ContextState contextState) {
        // Presence of any context value for the place type is what counts; weight is 0.3 when
        // present and 0 otherwise.
        boolean isCommutingToWork =
                contextState.getContextValue(PlaceType.COMMUTING_TO_WORK) != null;
        float commuteToWork = isCommutingToWork ? 0.300f : 0.0f;
        updateScore(isCommutingToWork, commuteToWork, 1, 24001,
                "105_MyGalaxyVideo commuting to work time");
    }

    /* region Commuting to home */
    private void scoreCommutingToHome(ContextState contextState) {
        boolean isCommutingToHome =
                contextState.getContextValue(PlaceType.COMMUTING_TO_HOME) != null;
        float commuteToHome = isCommutingToHome ? 0.300f : 0.0f;
        updateScore(isCommutingToHome, commuteToHome, 1, 24001,
                "106_MyGalaxyVideo commuting to home time");
    }

    /* region Before Bedtime */
    private void scoreBeforeBedtime(ContextState contextState) {
        boolean isBeforeBedTime = false;
        // 0.5 is the weight only when no bedtime pattern is found; a found pattern supplies its
        // own weight even when now is outside its window, in which case the score is posted false.
        float beforeBedTime = 0.500f;

        SleepSchedule.SleepPattern pattern = findBedtimeSchedule();
        if (pattern != null) {
            beforeBedTime = pattern.weight;
            isBeforeBedTime = isInBedtimeWindow(pattern);
        } else {
            isBeforeBedTime = TimeUtils.isWithinTimeRange(20, 0, 23, 0);
        }

        updateScore(isBeforeBedTime, beforeBedTime, 1, 24001,
                "104_My Galaxy Video Before Bedtime");
    }

    /**
     * Converts now (local clock) and the pattern's end (read as a UTC time of day) to fractional
     * hours, then reports whether now lies in the three hours up to that end, wrapping past
     * midnight. For example, an end of 00:30 gives 0.5; at 22:00 now exceeds it, so end becomes
     * 24.5 and 22 lies in 21.5..24.5, giving true.
     */
    private boolean isInBedtimeWindow(SleepPattern pattern) {
        boolean ret = false;

        if (pattern != null) {
            Calendar calendarNow = Calendar.getInstance();
            int hoursNow = calendarNow.get(Calendar.HOUR_OF_DAY);
            int minutesNow = calendarNow.get(Calendar.MINUTE);

            // pattern.end is handled as milliseconds from midnight, so reading it in UTC yields
            // that offset as hours and minutes with no zone shift; 82,800,000 ms gives 23:00.
            Calendar calendarBed = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            calendarBed.setTimeInMillis(pattern.end);

            int hoursEnd = calendarBed.get(Calendar.HOUR_OF_DAY);
            int minutesEnd = calendarBed.get(Calendar.MINUTE);

            float now = hoursNow + ((float) minutesNow) / 60;
            float end = hoursEnd + ((float) minutesEnd) / 60;

            // Moving end to the next day covers bedtimes after midnight; at 23:30 with end 23:00,
            // end becomes 47 and the window check is false.
            if (now > end) {
                end += 24;
            }

            if (now >= (end - 3) && now <= end) {
                ret = true;
            }
        }
        return ret;
    }

    /**
     * Chooses today's or tomorrow's pattern by comparing now with today's start and end offsets
     * from local midnight, and returns null if either day has no pattern.
     */
    private SleepPattern findBedtimeSchedule() {
        SleepPattern pattern = null;

        SleepPatternRepo sleepPatternRepo = SleepPatternRepo.getInstance();
        Calendar calToday = Calendar.getInstance();
        Calendar calTomorrow = Calendar.getInstance();
        // Tomorrow's day of week comes from adding a date, so Saturday rolls over to Sunday across
        // the week boundary.
        calTomorrow.add(Calendar.DATE, 1);
        SleepPattern sleepPatternToday = sleepPatternRepo.getPatternForDay(
                SleepPatternRepo.toPatternDay(calToday.get(Calendar.DAY_OF_WEEK)));
        SleepPattern sleepPatternTomorrow = sleepPatternRepo.getPatternForDay(
                SleepPatternRepo.toPatternDay(calTomorrow.get(Calendar.DAY_OF_WEEK)));

        if (sleepPatternToday == null || sleepPatternTomorrow == null) {
            return pattern;
        }

        long currentTime = calToday.getTimeInMillis();
        long startTime, endTime;

        Calendar startDate = Calendar.getInstance();
        startDate.set(Calendar.HOUR_OF_DAY, 0);
        startDate.set(Calendar.MINUTE, 0);
        startDate.set(Calendar.SECOND, 0);
        startDate.set(Calendar.MILLISECOND, 0);

        // Offsets are added to today's local midnight; with start 22:00 and end 23:30, now 20:00
        // keeps today's pattern, while now 22:30 (start already passed) moves to tomorrow's.
        startTime = startDate.getTimeInMillis() + sleepPatternToday.start;
        endTime = startDate.getTimeInMillis() + sleepPatternToday.end;

        // When start is still ahead but end is already behind now, as with start 22:00 and end
        // 07:00 at 20:00, neither branch sets a pattern and null is returned.
        if (startTime >= currentTime) {
            if (currentTime < endTime) {
                pattern = sleepPatternToday;
            }
        } else {
            pattern = sleepPatternTomorrow;
        }

        return pattern;
    }

    /* region Between wakeup time & bedtime */
    private void scoreBetweenWakeupAndBedtime(ContextState contextState) {
        SleepSchedule.SleepPattern sleepPattern1 = null;
        SleepSchedule.SleepPattern sleepPattern2 = null;
        boolean isBetweenWakeupAndBedTime = false;
        float scoredWakeupAndBedtime = 0.0f;

        SleepPatternRepo sleepPatternRepo = SleepPatternRepo.getInstance();
        // Only Saturday and Sunday can score; weekdays leave the flag false and post weight 0. The
        // patterns read are days 8 and 9 on Saturday and days 9 and 3 on Sunday, all through
        // getPatternForDay.
        if (getDayOfWeek() == 7) {
            //Saturday
            sleepPattern1 = sleepPatternRepo.getPatternForDay(8);
            sleepPattern2 = sleepPatternRepo.getPatternForDay(9);
            isBetweenWakeupAndBedTime = true;

        } else if (getDayOfWeek() == 1) {
            //Sunday
            sleepPattern1 = sleepPatternRepo.getPatternForDay(9);
            sleepPattern2 = sleepPatternRepo.getPatternForDay(3);
            isBetweenWakeupAndBedTime = true;
        }

        if (isBetweenWakeupAndBedTime && isInSleepWindow(sleepPattern1, sleepPattern2)) {
            isBetweenWakeupAndBedTime = true;
            // Before wakeup time context
            ContextState.ContextValue wakeupContextValue = contextState.getContextValue(PlaceType.BEFORE_WAKEUP_TIME);
            // Weight comes from the BEFORE_WAKEUP_TIME context value when one is present, else
            // 0.5.
            scoredWakeupAndBedtime = wakeupContextValue != null ? wakeupContextValue.value : 0.5f;
        } else {
            isBetweenWakeupAndBedTime = false;
        }

        updateScore(isBetweenWakeupAndBedTime, scoredWakeupAndBedtime, 1, 24001,
                "107_MyGalaxyVideo Between wakeup time & bed time");
    }

    /**
     * Without a full pattern pair, returns true between 06:00 and 23:00 today. With patterns,
     * returns false once now reaches the start window's beginning and is either still before that
     * window's end or at or past the end window's beginning.
     */
    private boolean isInSleepWindow(SleepPattern start, SleepPattern end) {
        boolean isInSleepWindow = true;

        if (start == null || end == null) {
            // No pattern data: between 06:00 and 23:00
            Calendar calNow = Calendar.getInstance();
            long now = calNow.getTimeInMillis();

            Calendar cal23pm = Calendar.getInstance();
            cal23pm.set(Calendar.HOUR_OF_DAY, 23);
            // Minutes and seconds are cleared, but the millisecond field keeps the current time's
            // value.
            cal23pm.clear(Calendar.MINUTE);
            cal23pm.clear(Calendar.SECOND);
            long time23pm = cal23pm.getTimeInMillis();

            Calendar cal6am = Calendar.getInstance();
            cal6am.set(Calendar.HOUR_OF_DAY, 6);
            cal6am.clear(Calendar.MINUTE);
            cal6am.clear(Calendar.SECOND);
            long time6am = cal6am.getTimeInMillis();

            if (time6am > now || now > time23pm) {
                isInSleepWindow = false;
            }

        } else {
            TimeWindow startWindow = TimeWindow.createWindow(start, true);
            TimeWindow endWindow = TimeWindow.createWindow(end, false);
            long now = System.currentTimeMillis();

            // Example with both patterns at start 23:00 and end 07:00: the start window is
            // 07:00–23:00 today and the end window is 07:00–23:00 tomorrow. The result is false
            // from 07:00 to 23:00 today and true before 07:00 or from 23:00 until 07:00 tomorrow.
            if ((startWindow.end > now || now >= endWindow.start)
                    && now >= startWindow.start) {
                isInSleepWindow = false;
            }
        }

        return isInSleepWindow;
    }

    @Override
    public void onRecommendedVideosLoaded(List<MyGalaxyVideoItem> videos) {
        AppLog2.debug("MyGalaxy.VideoCardModel", "onRecommendedVideoLoaded called from Broker");
        // A null delivery keeps the previous list; a non-null one, even an empty one, replaces it
        // with a copy, so later changes to the caller's list do not reach the card.
        if (videos != null) {
            this.videos = new ArrayList<>();
            this.videos.addAll(videos);
        }

        // The card is redrawn and the framework notified even when the delivery was null.
        showCurrentData();
        notifyCardChanged();
    }

    /**
     * Represents the user's start and end time.
     */
    private static class TimeWindow {

        /**
         * Absolute epoch-millisecond bounds, built from today's local midnight plus the pattern's
         * offsets.
         */
        final long start;
        final long end;

        private TimeWindow(long start, long end) {
            this.start = start;
            this.end = end;
        }

        /**
         * Builds a window running from the pattern's end offset to its start offset. When end is
         * below start, both bounds fall on the same day; otherwise the span crosses midnight and
         * one bound moves by a day (86,400,000 ms, which fits in int). Start windows anchor on
         * today, and end windows a day later.
         */
        static TimeWindow createWindow(SleepPattern pattern, boolean isStart) {
            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.HOUR_OF_DAY, 0);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);

            long iniDay = cal.getTimeInMillis();
            long start = iniDay + pattern.end;
            long end = iniDay + pattern.start;

            if (isStart) {
                if (pattern.end < pattern.start) {
                    return new TimeWindow(start, end);
                }

                // With start 01:00 and end 09:00, the start window runs from 09:00 yesterday to
                // 01:00 today.
                return new TimeWindow(start - (24 * 3600 * 1000), end);
            }

            if (pattern.end < pattern.start) {
                // When end is below start, the end window is the same-day span shifted whole to
                // tomorrow.
                return new TimeWindow(start + 24 * 3600 * 1000, end + 24 * 3600 * 1000);
            }

            // With start 01:00 and end 09:00, the end window runs from 09:00 today to 01:00
            // tomorrow.
            return new TimeWindow(start, end + 24 * 3600 * 1000);

        }
    }

}
