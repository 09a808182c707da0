/*
 * Manages the local-news region row of a settings screen. The row is looked up by key once, at
 * construction. onSettingChanged starts collecting the SearchViewModel config flow in the
 * fragment's lifecycle scope, so the row is shown only when local news is supported. It also
 * installs a click handler that opens the local-region screen and logs two analytics events. The
 * view model is resolved lazily through Koin from the host activity's ViewModelStore, so it is
 * scoped to the activity rather than the fragment.
 */
package com.samsung.android.app.spage.news.ui.setting.view.news

import androidx.lifecycle.lifecycleScope
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.samsung.android.app.spage.news.common.analytics.NewsEventLogger
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsScreen3
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsScreen4
import com.samsung.android.app.spage.news.common.analytics.sa.SaEvent
import com.samsung.android.app.spage.news.common.analytics.sa.SaLogger
import com.samsung.android.app.spage.news.common.intent.IntentUtil
import com.samsung.android.app.spage.news.ui.localregion.viewmodel.SearchViewModel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel

class LocalFollowController(
    private val fragment: PreferenceFragmentCompat?
) : NewsSettingListener {
    /**
     * Null when the fragment is null or has no preference with this key; every later use is
     * null-safe, so the controller then does nothing.
     */
    private var localFollowPreference: Preference? =
        fragment?.findPreference("pref.settings.read.local_follow_regions")

    /**
     * Resolved on first access; requireActivity inside createViewModel throws if the fragment is
     * not attached at that moment.
     */
    private val viewModel: SearchViewModel? by lazy { createViewModel() }

    private fun createViewModel(): SearchViewModel? {
        // A null fragment yields a null view model instead of throwing.
        val f = fragment ?: return null
        val activity = f.requireActivity()
        return activity.let {
            resolveViewModel(
                SearchViewModel::class,
                activity.viewModelStore,
                null,
                activity.defaultViewModelCreationExtras,
                null,
                activity.getKoinScope(),
                null
            )
        }
    }

    override fun onSettingChanged() {
        fragment?.let { f ->
            val owner = f.lifecycleScope
            // Each call to onSettingChanged launches another collector, and collection ends when
            // the fragment's lifecycle scope is cancelled; a null config or missing newsConfig
            // hides the row.
            owner.launch {
                viewModel?.config?.collectLatest { searchConfig ->
                    localFollowPreference?.setVisible(
                        searchConfig?.newsConfig?.supportLocalNews ?: false
                    )
                }
            }
        }

        // Setting the listener again replaces the previous one, so repeated calls do not stack
        // click handlers.
        localFollowPreference?.setOnPreferenceClickListener { preference ->
            onLocalFollowClicked(preference)
        }
    }

    private fun onLocalFollowClicked(preference: Preference): Boolean {
        IntentUtil.openLocal(preference.context)
        NewsEventLogger.logLocalRegionSettingEnter(AnalyticsScreen4.SETTINGS_PAGE)
        SaLogger.logEvent(AnalyticsScreen3.SETTINGS, SaEvent.SETTINGS_MG_LOCAL)
        // Returning true marks the click as handled, so the preference's default click handling is
        // skipped.
        return true
    }

    fun setLocalFollowVisible(visible: Boolean) {
        // Changes only whether the row is enabled; its visibility stays under the config collector
        // started in onSettingChanged.
        localFollowPreference?.setEnabled(visible)
    }
}
