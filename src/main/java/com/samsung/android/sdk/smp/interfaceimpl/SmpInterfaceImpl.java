/*
 * Static entry points behind the public SDK calls. init runs on every start: it records test mode
 * and setup state, then, in the main process only, ensures push registration, checks the push
 * type, triggers a client upload when due, and re-queues unfinished marketing, feedback and ack
 * work. Other methods clear server-side data after checking their preconditions, mask tokens for
 * logs, store the guid, color and app filters, and map notification channels to groups, recreating
 * default ones along with their visible notifications. Longer work is handed to TaskDispatcher as
 * Task2 system tasks.
 */
package com.samsung.android.sdk.smp.interfaceimpl;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;

import com.samsung.android.sdk.smp.CallResult;
import com.samsung.android.sdk.smp.PushMode;
import com.samsung.android.sdk.smp.SmpExceptions;
import com.samsung.android.sdk.smp.SmpInitOptions;
import com.samsung.android.sdk.smp.SmpSettings;
import com.samsung.android.sdk.smp.common.constants.TimeConstants;
import com.samsung.android.sdk.smp.common.preference.SmpPreferences;
import com.samsung.android.sdk.smp.common.preference.SmpSetupState;
import com.samsung.android.sdk.smp.common.sharedvariable.SharedVariableAccessor;
import com.samsung.android.sdk.smp.common.util.BroadcastSender;
import com.samsung.android.sdk.smp.common.util.DeviceUtil;
import com.samsung.android.sdk.smp.common.util.SmpLog;
import com.samsung.android.sdk.smp.data.UploadClientsHelper;
import com.samsung.android.sdk.smp.marketing.FeedbackManager;
import com.samsung.android.sdk.smp.marketing.MarketingHelper;
import com.samsung.android.sdk.smp.push.BasePushHandler;
import com.samsung.android.sdk.smp.push.FcmPushRegistrar;
import com.samsung.android.sdk.smp.push.ack.AckManager;
import com.samsung.android.sdk.smp.task.Task2;
import com.samsung.android.sdk.smp.task.TaskDispatcher;
import com.samsung.android.sdk.smp.testmode.TestModeChecker;
import com.samsung.android.sdk.smp.common.database.SmpDatabase;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings("unused")
public abstract class SmpInterfaceImpl {
    public static final String TAG = "a";

    /**
     * App-update and boot events only queue a system task; the handling runs wherever
     * TaskDispatcher.dispatchService sends it.
     */
    public static void onAppUpdated(Context context) {
        SmpLog.info(TAG, "app updated");
        TaskDispatcher.dispatchService(context, new Task2(Task2.SystemTask.HANDLE_APP_UPDATE_EVENT, null));
    }

    public static void onBootCompleted(Context context) {
        SmpLog.info(TAG, "boot completed");
        TaskDispatcher.dispatchService(context, new Task2(Task2.SystemTask.HANDLE_BOOT_COMPLETED_EVENT, null));
    }

    /**
     * Both conditions must hold: the scheduled time has passed and at least DEFAULT_DAY_MILLIS has
     * gone by since the last try. Example: if nextUploadTime passed an hour ago but the last try
     * was two hours ago, the result stays false until a full day interval after that try.
     */
    public static boolean isUploadAvailable(long curTime, long nextUploadTime, long lastUploadTryTime) {
        return curTime >= nextUploadTime && curTime >= lastUploadTryTime + TimeConstants.DEFAULT_DAY_MILLIS;
    }

    public static CallResult clearData(final Context context, final int timeoutInSeconds) {
        SmpLog.info(TAG, "clear data. timeout:" + timeoutInSeconds);
        // The cleared flag is raised before the network call and lowered again only on failure, so
        // it is already set while the request runs.
        SharedVariableAccessor.getInstance(context).setDataCleared(true);

        CallResult callResult = clearDataRequest(context, timeoutInSeconds);

        if (callResult.isSuccess()) {
            SmpLog.info(TAG, "clear data success");
        } else {
            SharedVariableAccessor.getInstance(context).setDataCleared(false);
            // Failure extras may be absent; then code and message both log as empty strings.
            String code = (callResult.getExtras() != null) ? callResult.getExtras().getString("error_code") : "";
            String msg = (callResult.getExtras() != null) ? callResult.getExtras().getString("error_message") : "";
            SmpLog.warn(TAG, "clear data fail - " + code);
            SmpLog.error(TAG, "error msg - " + msg);
        }
        return callResult;
    }

