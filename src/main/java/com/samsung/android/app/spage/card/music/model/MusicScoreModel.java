/*
 * Base for the music card that ties its content checks to the card framework. The provider it
 * creates reports content when either the recent playlist check or the category check holds. On
 * refresh it recomputes the score when the card manifest has a rule, and otherwise requests an
 * update.
 */
package com.samsung.android.app.spage.card.music.model;

import com.samsung.android.app.spage.cardfw.cpi.action.CardActionHelper;
import com.samsung.android.app.spage.cardfw.cpi.model.base.CardModel;
import com.samsung.android.app.spage.cardfw.impl.provider.CardDataProvider;
import com.samsung.android.app.spage.cardfw.internalcpi.cardmanifest.CardManifest;

abstract class MusicScoreModel extends CardModel {
    private static final float[] scoreWeights = {
            0.01F, 0.58F, 0.0F
    };

    MusicScoreModel(int instanceId, int titleResId, int cardType) {
        super(instanceId, titleResId, cardType, true, false);
    }

    @Override
    protected void onCardRefresh(boolean cardExist) {
        if (getCardConfig().getManifest().isRuleExist())
            updateScore();
        else
            CardActionHelper.requestUpdate();
    }

    @Override
    protected CardDataProvider createCardProvider() {
        return new CardDataProvider() {
            @Override
            public CardManifest.Card getManifestCard() {
                return MusicScoreModel.this.getManifestCard();
            }

            @Override
            public boolean isContentAvailable() {
                return MusicScoreModel.this.hasContent();
            }
        };
    }

    /**
     * In MusicCardModel both checks require loaded data, so this stays false until the first
     * browse result arrives.
     */
    private boolean hasContent() {
        return (hasRecentPlaylistContent()) || (hasCategoryContent());
    }

    protected abstract boolean isDataLoaded();

    protected abstract boolean hasRecentPlaylistContent();

    protected abstract boolean hasCategoryContent();
}
