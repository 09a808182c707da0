package com.samsung.android.app.spage.news.ui.setting.view.common

import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat

/**
 * Lifecycle callbacks defer to the SettingsLifecycleListener defaults; subclasses override only
 * what they need.
 */
abstract class PreferenceSectionController(
    /**
     * Replacing the group later does not repeat the lookup done in the constructor.
     */
    var preferenceGroup: PreferenceFragmentCompat?,
) : SettingsLifecycleListener {

    abstract val preferenceKey: String

    /**
     * preferenceKey is abstract and read here, inside the base constructor, before subclass fields
     * are assigned, so it must not rely on them. A null group or a key that is not found skips
     * showPreference.
     */
    init {
        preferenceGroup?.findPreference<Preference>(preferenceKey)?.let { showPreference(it) }
    }

    fun showPreference(preference: Preference) {
        preference.isVisible = true
    }

    override fun onPause() {
    }

    override fun onSettingsReady() {
    }
}
