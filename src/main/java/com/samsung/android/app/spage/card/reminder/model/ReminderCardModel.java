/*
 * Supplies the reminder card's data and display conditions. On attach it registers as a
 * reminder-data listener and reads a stored "reminder_has_used" flag. Each data-change callback,
 * and each update that is not a bind, runs a background load. The load picks a reminder from an
 * upcoming and a recent lookup, records first use, and decides whether an intro state stays
 * visible. Results sit in volatile fields that the presenter reads through getReminderData and
 * isVisible.
 */
package com.samsung.android.app.spage.card.reminder.model;

import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.card.reminder.data.ReminderData;
import com.samsung.android.app.spage.card.reminder.data.manager.ReminderDataManager;
import com.samsung.android.app.spage.card.reminder.data.manager.ReminderDataManager.ReminderDataListener;
import com.samsung.android.app.spage.log.AppLog2;
import com.samsung.android.app.spage.cardfw.cpi.preference.PreferenceManager2;
import com.samsung.android.app.spage.cardfw.cpi.thread.ThreadUtils;
import com.samsung.android.app.spage.cardfw.cpi.model.base.CardModel;
import com.samsung.android.app.spage.main.oobe.OobeUtils;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public final class ReminderCardModel extends CardModel implements ReminderDataListener {

    /**
     * Written by the background load and read from the bind path, hence volatile; true only when
     * no reminder was found, OobeUtils.isDaysPassed(7) is false and isFirstLaunch holds.
     */
    volatile boolean visible;
    volatile boolean hasUsedReminder;
    volatile ReminderData reminderData;
    private Reference<DataUpdateListener> listener;

    public ReminderCardModel(int cpId) {
        super(cpId, R.string.card_name_reminder, 1, true, false);

        setCardPriority(10.0f);
    }

    @Override
    public void onAttach() {
        super.onAttach();
        ReminderDataManager.getInstance().addListener(this);
        hasUsedReminder = PreferenceManager2.getInstance().getBoolean(2500, "reminder_has_used", true, false);
    }

    @Override
    protected int[] getRelatedCardIds() {
        return new int[0];
    }

    @Override
    public int getPrimaryColor() {
        return R.color.reminder_primary_color;
    }

    @Override
    protected boolean isDismissible() {
        return false;
    }

    @Override
    protected void updateCard(boolean isOnBind) {
        if (isOnBind) {
            ReminderData reminderData = this.reminderData;
            if (reminderData != null) {
                // A found reminder passes its own score, confidence and reason; with no reminder a
                // fixed false condition is set instead.
                setCardCondition(true, reminderData.getScore(), reminderData.getConfidence(), 8000,
                        reminderData.getReason());
            } else {
                setCardCondition(false, 0.0f, 1.0f, 8000, "Reminder");
            }

            // A second condition carries the intro visibility, and its reason is prefixed "101_"
            // when the card is enabled or "501_" when it is not.
            setCardCondition(visible, 0.01f, 1.0f, 8000,
                    (isCardEnabled() ? "101_" : "501_") + "For 7 days from OOBE");
        } else {
            // Non-bind updates force a reload, which ends with onUpdateFinished rather than
            // notifyDataChanged.
            sendReminderData(true);
        }
    }

    private void sendReminderData(boolean force) {
        AppLog2.debug("ReminderCardModel", "updateReminderData", Boolean.valueOf(force));
        ThreadUtils.execute(() -> loadReminderData(force));
    }

    // Runs off the main thread: picks the reminder to show and decides whether the intro card is visible.
    private void loadReminderData(boolean force) {
        long currentTimeMillis = System.currentTimeMillis();
        // Both lookups take the current time and a span in milliseconds: 64800000 ms is 18 hours
        // and 7200000 ms is 2 hours.
        reminderData = selectReminder(
                ReminderDataManager.getInstance().findUpcomingReminder(currentTimeMillis, 64800000L),
                ReminderDataManager.getInstance().findRecentReminder(currentTimeMillis, 7200000L));
        // The in-memory flag stops the preference from being rewritten on every later load once a
        // reminder has been seen.
        if (reminderData != null && !hasUsedReminder) {
            hasUsedReminder = true;
            PreferenceManager2.getInstance().putValue(2500, "reminder_has_used", 0L, true);
        }
        visible = reminderData == null && !OobeUtils.isDaysPassed(7) && isFirstLaunch();
        if (force) {
            onUpdateFinished();
        } else {
            notifyDataChanged();
        }
    }

    /**
     * A stored "firstLaunch" value wins when present, and only the exact string "true" counts;
     * when it is absent, the result falls back to whether a reminder was never used.
     */
    final boolean isFirstLaunch() {
        String firstLaunch = ReminderDataManager.getInstance().getValue("firstLaunch");
        if (firstLaunch == null) {
            return !hasUsedReminder;
        }
        return "true".equals(firstLaunch);
    }

    public boolean isVisible() {
        return visible;
    }

    /**
     * The first argument wins only when the second is null or its score is strictly higher; ties
     * and both-null inputs return the second argument. For example, with scores 0.4 and 0.4 the
     * recent reminder is kept.
     */
    final ReminderData selectReminder(ReminderData reminderData1, ReminderData reminderData2) {
        if (reminderData1 != null) {
            if (reminderData2 == null) {
                reminderData2 = reminderData1;
            } else if (reminderData1.getScore() > reminderData2.getScore()) {
                reminderData2 = reminderData1;
            }
        }
        return reminderData2;
    }

    @Override
    public String getAppId() {
        return "com.samsung.android.app.reminder";
    }

    @Override
    public void onReminderDataUpdated() {
        AppLog2.debug("ReminderCardModel", "onReminderDataUpdated");
        // The listener is refreshed at once, before the background reload has replaced
        // reminderData, so it still reads the previous values.
        if (listener != null) {
            DataUpdateListener dataUpdateListener = listener.get();
            if (dataUpdateListener != null) {
                dataUpdateListener.refresh();
            }
        }
        sendReminderData(false);
    }

    public ReminderData getReminderData() {
        return reminderData;
    }

    public void setListener(DataUpdateListener listener1) {
        // Held weakly so the model does not keep the listener alive; once it is collected, refresh
        // calls are silently skipped.
        this.listener = new WeakReference<>(listener1);
    }

    public interface DataUpdateListener {

        void refresh();
    }
}