    public static CallResult clearDataRequest(Context context, int timeoutInSeconds) {
        SmpSetupState smpSetupState = SmpSetupState.getInstance();
        SmpPreferences smpPreferences = SmpPreferences.getInstance(context);
        String aid = SmpSetupState.getInstance().getAid(context);
        boolean deviceOnly = false;
        String testDevice = TestModeChecker.getTestDeviceName();

        // Checks run in a fixed order and the first failure wins: missing app id (SMP_0201), call
        // on the main looper (SMP_0203), then, for user-based setups, missing guid (SMP_0202).
        if (TextUtils.isEmpty(aid)) {
            Bundle errorBundle = new Bundle();
            errorBundle.putString("error_code", "SMP_0201");
            errorBundle.putString("error_message", "Appid is not set. Should request after Smp.init is called");
            return new CallResult(false, errorBundle);
        } else if (Looper.myLooper() == Looper.getMainLooper()) {
            Bundle errorBundle = new Bundle();
            errorBundle.putString("error_code", "SMP_0203");
            errorBundle.putString("error_message", "Network on main thread error. Should request in worker thread");
            return new CallResult(false, errorBundle);
        }

        boolean userBased = smpSetupState.isUserBased(context);
        String smpId = smpPreferences.getSmpid();

        String guid = smpPreferences.getUid();
        if (userBased) {
            if (TextUtils.isEmpty(guid)) {
                Bundle errorBundle = new Bundle();
                errorBundle.putString("error_code", "SMP_0202");
                errorBundle.putString("error_message", "Guid is not set. Should request after Smp.setGuid is called");
                return new CallResult(false, errorBundle);
            }
        } else {
            // Device-based setups without an smpid still proceed, but deviceOnly limits the clear
            // to device data.
            if (TextUtils.isEmpty(smpId)) {
                deviceOnly = true;
                SmpLog.info(TAG, "SmpId is not generated yet. clear device data only");
            }
        }

        return UploadClientsHelper.clearAllData(context, aid,
                smpId, guid, userBased, timeoutInSeconds, deviceOnly, testDevice);
    }

    public static String getStoredValue(Context context, String key) throws SmpExceptions.DatabaseException {
        return UploadClientsHelper.getAppReferrer(context, key);
    }

    /**
     * Only the masked form is logged; the full token goes back to the caller.
     */
    public static String getToken(Context context) {
        String token = SmpPreferences.getInstance(context).getPid();
        SmpLog.info(TAG, "get token : " + maskToken(token));
        return token;
    }

    public static String getPushType(Context context) {
        String ptype = SmpPreferences.getInstance(context).getPtype();
        SmpLog.info(TAG, "get push type : " + ptype);
        return ptype;
    }

    public static void init(Context context) {
        //check TestMode
        TestModeChecker.checkTestMode(context);

        // Setup state is persisted and the cleared flag reset in every process, before the
        // main-process check.
        SmpSetupState smpSetup = SmpSetupState.getInstance();
        smpSetup.persist(context);
        SharedVariableAccessor.getInstance(context).setDataCleared(false);

        SmpPreferences smpPreferences = SmpPreferences.getInstance(context);
        SmpLog.info(TAG, "ptype:" + smpPreferences.getPtype() + ", token:" + maskToken(smpPreferences.getPid())
                + ", " + smpSetup.toString());
        // Everything below, from push registration to pending-work recovery, runs only in the main
        // process.
        if (!isMainProcess(context)) {
            SmpLog.debug(TAG, "init but not on main process. do nothing.");
            return;
        }
        BasePushHandler pushHandler = FcmPushRegistrar.getInstance();
        pushHandler.enableFcmIfNeeded(context);

        // Without a push registration, legacy data is migrated and registration started, and init
        // returns; upload and pending-work recovery are skipped on this pass.
        if (!FcmPushRegistrar.isPushRegistered(context)) {
            clearStoredData(context);
            pushHandler.registerPush(context);
            return;
        }
        // Force activation mode broadcasts init success once and skips the push-type check, upload
        // and recovery.
        if (DeviceUtil.isForceActivationMode()) {
            BroadcastSender.sendSmpInitSuccessOnce(context);
            return;
        }
        try {
            // A true result ends init here, but the finally block below still runs.
            if (pushHandler.checkPushType(context))
                return;

            if (!DeviceUtil.isExcludedDevice(context))
                requestUploadIfDue(context);
            else
                BroadcastSender.sendSmpInitSuccess(context, false);
        } finally {
            // The finally block runs after both the early return and an upload request. It queues
            // marketing recovery when more marketing requests are stored than realtime mids are
            // running, for example 3 stored against 2 running, and queues external feedback upload
            // when any feedback is stored.
            int displayedCount = SharedVariableAccessor.getInstance(context).getRunningRealtimeMidCount();
            long marketingCount = MarketingHelper.getMarketingCount(context);
            if (marketingCount > displayedCount) {
                TaskDispatcher.dispatchService(context, new Task2(Task2.SystemTask.HANDLE_INCOMP_MARKETING_REQUESTS, null));
            }

            if (FeedbackManager.getFeedbackCount(context) > 0) {
                TaskDispatcher.dispatchService(context.getApplicationContext(), new Task2(Task2.SystemTask.UPLOAD_EXTERNAL_FEEDBACK, null));
            }
        }

        // Reached only without the early return above, so ack scheduling is skipped when
        // checkPushType returned true.
        if (AckManager.hasAckDataToSend(context)) {
            AckManager.scheduleAck(context);
        }
    }

