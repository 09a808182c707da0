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

    /** Told when the cards are to be refreshed (the stream pulled down, a card's news pushed). */
    public interface CardRefreshListener {
        /**
         * @param forced       refresh even the cards whose data is still fresh
         * @param evaluateOnly only score the cards again on the data they hold, loading nothing
         */
        void onRefresh(boolean forced, boolean evaluateOnly);
    }

    private static final CardRegistry INSTANCE = new CardRegistry();

    private final List<CardStateListener> listeners = new CopyOnWriteArrayList<>();
    private final List<CardRefreshListener> refreshListeners = new CopyOnWriteArrayList<>();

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

    public void registerRefreshListener(CardRefreshListener listener) {
        refreshListeners.add(listener);
    }

    public void unregisterRefreshListener(CardRefreshListener listener) {
        refreshListeners.remove(listener);
    }

    /** Asks whoever shows the cards to refresh them. */
    public void refresh(boolean forced, boolean evaluateOnly) {
        for (CardRefreshListener listener : refreshListeners) {
            listener.onRefresh(forced, evaluateOnly);
        }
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
