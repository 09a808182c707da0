/*
 * Records push feedback events in SmpDatabase and decides when they are uploaded. addFeedback
 * filters repeats with isDuplicateFeedback, stores the event, then acts on getUploadType: it
 * schedules a dispersed upload, uploads at once, or leaves the upload to the FCM service. Click
 * intents go through handleClickFeedbackIntent. Clicks from this package become regular CLICKED
 * feedback. Clicks from other senders are saved as external feedback paths, which
 * sendExternalFeedbacks posts with retries and alarm-based backoff. Each method gets its own
 * database handle and releases it before returning.
 */
package com.samsung.android.sdk.smp.marketing;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import com.samsung.android.sdk.smp.common.constants.ContentConstants;
import com.samsung.android.sdk.smp.common.constants.PushEventType;
import com.samsung.android.sdk.smp.common.database.SmpDatabase;
import com.samsung.android.sdk.smp.common.database.entity.ExternalFeedbackEntity;
import com.samsung.android.sdk.smp.common.network.NetworkResult;
import com.samsung.android.sdk.smp.common.network.RequestHelper;
import com.samsung.android.sdk.smp.common.sharedvariable.SharedVariableAccessor;
import com.samsung.android.sdk.smp.common.util.SmpLog;
import com.samsung.android.sdk.smp.data.UploadClientsHelper;
import com.samsung.android.sdk.smp.task.Task2;
import com.samsung.android.sdk.smp.task.TaskDispatcher;

public abstract class FeedbackManager {
    public static final String TAG = "c";

    // mids whose click feedback has already been handled
    public static final HashSet<String> handledClickMids = new HashSet<>();

    public static void addFeedback(Context context, String mid, PushEventType type, String linkType) {
        SmpLog.i(TAG, mid, "==== << " + type + " >> ====");
        if (context == null || TextUtils.isEmpty(mid) || type == null) {
            SmpLog.e(TAG, mid, "fail to add feedback. invalid params");
            return;
        }

        SmpDatabase db = SmpDatabase.getInstance(context);
        if (db == null) {
            SmpLog.e(TAG, mid, "fail to add feedback. db open fail.");
            return;
        }

        try {
            // isDuplicateFeedback returns false for a repeat, so a repeat stops here and nothing
            // is stored or scheduled.
            if (!isDuplicateFeedback(db, mid, type, linkType)) {
                return;
            }

            // Scheduling happens only when the database reports the row was added.
            if (db.addFeedback(mid, type, linkType)) {
                // schedule
                switch (getUploadType(context, mid, type)) {
                    case DISPERSION_IN_SMP_SERVICE:
                        UploadClientsHelper.scheduleFeedback(context, mid);
                        break;
                    case UPLOAD_NOW_IN_SMP_SERVICE:
                        UploadClientsHelper.uploadNow(context, false);
                        break;
                    case SKIP_NOW_AND_UPLOAD_LATER_IN_FCM_SERVICE:
                    default:
                        break;
                }
            }
        } finally {
            // The handle is released in finally so the early return for a repeat and any exception
            // still release it.
            db.release();
        }
    }

    /**
     * Checks whether feedback is added or not.
     *
     * @param context Context.
     * @return Whether feedback is added or not.
     */
    public static boolean hasFeedbacks(Context context) {
        boolean result = false;
        SmpDatabase db = SmpDatabase.getInstance(context);
        if (db != null) {
            Map<?, ?> map = db.getFeedbackMap();
            db.release();
            // Based on the regular feedback map, not the external feedback table counted by
            // getFeedbackCount.
            if (map.size() > 0) {
                result = true;
            }
        }

        return result;
    }

    /**
     * This returns feedback count.
     *
     * @param context Context.
     * @return Feedback count.
     */
    public static int getFeedbackCount(Context context) {
        // -1 means the database could not be opened, as distinct from a count of zero.
        int result = -1;
        SmpDatabase db = SmpDatabase.getInstance(context);
        if (db != null) {
            result = db.countExternalFeedbacks();
            db.release();
        } else {
            SmpLog.e(TAG, "db open fail");
        }

        return result;
    }

