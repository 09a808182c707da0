package com.samsung.android.app.spage.ui.settings;

import android.os.Bundle;
import android.view.View;

import androidx.preference.PreferenceFragmentCompat;

import com.samsung.android.app.spage.common.analytics.AnalyticsTracker;
import com.samsung.android.app.spage.common.analytics.ErrorPage;
import com.samsung.android.app.spage.log.Logger;

/**
 * Base of the tabbed version's preference screens: each builds its screen from its preference
 * XML, wires its preferences in setupPreferences and titles the screen with getTitle. A screen
 * that lays out its own view (onCreateView) names no XML and builds no preferences; each gets a
 * logger tagged with its class name, and onSettingViewCreated once its view is made.
 */
public abstract class BaseSettingsFragment extends PreferenceFragmentCompat {
    /** The screen's logger; a field, so a screen that keeps a logger of its own still compiles. */
    protected final Logger logger = new Logger();

    public BaseSettingsFragment() {
        logger.setTag(getClass().getSimpleName());
    }

    public abstract String getTitle();

    /** The screen's preference XML; 0 for a screen that lays out its own view. */
    public int getPreferencesXml() {
        return 0;
    }

    /** Wires the preferences built from the XML; a screen without an XML has none to wire. */
    public void setupPreferences() {
    }

    /** Clears the screen's cache of looked-up views; a screen that keeps none has nothing to clear. */
    public void clearCachedViews() {
    }

    /** The settings screen that analytics names for this screen; null where it logs its own views. */
    public ErrorPage getSettingType() {
        return null;
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        int preferencesXml = getPreferencesXml();
        if (preferencesXml != 0) {
            setPreferencesFromResource(preferencesXml, rootKey);
            setupPreferences();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onSettingViewCreated(view, savedInstanceState, savedInstanceState != null);
    }

    /**
     * Called once the screen's view is made; restored is whether it comes back from saved state.
     * A view made anew counts as a view of the screen that getSettingType names.
     */
    public void onSettingViewCreated(View view, Bundle savedInstanceState, boolean restored) {
        ErrorPage page = getSettingType();
        if (page != null && !restored) {
            AnalyticsTracker.INSTANCE.logScreenView(page);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        requireActivity().setTitle(getTitle());
    }
}
