/*
 * Builds the read-news settings section from one controller per preference, all bound to the same
 * fragment, and forwards lifecycle callbacks to them. onStart2 first calls onSettingChanged on
 * every listed item. It then launches two coroutines that collect the view model's combinedFlow
 * and sectionsFlow while the group is at least STARTED and push each value into the matching
 * controllers. onCreate starts edition-title observation. onPause and onResume switch the weather
 * controller between forecast and weather observation. onDestroy clears the preference group.
 */
package com.samsung.android.app.spage.news.ui.setting.view.news

import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.preference.PreferenceFragmentCompat
import com.samsung.android.app.spage.news.ui.setting.view.common.PreferenceSectionController
import com.samsung.android.app.spage.news.ui.setting.viewmodel.SettingsViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent

class ReadNewsCategory(screen: PreferenceFragmentCompat?, private val viewModel: SettingsViewModel) :
    PreferenceSectionController(screen), KoinComponent {
    private val weatherSettingController = WeatherSettingController(screen)
    private val localFollowController = LocalFollowController(screen)
    private val manageCategoriesController = ManageCategoriesPreferenceController(screen)
    private val newsPublisherController = NewsPublisherPreferenceController(screen)
    private val publishHideController = PublishHideController(screen)
    private val editionController = EditionPreferenceController(screen)
    private val newsWidgetSetting = NewsWidgetSetting(screen)
    private val coverWidgetSettingItem = CoverWidgetSettingItem(screen)
    private val pollHistoryController = PollHistoryPreferenceController(screen)
    private var combinedJob: Job? = null
    private var sectionsJob: Job? = null
    /**
     * The list order is the order in which onSettingChanged runs on each start.
     */
    private val items =
        listOf(
            weatherSettingController,
            localFollowController,
            manageCategoriesController,
            newsPublisherController,
            publishHideController,
            editionController,
            newsWidgetSetting,
            coverWidgetSettingItem,
            pollHistoryController,
        )

    override val preferenceKey: String
        get() = "pref.settings.category.read"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        editionController.observeEditionTitle()
    }

    override fun onStart2() {
        items.forEach { it.onSettingChanged() }

        // Both values are read once into locals, so the null check below covers both launches.
        val lifecycleOwner = preferenceGroup?.lifecycleScope
        val preferenceGroup = preferenceGroup
        if (lifecycleOwner != null && preferenceGroup != null) {
            // Both flows are collected only while the screen is at least STARTED
            combinedJob?.cancel()
            // Cancelling the previous job before relaunching means repeated starts never leave two
            // collectors on combinedFlow.
            combinedJob = lifecycleOwner.launch {
                preferenceGroup.repeatOnLifecycle(Lifecycle.State.STARTED) {
                    // collectLatest drops an unfinished handler when a newer value arrives, so the
                    // four controllers end up with the latest enable state.
                    viewModel.combinedFlow.collectLatest { enable ->
                        localFollowController.setLocalFollowVisible(enable)
                        manageCategoriesController.setPreferenceEnabled(enable)
                        newsPublisherController.setPublisherEnabled(enable)
                        pollHistoryController.setPollHistoryEnabled(enable)
                    }
                }
            }
            sectionsJob?.cancel()
            // Same cancel-then-launch pattern, so at most one sectionsFlow collector runs at a
            // time.
            sectionsJob = lifecycleOwner.launch {
                preferenceGroup.repeatOnLifecycle(Lifecycle.State.STARTED) {
                    viewModel.sectionsFlow.collectLatest { value -> publishHideController.setVisible(value) }
                }
            }
        }
    }

    override fun onDestroy() {
        // After this, onStart2 skips both launches because its null check fails.
        preferenceGroup = null
    }

    override fun onPause() {
        weatherSettingController.observeForecastState()
    }

    override fun onResume() {
        weatherSettingController.observeWeatherState()
    }
}
