/*
 * Compares the running Android API level with a given version as at least, equal, strictly above
 * or strictly below.
 */
package com.samsung.android.app.spage.common.util;

import android.os.Build;

public final class SdkVersionChecker {

    public static final SdkVersionChecker INSTANCE = new SdkVersionChecker();

    public static boolean isAtLeast(int version) {
        // For example, on API 33 isAtLeast(33) is true while isAbove(33) is false.
        return Build.VERSION.SDK_INT >= version;
    }

    public static boolean isEqual(int version) {
        return Build.VERSION.SDK_INT == version;
    }

    public static boolean isAbove(int version) {
        return Build.VERSION.SDK_INT > version;
    }

    public static boolean isBelow(int version) {
        return Build.VERSION.SDK_INT < version;
    }
}
