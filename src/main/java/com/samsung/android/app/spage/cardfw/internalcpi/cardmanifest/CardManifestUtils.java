package com.samsung.android.app.spage.cardfw.internalcpi.cardmanifest;

import com.samsung.android.app.spage.cardfw.internalcpi.cardmanifestmanager.CardManifestManager;

/**
 * The card manifest's helpers for the developer screens.
 */
public final class CardManifestUtils {

    private CardManifestUtils() {
    }

    /** Has the card manifest fetched anew from its server (the one now chosen) at its next load. */
    public static void reloadManifest() {
        CardManifestManager.setForceUpdate(true);
    }
}