    /**
     * Picks the upload path in priority order: user actions upload now; a mid still running in
     * realtime defers to the FCM service unless it is a CONSUMED event with display key "2"; a
     * CONSUMED event with a random display range above 0 uploads now; everything else is
     * dispersed.
     */
    public static UploadType getUploadType(Context context, String mid, PushEventType type) {
        if (isUserAction(type)) {
            SmpLog.i(TAG, "user action fbid. upload type: " + UploadType.UPLOAD_NOW_IN_SMP_SERVICE);
            return UploadType.UPLOAD_NOW_IN_SMP_SERVICE;
        }

        try {
            if (SharedVariableAccessor.getInstance(context).containsRunningRealtimeMid(mid)) {
                // getMarketing is called only for CONSUMED events because of short-circuit
                // evaluation; if it fails, the catch below falls back to dispersion.
                if (type == PushEventType.CONSUMED && "2".equals(MarketingHelper.getMarketing(context, mid).getDisplayKey())) {
                    SmpLog.i(TAG, "popup and fbid is CONSUMED. upload type: " + UploadType.UPLOAD_NOW_IN_SMP_SERVICE);
                    return UploadType.UPLOAD_NOW_IN_SMP_SERVICE;
                } else {
                    SmpLog.i(TAG, "running in fcm service. upload type: " + UploadType.SKIP_NOW_AND_UPLOAD_LATER_IN_FCM_SERVICE);
                    return UploadType.SKIP_NOW_AND_UPLOAD_LATER_IN_FCM_SERVICE;
                }
            }

            if (type == PushEventType.CONSUMED && MarketingHelper.getMarketing(context, mid).getRandomDisplayRange() > 0) {
                SmpLog.i(TAG, "random is over 0 and fbid is CONSUMED. upload type: " + UploadType.UPLOAD_NOW_IN_SMP_SERVICE);
                return UploadType.UPLOAD_NOW_IN_SMP_SERVICE;
            }
        } catch (Exception e) {
            SmpLog.e(TAG, e.toString());
            SmpLog.i(TAG, "default upload type: " + UploadType.DISPERSION_IN_SMP_SERVICE);
            return UploadType.DISPERSION_IN_SMP_SERVICE;
        }

        SmpLog.i(TAG, "upload type: " + UploadType.DISPERSION_IN_SMP_SERVICE);
        return UploadType.DISPERSION_IN_SMP_SERVICE;
    }

    public static void handleClickFeedbackIntent(Context context, Intent intent) {
        if (context == null || intent == null) {
            return;
        }

        String path = intent.getStringExtra("com.samsung.android.sdk.smp.EXTRA_FEEDBACK_PATH");
        if (TextUtils.isEmpty(path)) {
            return;
        }

        String sender = intent.getStringExtra("com.samsung.android.sdk.smp.EXTRA_SENDER_PACKAGE");
        String mid = intent.getStringExtra("com.samsung.android.sdk.smp.EXTRA_MID");
        String linkType = intent.getStringExtra("com.samsung.android.sdk.smp.LINK_TYPE");
        // The set check and add act as a once-per-mid guard, so a second click intent for the same
        // mid is dropped before any feedback is recorded.
        if (handledClickMids.contains(mid)){
            SmpLog.i(TAG, mid, "handleClickFeedbackIntent. click feedback is already generated. ignore this");
            return;
        }
        handledClickMids.add(mid);
        SmpLog.i(TAG, mid, "handleClickFeedbackIntent. feedback path : " + path + ", sender:" + sender + ", linkType:" + linkType);
        // A click sent from this app's own package hides the message and records CLICKED; any
        // other or absent sender is handled as external feedback.
        if (context.getPackageName().equals(sender)) {
            MarketingMessage.markGone(context, mid, true);
            addFeedback(context, mid, PushEventType.CLICKED, linkType);
        } else {
            // save and upload later
            saveExternalFeedback(context, path);

            TaskDispatcher.dispatchService(context.getApplicationContext(), new Task2(Task2.SystemTask.UPLOAD_EXTERNAL_FEEDBACK, null));
        }
    }

    /**
     * Reportable types skip the same-as-last-type check, so repeated clicks, system events and
     * debug events are each recorded.
     */
    public static boolean isReportable(PushEventType type) {
        return type == PushEventType.CLICKED
                || type == PushEventType.CLICKED_BUTTON_1
                || type == PushEventType.CLICKED_BUTTON_2
                || type == PushEventType.CLICKED_BUTTON_3
                || type == PushEventType.SYSTEM_EVENT_RECEIVED
                || type == PushEventType.CLIENT_DEBUG;
    }

    /**
     * IGNORED counts as a user action here even though isReportable leaves it out, so it uploads
     * immediately but is not repeatable.
     */
    public static boolean isUserAction(PushEventType type) {
        return type == PushEventType.CLICKED || type == PushEventType.CLICKED_BUTTON_1 || type == PushEventType.CLICKED_BUTTON_2 || type == PushEventType.CLICKED_BUTTON_3 || type == PushEventType.IGNORED;
    }

