/*
 * Builds a developer settings screen for tab and session options, filling preference summaries
 * from the developer repository and from a live stream of active tabs. Creating the fragment
 * starts a collector that stores each tab list and refreshes the tab preferences. Creating the
 * settings view, or any shared preference change, rebuilds all summaries. Session times are stored
 * as second counts and shown as relative time spans. The badge-reset preference writes false for
 * every tab in the latest list.
 */
package com.samsung.android.app.spage.news.ui.setting.view.dev

import androidx.lifecycle.Lifecycle
import android.content.SharedPreferences
import android.os.Bundle
import android.text.format.DateUtils
import androidx.lifecycle.lifecycleScope
import androidx.preference.DropDownPreference
import androidx.preference.EditTextPreference
import androidx.preference.MultiSelectListPreference
import androidx.preference.Preference
import com.samsung.android.app.spage.XmlResourceIds
import com.samsung.android.app.spage.news.data.maintab.datasource.MainTabDataSource
import com.samsung.android.app.spage.news.domain.config.entity.TabType
import com.samsung.android.app.spage.news.domain.developer.repository.DeveloperRepository
import com.samsung.android.app.spage.news.ui.common.ext.launchRepeatOnLifecycle
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.core.component.KoinComponent
import java.util.concurrent.TimeUnit

class DevMainTabSettingFragment : DevSettingsFragment(), KoinComponent {

    override val title = "Tab, Config dev settings"

    override val preferencesResId = XmlResourceIds.preference_developer_setting_main_tab

    override val loggerName: String = "DevMainTabSettingFragment"

    var highlightColor: String = "#99D1C675"

    private val mainTabDataSource: MainTabDataSource by inject()

    private val developerRepository: DeveloperRepository by inject()

    /**
     * Holds the latest active-tab emission and is empty until the first one arrives, so the
     * reset-badge summary reads [] and a click saves nothing.
     */
    private var tabList = listOf<String>()

    /**
     * Preference에 의해 화면이 변경되어야 할 때 앱에서 추가로 변경해야 할 내용을 구현한다.
     */
    override fun onSettingsViewCreated() {
        updateTabPreferences()
        updateNothing()
        updateSessionPreferences()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Each emission replaces tabList before the summaries are refreshed, so the reset-badge
        // summary and click handler always use the latest list.
        launchRepeatOnLifecycle(Lifecycle.State.CREATED) {
            launch {
                mainTabDataSource.observeActiveTab().collect { tab ->
                    tabList = tab
                    updateTabPreferences()
                }
            }
        }
    }

    /**
     * The changed key is ignored, so any preference change, even an unrelated one, rebuilds every
     * summary.
     */
    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        onSettingsViewCreated()
    }

    companion object

    /**
     * Formats the gap between this time and referenceTime at one-second granularity with
     * abbreviated units.
     */
    fun Long.toRelativeTimeMs(referenceTime: Long): CharSequence =
        DateUtils.getRelativeTimeSpanString(this, referenceTime, DateUtils.SECOND_IN_MILLIS, DateUtils.FORMAT_ABBREV_TIME)

    fun Long.toRelativeTimeSeconds(): CharSequence {
        // Converts seconds to milliseconds and measures them against time 0, so the value is read
        // as a duration; for example 90 becomes 90000 ms.
        val ms = TimeUnit.SECONDS.toMillis(this)
        return ms.toRelativeTimeMs(0L)
    }

    private fun updateNothing() {
    }

    private fun updateSessionPreferences() {
        find<EditTextPreference>("pref.main.tab.session_stay_time")?.apply {
            val stayTime = developerRepository.getDevPrefs().sessionStayTime
            // Missing values are shown as zero seconds
            val summary = "${(stayTime?.toLong() ?: 0L).toRelativeTimeSeconds()} ($stayTime)"
            setSummary(summary)
            setDefaultValue(stayTime)
        }

        find<EditTextPreference>("pref.main.tab.session_expired_time")?.apply {
            val expiredTime = developerRepository.getDevPrefs().sessionExpiredTime
            val summary = "${(expiredTime?.toLong() ?: 0L).toRelativeTimeSeconds()} ($expiredTime)"
            setSummary(summary)
            setDefaultValue(expiredTime)
        }
    }

    private fun updateTabPreferences() {
        find<Preference>("pref.tab.list.test.mode", dependOnDevMode = false)

        find<MultiSelectListPreference>("pref.tab.test.list") {
            // Non-string entries are dropped and duplicates collapse into the set.
            values = developerRepository.getDevPrefs().testTabList.filterIsInstance<String>().toSet()
            // The For You tab is always listed first
            summary = mutableListOf(TabType.FOR_YOU.key).apply { addAll(values.toList()) }.toString()
        }

        find<DropDownPreference>("pref.tab.default.tab") {
            summary = developerRepository.getDevPrefs().defaultTab
        }

        find<Preference>("pref.tab.reset.badge", dependOnDevMode = false) {
            // Each id maps to its TabType, or to null when no type has that key, so an unknown id
            // appears as null in the list.
            summary = tabList.map { tabId -> TabType.entries.find { it.key == tabId } }.toString()
            setOnPreferenceClickListener { _ ->
                lifecycleScope.launch {
                    // Writes run in the fragment's lifecycle scope, and the listener returns true
                    // at once to mark the click as handled.
                    tabList.forEach { tabId ->
                        mainTabDataSource.saveTab(tabId, false)
                    }
                }
                true
            }
        }
    }
}
