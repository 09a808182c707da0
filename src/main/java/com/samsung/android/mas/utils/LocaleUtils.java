/*
 * Reads the default locale's language and converts two-letter country codes to three-letter ISO
 * codes.
 */
package com.samsung.android.mas.utils;

import java.util.Locale;
import java.util.MissingResourceException;

public final class LocaleUtils {

    public static String getDeviceLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getIso3Country(String country) {
        try {
            Locale locale = new Locale("en", country);
            // Codes with no three-letter form throw here; the method then logs the error and
            // returns null.
            return locale.getISO3Country();
        } catch (MissingResourceException e) {
            Logger.logErrorWithThrowable("LocaleUtils", e);
        }
        return null;
    }

}