    /**
     * Returns true when the feedback should be added and false when it repeats one already stored;
     * type must not be null.
     */
    public static boolean isDuplicateFeedback(SmpDatabase db, String mid, PushEventType type, String linkType) {
        // For example, two CONSUMED events in a row for one mid keep only the first, while two
        // CLICKED events are both kept.
        if (type.equals(db.getLastFeedbackType(mid)) && !isReportable(type)) {
            SmpLog.i(TAG, mid, "the feedback " + type + " is already added");
            return false;
        }

        // App-update and reboot link types are limited to one row per mid, whatever the event
        // type.
        if ("app_update".equals(linkType)
                && db.hasAppUpdateAdded(mid)) {
            SmpLog.i(TAG, mid, "app update feedback is already added");
            return false;
        }

        if ("reboot".equals(linkType)
                && db.hasRebootAdded(mid)) {
            SmpLog.i(TAG, mid, "reboot feedback is already added");
            return false;
        }

        return true;
    }

    public enum UploadType {
        SKIP_NOW_AND_UPLOAD_LATER_IN_FCM_SERVICE,
        DISPERSION_IN_SMP_SERVICE,
        UPLOAD_NOW_IN_SMP_SERVICE,
    }

    // utilities for click feedback
    public static void saveExternalFeedback(Context context, String feedbackPath) {
        if (context == null || TextUtils.isEmpty(feedbackPath)) {
            SmpLog.e(TAG, "save external feedback fail. ");
            return;
        }

        SmpDatabase db = SmpDatabase.getInstance(context);
        if (db == null) {
            SmpLog.e(TAG, "save external feedback fail. dbHandler null");
            return;
        }

        db.addExternalFeedback(feedbackPath);
        db.release();
    }

    /**
     * Posts every stored external feedback path once and sorts the outcome: a success or a 4xx
     * response deletes the row, and any other failure bumps its fail count. A row is dropped once
     * that count exceeds 5.
     */
    public static void sendExternalFeedbacks(Context context) {
        if (context == null) {
            SmpLog.e(TAG, "send external feedbacks fail. context null");
            return;
        }

        SmpDatabase db = SmpDatabase.getInstance(context);
        if (db == null) {
            SmpLog.e(TAG, "db open fail");
            return;
        }

        int retryCount = 0;
        ArrayList<ExternalFeedbackEntity> feedbacks = db.getExternalFeedbacks();
        for (int i = 0; i < feedbacks.size(); i++) {
            String feedbackPath = feedbacks.get(i).getFeedbackPath();
            FeedbackUploadRequest request = new FeedbackUploadRequest(feedbackPath);
            // Each upload blocks for up to the given timeout in turn, so this must run off the
            // main thread.
            NetworkResult networkResult = RequestHelper.request(context, request, 60);
            if (networkResult.isSuccess()) {
                db.deleteExternalFeedback(feedbackPath);
            } else if (networkResult.getCode() >= 400 && networkResult.getCode() < 500) {
                db.deleteExternalFeedback(feedbackPath);
            } else {
                int failCount = db.getExternalFeedbackFail(feedbackPath);
                failCount++;
                db.setExternalFeedbackFail(feedbackPath, failCount);
                if (failCount > 5) {
                    db.deleteExternalFeedback(feedbackPath);
                }
                // retryCount keeps the count of the last failed path in list order, not the
                // highest count.
                retryCount = failCount;
            }
        }

        // For example, a fourth failure (count 4) schedules a retry in one day, a second failure
        // schedules one in an hour, and a sixth failure (count 6) deletes the path and schedules
        // nothing.
        if (retryCount > 0 && retryCount <= 5) {
            long alarmTime = 0;
            if (retryCount <= 3) {
                alarmTime = System.currentTimeMillis() + ContentConstants.ONE_HOUR_MILLIS;
            } else {
                alarmTime = System.currentTimeMillis() + ContentConstants.ONE_DAY_MILLIS;
            }
            TaskDispatcher.dispatchAlarm(context, new Task2(Task2.SystemTask.UPLOAD_EXTERNAL_FEEDBACK, null), alarmTime, 1);
        }
        db.release();
    }

    /**
     * Deletes feedbacks.
     *
     * @param context Context.
     * @param marketings Feedback data.
     */
    public static void deleteFeedbacks(Context context, JSONArray marketings) {
        // Each element must carry a "mid" string and a "feedback" string holding a JSON array; an
        // element missing either is logged and skipped without stopping the loop.
        if (marketings == null) {
            SmpLog.e(TAG, "deleteFeedbacks. error : marketings empty");
            return;
        }

        SmpDatabase db = SmpDatabase.getInstance(context);
        if (db == null) {
            SmpLog.e(TAG, "deleteFeedbacks. error : dbhandler null");
            return;
        }

        for (int i = 0; i < marketings.length(); i++) {
            try {
                JSONObject marketingObj = marketings.getJSONObject(i);
                String feedbackMid = marketingObj.getString("mid");
                String feedback = marketingObj.getString("feedback");
                JSONArray feedbackArray = new JSONArray(feedback);
                db.deleteFeedbacks(feedbackMid, feedbackArray);
            } catch (Exception e) {
                SmpLog.e(TAG, "deleteFeedbacks. error : " + e.toString());
            }
        }

        db.release();
    }
}
