/*
 * Builds a new OneTrust headless SDK instance on every call. Only on "user" builds does it set the
 * SDK log level to WARN; other build types keep the SDK's default logging.
 */
package com.samsung.android.mas.internal.ot;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.onetrust.otpublishers.headless.Public.OTPublishersHeadlessSDK;

/**
 * Helper class to create OTPublishersHeadlessSDK instances.
 */
public final class OtSdkHelper {
    private static final boolean isUserBuild = "user".equals(Build.TYPE);


    /**
     * create OTPublishersHeadlessSDK.
     */
    public static OTPublishersHeadlessSDK createSdk(Context context) {
        OTPublishersHeadlessSDK sdk = new OTPublishersHeadlessSDK(context);
        enableLogging(sdk);
        return sdk;
    }

    /**
     * enableOTSDKLog is a static call, so the level applies to the whole process and not just to
     * this instance.
     */
    private static void enableLogging(OTPublishersHeadlessSDK sdk) {
        if (isUserBuild) {
            OTPublishersHeadlessSDK.enableOTSDKLog(Log.WARN);
        }
    }
}
