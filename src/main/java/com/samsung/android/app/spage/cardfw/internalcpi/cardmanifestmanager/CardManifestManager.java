package com.samsung.android.app.spage.cardfw.internalcpi.cardmanifestmanager;

import androidx.preference.PreferenceManager;

import com.samsung.android.app.spage.util.AppContext;

/**
 * The card manifest's loader state: whether the manifest is to be fetched anew at its next load
 * (the region changed or the app was updated), kept in the default shared preferences.
 */
public final class CardManifestManager {
    private static final String KEY_FORCE_UPDATE = "card_manifest_force_update";

    private CardManifestManager() {
    }

    public static void setForceUpdate(boolean forceUpdate) {
        PreferenceManager.getDefaultSharedPreferences(AppContext.get()).edit()
                .putBoolean(KEY_FORCE_UPDATE, forceUpdate).apply();
    }
}
