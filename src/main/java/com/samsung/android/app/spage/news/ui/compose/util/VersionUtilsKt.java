/*
 * Reports whether the device's SDK_INT is at least Android Q (API 29).
 */
package com.samsung.android.app.spage.news.ui.compose.util;

import android.os.Build;

public abstract class VersionUtilsKt {
    public static final boolean isQOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }
}
