/*
 * Converts between dp and px with the system display density and reports whether the default
 * locale lays out right to left.
 */
package com.samsung.android.app.spage.common.util;

import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;

import java.util.Locale;

public abstract class DensityUtils {

    public static final int dpToPx(int dpValue) {
        // The cast truncates toward zero: 3 dp at density 2.75 gives 8.25, returned as 8.
        return (int) (dpValue * Resources.getSystem().getDisplayMetrics().density);
    }

    public static final int dpToPxRounded(int dpValue) {
        // Rounds to nearest instead: 3 dp at 2.75 gives 8.25, so 8, while 5 dp gives 13.75, so 14.
        return kotlin.math.MathKt.roundToInt(dpValue * Resources.getSystem().getDisplayMetrics().density);
    }

    public static final int pxToDp(int pxValue) {
        // Also truncates: 10 px at density 3 gives 3.33, returned as 3.
        return (int) (pxValue / Resources.getSystem().getDisplayMetrics().density);
    }

    public static final boolean isRtl() {
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }
}
