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

    /** Clears the screen's cache of looked-up views; a screen that keeps none has nothing to clear. */
    public void clearCachedViews() {
    }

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
