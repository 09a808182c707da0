/*
 * Backs a settings screen built from the game preferences XML with a localized title; it adds no
 * preference setup of its own and empties its view cache once the view is destroyed.
 */
package com.samsung.android.app.spage.ui.settings;

import com.samsung.android.app.spage.R;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

public final class GameSettingsFragment extends BaseSettingsFragment {
    private HashMap cachedViews;

    @Override
    public String getTitle() {
        String string = getString(R.string.settings_game_title);
        Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.settings_game_title)");
        return string;
    }

    @Override
    public void clearCachedViews() {
        // A null map means nothing was ever cached, so there is nothing to clear.
        HashMap cachedViews = this.cachedViews;
        if (cachedViews != null) {
            cachedViews.clear();
        }
    }

    @Override
    public int getPreferencesXml() {
        return R.xml.preference_gamesettings;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearCachedViews();
    }

    @Override
    public void setupPreferences() {
    }
}
