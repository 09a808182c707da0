package com.samsung.android.app.spage.main.data;

import androidx.preference.PreferenceManager;

import com.samsung.android.app.spage.cardfw.core.registry.CardRegistry;
import com.samsung.android.app.spage.main.settings.cards.CardsListSupplier;

import com.samsung.android.app.spage.util.AppContext;

import java.util.List;

/**
 * The settings list's cards in the user's order with their on state, kept as JSON in the default
 * shared preferences.
 */
public final class CardOrderStore {
    private static final String KEY_CARDS = "card_order_list";

    private CardOrderStore() {
    }

    /** The stored JSON list, or null where none is stored. */
    public static String loadCards() {
        return PreferenceManager.getDefaultSharedPreferences(AppContext.get()).getString(KEY_CARDS, null);
    }

    public static void saveCards(String cardsJson) {
        PreferenceManager.getDefaultSharedPreferences(AppContext.get()).edit().putString(KEY_CARDS, cardsJson).apply();
    }

    /** Tells the card stream each stored card's state, so that it adds or removes the card. */
    public static void notifyCardsChanged() {
        List<CardsListSupplier.SettingCardInfo> cards = CardsListSupplier.getAllCards();
        if (cards == null) {
            return;
        }
        for (CardsListSupplier.SettingCardInfo card : cards) {
            int cardId = Integer.parseInt(card.getCardId());
            if (card.isOn()) {
                CardRegistry.getInstance().onCardEnabled(cardId);
            } else {
                CardRegistry.getInstance().onCardDisabled(cardId);
            }
        }
    }
}
