package com.samsung.android.app.spage.cardfw.cpi.setting;

import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.samsung.android.app.spage.util.AppContext;

/** Whether the user has each card turned on, kept in the app's default shared preferences. */
public final class CardFeatureChecker {
    private static final String KEY_PREFIX = "card_enabled_";

    private CardFeatureChecker() {
    }

    public static boolean isEnabled(int cardId, boolean defaultValue) {
        return prefs().getBoolean(KEY_PREFIX + cardId, defaultValue);
    }

    public static void setEnabled(int cardId, boolean enabled) {
        prefs().edit().putBoolean(KEY_PREFIX + cardId, enabled).apply();
    }

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(AppContext.get());
    }
}
