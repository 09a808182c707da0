/*
 * Starts SPP push registration by sending a service intent to the SPP package, after checking that
 * the package is installed and that an SPP app id is configured. Each failed precondition, and a
 * failed startService, is reported to FcmPushRegistrar as an spp registration failure with its own
 * SMP code. startSpp only sends the request; it reports failures but no success.
 */
package com.samsung.android.sdk.smp.push;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.samsung.android.sdk.smp.common.preference.SmpPreferences;
import com.samsung.android.sdk.smp.common.preference.SmpSetupState;
import com.samsung.android.sdk.smp.common.util.PackageUtil;
import com.samsung.android.sdk.smp.common.util.SmpLog;

public abstract class SppPushHelper {
    public static final String TAG = "e";

    /**
     * Any exception from the package lookup, including a package that is not found, counts as not
     * installed.
     */
    public static boolean isSppInstalled(Context context) {
        try {
            PackageUtil.getPackageInfo(context, "com.sec.spp.push", 0);
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    public static void startSpp(Context context) {
        SmpLog.debug(TAG, "type : spp");
        if (!isSppInstalled(context)) {
            FcmPushRegistrar.getInstance().onRegistrationFail(context, "spp", "SMP_5002", "SPP is not installed");
            return;
        }

        SmpSetupState smpSetupState = SmpSetupState.getInstance();
        String sappId = smpSetupState.getSppAppId(context);
        if (TextUtils.isEmpty(sappId)) {
            FcmPushRegistrar.getInstance().onRegistrationFail(context, "spp", "SMP_5001", "Spp AppId is not set. Should set SmpInitOptions.Option.SPP_APPID");
            return;
        }

        // The request carries reqType 1, the SPP app id and the host package name as userdata, and
        // setPackage limits delivery to the SPP package.
        Intent intent = new Intent("com.sec.spp.push.PUSH_CLIENT_SERVICE_ACTION");
        intent.putExtra("reqType", 1);
        intent.putExtra("appId", sappId);
        intent.putExtra("userdata", context.getPackageName());

        intent.setPackage("com.sec.spp.push");
        try {
            context.startService(intent);
        } catch (Exception e) {
            SmpLog.warn(TAG, "error while starting SPP. " + e);
            FcmPushRegistrar.getInstance().onRegistrationFail(context, "spp", "SMP_5004", "Error while starting SPP");
        }
    }

    /**
     * Returns true when the stored push type is not already spp (null included) and a start was
     * attempted, even if startSpp then reports a failure.
     */
    public static boolean switchToSpp(Context context) {
        String pushType = SmpPreferences.getInstance(context).getPtype();
        if (!"spp".equals(pushType)) {
            SmpLog.info(TAG, "switch " + pushType + " to SPP");
            startSpp(context);
            return true;
        }
        return false;
    }
}
