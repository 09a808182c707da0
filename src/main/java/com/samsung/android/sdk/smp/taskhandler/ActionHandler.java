/*
 * Routes a dispatched Task2 to the work it names. handle screens every task: it drops null inputs,
 * stops unless DeviceUtil.isRestrictedRegion returns true, and while deactivation is stored in
 * preferences lets only the DEACTIVATE task through. MarketingTask instances go to
 * handleStoredAction with their mid, which reads the stored card state from SmpDatabase before any
 * per-message step and releases the database handle afterwards. All other tasks go to
 * handleCommonAction, which maps each system task code to helper calls. Basic and screen-on
 * marketing steps are further chosen by the "marketing_sub_action" string in the task bundle.
 */
package com.samsung.android.sdk.smp.taskhandler;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.android.sdk.smp.common.constants.DisplayStatus;
import com.samsung.android.sdk.smp.common.constants.PushEventType;
import com.samsung.android.sdk.smp.common.constants.TimeConstants;
import com.samsung.android.sdk.smp.common.database.SmpDatabase;
import com.samsung.android.sdk.smp.common.exception.SmpNetworkException;
import com.samsung.android.sdk.smp.common.exception.SmpProtocolException;
import com.samsung.android.sdk.smp.common.exception.SmpServerException;
import com.samsung.android.sdk.smp.common.exception.SmpStateException;
import com.samsung.android.sdk.smp.common.exception.SmpStorageException;
import com.samsung.android.sdk.smp.common.preference.SmpPreferences;
import com.samsung.android.sdk.smp.common.sharedvariable.SharedVariableAccessor;
import com.samsung.android.sdk.smp.common.util.DeviceUtil;
import com.samsung.android.sdk.smp.common.util.SmpLog;
import com.samsung.android.sdk.smp.common.util.TimeUtil;
import com.samsung.android.sdk.smp.data.AppUsageTracker;
import com.samsung.android.sdk.smp.data.MarketingDataHelper;
import com.samsung.android.sdk.smp.data.UploadClientsHelper;
import com.samsung.android.sdk.smp.gdpr.GdprManager;
import com.samsung.android.sdk.smp.interfaceimpl.SmpInterfaceImpl;
import com.samsung.android.sdk.smp.marketing.FeedbackManager;
import com.samsung.android.sdk.smp.marketing.MarketingHelper;
import com.samsung.android.sdk.smp.push.FcmHelper;
import com.samsung.android.sdk.smp.push.ack.AckManager;
import com.samsung.android.sdk.smp.spsclient.ScreenOnManager;
import com.samsung.android.sdk.smp.task.MarketingTask;
import com.samsung.android.sdk.smp.task.Task2;
import com.samsung.android.sdk.smp.task.TaskDispatcher;
import com.samsung.android.sdk.smp.testmode.TestModeChecker;

public abstract class ActionHandler {
    public static final String TAG = "a";

    /**
     * The checks run in this order: null inputs, region, then deactivation. While deactivated, a
     * DEACTIVATE code still passes so that it can reach handleCommonAction; any other code is
     * logged and dropped.
     */
    public static void handle(@Nullable Context context, @Nullable Task2 task) {
        if (context == null || task == null) {
            SmpLog.error(TAG, "handle. context or task is null");
            return;
        }

        // Processing continues only when isRestrictedRegion returns true; otherwise the task is
        // dropped after a warning.
        if (!DeviceUtil.isRestrictedRegion()) {
            SmpLog.warning(TAG, "The current country code is not supported on this sdk. should check the sdk " +
                    "that you are importing.");
            return;
        }

        if (SmpPreferences.getInstance(context).isDeactivateSmp() && !Task2.SystemTask.DEACTIVATE.equals(task.getCode())) {
            SmpLog.info(TAG, "handleCommonAction. smp is deactivated. do nothing");
            return;
        }

        SmpLog.debug(TAG, "handle action. " + task.toString());

        // The route is chosen by the runtime type of the task, not by its code, because only a
        // MarketingTask carries a mid.
        if (task instanceof MarketingTask) {
            handleStoredAction(context, task.getCode(), ((MarketingTask) task).getMid(), task.getData());
        } else {
            handleCommonAction(context, task.getCode(), task.getData());
        }
    }

