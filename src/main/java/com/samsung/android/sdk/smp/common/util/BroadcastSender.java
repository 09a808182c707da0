/*
 * Builds and sends broadcasts about the SDK's state: init and initialize results, push
 * registration results, push token changes, marketing display events and the SPS policy. Each
 * intent is limited to the app's own package through setPackage. The public senders mostly log the
 * event and some also record it with EventTracker before broadcasting. Except for the four result
 * helpers, the senders first check for a null context, then log a warning or do nothing.
 */
package com.samsung.android.sdk.smp.common.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.samsung.android.sdk.smp.common.interfaces.EventTracker;
import com.samsung.android.sdk.smp.common.preference.SmpPreferences;

public abstract class BroadcastSender {
    public static final String TAG = "b";

    /**
     * The stored init-complete time acts as a one-shot flag. The broadcasts go out only while it
     * is zero or negative, and then the current time is written. The time is recorded after the
     * broadcasts, so if sending throws, the flag stays unset and a later call tries again.
     */
    public static void sendSmpInitSuccessOnce(Context context) {
        SmpPreferences preferences = SmpPreferences.getInstance(context);
        if (preferences.getInitCompleteTime() <= 0) {
            sendSmpInitSuccess(context, true);
            preferences.setInitCompleteTime(System.currentTimeMillis());
        }
    }

    /**
     * EventTracker is flushed before anything is sent. When sendInitializePush is true, the
     * initialize result is broadcast ahead of the init result.
     */
    public static void sendSmpInitSuccess(Context context, boolean sendInitializePush) {
        if (context == null) {
            SmpLog.logWarning(TAG, "broadcastSmpInitSuccess. context is null");
            return;
        }
        EventTracker.getInstance().flush();
        SmpLog.logInfo(TAG, "SEND BR : smp init success");
        if (sendInitializePush) {
            sendInitializeSuccessResult(context);
        }
        sendInitSuccessResult(context);
    }

    /**
     * These four result senders do no null check, so callers must pass a non-null context.
     */
    public static void sendInitResult(Context context, String code, String message) {
        context.sendBroadcast(createResultIntent(context, "com.samsung.android.sdk.smp.smpInitResult", false, code, message));
    }

    public static void sendInitializeResult(Context context, String code, String message) {
        context.sendBroadcast(createResultIntent(context, "com.samsung.android.sdk.smp.smpInitializeResult", false, code, message));
    }

    public static void sendInitSuccessResult(Context context) {
        context.sendBroadcast(createResultIntent(context, "com.samsung.android.sdk.smp.smpInitResult", true, null, null));
    }

    public static void sendInitializeSuccessResult(Context context) {
        context.sendBroadcast(createResultIntent(context, "com.samsung.android.sdk.smp.smpInitializeResult", true, null, null));
    }

    /**
     * The error extras are attached only when non-empty. The success senders pass null for both,
     * so their intents carry just is_success. A failure call with code "E1" and an empty message
     * carries is_success=false and error_code="E1" only.
     */
    public static Intent createResultIntent(Context context, String action, boolean isSuccess, String code, String message) {
        Intent intent = new Intent(action);
        intent.setPackage(context.getPackageName());
        intent.putExtra("is_success", isSuccess);
        if (!TextUtils.isEmpty(code)) {
            intent.putExtra("error_code", code);
        }
        if (!TextUtils.isEmpty(message)) {
            intent.putExtra("error_message", message);
        }
        return intent;
    }

    /**
     * Both the initialize and the init failure broadcasts are sent, each with the same code and
     * message.
     */
    public static void sendSmpInitFail(Context context, String errorCode, String errorMessage) {
        if (context == null) {
            SmpLog.logWarning(TAG, "broadcastSmpInitFail. context is null");
            return;
        }
        EventTracker.getInstance().logInfo(errorCode, errorMessage);
        SmpLog.logInfo(TAG, "SEND BR : smp init fail - " + errorCode);
        SmpLog.logDebug(TAG, errorMessage);
        sendInitializeResult(context, errorCode, errorMessage);
        sendInitResult(context, errorCode, errorMessage);
    }

