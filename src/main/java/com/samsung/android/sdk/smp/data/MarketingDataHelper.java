/*
 * Records how far a push message got through delivery checks, for feedback. A sub-action from the
 * extras maps to a three-digit status, request codes on the alarm path and response codes on the
 * job path. The status is reported only when it is higher than the one saved for that message id.
 * It goes to FeedbackManager with device state and minutes since the stored start time.
 * putExecuteTime must store that start time first, or getElapsedMinutes returns -1 and nothing is
 * recorded. Debug preferences gate the whole flow.
 */
package com.samsung.android.sdk.smp.data;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.samsung.android.sdk.smp.common.constants.PushEventType;
import com.samsung.android.sdk.smp.common.constants.TimeConstants;
import com.samsung.android.sdk.smp.common.database.SmpDatabase;
import com.samsung.android.sdk.smp.common.preference.SmpPreferences;
import com.samsung.android.sdk.smp.common.util.DeviceUtil;
import com.samsung.android.sdk.smp.marketing.FeedbackManager;

/**
 * Helper that saves the condition of debug push receiving.
 */

public abstract class MarketingDataHelper {
    private static final String MARKETING_SUB_ACTION_KEY = "marketing_sub_action";

    private static final String ACTION_DELIVER = "deliver";
    private static final String ACTION_GET_MARKETING_STATUS = "get_marketing_status";
    private static final String ACTION_DISPLAY = "display";

    /**
     * Equal-length zero-padded codes, so string comparison orders them numerically; request codes
     * are odd, the matching response codes the next even number.
     */
    private static final String STATUS_RECV = "001";
    private static final String STATUS_SEND = "002";
    private static final String STATUS_GET = "003";
    private static final String STATUS_RESP = "004";
    private static final String STATUS_SHOW = "005";
    private static final String STATUS_SHOWN = "006";

    /**
     * Saves the condition of debug push receiving.
     *
     * @param context Context of the caller.
     * @param extras  Bundle contains extras.
     * @param mid     The message id.
     * @param isJob   The flag to handle job execution time.
     */
    public static void handleMarketingSubAction(Context context, Bundle extras, String mid, boolean isJob) {
        if (!isMarketingEnabled(context, isJob)) {
            return;
        }

        if (extras == null || TextUtils.isEmpty(mid)) {
            return;
        }

        String subAction = extras.getString(MARKETING_SUB_ACTION_KEY);
        String status;
        // Job runs report response codes, alarm runs request codes.
        if (isJob) {
            status = getResponseStatusCode(subAction);
        } else {
            status = getRequestStatusCode(subAction);
        }

        if (TextUtils.isEmpty(status)) {
            return;
        }

        SmpDatabase smpDatabase = SmpDatabase.getInstance(context);
        if (smpDatabase == null) {
            return;
        }

        String lastStatus = smpDatabase.getDebugAction(mid);
        // Example: last "003", new "002" leaves the record alone; new "004" replaces it.
        if (shouldUpdateStatus(status, lastStatus)) {
            long elapsedTime = getElapsedMinutes(extras, isJob);
            // When no start time was stored the status is not saved either, so a later call can
            // still record it.
            if (elapsedTime >= 0) {
                String compositeKey = buildCompositeKey(context, status, elapsedTime);
                FeedbackManager.addFeedback(context, mid, PushEventType.CLIENT_DEBUG, compositeKey);
                smpDatabase.setDebugAction(mid, status);
            }
        }
        smpDatabase.release();
    }

    /**
     * Checks whether status is newer than the last saved one.
     */
    public static boolean shouldUpdateStatus(String status, String lastStatus) {
        // Empty or null last status always updates; compareTo is lexicographic, which matches
        // numeric order only because every code has three digits.
        return TextUtils.isEmpty(lastStatus) || status.compareTo(lastStatus) > 0;
    }

    public static String booleanToFlag(boolean value) {
        return value ? "1" : "0";
    }

