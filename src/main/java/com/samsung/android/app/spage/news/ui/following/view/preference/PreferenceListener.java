package com.samsung.android.app.spage.news.ui.following.view.preference;

import androidx.preference.n_2;

/**
 * Receives an n_2 preference when it is attached, and an int when something is selected.
 */
public interface PreferenceListener {
    void onPreferenceAttached(n_2 preference);

    void onPreferenceSelected(int i);
}
