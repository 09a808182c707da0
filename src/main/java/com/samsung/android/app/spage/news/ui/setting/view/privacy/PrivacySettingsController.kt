/*
 * Sets up the privacy section of a settings screen from the preferences held in
 * PrivacyPreferences. On start it gives the privacy notice, do-not-sell, permissions and
 * leave-service entries their titles, click handlers and visibility, then hands the rest of the
 * state to PrivacyPreferenceBinder. On each resume it fetches runestone state on an IO-backed
 * scope. Back on the main dispatcher it updates the customization service entry and saves the
 * state as an int in the default preferences. Click handlers log an analytics event, then open a
 * custom tab or navigate through the held fragment. onDestroy cancels pending jobs and clears
 * every preference, fragment and context reference.
 */
package com.samsung.android.app.spage.news.ui.setting.view.privacy

import android.content.Context
import android.os.Build
import android.os.Bundle
import androidx.core.content.edit
import androidx.lifecycle.lifecycleScope
import androidx.preference.C0
import androidx.preference.PreferenceFragmentCompat
import com.samsung.android.app.spage.ColorRes
import com.samsung.android.app.spage.SpageStringIds
import com.samsung.android.app.spage.ViewIdResources
import com.samsung.android.app.spage.common.account.AccountRepository
import com.samsung.android.app.spage.common.ktx.primitives.withRtlMark
import com.samsung.android.app.spage.common.util.AppContextHolder
import com.samsung.android.app.spage.common.util.DensityUtils
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.news.common.analytics.sa.SaEvent
import com.samsung.android.app.spage.news.common.analytics.sa.SaLogger
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsScreen3
import com.samsung.android.app.spage.news.common.context.getDefaultPreferences
import com.samsung.android.app.spage.news.common.context.openCustomTab
import com.samsung.android.app.spage.news.common.setting.SettingsHelper
import com.samsung.android.app.spage.news.domain.onboarding.entitiy.ConsentSource
import com.samsung.android.app.spage.news.domain.onboarding.entitiy.ConsentType
import com.samsung.android.app.spage.news.domain.onboarding.repository.OnboardingLocalSource
import com.samsung.android.app.spage.news.domain.onboarding.repository.OnboardingRepository
import com.samsung.android.app.spage.news.domain.runestone.RuneStoneState
import com.samsung.android.app.spage.news.domain.runestone.RuneStoneStatus
import com.samsung.android.app.spage.news.domain.runestone.RunestoneFeature
import com.samsung.android.app.spage.news.ui.setting.util.SettingsNavigation
import com.samsung.android.app.spage.news.ui.setting.view.common.SettingsLifecycleListener
import com.samsung.android.app.spage.news.ui.setting.viewmodel.RunestoneViewModel
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * The fragment is held as a nullable var because onDestroy sets it to null, and every navigation
 * path checks for null before using it.
 */
