/*
 * Decides whether a card suggesting a voice quick command should appear, and lets the user
 * register that command as a shortcut. The card may appear only between 10:00 and 22:00 on a start
 * day kept in preferences. Each refresh checks the voice setting, then that window, and moves the
 * stored start day forward once the window has passed, before asking the shared manager for a
 * recommended command. The fetched item is held in commandItem, which getHintText, dismissCard and
 * registerShortcut read. Registering sends an intent, moves the start day two days ahead and
 * clears the item.
 */
package com.samsung.android.app.spage.card.quickcommand.model;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.card.quickcommand.data.QuickCommandItem;
import com.samsung.android.app.spage.card.quickcommand.data.QuickCommandManager;
import com.samsung.android.app.spage.cardfw.cpi.app.AppContextProvider;
import com.samsung.android.app.spage.cardfw.cpi.model.base.CardModel;
import com.samsung.android.app.spage.cardfw.internalcpi.datasource.bixby.BixbySettings;
import com.samsung.android.app.spage.cardfw.internalcpi.utils.time.TimeUtils;
import com.samsung.android.app.spage.common.device.DeviceFeatures;
import com.samsung.android.app.spage.common.internal.ActivityLauncher;
import com.samsung.android.app.spage.common.pref.PreferenceHelper;
import com.samsung.android.app.spage.log.AppLog2;

import java.util.Calendar;

public class QuickCommandCardModel extends CardModel {

    private static final String TAG = "QuickCommandCardModel";

    /**
     * Null until a refresh inside the window fetches one, and again after registerShortcut; a
     * refresh outside the window leaves the previous item in place.
     */
    private QuickCommandItem commandItem;

    public QuickCommandCardModel(int id) {
        super(id, R.string.quick_command_title, 1, false, false);
        prepareCard();
        AppLog2.debug(TAG, "QuickCommandCardModel()");
    }

    /**
     * Returns the stored start time. On first use (stored 0) it stores today at 10:00 but returns
     * the raw current time, so callers that need the window bounds force the hour to 10
     * themselves.
     */
    private static long getStartTime() {
        long millis = PreferenceHelper.getLong("pref.quick.command.card.start_time_at_millis", 0L);
        if (millis == 0L) {
            millis = System.currentTimeMillis();
            setStartTime(System.currentTimeMillis());
        }
        AppLog2.debug(TAG, "getQuickCommandStartTime() : ", TimeUtils.formatTime(millis));
        return millis;
    }

