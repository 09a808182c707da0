package com.samsung.android.sdk.ppmt.common;

import android.text.TextUtils;
import android.view.View;

import java.util.Locale;

public class RtlUtil {
    /** Whether the device's language is written right to left. */
    public static boolean isRtl() {
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }
}