    public static void initialize(Context context, String appId, PushMode mode, SmpInitOptions options) {
        // Only the first character of the area label is logged, here 'a'.
        char areaInitial = "allArea".charAt(0);
        SmpLog.info(TAG, "init." + options.toString() + " P:" + PushMode.nameOf(mode) + " A:" + areaInitial);
        // The new settings are stored before the INITIALIZE task is dispatched, so the task reads
        // them.
        SmpSetupState.getInstance().update(appId, mode, options);
        TaskDispatcher.dispatch(context, new Task2(Task2.SystemTask.INITIALIZE, null));
    }

    /**
     * True only when the stored id is still the group's built-in id: ppmt_notice_cid for Notice or
     * ppmt_marketing_cid for Marketing.
     */
    public static boolean isDefaultChannel(SmpSettings.ChannelConfig.Channel groupName, String curId) {
        return (SmpSettings.ChannelConfig.Channel.Notice.equals(groupName) &&
                "ppmt_notice_cid".equals(curId)) ||
                (SmpSettings.ChannelConfig.Channel.Marketing.equals(groupName) &&
                        "ppmt_marketing_cid".equals(curId));
    }

    /**
     * Requires an entry with this process's pid whose name equals the package name, the default
     * name of an app's main process; a missing ActivityManager or an empty process list gives
     * false.
     */
    public static boolean isMainProcess(Context context) {
        ActivityManager am = (ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
            if (list != null && list.size() != 0) {
                for (ActivityManager.RunningAppProcessInfo process : list) {
                    if (process.pid == android.os.Process.myPid() && context.getPackageName().equals(process.processName)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Delete old stored data (cards, key-value, ...)
     */
    public static synchronized void clearStoredData(Context context) {
        SmpPreferences smpPreferences = SmpPreferences.getInstance(context);
        // The migrated flag makes this a one-time step, and synchronized keeps two callers from
        // migrating at once. Database rows are migrated only when an instance is available, but
        // preferences are migrated and the flag set either way.
        if (!smpPreferences.isPpmtMigrated()) {
            SmpDatabase database = SmpDatabase.getInstance(context);
            if (database != null) {
                database.migrateLegacyData(context);
                database.release();
            }
            smpPreferences.migratePpmtData(context);
            smpPreferences.markPpmtMigrated();
        }
    }

    /**
     * Example: a 12-character token ending in "wxyz9" logs as "...wxyz9 (12)"; tokens shorter than
     * five characters log as "invalid", and null or empty ones as "null".
     */
    public static String maskToken(String token) {
        if (TextUtils.isEmpty(token)) {
            return "null";
        }
        int len = token.length();
        if (len < 5) {
            return "invalid";
        }

        return "..." + token.substring(len - 5, len) + " (" + len + ")";
    }

    public static void recreateDefaultChannel(Context context, SmpSettings.ChannelConfig.Channel groupName, String curId, String id) {
        NotificationManager notificationManager = (NotificationManager) context.getApplicationContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        SmpPreferences smpPreferences = SmpPreferences.getInstance(context.getApplicationContext());
        boolean notification = SmpSettings.ChannelConfig.Channel.Notice.equals(groupName);

        // The group's visible notifications are collected before the old channel is deleted and
        // refreshed after the new id is stored, so they show again under the new channel.
        ArrayList items = MarketingHelper.getVisibleMarketings(context, notification);

        notificationManager.deleteNotificationChannel(curId);

        // Channel ids are stored under the group ordinal plus one, the same key
        // applyNotificationChannels reads.
        smpPreferences.setChannelId(groupName.ordinal() + 1, id);

        MarketingHelper.refreshMarketings(context, items);

        SmpLog.debug(TAG, "default channel has been deleted : redisplay notifications");
    }

    public static void setAppFilter(Context context, String key, String value) throws SmpExceptions.DatabaseException {
        UploadClientsHelper.setAppFilter(context, key, value);
    }

    public static void setAppFilters(Context context, Map<String, String> props) throws SmpExceptions.DatabaseException {
        UploadClientsHelper.setAppFilters(context, props);
    }

    public static void setGuid(Context context, String guid) {
        SmpLog.info(TAG, "set guid");
        SmpLog.trace(TAG, "guid : " + guid);
        // null is stored as an empty string, so clearing an already empty guid counts as no
        // change.
        if (guid == null) {
            guid = "";
        }

        SmpPreferences smpPreferences = SmpPreferences.getInstance(context);
        if (!guid.equals(smpPreferences.getUid())) {
            smpPreferences.setUid(guid);
            // In user-based setups a new guid drops consent: opt-in becomes false with time 0.
            // Incomplete marketing is deleted on any guid change.
            if (SmpSetupState.getInstance().isUserBased(context)) {
                smpPreferences.setOptIn(false);
                smpPreferences.setOptInTime(0);
            }
            MarketingHelper.deleteIncompleteMarketings(context, "uid_changed");
        }
    }

    /**
     * Every channel id must already exist; the first missing one throws IllegalStateFailure, and
     * entries handled before it stay stored.
     */
    public static void applyNotificationChannels(Context context, Map<SmpSettings.ChannelConfig.Channel, String> channels) throws SmpExceptions.IllegalStateFailure {
        NotificationManager notificationManager = (NotificationManager) context.getApplicationContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        SmpPreferences smpPreferences = SmpPreferences.getInstance(context.getApplicationContext());

        Set<Map.Entry<SmpSettings.ChannelConfig.Channel, String>> entrySet = channels.entrySet();
        for (Map.Entry<SmpSettings.ChannelConfig.Channel, String> entry : entrySet) {
            String id = entry.getValue();
            if (notificationManager.getNotificationChannel(id) == null) {
                SmpLog.error(TAG, "channel - " + id + " is not created");
                throw new SmpExceptions.IllegalStateFailure("Channel - " + id +
                        " is not created. Channel must be created before setNotifChannel()");
            }
            SmpSettings.ChannelConfig.Channel groupName = entry.getKey();
            String curId = smpPreferences.getChannelId(groupName.ordinal() + 1);

            // A group still on its built-in default channel moves by recreating that channel;
            // otherwise, including when the id is unchanged, the id is simply stored.
            if ((id != null) && !id.equals(curId) && isDefaultChannel(groupName, curId)) {
                recreateDefaultChannel(context, groupName, curId, id);
            } else {
                smpPreferences.setChannelId(groupName.ordinal() + 1, id);
            }
        }
    }

    public static void setNotificationColor(Context context, int colorIntValue) {
        SmpPreferences.getInstance(context)
                .setNotiColor(colorIntValue);
    }

    public static void requestUploadIfDue(Context context) {
        // Check if we should upload clients again.
        SmpPreferences smpPreferences = SmpPreferences.getInstance(context);
        // When isUploadRequired reports false, the upload starts at once and the method returns
        // without the success broadcast below.
        if (!UploadClientsHelper.isUploadRequired(context)) {
            UploadClientsHelper.uploadNow(context, true);
            return;
        } else {
            long nextUploadPeriod = UploadClientsHelper.getNextUploadTime(context);
            long lastTryTime = smpPreferences.getLastUploadTryTime();
            long curTime = System.currentTimeMillis();

            if (isUploadAvailable(curTime, nextUploadPeriod, lastTryTime)) {
                UploadClientsHelper.uploadNow(context, true);
            } else if (curTime < lastTryTime) {
                SmpLog.verbose(TAG, "device time is changed. update last upload time");
                smpPreferences.setLastUploadTryTime(curTime);
            } else {
                // Nothing is scheduled here; the wait is only logged. It is the later of the two
                // limits: 30 minutes to the upload period and 120 to the end of the cooling
                // interval log as 120 minutes.
                long timeToUpload = nextUploadPeriod - curTime;
                long timeToBeAbleToUpload = lastTryTime + TimeConstants.DEFAULT_DAY_MILLIS - curTime;
                long timeGapToUpload = Math.max(timeToUpload, timeToBeAbleToUpload);

                SmpLog.debug(TAG, "until upload period : " + timeToUpload + ", until cooling time : " + timeToBeAbleToUpload);
                SmpLog.debug(TAG, "next upload will be available after " + timeGapToUpload / TimeConstants.MINUTE_MILLIS + " minutes");
            }
        }
        // Reached after an immediate upload under the due check, a clock reset or a logged wait,
        // but not after the early return above.
        BroadcastSender.sendSmpInitSuccess(context, false);
    }
}