internal class PrivacySettingsController(
    private val privacyPreferences: PrivacyPreferences,
    private var preferenceScreen: PreferenceFragmentCompat?,
) : SettingsLifecycleListener, CoroutineScope, KoinComponent {
    private val logger by lazy {
        DebugLog().apply {
            tag = "PrivacyPreferenceCategory"
        }
    }

    /**
     * The CoroutineScope factory adds a Job when none is given, so cancelChildren in onDestroy
     * stops pending fetches while the scope itself stays usable.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.IO)

    /**
     * All injected members resolve lazily through Koin on first access, not at construction.
     */
    private val viewModel by inject<RunestoneViewModel>()
    private val onboardingRepository by inject<OnboardingRepository>()
    private val onboardingSettings by inject<OnboardingLocalSource>()
    private val accountManager by inject<AccountRepository>()
    private val appDetailLauncher by inject<RunestoneFeature>()
    /**
     * The context is captured once, at construction, so it is null if the fragment has no context
     * at that moment.
     */
    private var context: Context? = preferenceScreen?.context

    /**
     * Delegating to coroutineScope makes a bare launch inside this class start on Dispatchers.IO.
     */
    override val coroutineContext: CoroutineContext
        get() = coroutineScope.coroutineContext

    private fun bindDnsPreference() {
        privacyPreferences.prefDns?.let { dns ->
            dns.title = dns.context?.getString(SpageStringIds.settings_dont_sell_my_info)
            // Returning true marks the click as handled, so the preference's default click
            // behaviour does not also run.
            dns.setOnPreferenceClickListener {
                SaLogger.logEvent(AnalyticsScreen3.SETTINGS, SaEvent.SETTINGS_DNS)
                dns.context.openCustomTab("https://www.company.example/us/privacy/ccpa/")
                true
            }
        } ?: logger.e("setPrefDns is null")
    }

    private fun bindLeaveServicePreference() {
        privacyPreferences.prefLeaveService
            ?.let { leaveService ->
                var title = leaveService.context?.resources?.getString(SpageStringIds.settings_leave_service)
                // The RTL mark is added only for right-to-left layouts; a null title stays null.
                if (DensityUtils.isRtl()) {
                    title = title?.withRtlMark()
                }
                leaveService.title = title
                leaveService.setOnPreferenceClickListener {
                    SaLogger.logEvent(AnalyticsScreen3.SETTINGS, SaEvent.SETTINGS_LEAVE)
                    // After onDestroy the screen is null, so the click only logs the event and
                    // still reports it handled.
                    preferenceScreen?.let { screen ->
                        SettingsNavigation.navigateTo(screen, ViewIdResources.settings_leave_service_fragment_dest)
                    }
                    true
                }
            } ?: logger.e("prefLeaveService is null")
    }

    /**
     * The Bundle built in updatePermissionsVisibility reaches the permissions destination
     * unchanged.
     */
    private fun bindPermissionsPreference(args: Bundle?) {
        privacyPreferences.prefPermission
            ?.let { permission ->
                permission.setOnPreferenceClickListener {
                    SaLogger.logEvent(AnalyticsScreen3.SETTINGS, SaEvent.SETTINGS_PERMISSIONS)
                    preferenceScreen?.let { screen ->
                        SettingsNavigation.navigateTo(screen, ViewIdResources.settings_permissions_fragment_dest, args)
                    }
                    true
                }
            } ?: logger.e("prefPermission is null")
    }

    private fun bindPrivacyNoticePreference() {
        privacyPreferences.prefPrivacyNotice
            ?.let { privacyNotice ->
                privacyNotice.title = privacyNotice.context?.getString(SpageStringIds.settings_privacy_notice)
                privacyNotice.setOnPreferenceClickListener {
                    SaLogger.logEvent(AnalyticsScreen3.SETTINGS, SaEvent.SETTINGS_PN)
                    // This runs in the fragment's lifecycleScope, not this class's scope, so it is
                    // cancelled with the fragment. saveProfile returns the URL, and the switch to
                    // Main is needed before opening the tab.
                    preferenceScreen?.lifecycleScope?.launch {
                        onboardingRepository.saveProfile(ConsentType.PN, ConsentSource.SETTINGS).let { url ->
                            withContext(Dispatchers.Main) {
                                privacyNotice.context.openCustomTab(url)
                            }
                        }
                    }
                    true
                }
            } ?: logger.e("prefPrivacyNotice is null")
    }

    private fun isAndroid13OrLater(): Boolean =
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
    /**
     * This uses exact equality, so Android 12 returns false here and false in isAndroid13OrLater
     * as well.
     */
    private fun isAndroid11(): Boolean =
        Build.VERSION.SDK_INT == Build.VERSION_CODES.R
    
    /**
     * Bindings run on every start, so listeners and titles are set again each time the screen
     * returns to the foreground.
     */
    override fun onStart2() {
        bindPrivacyNoticePreference()
        // When sync is disabled the DNS entry is hidden and gets no title or listener.
        if (SettingsHelper.isSyncEnabled()) {
            bindDnsPreference()
        } else {
            uncheckDnsPreference()
        }
        updatePermissionsVisibility()
        updateLeaveServiceVisibility()
        bindSettingsState()
    }

    /**
     * The customization service is refreshed on each resume, so a change made elsewhere appears
     * when the user comes back.
     */
    override fun onResume() {
        updateCustomizationService()
    }

    /**
     * Pending IO fetches are cancelled first, so none of them can touch the preferences while they
     * are being cleared.
     */
    override fun onDestroy() {
        coroutineScope.coroutineContext.cancelChildren()
        privacyPreferences.prefPrivacyNotice = null
        privacyPreferences.prefLeaveService = null
        privacyPreferences.prefListen = null
        privacyPreferences.prefCustomizationService = null
        privacyPreferences.prefDns = null
        privacyPreferences.prefPermission = null
        preferenceScreen = null
        context = null
    }

    /**
     * The when covers all three statuses with no else, so a new RuneStoneStatus value forces a
     * change here.
     */
    private fun getCustomizationServiceLabel(runeStoneState: RuneStoneState): Int =
        when (runeStoneState.computeStatus()) {
            RuneStoneStatus.ON -> SpageStringIds.settings_customization_service_on
            RuneStoneStatus.NOT_IN_USE -> SpageStringIds.settings_customization_service_not_in_use
            RuneStoneStatus.OFF -> SpageStringIds.settings_customization_service_off
        }

    private fun uncheckDnsPreference() {
        privacyPreferences.prefDns?.isVisible = false
    }

    private fun updateCustomizationService() {
        privacyPreferences.prefCustomizationService?.let { customizationService ->
            if (viewModel.isRunestoneEnabled()) {
                // Runs on this class's IO scope; fetchRunestone may block, and every UI change
                // below is moved to Main.
                launch {
                    val runeStoneState = viewModel.fetchRunestone()
                    withContext(Dispatchers.Main) {
                        logger.i("runeStoneState : $runeStoneState")
                        customizationService.summary = customizationService.context.getString(
                            getCustomizationServiceLabel(runeStoneState),
                        )
                        // Visibility is set to true only after a successful fetch, so the entry
                        // keeps its previous visibility until then.
                        customizationService.isVisible = true
                        customizationService.C0(customizationService.context.getColor(ColorRes.app_primary_dark_color))

                        // Stored state: 0 = not in use, 1 = off, 2 = on
                        AppContextHolder.appContext.getDefaultPreferences().edit {
                            putInt(
                                "1148",
                                when (runeStoneState.status) {
                                    RuneStoneStatus.ON -> 2
                                    RuneStoneStatus.OFF -> 1
                                    RuneStoneStatus.NOT_IN_USE -> 0
                                },
                            )
                        }

                        // Each successful fetch replaces the listener. An unsupported launcher
                        // only produces a warning, and the event is still logged and the click
                        // reported handled.
                        customizationService.setOnPreferenceClickListener {
                            if (appDetailLauncher.isSupported(customizationService.context).not()) {
                                logger.w("Error on moving to app detail page")
                            }
                            SaLogger.logEvent(AnalyticsScreen3.SETTINGS, SaEvent.SETTINGS_CUSTOM_SERVICE)
                            true
                        }
                    }
                }
            } else {
                customizationService.isVisible = false
                logger.w("Customization service menu is not support")
            }
        }
    }

    private fun bindSettingsState() {
        // A new binder is created on each start, with the current locale observation and login
        // state. Nothing happens if the screen has already been cleared.
        preferenceScreen?.let { screen ->
            PrivacyPreferenceBinder(
                screen,
                privacyPreferences,
                onboardingSettings.observeLocale(),
                accountManager.isLoggedIn,
            ).onSettingChanged()
        }
    }

    /**
     * Worked cases: Android 11 gives phone=true and notification=false, so the entry is bound;
     * Android 12 gives both false, so the entry is hidden; Android 14 gives phone=false and
     * notification=true.
     */
    private fun updatePermissionsVisibility() {
        val phoneAndroid11 = isAndroid11()
        val notificationAndroid13 = isAndroid13OrLater()

        logger.i("visibility : phone($phoneAndroid11),notification($notificationAndroid13)")

        if (!phoneAndroid11 && !notificationAndroid13) {
            privacyPreferences.prefPermission?.isVisible = false
            return
        }

        bindPermissionsPreference(
            Bundle().apply {
                putBoolean("phone", phoneAndroid11)
                putBoolean("notification", notificationAndroid13)
            },
        )
    }

    /**
     * The entry is only hidden here, never made visible, so it keeps its layout visibility when
     * the account prompt applies. Nothing happens if the preference is absent.
     */
    private fun updateLeaveServiceVisibility() {
        privacyPreferences.prefLeaveService?.let { leaveService ->
            if (SettingsHelper.shouldShowAccountPrompt(leaveService.context)) {
                bindLeaveServicePreference()
            } else {
                leaveService.isVisible = false
            }
        }
    }

}
