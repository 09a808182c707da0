package com.samsung.android.app.spage.main.settings.cards;

import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.samsung.android.app.spage.util.AppContext;

/** When each card's setting (or the card order) last changed, for the cloud backup's records. */
public final class CardStorage {
    private static final String KEY_PREFIX = "card_timestamp_";

    private CardStorage() {
    }

    /** The stored time in milliseconds, 0 where none is stored. */
    public static long getTimestamp(String cardId) {
        return prefs().getLong(KEY_PREFIX + cardId, 0L);
    }

    public static void setTimestamp(String cardId, long timestamp) {
        prefs().edit().putLong(KEY_PREFIX + cardId, timestamp).apply();
    }

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(AppContext.get());
    }
}
