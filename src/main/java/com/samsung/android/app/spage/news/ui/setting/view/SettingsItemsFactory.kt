/*
 * Builds the settings screen's sections from a PreferenceFragmentCompat and collects them into a
 * list of lifecycle listeners. The two create functions look up preferences by key and bundle them
 * into holder objects for the notification and privacy sections. findPreference yields null for
 * any key absent from the current hierarchy, so any of those fields can be null. addSections
 * appends the fixed sections straight away, in the order written. Tab sections arrive from a
 * launched coroutine, so they may join the list later and are then brought up to the fragment's
 * current lifecycle state by hand.
 */
package com.samsung.android.app.spage.news.ui.setting.view

import androidx.lifecycle.Lifecycle
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.SeslSwitchPreferenceScreen
import androidx.preference.SwitchPreferenceCompat
import com.samsung.android.app.spage.news.ui.setting.view.about.AboutSectionController
import com.samsung.android.app.spage.news.ui.setting.view.account.AccountPreferenceController
import com.samsung.android.app.spage.news.ui.setting.view.ads.AdsSettingsItem
import com.samsung.android.app.spage.news.ui.setting.view.common.SettingsLifecycleListener
import com.samsung.android.app.spage.news.ui.setting.view.homescreen.HomeScreenSettingsViewManager
import com.samsung.android.app.spage.news.ui.setting.view.notification.NotificationPreferences
import com.samsung.android.app.spage.news.ui.setting.view.notification.NotificationSettingsPresenter
import com.samsung.android.app.spage.news.ui.setting.view.privacy.PrivacyPreferences
import com.samsung.android.app.spage.news.ui.setting.view.privacy.PrivacySettingsController
import com.samsung.android.app.spage.news.ui.setting.view.tipcard.TipCardSettingsItem
import com.samsung.android.app.spage.news.ui.setting.viewmodel.SettingsViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

object SettingsItemsFactory {

    /**
     * Each field is looked up by its key in the fragment's preference hierarchy, and each is null
     * when its key is missing. Three switches are typed as SwitchPreferenceCompat, while the new
     * episode entry is a SeslSwitchPreferenceScreen.
     */
    fun createNotificationSettings(
        fragment: PreferenceFragmentCompat
    ): NotificationPreferences {
        return NotificationPreferences(
            notificationPref = fragment.findPreference<Preference>("pref.general.notifications"),
            breakingNewsPref = fragment.findPreference<SwitchPreferenceCompat>("pref.settings.read.breaking_news"),
            editorPickPref = fragment.findPreference<SwitchPreferenceCompat>("pref.settings.read.editor_pick_news"),
            interactiveContentPref = fragment.findPreference<SwitchPreferenceCompat>("pref.settings.read.interactive_content"),
            newEpisodePref = fragment.findPreference<SeslSwitchPreferenceScreen>("pref.settings.listen.new_episode_notification")
        )
    }

    fun createPrivacySettings(fragment: PreferenceFragmentCompat): PrivacyPreferences {
        return PrivacyPreferences(
            prefPrivacyNotice = fragment.findPreference<Preference>("pref.settings.privacy_notice"),
            prefLeaveService = fragment.findPreference<Preference>("pref.leave_service"),
            prefListen = fragment.findPreference<SwitchPreferenceCompat>("pref.listen"),
            prefReadDetail = fragment.findPreference<SwitchPreferenceCompat>("pref.read"),
            prefDns = fragment.findPreference<Preference>("pref.dont_sell_my_info"),
            prefPermission = fragment.findPreference<Preference>("pref.permission"),
            prefCustomizationService = fragment.findPreference<Preference>("pref.customization.service"),
            prefIntegratedMarketing = fragment.findPreference<Preference>("pref.account.marketing_consent")
        )
    }

    /**
     * The receiver list holds the caller's lifecycle listeners, and every section built here is
     * appended to it so the caller can forward fragment callbacks to each one. If the scope is
     * cancelled before the launched block finishes, the tab sections are never added.
     */
    fun ArrayList<SettingsLifecycleListener>.addSections(
        scope: CoroutineScope,
        fragment: PreferenceFragmentCompat,
        viewModel: SettingsViewModel
    ) {

        // main Tabs
        scope.launch {
            // Each tab name from the view model becomes one section. Because this runs in a
            // launched coroutine, these sections can join the list after the fixed sections below.
            viewModel.loadFirstMaintab().forEach { tab ->
                SettingsTabFactory.createTab(tab.name, fragment, viewModel).also {
                    this@addSections.add(it)
                    // Added after the fragment's own calls: the section gets those it missed.
                    if (fragment.lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) it.onCreate(null)
                    if (fragment.view != null) { it.onStart2(); it.onSettingsReady() }
                    if (fragment.isResumed) it.onResume()
                }
            }
        }

        // TipCard
        TipCardSettingsItem(fragment, scope, viewModel).also {
            add(it)
        }

        // Account
        AccountPreferenceController(fragment).also {
            add(it)
        }

        // Notifications
        NotificationSettingsPresenter(
            viewModel,
            createNotificationSettings(fragment),
            fragment
        ).also {
            add(it)
        }

        // Privacy
        PrivacySettingsController(
            createPrivacySettings(fragment),
            fragment
        ).also {
            add(it)
        }

        // Home Screen
        add(HomeScreenSettingsViewManager(fragment))

        // Ads
        AdsSettingsItem(fragment).also {
            add(it)
        }

        // About
        AboutSectionController(fragment, scope, viewModel).also {
            add(it)
        }

    }

}
