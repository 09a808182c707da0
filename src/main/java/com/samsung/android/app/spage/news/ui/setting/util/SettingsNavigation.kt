package com.samsung.android.app.spage.news.ui.setting.util

import android.os.Bundle
import androidx.preference.PreferenceFragmentCompat
import com.samsung.android.app.spage.news.common.intent.IntentUtil

/**
 * Extension functions for easier navigation within settings
 */
object SettingsNavigation {
    /**
     * Opens the given settings destination with optional arguments
     */
    fun PreferenceFragmentCompat.navigateTo(
        fragmentId: Int,
        args: Bundle? = null,
    ) {
        // When context is null the call does nothing and no settings screen opens.
        this.context?.let { context ->
            IntentUtil.startSettings(context, fragmentId, args)
        }
    }
}
