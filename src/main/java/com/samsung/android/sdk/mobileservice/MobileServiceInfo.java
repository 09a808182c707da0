/*
 * Static helpers that report the SDK version code and check through PackageManager lookups whether
 * companion packages are installed, logging when one is missing.
 */
package com.samsung.android.sdk.mobileservice;

import android.content.Context;
import android.content.pm.PackageManager;
import com.samsung.android.sdk.mobileservice.common.MobileServiceCompat;
import com.samsung.android.sdk.mobileservice.util.MobileServiceLog;

public abstract class MobileServiceInfo {
    private static final String MOBILESERVICE = "SeMobileService";

    public static int getSdkVersionCode() {
        // The logged text and the returned value are written separately, so changing the version
        // means editing both.
        MobileServiceLog.log(MOBILESERVICE, "SDK Version Code = 1220100000");
        return 1220100000;
    }

    public static boolean isAgentInstalled(Context context) {
        PackageManager packageManager = context.getPackageManager();
        boolean installed = true;
        try {
            // Only whether NameNotFoundException is thrown decides the result; the returned
            // package info is discarded, and other exceptions propagate.
            packageManager.getPackageInfo("com.samsung.android.mobileservice", 1);
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
            MobileServiceLog.log(MOBILESERVICE, "Agent not installed");
        }
        return installed;
    }

    public static boolean isSamsungAccountInstalled(Context context) {
        boolean installed = false;
        // This support check runs before any lookup and returns false when
        // MobileServiceCompat.isSupported is false. Here installed starts false and flips on
        // success, the reverse of isAgentInstalled.
        if (!MobileServiceCompat.isSupported(context)) {
            return false;
        }
        PackageManager packageManager = context.getPackageManager();
        try {
            packageManager.getPackageInfo("com.osp.app.signin", 1);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            MobileServiceLog.log(MOBILESERVICE,"Samsung Account Agent not installed");
        }
        return installed;
    }
}
