package com.samsung.android.app.spage.cardfw.internalcpi.card;

import com.samsung.android.app.spage.cardfw.internalcpi.cardmanifest.CardManifest;
import com.samsung.android.app.spage.cardfw.internalcpi.cardmanifest.CardManifestStore;

/**
 * A card's customization page as the card manifest gives it (CardManifestStore's): its type
 * ("web" for a page shown in the app, "app" for an intent link) and its link; null where the card
 * has none.
 */
public final class CustomizeInfo {

    private CustomizeInfo() {
    }

    public static String getCustomizeType(int cardId) {
        CardManifest.Customization customization = CardManifestStore.getCustomization(cardId);
        return customization == null ? null : customization.type;
    }

    public static String getCustomizeLink(int cardId) {
        CardManifest.Customization customization = CardManifestStore.getCustomization(cardId);
        return customization == null ? null : customization.link;
    }
}
