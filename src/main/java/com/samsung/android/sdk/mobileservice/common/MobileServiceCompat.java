package com.samsung.android.sdk.mobileservice.common;

import android.content.Context;

public class MobileServiceCompat {
    /** Whether this device can run the account agent: true where its package is installed. */
    public static boolean isSupported(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.samsung.android.mobileservice", 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
