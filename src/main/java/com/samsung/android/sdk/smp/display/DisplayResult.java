/*
 * Turns the reported outcome of showing a marketing message into database updates, feedback and
 * follow-up alarms. handleResult reads the message id, result string and first-display flag from a
 * Bundle, then picks the success, failure, no-reaction or retry path. Each path builds a
 * short-lived DisplayResult holding the id, clear time and first-display flag. Database state and
 * feedback change only for a first display, while clear, check and redisplay alarms go through
 * TaskDispatcher. Retries are counted in the database, so repeated failures stop after a fixed
 * number of attempts.
 */
package com.samsung.android.sdk.smp.display;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.samsung.android.sdk.smp.common.constants.ContentConstants;
import com.samsung.android.sdk.smp.common.constants.DisplayStatus;
import com.samsung.android.sdk.smp.common.constants.PushEventType;
import com.samsung.android.sdk.smp.common.database.SmpDatabase;
import com.samsung.android.sdk.smp.common.util.DeviceUtil;
import com.samsung.android.sdk.smp.common.util.SmpLog;
import com.samsung.android.sdk.smp.marketing.FeedbackManager;
import com.samsung.android.sdk.smp.marketing.MarketingMessage;
import com.samsung.android.sdk.smp.task.MarketingTask;
import com.samsung.android.sdk.smp.task.Task2;
import com.samsung.android.sdk.smp.task.TaskDispatcher;

public class DisplayResult {
    public static final String TAG = "b";

    public final String messageId;
    /**
     * Used as the trigger time of the clear alarm; a negative value means no clear alarm is set.
     */
    public final long clearTime;
    /**
     * When false, success and failure leave the stored state and feedback untouched, and only
     * alarms are scheduled.
     */
    public final boolean firstDisplay;

    /**
     * Used on the fail and retry paths, which never schedule a clear alarm, so clearTime is just
     * set to 0.
     */
    public DisplayResult(String mid, boolean firstDisplay) {
        this.messageId = mid;
        this.clearTime = 0;
        this.firstDisplay = firstDisplay;
    }

    public DisplayResult(String mid, long clearTime, boolean firstDisplay) {
        this.messageId = mid;
        this.clearTime = clearTime;
        this.firstDisplay = firstDisplay;
    }

    public static void handleResult(Context context, Bundle bundle) {
        if (bundle == null) {
            SmpLog.error(TAG, "fail to handle display result. data null");
            return;
        }

        // The empty default keeps the switch from receiving null; a missing or unknown result
        // matches no case and nothing happens.
        String result = bundle.getString("display_result", "");
        boolean firstDisplay = bundle.getBoolean("is_first_display");
        String mid = bundle.getString("mid");

        if (TextUtils.isEmpty(mid)) {
            SmpLog.error(TAG, "fail to handle display result. mid null");
            return;
        }

        switch (result) {
            case "success":
                // A missing clear_time gives -1, which scheduleClear rejects, so no clear alarm is
                // set.
                long clearTime = bundle.getLong("clear_time", -1);
                // The token is null and isBanner is false here, so this path never schedules the
                // cleared-notification check.
                new DisplayResult(mid, clearTime, firstDisplay).handleSuccess(context, null, false);
                break;
            case "fail":
                // A missing feedback_event reads as -1; if no event type comes back for the code,
                // the failure is dropped without any feedback.
                PushEventType eventType = PushEventType.fromCode(bundle.getInt("feedback_event", -1));
                if (eventType != null) {
                    String detail = bundle.getString("feedback_detail");
                    new DisplayResult(mid, firstDisplay).sendFeedback(context, eventType, detail);
                }
                break;
            case "no_action":
                // Unlike the other paths, this runs whatever the first-display flag, marking the
                // message gone and recording a no-reaction feedback.
                MarketingMessage.markGone(context, mid, false);
                FeedbackManager.addFeedback(context, mid, PushEventType.NONE_REACTION, null);
                break;
            case "fail_but_retry":
                new DisplayResult(mid, firstDisplay).retryDisplay(context);
                break;
        }
    }

    public long getClearTime() {
        return this.clearTime;
    }

    public String getMessageId() {
        return this.messageId;
    }

    public boolean isFirstDisplay() {
        return this.firstDisplay;
    }

    public void sendFeedback(Context context, PushEventType eventType, String detail) {
        if (isFirstDisplay()) {
            MarketingMessage.markFailed(context, getMessageId(), eventType, detail);
        }
    }

