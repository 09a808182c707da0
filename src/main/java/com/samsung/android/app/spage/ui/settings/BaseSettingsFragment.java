package com.samsung.android.app.spage.ui.settings;

import android.os.Bundle;

import androidx.preference.PreferenceFragmentCompat;

/**
 * Base of the tabbed version's preference screens: each builds its screen from its preference
 * XML, wires its preferences in setupPreferences and titles the screen with getTitle.
 */
public abstract class BaseSettingsFragment extends PreferenceFragmentCompat {

    public abstract String getTitle();

    public abstract int getPreferencesXml();

    public abstract void setupPreferences();

    public abstract void clearCachedViews();

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(getPreferencesXml(), rootKey);
        setupPreferences();
    }

    @Override
    public void onResume() {
        super.onResume();
        requireActivity().setTitle(getTitle());
    }
}
