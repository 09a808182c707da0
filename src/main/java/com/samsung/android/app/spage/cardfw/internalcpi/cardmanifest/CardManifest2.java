package com.samsung.android.app.spage.cardfw.internalcpi.cardmanifest;

import com.samsung.android.app.spage.main.settings.cards.CardsListSupplier;

import java.util.List;

/**
 * The card manifest's view of the cards that the settings list holds (CardsListSupplier's).
 */
public final class CardManifest2 {

    private CardManifest2() {
    }

    /** The card's name (its title in the settings list), or null for a card the list lacks. */
    public static String getCardName(int cardId) {
        List<CardsListSupplier.SettingCardInfo> cards = CardsListSupplier.getAllCards();
        if (cards != null) {
            for (CardsListSupplier.SettingCardInfo card : cards) {
                if (card.getCardId().equals(String.valueOf(cardId))) {
                    return card.getTitle();
                }
            }
        }
        return null;
    }

    /** Whether the card is offered: the settings list holds it. */
    public static boolean isCardAvailable(int cardId) {
        return getCardName(cardId) != null;
    }
}
