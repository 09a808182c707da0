/*
 * Controls the poll-history settings entry. onSettingChanged starts collecting a support flag from
 * the injected use case, which shows or hides the entry. It also installs a click handler that
 * opens poll history and logs an analytics event. setPollHistoryEnabled only changes whether the
 * entry is enabled, and nothing happens when the fragment or the preference is null.
 */
package com.samsung.android.app.spage.news.ui.setting.view.news

import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.samsung.android.app.spage.common.ktx.lifecycle.launchWhenCreated
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsScreen3
import com.samsung.android.app.spage.news.common.analytics.sa.SaEvent
import com.samsung.android.app.spage.news.common.analytics.sa.SaLogger
import com.samsung.android.app.spage.news.common.intent.IntentUtil
import com.samsung.android.app.spage.news.domain.config.usecase.PollHistorySupportUseCase
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class PollHistoryPreferenceController(private val fragment: PreferenceFragmentCompat?) : NewsSettingListener,
    KoinComponent {

    /**
     * Resolved lazily by Koin on first access, which happens inside the launched collector.
     */
    private val configUseCase: PollHistorySupportUseCase by inject()

    private val pollHistoryPref: Preference? = fragment?.findPreference("pref.settings.read.poll_history")

    override fun onSettingChanged() {
        pollHistoryPref?.let { pref ->
            fragment?.viewLifecycleOwner?.launchWhenCreated {
                launch {
                    configUseCase.observePollHistorySupport().collect {
                        // Each emitted value shows (true) or hides (false) the entry, so its
                        // visibility follows the config for as long as the collector runs.
                        pref.setVisible(it)
                    }
                }
            }
            pref.setOnPreferenceClickListener {
                onPollHistoryClick(it)
            }
        }
    }

    private fun onPollHistoryClick(preference: Preference): Boolean {
        // Uses the fragment's context rather than the clicked preference's context, so with no
        // context the screen is not opened but the event is still logged.
        fragment?.context?.let { IntentUtil.openPollHistory(it) }
        SaLogger.logEvent(AnalyticsScreen3.SETTINGS, SaEvent.SETTINGS_PREV_POLLS)
        return true
    }

    fun setPollHistoryEnabled(enabled: Boolean) {
        pollHistoryPref?.setEnabled(enabled)
    }
}
