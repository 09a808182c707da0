package com.samsung.android.app.spage.cardfw.core.registry;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The card stream's registry: tells whoever shows the cards when a card is turned on or off, so
 * that the stream adds or removes it.
 */
public final class CardRegistry {

    /** Told when a card is turned on or off. */
    public interface CardStateListener {
        void onCardEnabled(int cardId);

        void onCardDisabled(int cardId);
    }

    private static final CardRegistry INSTANCE = new CardRegistry();

    private final List<CardStateListener> listeners = new CopyOnWriteArrayList<>();

    private CardRegistry() {
    }

    public static CardRegistry getInstance() {
        return INSTANCE;
    }

    public void register(CardStateListener listener) {
        listeners.add(listener);
    }

    public void unregister(CardStateListener listener) {
        listeners.remove(listener);
    }

    public void onCardEnabled(int cardId) {
        for (CardStateListener listener : listeners) {
            listener.onCardEnabled(cardId);
        }
    }

    public void onCardDisabled(int cardId) {
        for (CardStateListener listener : listeners) {
            listener.onCardDisabled(cardId);
        }
    }
}
