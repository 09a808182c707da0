/*
 * Supplies the FeatureFlags instance from SettingsProviderFactory as the lazy source of the
 * receiver's tab list.
 */
package com.samsung.android.app.spage.ui.news.common

import com.samsung.android.app.spage.config.FeatureFlags

internal object StoreInitializer : () -> FeatureFlags {
    override fun invoke(): FeatureFlags {
        return FeatureFlags.SettingsProviderFactory.create()
    }
}