    public final void retryDisplay(Context context) {
        SmpDatabase dbHandler = SmpDatabase.getInstance(context);
        if (dbHandler == null) {
            SmpLog.errorForMessage(TAG, getMessageId(), "fail to retry display. db open fail");
            return;
        }

        boolean retry;
        try {
            // The count is read before it is incremented, so it is the number of earlier failures.
            // For example, the fifth failure reads 4, stores 5 and retries. The sixth reads 5,
            // stores 6 and gives up, so there are at most five retries.
            int failCount = dbHandler.getCardFail(getMessageId());
            dbHandler.setFailCount(getMessageId(), failCount + 1);
            retry = failCount < 5;
            if (!retry) {
                SmpLog.warnForMessage(TAG, getMessageId(), "fail to retry display. over retry count");
                if (isFirstDisplay()) {
                    // After the final failure, only a first display is marked failed with the
                    // consume-fail event.
                    MarketingMessage.markFailed(context, getMessageId(), PushEventType.CONSUME_FAIL, "C1009");
                }
            }
        } finally {
            // Releasing in finally frees the handle even if a database call throws, and scheduling
            // waits until after the release.
            dbHandler.release();
        }
        if (retry) {
            scheduleDisplayTask(context);
        }
    }

    /**
     * Records displayed state, consumed feedback and a display timestamp only on first display,
     * but always tries to set the clear alarm. It sets the banner check only when isBanner is
     * true.
     */
    public void handleSuccess(Context context, String token, boolean isBanner) {
        if (isFirstDisplay()) {
            SmpDatabase dbHandler = SmpDatabase.getInstance(context);
            if (dbHandler == null) {
                SmpLog.error(TAG, "Fail to handle display success. dbHandler null");
                return;
            }

            dbHandler.setMarketingState(getMessageId(), DisplayStatus.DISPLAYED);
            FeedbackManager.addFeedback(context, getMessageId(), PushEventType.CONSUMED, token);
            dbHandler.setMdtTimestamp(getMessageId(), System.currentTimeMillis());
            dbHandler.release();
        }

        scheduleClear(context, getClearTime(), getMessageId());
        if (isBanner) {
            scheduleCheckCleared(context, getMessageId());
        }
    }

    public final void scheduleCheckCleared(Context context, String mid) {
        // Both the app's target SDK and the running device must be Android 12 (S) or later;
        // otherwise no check alarm is set.
        if (DeviceUtil.getTargetSdkVersion(context) < Build.VERSION_CODES.S || Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            return;
        }

        SmpDatabase dbHandler = SmpDatabase.getInstance(context);
        if (dbHandler == null) {
            SmpLog.errorForMessage(TAG, mid, "db open fail");
            return;
        }

        // Either branch releases the database before moving on, so the handle is not held while
        // the alarm is dispatched.
        if (dbHandler.isLandingRedirected(mid)) {
            SmpLog.infoForMessage(TAG, mid, "landing is redirected. skip to set check notification cleared alarm");
            dbHandler.release();
            return;
        } else {
            dbHandler.release();
        }

        // The CHECK_NOTIFICATION_CLEARED task for this message fires six hours after now.
        long checkClearedTime = System.currentTimeMillis() + ContentConstants.SIX_HOURS_MILLIS;
        MarketingTask task = new MarketingTask(Task2.TaskCategory.CHECK_NOTIFICATION_CLEARED, null, mid);
        TaskDispatcher.dispatchAlarm(context, task, checkClearedTime, 0);
    }

    public final void scheduleClear(Context context, long clearTime, String mid) {
        // Only negative times are rejected, such as the -1 default from handleResult; zero and
        // positive values are dispatched as the trigger time.
        if (clearTime < 0) {
            SmpLog.error(TAG, "Fail to set clear alarm. Invalid clearTime : " + clearTime);
            return;
        }

        TaskDispatcher.dispatchAlarm(context, new MarketingTask(Task2.TaskCategory.CLEAR, null, mid), clearTime, 0);
    }

    /**
     * Queues a new display attempt as a BASIC task that fires EXPIRY_MILLIS from now. Its bundle
     * asks for the display sub-action and carries the first-display flag.
     */
    public void scheduleDisplayTask(Context context) {
        Bundle bundle = new Bundle();
        bundle.putString("marketing_sub_action", "display");
        bundle.putBoolean("is_first_display", isFirstDisplay());

        long triggerTime = System.currentTimeMillis() + ContentConstants.EXPIRY_MILLIS;
        MarketingTask task = new MarketingTask(Task2.TaskCategory.BASIC, bundle, getMessageId());
        TaskDispatcher.dispatchAlarm(context, task, triggerTime, 0);
    }
}
