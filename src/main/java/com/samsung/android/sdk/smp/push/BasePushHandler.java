/*
 * Chooses between FCM and SPP push using the device region, force-activation mode and the
 * configured PushMode, then starts registration with the chosen service and handles registration
 * failures. China or force activation always picks SPP, HK and MO country codes (two- or
 * three-letter forms) follow the push mode, and every other region picks FCM. In FCM-primary mode
 * a failure flips the next push type stored in SmpPreferences, so resolvePushType alternates
 * between fcm and spp on the next registerPush. The overridable callbacks are synchronized on the
 * handler instance.
 */
package com.samsung.android.sdk.smp.push;

import android.content.Context;
import android.text.TextUtils;

import com.samsung.android.sdk.smp.common.preference.SmpPreferences;
import com.samsung.android.sdk.smp.common.preference.SmpSetupState;
import com.samsung.android.sdk.smp.common.util.DeviceUtil;
import com.samsung.android.sdk.smp.common.util.SmpLog;
import com.samsung.android.sdk.smp.PushMode;

public abstract class BasePushHandler {
    public static final String TAG = "c";

    /**
     * Switches to the push type required by the region and push mode.
     *
     * @return true if a switch to another push type was started
     */
    public final boolean usesFcm(Context context) {
        // China and force activation always use SPP, whatever the push mode.
        if (DeviceUtil.isChinaRegion() || DeviceUtil.isForceActivationMode()) {
            // Returns true only when the stored type was not already spp, so an SPP start was
            // attempted.
            return SppPushHelper.switchToSpp(context);
        } else if (isSpecialRegion()) {
            PushMode pushMode = SmpSetupState.getInstance().getPushMode(context);
            if (PushMode.FCM_ONLY_MODE.equals(pushMode)) {
                return FcmHelper.switchToFcm(context);
            } else if (PushMode.SPP_ONLY_MODE.equals(pushMode)) {
                return SppPushHelper.switchToSpp(context);
            } else {
                // Any mode other than FCM-only and SPP-only, such as FCM_PRIMARY_MODE, starts no
                // switch.
                return false;
            }
        }

        return FcmHelper.switchToFcm(context);
    }

    /**
     * Uses the same region rules as usesFcm, but only reports the type as "spp" or "fcm" and
     * starts nothing.
     */
    public final String getPushType(Context context) {
        if (DeviceUtil.isChinaRegion() || DeviceUtil.isForceActivationMode()) {
            return "spp";
        } else if (isSpecialRegion()) {
            return resolvePushType(context);
        } else {
            return "fcm";
        }
    }

    /**
     * Explicit only-modes win; otherwise the stored next push type decides, and any value other
     * than "spp", null included, gives "fcm". Example: FCM-primary mode with "spp" stored by
     * toggleNextPushType returns "spp".
     */
    public final String resolvePushType(Context context) {
        PushMode pushMode = SmpSetupState.getInstance().getPushMode(context);
        if (PushMode.SPP_ONLY_MODE.equals(pushMode)) {
            return "spp";
        } else if (PushMode.FCM_ONLY_MODE.equals(pushMode)) {
            return "fcm";
        } else {
            String nextType = SmpPreferences.getInstance(context).getNextPushType();
            if ("spp".equals(nextType)) {
                return "spp";
            } else {
                return "fcm";
            }
        }
    }

    public synchronized void onInitialize(Context context) {
        // no-op
    }

    /**
     * Only FCM-primary mode in a special region alternates the next type; other modes keep the
     * same type for the next attempt.
     */
    public synchronized void onRegistrationFail(Context context, String pushType, String errorCode, String errorMessage) {
        if (isFcmPrimary(context)) {
            toggleNextPushType(context, pushType);
        }
    }

    /**
     * Turns on FCM auto-init whenever needsFcmFallback allows it, that is outside China, force
     * activation and special-region SPP-only mode.
     */
    public synchronized void enableFcmIfNeeded(Context context) {
        if (needsFcmFallback(context)) {
            FcmHelper.enableAutoInit();
        }
    }

    /**
     * Country codes are matched case-sensitively against two- and three-letter forms; an empty or
     * missing code counts as not special.
     */
    public final boolean isSpecialRegion() {
        String countryCode = DeviceUtil.getCountryIsoCode();
        if (TextUtils.isEmpty(countryCode)) {
            SmpLog.notice(TAG, "country iso code is empty");
            return false;
        }

        switch (countryCode) {
            case "HK":
            case "MO":
            case "HKG":
            case "MAC":
                return true;
        }
        return false;
    }

    public final boolean isFcmPrimary(Context context) {
        return isSpecialRegion() && PushMode.FCM_PRIMARY_MODE.equals(SmpSetupState.getInstance().getPushMode(context));
    }

    /**
     * Outside FCM-primary mode every result is accepted. In FCM-primary mode, once a push type is
     * stored, a success reported for a different type is refused so that the stored registration
     * is kept.
     */
    public synchronized boolean checkRegistrable(Context context, String type, String id) {
        if (!isFcmPrimary(context)) {
            return true;
        }

        if (FcmPushRegistrar.isPushRegistered(context)) {
            SmpPreferences prefs = SmpPreferences.getInstance(context);
            String currentToken = prefs.getPtype();
            if (!type.equals(currentToken)) {
                SmpLog.info(TAG, "push registration success but not valid request : already registered to " + currentToken + ". keep the current");
                return false;
            }
        }

        return true;
    }

    /**
     * Returns false for force activation, special-region SPP-only mode and China, and true
     * otherwise.
     */
    public final boolean needsFcmFallback(Context context) {
        if (DeviceUtil.isForceActivationMode()) {
            return false;
        }

        PushMode pushMode = SmpSetupState.getInstance().getPushMode(context);
        if (isSpecialRegion() && pushMode == PushMode.SPP_ONLY_MODE) {
            return false;
        }

        return !DeviceUtil.isChinaRegion();
    }

    /**
     * Any type other than "spp" starts FCM registration.
     */
    public synchronized void registerPush(Context context) {
        String type = getPushType(context);
        if ("spp".equals(type)) {
            SppPushHelper.startSpp(context);
        } else {
            FcmHelper.register(context);
        }
    }

    /**
     * Any last type other than "fcm", including "spp" or null, makes the next type "fcm". Example:
     * a failed fcm attempt stores "spp".
     */
    public final void toggleNextPushType(Context context, String lastPushType) {
        String nextType = "fcm";
        if ("fcm".equals(lastPushType)) {
            nextType = "spp";
        }

        SmpLog.debug(TAG, "toggle next push type : " + nextType);
        SmpPreferences.getInstance(context).setNextPushType(nextType);
    }

    /**
     * When usesFcm starts a switch, this returns true and leaves the token alone. Otherwise it
     * refreshes the FCM token, which has an effect only when the stored type is fcm, and returns
     * false.
     */
    public synchronized boolean checkPushType(Context context) {
        if (usesFcm(context)) {
            return true;
        }

        FcmHelper.updateToken(context);
        return false;
    }

}
