package com.samsung.android.app.spage.main.settings.cards;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.samsung.android.app.spage.main.data.CardOrderStore;

import java.util.ArrayList;
import java.util.List;

/** The cards of the settings list, in the user's order, each with its on state (CardOrderStore's). */
public final class CardsListSupplier {

    private CardsListSupplier() {
    }

    /** The stored cards in order, or null where no list is stored yet. */
    public static List<SettingCardInfo> getAllCards() {
        String json = CardOrderStore.loadCards();
        if (json == null) {
            return null;
        }
        return new Gson().fromJson(json, new TypeToken<List<SettingCardInfo>>() {
        }.getType());
    }

    /** The stored cards' ids in order. */
    public static List<String> getCardIds() {
        List<String> cardIds = new ArrayList<>();
        List<SettingCardInfo> cards = getAllCards();
        if (cards != null) {
            for (SettingCardInfo card : cards) {
                cardIds.add(card.getCardId());
            }
        }
        return cardIds;
    }

    /** Whether the stored card of that id is on; false for a card not in the list. */
    public static boolean isCardOn(String cardId) {
        List<SettingCardInfo> cards = getAllCards();
        if (cards != null) {
            for (SettingCardInfo card : cards) {
                if (card.getCardId().equals(cardId)) {
                    return card.isOn();
                }
            }
        }
        return false;
    }

    /** One card of the list: its id, title, subtitle, on state and icon. */
    public static final class SettingCardInfo {
        private final String cardId;
        private final String title;
        private final String subTitle;
        private final boolean isOn;
        private final String iconUrl;

        public SettingCardInfo(String cardId, String title, String subTitle, boolean isOn, String iconUrl) {
            this.cardId = cardId;
            this.title = title;
            this.subTitle = subTitle;
            this.isOn = isOn;
            this.iconUrl = iconUrl;
        }

        public String getCardId() {
            return cardId;
        }

        public String getTitle() {
            return title;
        }

        public boolean isOn() {
            return isOn;
        }
    }
}