    /**
     * Compares the code against each SystemTask constant in turn, and the first match wins; an
     * unknown code is only logged. context is not null-checked here, so only calls that come
     * through handle get that check.
     */
    public static void handleCommonAction(@Nullable Context context, @NonNull Task2.TaskCode taskCode,
                                          @Nullable Bundle data) {
        if (Task2.SystemTask.INITIALIZE.equals(taskCode)) {
            SmpInterfaceImpl.init(context);
        } else if (Task2.SystemTask.UPLOAD_CLIENTS.equals(taskCode)) {
            UploadClientsHelper.startInitialUpload(context);
        } else if (Task2.SystemTask.SEND_ACK.equals(taskCode)) {
            AckManager.sendAck(context);
        } else if (Task2.SystemTask.HANDLE_INCOMP_MARKETING_REQUESTS.equals(taskCode)) {
            MarketingHelper.retryIncompleteRequests(context);
        } else if (Task2.SystemTask.SAVE_APP_USAGE.equals(taskCode)) {
            // SAVE_APP_USAGE and GDPR both need a bundle; with null data they do nothing and log
            // nothing.
            if (data != null) {
                AppUsageTracker.saveUsageBundle(context, data);
            }
        } else if (Task2.SystemTask.GDPR.equals(taskCode)) {
            if (data != null) {
                // If the bundle has no "requestId" key, Bundle.getString returns null and that
                // null is passed on as the request id.
                GdprManager.sendRequest(context, data.getString("requestId"), GdprManager.RequestMethod.GET);
            }
        } else if (Task2.SystemTask.HANDLE_APP_UPDATE_EVENT.equals(taskCode)
                || Task2.SystemTask.HANDLE_BOOT_COMPLETED_EVENT.equals(taskCode)) {
            // The static flag is set inside checkTestMode, so the test-mode check runs once on the
            // first boot or update event and is skipped on later ones while the flag stays set.
            if (!TestModeChecker.isChecked()) {
                TestModeChecker.checkTestMode(context);
            }
            // Boot and app update share this path; the flag only tells handleBootOrUpdate which of
            // the two events occurred.
            final boolean isRebootingEvent = Task2.SystemTask.HANDLE_BOOT_COMPLETED_EVENT.equals(taskCode);

            FcmHelper.register(context);
            MarketingHelper.handleBootOrUpdate(context, isRebootingEvent);
            UploadClientsHelper.uploadIfDue(context);
        } else if (Task2.SystemTask.DEACTIVATE.equals(taskCode)) {
            UploadClientsHelper.deactivate(context);
        } else if (Task2.SystemTask.FCM_SERVICE_COMPLEMENTARY_EVENT.equals(taskCode)) {
            // While realtime mids are still running, this event is put off by alarm instead of
            // being handled now; once the count is zero, incomplete marketing requests are retried
            // through a service task.
            if (SharedVariableAccessor.getInstance(context).getRunningRealtimeMidCount() > 0) {
                SmpPreferences smpPreferences = SmpPreferences.getInstance(context);
                int retryCount = smpPreferences.getFcmServiceRetryCount();
                SmpLog.debug(TAG, "FcmService complementary retry count : " + retryCount);

                // The count is persisted in preferences. Starting from 0, runs that see 0, 1 and 2
                // each schedule one alarm and store 1, 2 and 3; a fourth run sees 3 and stops.
                // This method never lowers the count.
                if (retryCount < 3) {
                    ++retryCount;
                    smpPreferences.setFcmServiceRetryCount(retryCount);
                    // The re-queued task has no bundle and fires
                    // FCM_SERVICE_COMPLEMENTARY_RETRY_INTERVAL milliseconds after the current
                    // time.
                    TaskDispatcher.dispatchAlarm(context, new Task2(Task2.SystemTask.FCM_SERVICE_COMPLEMENTARY_EVENT, null),
                            System.currentTimeMillis() + TimeConstants.FCM_SERVICE_COMPLEMENTARY_RETRY_INTERVAL,
                            0);
                } else {
                    SmpLog.debug(TAG, "over FcmService complementary retry count");
                }
            } else {
                TaskDispatcher.dispatchService(context, new Task2(Task2.SystemTask.HANDLE_INCOMP_MARKETING_REQUESTS, null));
            }
        } else if (Task2.SystemTask.UPLOAD_EXTERNAL_FEEDBACK.equals(taskCode)) {
            FeedbackManager.sendExternalFeedbacks(context);
        } else {
            SmpLog.error(TAG, "handleCommonAction. invalid action : " + taskCode);
        }
    }

