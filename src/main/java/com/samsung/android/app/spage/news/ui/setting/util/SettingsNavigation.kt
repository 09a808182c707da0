package com.samsung.android.app.spage.news.ui.setting.util

import android.os.Bundle
import androidx.preference.PreferenceFragmentCompat
import com.samsung.android.app.spage.news.common.intent.IntentUtil

/**
 * Navigation within settings
 */
object SettingsNavigation {
    /**
     * Opens the given settings destination with optional arguments
     */
    fun navigateTo(
        fragment: PreferenceFragmentCompat,
        fragmentId: Int,
        args: Bundle? = null,
    ) {
        // When context is null the call does nothing and no settings screen opens.
        fragment.context?.let { context ->
            IntentUtil.startSettings(context, fragmentId, args)
        }
    }
}
