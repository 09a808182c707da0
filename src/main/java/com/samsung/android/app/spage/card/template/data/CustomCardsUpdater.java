package com.samsung.android.app.spage.card.template.data;

import androidx.preference.PreferenceManager;

import com.samsung.android.app.spage.util.AppContext;

/**
 * Keeps the cards that a card's customization page chose (the page's JSON as it gives it) in the
 * app's default shared preferences under the card's id.
 */
final class CustomCardsUpdater {
    private static final String KEY_PREFIX = "custom_cards_";

    private CustomCardsUpdater() {
    }

    static void update(String jsonResponse, int cardId) {
        PreferenceManager.getDefaultSharedPreferences(AppContext.get()).edit()
                .putString(KEY_PREFIX + cardId, jsonResponse).apply();
    }
}
