package com.samsung.android.app.spage.news.ui.following.view.preference;

import androidx.preference.PreferenceViewHolder;

/**
 * Receives a preference's view holder when it is attached, and an int when something is selected.
 */
public interface PreferenceListener {
    void onPreferenceAttached(PreferenceViewHolder preference);

    void onPreferenceSelected(int position);
}
