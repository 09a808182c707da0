/*
 * Supplies feature flags to the deep link receiver through FeatureFlags' own factory.
 */
package com.samsung.android.app.spage.ui.deeplink

import com.samsung.android.app.spage.config.FeatureFlags

object SettingsProvider {
    fun create(): FeatureFlags {
        return FeatureFlags.SettingsProviderFactory.create()
    }
}
