package com.samsung.android.app.spage.util;

import java.util.Locale;

/**
 * Locale-independent helpers of the tabbed version.
 */
public final class LocaleUtils {

    private LocaleUtils() {
    }

    /**
     * A log prefix that tells instances apart: the object's identity hash in hexadecimal, written
     * in the root locale so that it reads the same on every device language.
     */
    public static String tagOf(Object obj) {
        return String.format(Locale.ROOT, "[%x]", System.identityHashCode(obj));
    }
}
