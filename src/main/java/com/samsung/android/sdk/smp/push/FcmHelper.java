/*
 * Static helpers that obtain an FCM token from FirebaseMessaging and pass the outcome to the
 * FcmPushRegistrar singleton, either as a first registration or as a token refresh. register
 * checks Google Play services, then attaches success and failure listeners to the token task; each
 * path ends in onRegistrationSuccess or in onRegistrationFail with an SMP error code. switchToFcm
 * starts this only when the stored push type is not already fcm. updateToken saves and broadcasts
 * a new token only when the stored type is fcm.
 */
package com.samsung.android.sdk.smp.push;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;
import com.samsung.android.sdk.smp.common.preference.SmpPreferences;
import com.samsung.android.sdk.smp.common.util.BroadcastSender;
import com.samsung.android.sdk.smp.common.util.SmpLog;

public abstract class FcmHelper {
    public static final String TAG = "a";

    public static String getTag() {
        return TAG;
    }

    /**
     * Errors as well as exceptions are caught and logged, so a failure inside Firebase does not
     * propagate to the caller.
     */
    public static void enableAutoInit() {
        try {
            FirebaseMessaging.getInstance().setAutoInitEnabled(true);
        } catch (Exception | Error error) {
            SmpLog.error(TAG, "Fail to enable fcm. " + error.toString());
        }
    }

    /**
     * On the first failure the default FirebaseApp is initialised from the context and getToken is
     * tried once more. A second failure propagates to the caller, and both register and
     * updateToken catch it.
     */
    public static Task fetchToken(final Context context) {
        try {
            return FirebaseMessaging.getInstance().getToken();
        } catch (Exception | Error e) {
            SmpLog.notice(TAG, "getToken Error : " + e.toString());
            SmpLog.notice(TAG, "initialize FirebaseApp and re-try getToken");
            FirebaseApp.initializeApp(context);
            return FirebaseMessaging.getInstance().getToken();
        }
    }

    public static void register(final Context context) {
        SmpLog.debug(TAG, "type : fcm");

        // Only SERVICE_MISSING stops early; any other status still goes on to request a token.
        int status = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
        final FcmPushRegistrar registrar = FcmPushRegistrar.getInstance();

        SmpLog.info(TAG, "google service status : " + status);
        if (ConnectionResult.SERVICE_MISSING == status) {
            SmpLog.info(TAG, "google service is missing on this device");
            registrar.onRegistrationFail(context, "fcm", "SMP_0002", "Google play service is missing on this device");
            return;
        }

        try {
            Task task = fetchToken(context);
            // The listeners run when the task completes, after register has returned. An empty or
            // null token counts as failure SMP_0003.
            task.addOnSuccessListener(new OnSuccessListener<String>() {
                @Override
                public void onSuccess(String token) {
                    if (TextUtils.isEmpty(token)) {
                        registrar.onRegistrationFail(context, "fcm", "SMP_0003", "FCM error. FCM token is empty");
                    } else {
                        registrar.onRegistrationSuccess(context, "fcm", token);
                    }
                }
            });
            task.addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    registrar.onRegistrationFail(context, "fcm", "SMP_0001", e.getClass().getSimpleName() + ":" + e.getMessage());
                }
            });
        } catch (Exception | Error e) {
            // Exceptions thrown while obtaining the task or adding listeners are reported with the
            // same SMP_0001 code as a failed task.
            registrar.onRegistrationFail(context, "fcm", "SMP_0001", e.getClass().getSimpleName() + ":" + e.getMessage());
        }
    }

    /**
     * Returns true when a switch was started, and a null stored type also counts as not fcm.
     * Auto-init is enabled before registering.
     */
    public static boolean switchToFcm(Context context) {
        String pushType = SmpPreferences.getInstance(context).getPtype();
        if (!"fcm".equals(pushType)) {
            SmpLog.info(TAG, "switch " + pushType + " to FCM");
            enableAutoInit();
            register(context);
            return true;
        }
        return false;
    }

    public static void updateToken(final Context context) {
        SmpPreferences preferences = SmpPreferences.getInstance(context);
        if ("fcm".equals(preferences.getPtype())) {
            // The old token is read before the asynchronous fetch and compared with the new one
            // when the fetch finishes.
            final String oldToken = preferences.getPid();
            try {
                fetchToken(context).addOnSuccessListener(new OnSuccessListener<String>() {
                    @Override
                    public void onSuccess(String newToken) {
                        // With no stored token nothing is saved or broadcast; only a new token
                        // that differs from the stored one is saved and announced.
                        if (oldToken != null) {
                            if (!oldToken.equals(newToken) && context != null) {
                                SmpLog.debug(getTag(), "fcm token is changed");
                                SmpPreferences.getInstance(context).setPid(newToken);
                                BroadcastSender.sendPushTokenChanged(context, "fcm", newToken);
                            }
                        }
                    }
                });
            } catch (Exception | Error e) {
                SmpLog.error(TAG, "update token error. " + e.toString());
            }
        }
    }

}
