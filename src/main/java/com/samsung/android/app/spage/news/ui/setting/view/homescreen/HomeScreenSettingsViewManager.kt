/*
 * Shows or hides the home-screen settings category and its media-page preference in a preference
 * fragment, depending on whether the injected use case reports media-page support. As a settings
 * lifecycle listener, onSettingsReady and onResume re-run that check on the held fragment.
 * onDestroy drops the reference, after which every lookup yields null and the updates do nothing.
 * When the preference is shown, it gets the badge state and a click handler that opens the
 * launcher's settings activity, records the badge feature and sends an analytics event.
 */
package com.samsung.android.app.spage.news.ui.setting.view.homescreen

import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.preference.C0
import androidx.preference.E0
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.samsung.android.app.spage.ColorRes
import com.samsung.android.app.spage.common.ktx.packages.getApplicationLabel
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.debug.LogUtils
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsScreen3
import com.samsung.android.app.spage.news.common.analytics.sa.SaEvent
import com.samsung.android.app.spage.news.common.analytics.sa.SaLogger
import com.samsung.android.app.spage.news.domain.homelauncher.repository.MediaPageRepository
import com.samsung.android.app.spage.news.domain.homelauncher.usecase.HomeLauncherMediaPageSupport
import com.samsung.android.app.spage.news.ui.common.badge.BadgeLocation
import com.samsung.android.app.spage.news.ui.common.badge.NewFeatureBadge
import com.samsung.android.app.spage.news.ui.common.badge.NewFeatureBadgeManager
import com.samsung.android.app.spage.news.ui.setting.view.common.SettingsLifecycleListener
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class HomeScreenSettingsViewManager(
    fragment: PreferenceFragmentCompat,
) : SettingsLifecycleListener, KoinComponent {
    /**
     * Nullable so onDestroy can release the fragment; later lifecycle calls then skip their
     * updates.
     */
    private var fragment: PreferenceFragmentCompat? = fragment

    /**
     * Created only when the first log line is written.
     */
    private val logger: DebugLog by lazy { DebugLog("HomeScreenSettingsViewManager") }

    private val homeLauncherRepository: MediaPageRepository by inject()

    val useCase: HomeLauncherMediaPageSupport by inject()

    override fun onResume() {
        fragment?.let { updateMediaPageSetting(it) }
    }

    override fun onDestroy() {
        fragment = null
    }

    override fun onSettingsReady() {
        fragment?.let { updateMediaPageSetting(it) }
    }

    private fun updateMediaPageSetting(fragment: PreferenceFragmentCompat) {
        // The lifecycle path passes false, so the summary and its color are refreshed only when a
        // caller asks for it.
        if (useCase.isMediaPageSupported()) {
            showMediaPageSetting(fragment, updateMediaPageSummary = false)
        } else {
            hideMediaPageSetting()
        }
    }

    fun showMediaPageSetting(
        fragment: PreferenceFragmentCompat,
        updateMediaPageSummary: Boolean,
    ) {
        with(logger) {
            // The logger's tag and prefix are read inside the with block.
            Log.i(tag, prefix + LogUtils.format("initMediaPageSetting", 0))
        }

        val categoryPreference = getCategoryPreference()
        categoryPreference?.setVisible(true)

        // If the preference is absent, this returns here with the category already made visible.
        val mediaPagePreference = getMediaPagePreference() ?: return
        mediaPagePreference.setVisible(true)

        val showMediaPageBadge = NewFeatureBadgeManager.isBadgeVisible(
            feature = NewFeatureBadge.AddMediaPageToHomeScreenBadge,
            uiType = BadgeLocation.SETTINGS_ITEM,
        )
        // The badge flag is computed for the settings-item location only.
        mediaPagePreference.E0(showMediaPageBadge)

        if (updateMediaPageSummary) {
            // A null id skips the label lookup and sets a null summary; otherwise the package name
            // is turned into its app label through the package manager.
            val mediaPackage = homeLauncherRepository.getMediaPageId()
            val mediaAppName =
                mediaPackage?.let {
                    val packageManager = mediaPagePreference.context.packageManager
                    packageManager.getApplicationLabel(mediaPackage)
                }

            mediaPagePreference.setSummary(mediaAppName)
            mediaPagePreference.C0(
                mediaPagePreference.context.getColor(ColorRes.app_primary_dark_color),
            )
        }

        // Setting the listener replaces any earlier one, so repeated onResume calls do not stack
        // handlers.
        mediaPagePreference.setOnPreferenceClickListener {
            // Without a context the launcher is not opened, but the badge and analytics steps
            // below still run.
            fragment.context?.let { context -> openLauncherSettings(context) }
            NewFeatureBadgeManager.showForFeature(NewFeatureBadge.AddMediaPageToHomeScreenBadge)
            mediaPagePreference.E0(false)
            SaLogger.sendEvent(
                AnalyticsScreen3.SETTINGS,
                SaEvent.SETTINGS_ADD_MEDIA_PAGE_TO_HOME,
            )
            // Returning true marks the click as handled.
            true
        }
    }

    fun hideMediaPageSetting() {
        with(logger) {
            Log.i(tag, prefix + LogUtils.format("hideAllMediaPageSetting", 0))
        }
        getCategoryPreference()?.setVisible(false)
        getMediaPagePreference()?.setVisible(false)
    }

    fun getCategoryPreference(): Preference? {
        // The key must match the preference declared in the fragment's XML; an unknown key or a
        // released fragment gives null.
        return fragment?.findPreference<Preference>("pref.settings.category.home.settings")
    }

    fun getMediaPagePreference(): Preference? {
        return fragment?.findPreference<Preference>("pref.settings.home.media.page.setting")
    }

    // Opens the launcher's minus-one page settings in a fresh task
    fun openLauncherSettings(context: Context) {
        val launcherSettingsIntent =
            Intent().setClassName(
                "com.sec.android.app.launcher",
                "com.android.homescreen.settings.MinusOnePageSettingActivity",
            )
        // NEW_TASK lets a non-activity context start the activity, and CLEAR_TASK clears that
        // task's existing activities first.
        launcherSettingsIntent.addFlags((Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        context.startActivity(launcherSettingsIntent)
    }
}
