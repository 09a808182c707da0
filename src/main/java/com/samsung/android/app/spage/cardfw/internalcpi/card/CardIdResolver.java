package com.samsung.android.app.spage.cardfw.internalcpi.card;

import com.samsung.android.app.spage.cardfw.internalcpi.cardmanifest.CardManifest;
import com.samsung.android.app.spage.cardfw.internalcpi.cardmanifest.CardManifestStore;

/**
 * Resolves a card instance's id number to its card: the manifest card one of whose sub types lists
 * the instance (refCardList); a card that no sub type lists is its own card.
 */
public final class CardIdResolver {

    private CardIdResolver() {
    }

    public static int getCardId(int idNo) {
        for (CardManifest.Card card : CardManifestStore.getCards()) {
            if (card.getSubType() == null) {
                continue;
            }
            for (CardManifest.SubType subType : card.getSubType()) {
                if (subType.refCardList == null) {
                    continue;
                }
                for (int ref : subType.refCardList) {
                    if (ref == idNo) {
                        return card.getIdNo();
                    }
                }
            }
        }
        return idNo;
    }
}
