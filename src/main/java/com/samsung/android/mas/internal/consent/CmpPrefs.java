/*
 * Keeps consent UI state in the private "euConsentPreference" file. That state is the last
 * configured language and dark-mode flag, the time of the last successful SDK start, and whether
 * the consent popup should be shown. This file is separate from the one CmpConsentStore uses.
 * Readers get false, 0 or the stated default when a key has never been written.
 */
package com.samsung.android.mas.internal.consent;

import android.content.Context;
import android.content.SharedPreferences;

public class CmpPrefs {

    /**
     * This wipes every key in this file, including the update time, so CmpConfigLoader's
     * hasStoredUpdateTime reads false afterwards.
     */
    public static void clearPrefs(Context context) {
        getEditor(context).clear().apply();
    }

    public static String getConsentLanguage(Context context) {
        return getPrefs(context).getString("consentConfigLanguage", "");
    }

    public static void setConsentLanguage(Context context, String language) {
        getEditor(context).putString("consentConfigLanguage", language).apply();
    }

    public static void setPopupShown(Context context, boolean shown) {
        getEditor(context).putBoolean("consentPopupShowFlag", shown).apply();
    }

    /**
     * Stored under the same key that getConfigUpdateTime reads. A value of 0 is treated as never
     * updated.
     */
    public static void setConfigUpdateTime(Context context, long timestamp) {
        getEditor(context).putLong("consentConfigUpdateTimeV2", timestamp).apply();
    }

    public static void setDarkModeFlag(Context context, boolean darkMode) {
        getEditor(context).putBoolean("consentConfigDarkModeFlag", darkMode).apply();
    }

    public static long getConfigUpdateTime(Context context) {
        return getPrefs(context).getLong("consentConfigUpdateTimeV2", 0L);
    }

    private static SharedPreferences.Editor getEditor(Context context) {
        return getPrefs(context).edit();
    }

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("euConsentPreference", Context.MODE_PRIVATE);
    }

    /**
     * A flag that was never written reads as false, which is the light-mode state.
     */
    public static boolean isDarkModeFlag(Context context) {
        return getPrefs(context).getBoolean("consentConfigDarkModeFlag", false);
    }

    public static boolean isPopupShown(Context context) {
        return getPrefs(context).getBoolean("consentPopupShowFlag", false);
    }
}
