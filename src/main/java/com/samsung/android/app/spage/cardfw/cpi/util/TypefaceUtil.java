/*
 * Maps each Type constant to a system font family name and style, and builds the result with
 * Typeface.create.
 */
package com.samsung.android.app.spage.cardfw.cpi.util;

import android.graphics.Typeface;

public class TypefaceUtil {
    public enum Type {
        ROBOTO_REGULAR,
        ROBOTO_MEDIUM,
        ROBOTO_CONDENSED_LIGHT,
        ROBOTO_CONDENSED_REGULAR,
        ROBOTO_CONDENSED_BOLD;
    }

    /**
     * Calls create on every request. ROBOTO_REGULAR and ROBOTO_MEDIUM share one family and differ
     * only by NORMAL versus BOLD. A null type throws NullPointerException at the switch. The
     * default branch returns null, but all five constants have their own case.
     */
    public static Typeface getTypeface(Type type) {
        switch (type) {
            case ROBOTO_REGULAR:
                return Typeface.create("sec-roboto-light", Typeface.NORMAL);
            case ROBOTO_MEDIUM:
                return Typeface.create("sec-roboto-light", Typeface.BOLD);
            case ROBOTO_CONDENSED_LIGHT:
                return Typeface.create("sec-roboto-condensed-light", Typeface.NORMAL);
            case ROBOTO_CONDENSED_REGULAR:
                return Typeface.create("sec-roboto-condensed", Typeface.NORMAL);
            case ROBOTO_CONDENSED_BOLD:
                return Typeface.create("sec-roboto-condensed", Typeface.BOLD);
            default:
                return null;
        }
    }
}