    public static void sendPushRegistrationSuccess(Context context, String type, String token) {
        if (context == null) {
            SmpLog.logWarning(TAG, "broadcastPushRegSuccess. context is null");
            return;
        }
        EventTracker.getInstance().logWarning(type, token);
        SmpLog.logInfo(TAG, "SEND BR : PUSH_REGISTRATION_RESULT_SUCCESS");
        Intent i = new Intent("com.samsung.android.sdk.smp.pushRegistrationResult");
        i.setPackage(context.getPackageName());
        i.putExtra("is_success", true);
        i.putExtra("push_type", type);
        i.putExtra("push_token", token);
        context.sendBroadcast(i);
    }

    public static void sendPushRegistrationFail(Context context, String type, String code, String message) {
        if (context == null) {
            SmpLog.logWarning(TAG, "broadcastPushRegFail. context is null");
            return;
        }
        EventTracker.getInstance().logEvent(type, code, message);
        SmpLog.logInfo(TAG, "SEND BR : PUSH_REGISTRATION_RESULT_FAIL");
        Intent i = new Intent("com.samsung.android.sdk.smp.pushRegistrationResult");
        i.setPackage(context.getPackageName());
        i.putExtra("is_success", false);
        i.putExtra("push_type", type);
        i.putExtra("error_code", code);
        i.putExtra("error_message", message);
        context.sendBroadcast(i);
    }

    /**
     * The token is logged before the null-context check, so it is logged even when nothing is
     * broadcast.
     */
    public static void sendPushTokenChanged(Context context, String type, String token) {
        SmpLog.logInfo(TAG, "SEND BR : PUSH_TOKEN_CHANGED. type : " + type);
        SmpLog.logDebug(TAG, "new token : " + token);
        if (context == null) {
            SmpLog.logWarning(TAG, "broadcastTokenChanged. context is null");
            return;
        }
        Intent i = new Intent("com.samsung.android.sdk.smp.pushTokenChanged");
        i.setPackage(context.getPackageName());
        i.putExtra("push_type", type);
        i.putExtra("push_token", token);
        context.sendBroadcast(i);
    }

    /**
     * The isGroup argument is sent under the "initial_display" extra, and oid and eid go out as
     * "event" and "type".
     */
    public static void sendMarketingDisplay(Context context, String oid, String eid, String mid, boolean isGroup, String title, CharSequence contents, String[] urls) {
        SmpLog.logInfoWithMid(TAG, mid, "SEND BR : DISPLAY");
        if (context == null) {
            SmpLog.logWarning(TAG, "broadcastMarketingDisplay. context is null");
            return;
        }
        Intent intentBroadcast = new Intent();
        intentBroadcast.setPackage(context.getPackageName());
        intentBroadcast.setAction("com.samsung.android.sdk.smp.smpEvent");
        intentBroadcast.putExtra("event", oid);
        intentBroadcast.putExtra("type", eid);
        intentBroadcast.putExtra("mid", mid);
        intentBroadcast.putExtra("initial_display", isGroup);
        // Strip left-to-right marks from the displayed texts
        if (title != null) {
            intentBroadcast.putExtra("noti_title", title.replace("\u200e", ""));
        }
        if (contents != null) {
            // The text becomes a plain String, so any styling spans are dropped. The cast selects
            // the CharSequence overload of putExtra.
            intentBroadcast.putExtra("contents", (CharSequence) contents.toString().replace("\u200e", ""));
        }
        if (urls != null) {
            intentBroadcast.putExtra("link", urls);
        }
        context.sendBroadcast(intentBroadcast);
    }

    /**
     * With a null context this returns silently, with no warning logged.
     */
    public static void sendSpsPolicy(Context context, String policy) {
        if (context != null) {
            SmpLog.logVerbose(TAG, "send intent : sps policy");
            Intent intentBroadcast = new Intent();
            intentBroadcast.setPackage(context.getPackageName());
            intentBroadcast.setAction("com.samsung.android.sdk.smp.SPS_POLICY_ACTION");
            intentBroadcast.putExtra("sps_policy", policy);
            context.sendBroadcast(intentBroadcast);
        }
    }
}
