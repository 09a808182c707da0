package com.samsung.android.app.spage.main.cardstream;

import android.app.Fragment;
import android.util.SparseArray;

import com.samsung.android.app.spage.cardfw.cpi.model.CardPresenter;
import com.samsung.android.app.spage.log.AppLog2;

/**
 * The card stream's fragment (found by its class's simple name as tag): the cards it shows, by
 * card id. An event for a card (its id, from a notification or another card) acts as a click on
 * that card; an event for a card the stream doesn't show is logged and dropped.
 */
public class CardStreamFragment extends Fragment {

    private final SparseArray<CardPresenter> cards = new SparseArray<>();

    public void addCard(CardPresenter presenter) {
        cards.put(presenter.getCardId(), presenter);
    }

    public void removeCard(CardPresenter presenter) {
        cards.remove(presenter.getCardId());
    }

    public void handleEvent(int cardId) {
        CardPresenter presenter = cards.get(cardId);
        if (presenter == null) {
            AppLog2.debug("CardStreamFragment", "handleEvent: no card", cardId);
            return;
        }
        presenter.onCardClick();
    }
}