    /**
     * Handles one task for a stored message. An empty or null mid, or a null database, ends it
     * early. Once the database is obtained, the finally block releases it on every later path,
     * including the canceled return and caught exceptions.
     */
    public static void handleStoredAction(@Nullable Context context, @NonNull Task2.TaskCode taskCode, @Nullable String mid,
                                          @Nullable Bundle data) {
        if (TextUtils.isEmpty(mid)) {
            SmpLog.error(TAG, "handleAction error. mid is empty");
            return;
        }

        SmpDatabase dbHandler = SmpDatabase.getInstance(context);
        if (dbHandler == null) {
            SmpLog.error(TAG, mid, "handleAction error. dbHandler is null");
            return;
        }

        try {
            final DisplayStatus cardState = dbHandler.getCardState(mid);
            // A canceled card ignores every category, CLEAR included.
            if (DisplayStatus.CANCELED.equals(cardState)) {
                SmpLog.info(TAG, mid, "already canceled. ignore this event");
                return;
            }

            // Here taskCode is matched against TaskCategory constants, not SystemTask ones.
            if (Task2.TaskCategory.BASIC.equals(taskCode)) {
                handleMarketingBasicAction(context, mid, data, cardState);
            } else if (Task2.TaskCategory.CLEAR.equals(taskCode)) {
                MarketingHelper.getMarketing(context, mid).clear(context);
            } else if (Task2.TaskCategory.CUSTOM_FEEDBACK.equals(taskCode)) {
                // Feedback is recorded only when the bundle exists and holds a non-null
                // "custom_feedback" string.
                String customFeedback = data != null ? data.getString("custom_feedback") : null;
                if (customFeedback != null) {
                    FeedbackManager.addFeedback(context, mid, PushEventType.CUSTOM_FEEDBACK, customFeedback);
                }
            } else if (Task2.TaskCategory.SCREEN_ON.equals(taskCode)) {
                handleScreenOn(context, mid, data);
            } else if (Task2.TaskCategory.CHECK_NOTIFICATION_CLEARED.equals(taskCode)) {
                MarketingHelper.checkNotificationCleared(context, mid);
            } else {
                SmpLog.error(TAG, mid, "handleAction error. invalid action : " + taskCode);
            }
        } catch (SmpNetworkException | SmpServerException | SmpStateException | SmpProtocolException | SmpStorageException e) {
            MarketingHelper.handleException(e, context, mid);
        } finally {
            dbHandler.release();
        }
    }

