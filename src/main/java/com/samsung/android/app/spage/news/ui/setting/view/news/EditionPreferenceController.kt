/*
 * Wires the edition row of a settings preference screen. onSettingChanged installs a click handler
 * that opens the edition screen and logs an analytics event. observeEditionTitle keeps the row's
 * summary in step with the edition view model's current edition flow. With a null fragment or a
 * missing preference key, both calls do nothing.
 */
package com.samsung.android.app.spage.news.ui.setting.view.news

import androidx.preference.C0
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.samsung.android.app.spage.ColorRes
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsScreen3
import com.samsung.android.app.spage.news.common.analytics.sa.SaEvent
import com.samsung.android.app.spage.news.common.analytics.sa.SaLogger
import com.samsung.android.app.spage.news.common.intent.IntentUtil
import com.samsung.android.app.spage.news.ui.common.ext.launchRepeatOnLifecycle
import com.samsung.android.app.spage.news.ui.edition.viewmodel.EditionViewModel
import kotlinx.coroutines.flow.collectLatest
import org.koin.androidx.viewmodel.ext.android.getViewModel

class EditionPreferenceController(
    private val fragment: PreferenceFragmentCompat?
) : NewsSettingListener {

    /**
     * Looked up once at construction, so the fragment's preferences must already be inflated when
     * this controller is created; otherwise it stays null.
     */
    private val preference = fragment?.findPreference<Preference>("pref.settings.read.edition")

    /**
     * Fetched lazily from the host activity on first use, so the instance is activity-scoped and
     * is null while the fragment has no activity.
     */
    private val editionViewModel by lazy {
        fragment?.activity?.getViewModel<EditionViewModel>()
    }

    override fun onSettingChanged() {
        preference?.let { pref ->
            pref.setOnPreferenceClickListener {
                onEditionClicked(pref)
            }
            pref.C0(pref.context.getColor(ColorRes.app_primary_dark_color))
        }
    }

    fun observeEditionTitle() {
        fragment?.launchRepeatOnLifecycle {
            // collectLatest cancels any unfinished handling of an older value, so only the latest
            // emitted edition becomes the summary.
            editionViewModel?.currentEditionFlow?.collectLatest { card ->
                preference?.setSummary(card)
            }
        }
    }

    private fun onEditionClicked(preference: Preference): Boolean {
        IntentUtil.openEdition(preference.context)
        SaLogger.logEvent(AnalyticsScreen3.SETTINGS, SaEvent.SETTINGS_EDITION)
        // Returning true marks the click as consumed.
        return true
    }
}
