/*
 * Receives the outcome of push registration, as reported by FcmHelper and SppPushHelper, through a
 * lazily created singleton and records it in SmpPreferences. A success must pass the duplicate and
 * type checks; it then stores the id and type, broadcasts either a first registration or a token
 * change, and finally signals init success or uploads the token. A failure is dropped once a push
 * type is stored. Otherwise the base handler may toggle the next push type, and a failure
 * broadcast is sent.
 */
package com.samsung.android.sdk.smp.push;

import android.content.Context;
import android.text.TextUtils;

import com.samsung.android.sdk.smp.common.preference.SmpPreferences;
import com.samsung.android.sdk.smp.common.util.BroadcastSender;
import com.samsung.android.sdk.smp.common.util.DeviceUtil;
import com.samsung.android.sdk.smp.common.util.SmpLog;
import com.samsung.android.sdk.smp.data.UploadClientsHelper;

public class FcmPushRegistrar extends BasePushHandler {
    public static final String TAG11 = "b";
    public static FcmPushRegistrar instance;

    /**
     * Synchronized on the class, so concurrent first calls create only one instance.
     */
    public static synchronized FcmPushRegistrar getInstance() {
        if (instance == null) {
            instance = new FcmPushRegistrar();
        }
        return instance;
    }

    /**
     * Checks the cached push type rather than the stored one; hasPreviousRegistration combines
     * both checks.
     */
    public static boolean hasRegistrationId(Context context) {
        String nextType = SmpPreferences.getInstance(context).getPtypeCache();
        return !TextUtils.isEmpty(nextType);
    }

    public static synchronized boolean isPushRegistered(Context context) {
        SmpPreferences prefs = SmpPreferences.getInstance(context);
        return !TextUtils.isEmpty(prefs.getPtype());
    }

    @Override
    public synchronized void onRegistrationFail(Context context, String pushType, String errorCode, String errorMessage) {
        SmpLog.warn(TAG11, "push registration fail - " + errorCode + (TextUtils.isEmpty(errorMessage) ? "" : ", " + errorMessage));
        if (context == null) {
            SmpLog.error(TAG11, "handlePushRegistrationFail. context is null");
            return;
        }

        // A failure that arrives after a type has been stored is ignored, so a later failing
        // attempt neither broadcasts a failure nor toggles the next type.
        if (isPushRegistered(context)) {
            return;
        }

        super.onRegistrationFail(context, pushType, errorCode, errorMessage);
        BroadcastSender.sendPushRegistrationFail(context, pushType, errorCode, errorMessage);
    }

    @Override
    public synchronized boolean checkRegistrable(Context context, String type, String id) {
        SmpPreferences prefs = SmpPreferences.getInstance(context);
        String currentToken = prefs.getPid();
        if (id.equals(currentToken)) {
            SmpLog.info(TAG11, "push registration success but not valid request : already registered with the same token. ignore it");
            return false;
        }

        return super.checkRegistrable(context, type, id);
    }

    public synchronized void onRegistrationSuccess(Context context, String type, String id) {
        SmpLog.info(TAG11, "push registration success");
        if (context == null) {
            SmpLog.error(TAG11, "handlePushRegistrationSuccess. context is null");
            return;
        }

        if (!checkRegistrable(context, type, id)) {
            return;
        }

        // Must be read before saveToken, which sets the stored type; reading it afterwards would
        // make every registration look like a token change.
        boolean isRegistered = hasPreviousRegistration(context);
        saveToken(context, type, id);

        if (isRegistered) {
            BroadcastSender.sendPushTokenChanged(context, type, id);
        } else {
            BroadcastSender.sendPushRegistrationSuccess(context, type, id);
        }

        // Force activation signals init success through sendSmpInitSuccessOnce, excluded devices
        // report init success with false, and all other devices upload clients at once.
        if (DeviceUtil.isForceActivationMode()) {
            BroadcastSender.sendSmpInitSuccessOnce(context);
        } else if (DeviceUtil.isExcludedDevice(context)) {
            BroadcastSender.sendSmpInitSuccess(context, false);
        } else {
            // upload the registered push token instantly
            UploadClientsHelper.uploadNow(context, true);
        }
    }

    public final boolean hasPreviousRegistration(Context context) {
        return isPushRegistered(context) || hasRegistrationId(context);
    }

    public final void saveToken(Context context, String type, String id) {
        SmpPreferences prefs = SmpPreferences.getInstance(context);
        prefs.setPid(id);
        prefs.setPtype(type);
    }
}
