package com.samsung.android.app.spage.util.taskrunner

import com.samsung.android.app.spage.config.FeatureFlags

/**
 * Opens a tab of the tabbed version only where the app's tab list holds it: runs onSuccess for a
 * tab of the list and onNotEnabled for any other.
 */
class TabRedirectHandler(tab: String, onNotEnabled: () -> Unit, onSuccess: () -> Unit) {
    init {
        if (tab in FeatureFlags.SettingsProviderFactory.create().tabs) onSuccess() else onNotEnabled()
    }
}