    public static String getRequestStatusCode(String subAction) {
        if (subAction == null) {
            return "";
        }
        switch (subAction) {
            case ACTION_DELIVER:
                return STATUS_RECV;
            case ACTION_GET_MARKETING_STATUS:
                return STATUS_GET;
            case ACTION_DISPLAY:
                return STATUS_SHOW;
            default:
                return "";
        }
    }

    public static String getResponseStatusCode(String subAction) {
        if (subAction == null) {
            return "";
        }
        switch (subAction) {
            case ACTION_DELIVER:
                return STATUS_SEND;
            case ACTION_GET_MARKETING_STATUS:
                return STATUS_RESP;
            case ACTION_DISPLAY:
                return STATUS_SHOWN;
            default:
                return "";
        }
    }

    /**
     * Format : status | device status | elapsed minutes
     */
    public static String buildCompositeKey(Context context, String status, long elapsedIgnoredMinutes) {
        // Example: status "003" and 7 minutes give "003|<device status>|0007"; upstream caps at
        // 9999, so the field stays four digits.
        String elapsedStatus = String.format("%04d", elapsedIgnoredMinutes);
        return status + "|" + buildDeviceStatusString(context) + "|" + elapsedStatus;
    }

    /**
     * Format : code | device status
     */
    public static String buildCodeKey(Context context, int code) {
        return code + "|" + buildDeviceStatusString(context);
    }

    public static String buildDeviceStatusString(Context context) {
        // Despite its name this first flag is the charging state.
        String powerSaveStatus = booleanToFlag(DeviceUtil.isBatteryCharging(context));
        String isPowerSaveMode = booleanToFlag(DeviceUtil.isPowerSaveMode(context));
        String isBackgroundRestricted = booleanToFlag(DeviceUtil.isBackgroundRestricted2(context));
        String hasStoredData = booleanToFlag(DeviceUtil.hasStoredData(context));
        // Field order: standby tag, charging, power save, background restricted, stored data.
        return getOsVersionTag(context) + "|"
                + powerSaveStatus + "|"
                + isPowerSaveMode + "|"
                + isBackgroundRestricted + "|"
                + hasStoredData;
    }

    public static long getElapsedMinutes(Bundle extras, boolean isJob) {
        // Picks the same key that putExecuteTime wrote for this path; 0 or missing yields -1.
        long settingTime = extras.getLong(isJob ? "job_execute_time" : "alarm_setting_time", 0);
        if (settingTime <= 0) {
            return -1;
        }
        long elapsedMillis = System.currentTimeMillis() - settingTime;
        // A start time in the future, e.g. after a clock change, counts as 0 minutes.
        if (elapsedMillis < 0) {
            return 0;
        } else {
            // Divides by TimeConstants.MINUTE_MILLIS and caps at 9999.
            return Math.min(elapsedMillis / TimeConstants.MINUTE_MILLIS, 9999);
        }
    }

    public static String getOsVersionTag(Context context) {
        // App standby buckets exist only from API 28, so older releases report "-1".
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return "-1";
        }
        int bucket = DeviceUtil.getAppStandbyBucket2(context);
        switch (bucket) {
            // 5 is padded to "05" so every listed bucket gives two digits; unlisted values give
            // "-1".
            case 5:
                return "05";
            case 10:
            case 20:
            case 30:
            case 40:
            case 45:
            case 50:
                return Integer.toString(bucket);
            default:
                return "-1";
        }

    }

    public static boolean isMarketingEnabled(Context context, boolean isJob) {
        SmpPreferences preferences = SmpPreferences.getInstance(context);
        if (isJob) {
            return preferences.isDebugJob();
        } else {
            return preferences.isDebugAlarm();
        }
    }

    public static void putExecuteTime(Bundle extras, long startedTime, boolean isJob) {
        if (extras == null) {
            return;
        }
        // Must run before scheduling so getElapsedMinutes later finds the start time under the
        // matching key.
        extras.putLong(isJob ? "job_execute_time" : "alarm_setting_time", startedTime);
    }
}
