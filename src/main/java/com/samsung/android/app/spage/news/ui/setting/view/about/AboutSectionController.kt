/*
 * Controls the About and Contact us entries of the settings screen. Construction starts collecting
 * the view model's dismissed state, so the About badge follows every emission. onStart2 sets each
 * entry's title and click handler, and onDestroy drops the fragment. Both preferences are looked
 * up again on every access through the fragment. Once onDestroy has run they read as null, the
 * badge and setup calls do nothing, and click handlers that fire later skip navigation.
 */
package com.samsung.android.app.spage.news.ui.setting.view.about

import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.samsung.android.app.spage.SpageStringIds
import com.samsung.android.app.spage.ViewIdResources
import com.samsung.android.app.spage.common.ktx.packages.isPackageVersionAtLeast
import com.samsung.android.app.spage.common.ktx.primitives.withRtlMark
import com.samsung.android.app.spage.common.util.DensityUtils
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.popover.PopOverUtils
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsScreen3
import com.samsung.android.app.spage.news.common.analytics.sa.SaEvent
import com.samsung.android.app.spage.news.common.analytics.sa.SaLogger
import com.samsung.android.app.spage.news.common.spage.SamsungNewsAppInfo
import com.samsung.android.app.spage.ui.settings.preference.BadgePreference
import com.samsung.android.app.spage.news.ui.setting.util.SettingsNavigation
import com.samsung.android.app.spage.news.ui.setting.view.common.SettingsLifecycleListener
import com.samsung.android.app.spage.news.ui.setting.view.help.HelpIntentBuilder
import com.samsung.android.app.spage.news.ui.setting.viewmodel.SettingsViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent

class AboutSectionController(
    private var fragment: PreferenceFragmentCompat?,
    scope: CoroutineScope,
    private val settingsViewModel: SettingsViewModel,
) : SettingsLifecycleListener, KoinComponent {

    /**
     * Created on first use, so no logger is built unless a setup method finds its preference
     * missing.
     */
    private val logger: DebugLog by lazy { DebugLog("AboutPreferenceCategory") }

    init {
        scope.launch {
            // collectLatest drops work for a stale value when a newer one arrives, and the
            // collection lasts as long as the supplied scope rather than this controller.
            settingsViewModel.dismissedState.collectLatest {
                setBadgeVisible(it)
            }
        }
    }

    /**
     * Has no effect when the About entry is missing or is not a BadgePreference.
     */
    private fun setBadgeVisible(isVisible: Boolean) {
        (preferenceAbout as? BadgePreference)?.setBadgeVisible(isVisible)
    }

    override fun onStart2() {
        setupAboutPreference()
        setupContactUsPreference()
    }

    override fun onDestroy() {
        fragment = null
    }

    /**
     * This is a getter, not a stored field: each read calls findPreference again, so it reflects
     * the fragment's current hierarchy and returns null after onDestroy.
     */
    val preferenceAbout: Preference? get() = fragment?.findPreference("pref.settings.about")

    val preferenceContactUs: Preference? get() = fragment?.findPreference("pref.settings.contact.us")

    /**
     * Sets up the About Preference item.
     * Clicking it opens the About screen.
     */
    fun setupAboutPreference() {
        // apply returns the preference itself, so the logger.e after the block runs only when the
        // lookup gave null.
        preferenceAbout?.apply {
            // Under right-to-left layout the same title string is passed through withRtlMark;
            // otherwise it is used unchanged.
            title = if (DensityUtils.isRtl()) {
                context.resources.getString(SpageStringIds.about_app_name)
                    .withRtlMark()
            } else {
                context.resources.getString(SpageStringIds.about_app_name)
            }
            // Returning true marks the click as handled. The fragment is read when the click
            // happens, so a click after onDestroy only sends the analytics event.
            onPreferenceClickListener = Preference.OnPreferenceClickListener {
                SaLogger.sendEvent(
                    AnalyticsScreen3.SETTINGS,
                    SaEvent.SETTINGS_ABOUT
                )

                this@AboutSectionController.fragment?.let {
                    SettingsNavigation.navigateTo(it, ViewIdResources.settings_about_fragment_dest)
                }
                true
            }
        } ?: logger.e("prefAbout is null")
    }

    fun setupContactUsPreference() {
        preferenceContactUs?.apply {
            title = context.getString(SpageStringIds.help_contact_us)
            onPreferenceClickListener = Preference.OnPreferenceClickListener {
                SaLogger.sendEvent(
                    AnalyticsScreen3.SETTINGS,
                    SaEvent.SETTINGS_CONTACTUS
                )

                // Use the external help app when a supported version is installed, else the in-app help screen
                val pm = context.packageManager
                // A null package manager takes the same in-app path as an absent or too-old
                // package.
                if (pm != null && pm.isPackageVersionAtLeast(
                        "com.samsung.android.voc",
                        170001000
                    )
                ) {
                    context.startActivity(
                        HelpIntentBuilder().createIntent(
                            context,
                            context.getString(SamsungNewsAppInfo.appNameRes)
                        ),
                        context.takeIf {
                            PopOverUtils.isPopOverMode(it)
                        }?.let {
                            PopOverUtils.createPopOverOptions()
                        }?.toBundle()
                    )
                } else {
                    this@AboutSectionController.fragment?.let {
                        SettingsNavigation.navigateTo(it, ViewIdResources.help_fragment_dest)
                    }
                }
                true
            }
        } ?: logger.e("setPrefContactUs is null")
    }
}