    /**
     * Runs one basic sub-action. An unknown or missing sub-action reads as "" and fails
     * isAllowedInState, so nothing runs for it. Every allowed sub-action has a case below, and
     * afterwards handleMarketingSubAction receives the same bundle.
     */
    public static void handleMarketingBasicAction(@Nullable Context context, @Nullable String mid, @Nullable Bundle data,
                                                  @NonNull DisplayStatus curState)
            throws SmpNetworkException, SmpStorageException, SmpServerException, SmpStateException, SmpProtocolException {
        if (data == null) {
            SmpLog.error(TAG, mid, "handleMarketingBasicAction error. data is null");
            return;
        }

        String action = data.getString("marketing_sub_action", "");

        if (!isAllowedInState(action, curState)) {
            SmpLog.warning(TAG, mid, "invalid state:" + curState);
            return;
        }

        switch (action) {
            case "download_res":
                MarketingHelper.getMarketing(context, mid).requestResource(context);
                break;
            case "deliver":
                // Bundle.getInt returns 0 when "display_id" is absent, so a missing id is passed
                // as 0.
                MarketingHelper.processDeliveredMarketing(context, mid, data.getString("msg_type"),
                        data.getString("userdata"), data.getInt("display_id"));
                break;
            case "request_custom_content":
                // This branch passes no mid; only the app data and the display id reach the
                // helper.
                MarketingHelper.handleCustomContentRequest(context, data.getString("appdata"), data.getInt("display_id"));
                break;
            case "get_marketing_status":
                MarketingHelper.getMarketing(context, mid).requestMarketingStatus(context);
                break;
            case "display":
                boolean isFirstDisplay = data.getBoolean("is_first_display");
                MarketingHelper.getMarketing(context, mid).display2(context, isFirstDisplay);
                break;
        }

        // This is reached only if the chosen case did not throw; otherwise the exception goes to
        // handleStoredAction's catch.
        MarketingDataHelper.handleMarketingSubAction(context, data, mid, true);
    }

    /**
     * Unlike the basic path, this method checks no card state; the only state check on this route
     * is the CANCELED test in handleStoredAction. An unknown sub-action does nothing.
     */
    public static void handleScreenOn(@Nullable Context context, @Nullable String mid, @Nullable Bundle data)
            throws SmpNetworkException, SmpStorageException, SmpServerException, SmpStateException, SmpProtocolException {
        if (data == null) {
            SmpLog.error(TAG, mid, "handleScreenOn error. data is null");
            return;
        }

        String action = data.getString("marketing_sub_action", "");
        switch (action) {
            // The first pair of TimeOfDay values is built from the display_* keys and the second
            // pair from the do_not_disturb_* keys, and they are passed in that order. Missing keys
            // read as 0 through the getInt and getLong defaults.
            case "listening_start":
                TimeUtil.TimeOfDay listenStart = new TimeUtil.TimeOfDay(data.getInt("display_start_hour"),
                        data.getInt("display_start_min"));
                TimeUtil.TimeOfDay listenEnd = new TimeUtil.TimeOfDay(data.getInt("display_end_hour"),
                        data.getInt("display_end_min"));
                TimeUtil.TimeOfDay displayStart = new TimeUtil.TimeOfDay(data.getInt("do_not_disturb_start_hour"),
                        data.getInt("do_not_disturb_start_min"));
                TimeUtil.TimeOfDay displayEnd = new TimeUtil.TimeOfDay(data.getInt("do_not_disturb_end_hour"),
                        data.getInt("do_not_disturb_end_min"));
                long screenOnEndTime = data.getLong("screen_on_end_time");
                ScreenOnManager.getInstance().startChecking(context, mid, listenStart, listenEnd,
                        displayStart, displayEnd, screenOnEndTime);
                break;
            case "screen_on_fired":
                MarketingHelper.getMarketing(context, mid).forceDisplay(context);
                break;
        }
    }

    /**
     * Each sub-action is tied to one incomplete state. For example, "display" with INCOMP_RESOURCE
     * gives false, and "deliver" with INCOMP_RESOURCE gives true. A null curState never matches,
     * and any other sub-action is refused.
     */
    public static boolean isAllowedInState(String subAction, DisplayStatus curState) {
        boolean isAllowed;
        switch (subAction) {
            case "request_custom_content":
            case "download_res":
            case "deliver":
                isAllowed = DisplayStatus.INCOMP_RESOURCE.equals(curState);
                break;
            case "get_marketing_status":
                isAllowed = DisplayStatus.INCOMP_GET_STATUS_API.equals(curState);
                break;
            case "display":
                isAllowed = DisplayStatus.INCOMP_DISPLAY.equals(curState);
                break;
            default:
                isAllowed = false;
                break;
        }
        return isAllowed;
    }
}