    /**
     * Keeps the date and sets the time to 10:00:00.000 local time: 15:42 on the 5th stores 10:00
     * on the 5th, and so does 07:00 on the 5th, which leaves the window still ahead.
     */
    private static void setStartTime(long startTime) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(startTime);
        calendar.set(Calendar.HOUR_OF_DAY, 10);
        calendar.clear(Calendar.MINUTE);
        calendar.clear(Calendar.SECOND);
        calendar.clear(Calendar.MILLISECOND);
        AppLog2.debug(TAG, "setQuickCommandStartTime() : ", Long.valueOf(calendar.getTimeInMillis()));
        PreferenceHelper.putLong("pref.quick.command.card.start_time_at_millis", calendar.getTimeInMillis());
    }

    /**
     * Like setStartTime but two days later: 21:30 on the 5th stores 10:00 on the 7th, and
     * Calendar.add rolls past month ends, so the 30th of a 30-day month gives the 2nd.
     */
    private static void setNextStartTime(long currentTimeMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(currentTimeMillis);
        calendar.set(Calendar.HOUR_OF_DAY, 10);
        calendar.add(Calendar.DAY_OF_MONTH, 2);
        calendar.clear(Calendar.MINUTE);
        calendar.clear(Calendar.SECOND);
        calendar.clear(Calendar.MILLISECOND);
        AppLog2.debug(TAG, "setQuickCommandNextStartTime() : ", Long.valueOf(calendar.getTimeInMillis()));
        PreferenceHelper.putLong("pref.quick.command.card.start_time_at_millis", calendar.getTimeInMillis());
    }

    /**
     * Both bounds are inclusive and lie on the stored start day, so a start day in the future or
     * past always gives false here.
     */
    private static boolean isInQuickCommandWindow() {
        long j = getStartTime();
        long currentTimeMillis = System.currentTimeMillis();
        Calendar startTimeCal = Calendar.getInstance();
        startTimeCal.setTimeInMillis(j);
        startTimeCal.set(Calendar.HOUR_OF_DAY, 10);
        startTimeCal.clear(Calendar.MINUTE);
        startTimeCal.clear(Calendar.SECOND);
        startTimeCal.clear(Calendar.MILLISECOND);
        Calendar endTimeCal = Calendar.getInstance();
        endTimeCal.setTimeInMillis(j);
        endTimeCal.set(Calendar.HOUR_OF_DAY, 22);
        endTimeCal.clear(Calendar.MINUTE);
        endTimeCal.clear(Calendar.SECOND);
        endTimeCal.clear(Calendar.MILLISECOND);
        return currentTimeMillis >= startTimeCal.getTimeInMillis() && currentTimeMillis <= endTimeCal.getTimeInMillis();
    }

    // Moves the stored start time forward once its window has passed; returns true if a new window starts now.
    private static boolean calculateNextStartTime() {
        boolean isInQuickCommandWindow = false;
        long j = getStartTime();
        long currentTimeMillis = System.currentTimeMillis();
        AppLog2.debug(TAG, "calculateNextStartTime() : startTime = ", Long.valueOf(j));
        AppLog2.debug(TAG, "calculateNextStartTime() : currentTime = " + currentTimeMillis);
        Calendar endTimeCal = Calendar.getInstance();
        endTimeCal.setTimeInMillis(j);
        // Only the hour is set; values written by setStartTime or setNextStartTime already have
        // zero minutes, seconds and milliseconds.
        endTimeCal.set(Calendar.HOUR_OF_DAY, 22);
        Calendar tossTimeCal = Calendar.getInstance();
        tossTimeCal.setTimeInMillis(currentTimeMillis);
        // While 22:00 of the start day is still ahead, including a start day in the future,
        // nothing is stored and false is returned.
        if (endTimeCal.getTimeInMillis() < tossTimeCal.getTimeInMillis()) {
            // Past 22:00 on the start day itself, the next window is two days after the start day.
            if (tossTimeCal.get(Calendar.DAY_OF_MONTH) == endTimeCal.get(Calendar.DAY_OF_MONTH)) {
                setNextStartTime(j);
            } else {
                // Read before daysBetween, which moves tossTimeCal to midnight; from here on
                // tossTimeCal only carries today's date.
                int currentHour = tossTimeCal.get(Calendar.HOUR_OF_DAY);
                long daysBetween = daysBetween(endTimeCal, tossTimeCal);
                // An odd gap means today is off the every-other-day cycle: start on the 5th and
                // today the 8th gives 3, so midnight of the 9th plus two days stores the 11th,
                // which stays in step with the 5th, 7th and 9th.
                if (daysBetween % 2 == 1) {
                    tossTimeCal.add(Calendar.DAY_OF_MONTH, 1);
                    setNextStartTime(tossTimeCal.getTimeInMillis());
                } else if (currentHour > 22) {
                    setNextStartTime(currentTimeMillis);
                } else if (currentHour < 10) {
                    setStartTime(currentTimeMillis);
                } else {
                    setStartTime(currentTimeMillis);
                    isInQuickCommandWindow = true;
                }
            }
        }
        return isInQuickCommandWindow;
    }

    /**
     * Changes both arguments to midnight as a side effect. It counts whole days, rounding to the
     * nearest day, so the 5th to the 8th gives 3.
     */
    private static long daysBetween(Calendar startDate, Calendar endDate) {
        startDate.set(Calendar.HOUR_OF_DAY, 0);
        startDate.clear(Calendar.MINUTE);
        startDate.clear(Calendar.SECOND);
        startDate.clear(Calendar.MILLISECOND);
        endDate.set(Calendar.HOUR_OF_DAY, 0);
        endDate.clear(Calendar.MINUTE);
        endDate.clear(Calendar.SECOND);
        endDate.clear(Calendar.MILLISECOND);
        return Math.round((endDate.getTimeInMillis() - startDate.getTimeInMillis()) / 86400000.0d);
    }

    @Override
    protected void refreshAndEvaluateScores(boolean force) {
        AppLog2.debug(TAG, "refreshAndEvaluateScores()");
        boolean isCardShown = shouldShowCard();
        if (isCardShown) {
            this.commandItem = QuickCommandManager.getInstance().getRecommendedCommand();
            AppLog2.debug(TAG, "refreshAndEvaluateScores() : commandHint =  ", this.commandItem.getUtterance());
        }
        // When shouldShowCard is false, a previous item can still pass this check and mark content
        // available, but the reported result stays false.
        if (this.commandItem == null || TextUtils.isEmpty(this.commandItem.getUtterance())) {
            isCardShown = false;
        } else {
            markContentAvailable();
        }
        AppLog2.debug(TAG, "refreshAndEvaluateScores() : meetCondition = ", Boolean.valueOf(isCardShown));
        updateScore(isCardShown, 0.01f, 1.0f, 29100, "quick command");
    }

    @Override
    protected int[] getDependencyIds() {
        return new int[0];
    }

    @Override
    protected boolean needsNetwork() {
        return false;
    }

    @Override
    protected boolean isAvailable() {
        return DeviceFeatures.isBixbySupported();
    }

    @Override
    public void dismissCard() {
        super.dismissCard();
        AppLog2.debug(TAG, "dismissCard()");
        if (this.commandItem != null) {
            QuickCommandManager.getInstance().markDismissed(this.commandItem.getUtterance());
        }
    }

    /**
     * Puts the held command's fields as extras on a shortcut registration intent, moves the next
     * window two days from now, launches the intent, then clears the item and dismisses the card.
     * Because the item is cleared before dismissCard, markDismissed is not called for a registered
     * command; with no item held it only dismisses.
     */
    public void registerShortcut(Context context) {
        if (this.commandItem != null) {
            Intent intent = new Intent();
            intent.setAction("com.samsung.android.bixby.intent.action.ShortcutRegistration");
            intent.putExtra("extra_original_utterance", this.commandItem.getUtterance());
            intent.putExtra("extra_rule_id", this.commandItem.getRuleId());
            intent.putExtra("extra_type", this.commandItem.getType());
            intent.putExtra("extra_landing_to_shortcut_list_on_save", this.commandItem.getLandingToShortcutListOnSave());
            intent.putExtra("extra_access_from", this.commandItem.getAccessFrom());

            setNextStartTime(System.currentTimeMillis());

            ActivityLauncher.getInstance().startActivity(5200, context, intent);
            this.commandItem = null;
        }
        dismissCard();
    }

    public String getHintText() {
        // Null when no command is held; the presenter passes this straight to its hint view.
        return this.commandItem != null ? this.commandItem.getUtterance() : null;
    }

    /**
     * With the voice setting off, the window logic never runs, so the stored start time is neither
     * created nor advanced.
     */
    private boolean shouldShowCard() {
        if (!isBixbyVoiceEnabled()) {
            AppLog2.debug(TAG, "isCardShown() : bixby voice off");
            return false;
        }
        // calculateNextStartTime runs only outside the current window, and it can itself open
        // today's window.
        return isInQuickCommandWindow() ? true : calculateNextStartTime();
    }

    private boolean isBixbyVoiceEnabled() {
        // Only state value 1 counts as enabled.
        return BixbySettings.getBixbyVoiceState(AppContextProvider.getContext()) == 1;
    }
}
