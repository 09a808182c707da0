/*
 * Builds a developer settings screen for onboarding, account and notice state. It binds each
 * preference on the XML screen to data read from Koin-injected repositories, DAOs and the
 * onboarding data source. onSettingsViewCreated runs four binding groups in order.
 * onSharedPreferenceChanged reruns all of them on any change, so summaries and checked states are
 * read again from their sources before the developer config is reset. Flow reads take only their
 * first emission, and one preference ends the whole process.
 */
package com.samsung.android.app.spage.news.ui.setting.view.dev

import android.content.SharedPreferences
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import androidx.preference.DropDownPreference
import androidx.preference.Preference
import androidx.preference.SwitchPreferenceCompat
import com.samsung.android.app.spage.XmlResourceIds
import com.samsung.android.app.spage.common.account.AccountRepository
import com.samsung.android.app.spage.news.data.config.db.NoticeInfoDao
import com.samsung.android.app.spage.news.data.config.db.NoticePopupHistoryDao
import com.samsung.android.app.spage.news.data.onboarding.datasource.OnboardingDataSource
import com.samsung.android.app.spage.news.domain.developer.repository.DeveloperRepository
import java.util.concurrent.TimeUnit
import kotlin.system.exitProcess
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.core.component.KoinComponent
import org.koin.core.context.stopKoin

class DevOnBoardingSettingFragment : DevSettingsFragment(), KoinComponent {
    override val loggerName = "DevOnBoardingSettingFragment"

    override val title = "OnBoarding, Account dev Settings"

    override val preferencesResId = XmlResourceIds.preference_developer_setting_on_boarding

    var highlightColor = "#77D07171"

    private val accountInfo: AccountRepository by inject()
    private val developerRepository: DeveloperRepository by inject()
    private val onboardingDataSource: OnboardingDataSource by inject()
    private val configEntryStore: NoticePopupHistoryDao by inject()
    private val configStore: NoticeInfoDao by inject()
    private val developerSettingsRepository: DeveloperRepository by inject()

    /**
     * Each bind step reads its current value when it runs, so calling this again refreshes every
     * summary and checked state on the screen.
     */
    override fun onSettingsViewCreated() {
        bindDevPreferences()
        bindAccountPreferences()
        bindNoticePreferences()
        bindResetAllDataPreference()
    }

    private fun bindDevPreferences() {
        find<DropDownPreference>("pref.oobe.test.state") {
            initOobeTestStateDropDown(this)
        }

        find<SwitchPreferenceCompat>("pref.dev.refresh.legal") {
            bindRefreshLegalSwitch(this)
        }

        find<DropDownPreference>("pref.read.limited_age_status") {
            initAgeStatusDropDown(this)
        }

        find<SwitchPreferenceCompat>("pref.logs.usage_test_mode") {
            bindUsageTestModeSwitch(this)
        }

        find<SwitchPreferenceCompat>("pref.skip.sign_in") {
            bindSkipSignInSwitch(this)
        }

        find<SwitchPreferenceCompat>("pref.dev.skip_app_up_dialog_debug") {
            bindSkipAppUpDialogSwitch(this)
        }
    }

    private fun bindAccountPreferences() {
        find<Preference>("pref.current.guid", setSummaryPrimaryColor = false) {
            bindCurrentGuidPreference(this)
        }

        find<DropDownPreference>("pref.account.server_destination") {
            initServerDestinationDropDown(this)
        }

        find<SwitchPreferenceCompat>("pref.account.integ_consent.short_interval") {
            bindIntegConsentSwitch(this)
        }
    }

    private fun bindNoticePreferences() {
        find<Preference>("clear.notice.list", false) {
            bindNoticeListPreference(this)
        }
        find<Preference>("clear.notice.popup", false) {
            bindNoticePopupPreference(this)
        }
    }

    /**
     * Shows how many notice entries are stored and, on click, deletes them and then rebinds both
     * notice preferences so the count is shown again.
     */
    private fun bindNoticeListPreference(pref: Preference) {
        lifecycleScope.launch(Dispatchers.Default) {
            val configStore = configStore
            // first() takes one snapshot of the observed list instead of collecting it, so the
            // summary does not follow later changes on its own.
            val count = configStore.observeAll().first().size
            // The DAO read runs on Dispatchers.Default, so the summary update is posted to the
            // main thread, where preference views are changed.
            launch(Dispatchers.Main) {
                pref.summary = "notice list: $count"
            }
        }

        pref.setOnPreferenceClickListener {
            lifecycleScope.launch(Dispatchers.Default) {
                val configStore = configStore
                // Removes every entry that expires within the next 999 days
                configStore.deleteExpired(System.currentTimeMillis() + TimeUnit.DAYS.toMillis(999))
                // Rebinding reruns both count reads, so the summaries show the counts left after
                // the delete.
                bindNoticePreferences()
            }
            // Returning true marks the click as handled.
            true
        }
    }

    /**
     * Works like the notice list preference, but counts and deletes entries in the popup history
     * DAO.
     */
    private fun bindNoticePopupPreference(pref: Preference) {
        lifecycleScope.launch(Dispatchers.Default) {
            val configEntryStore = configEntryStore
            val count = configEntryStore.getAll().first().size
            launch(Dispatchers.Main) {
                pref.summary = "notice popups: $count"
            }
        }

        pref.setOnPreferenceClickListener {
            lifecycleScope.launch(Dispatchers.Default) {
                val configEntryStore = configEntryStore
                // Removes every entry older than 999 days from now
                configEntryStore.deleteOlderThan(System.currentTimeMillis() + TimeUnit.DAYS.toMillis(999))
                bindNoticePreferences()
            }
            true
        }
    }

    private fun initOobeTestStateDropDown(pref: DropDownPreference) {
        // The summary mirrors the stored value and is refreshed on each preference change, because
        // that change reruns onSettingsViewCreated.
        val summary = pref.value
        pref.summary = summary
    }

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        /* Hrchy - onSharePrefencesChanged -> onSettingsViewCreated -> bindDevPreferences */
        onSettingsViewCreated()

        // Runs after the rebinding, in the fragment's lifecycle scope, so it is cancelled if the
        // fragment's lifecycle is destroyed first.
        lifecycleScope.launch {
            developerRepository.resetConfig()
        }
    }

    private fun bindRefreshLegalSwitch(pref: SwitchPreferenceCompat) {
        lifecycleScope.launch {
            /* set init value */
            val onboardingCompleted =
                onboardingDataSource.observeOnboardingState().first()
            // lifecycleScope.launch uses the main dispatcher by default, so setting isChecked here
            // happens on the UI thread.
            pref.isChecked = onboardingCompleted
        }

        pref.setOnPreferenceChangeListener { _, isChecked ->
            if (isChecked is Boolean) {
                lifecycleScope.launch {
                    onboardingDataSource.setAnalyticsConsent( isChecked )
                }
            }
            true
        }
    }

    private fun initAgeStatusDropDown(pref: DropDownPreference) {
        val summary = pref.value
        pref.summary = summary
    }

    private fun bindUsageTestModeSwitch(pref: SwitchPreferenceCompat) {
        // Reads the local config synchronously, so the switch shows the stored usage test mode as
        // soon as it is bound.
        pref.isChecked = developerSettingsRepository.getLocalConfig().usageTestMode
    }

    private fun bindSkipSignInSwitch(pref: SwitchPreferenceCompat) {
        // A non-persistent preference does not write its value to SharedPreferences, so toggling
        // it does not trigger the rebind and config reset in onSharedPreferenceChanged.
        pref.isPersistent = false
    }

    private fun bindSkipAppUpDialogSwitch(pref: SwitchPreferenceCompat) {
        pref.isPersistent = false
    }

    private fun initServerDestinationDropDown(pref: DropDownPreference) {
        val summary = pref.value
        pref.summary = summary
    }

    private fun bindIntegConsentSwitch(pref: SwitchPreferenceCompat) {
        val accountConfig = developerSettingsRepository.getAccountConfig()
        // When no account config is returned, the switch is shown unchecked.
        pref.isChecked = accountConfig?.integratedConsentShortInterval ?: false
    }

    private fun bindCurrentGuidPreference(pref: Preference) {
        // The summary is read once at bind time, while the click handler reads the value again, so
        // the copied text follows the current value.
        pref.summary = accountInfo.getUserEmail()

        pref.setOnPreferenceClickListener {
            /* copy & alert to clipboard */
            val activity = requireActivity()

            copyToClipboard(activity, accountInfo.getUserEmail())
            Toast.makeText(activity, "GUID is copied to clipboard", Toast.LENGTH_LONG).show()
            true
        }
    }

    private fun bindResetAllDataPreference() {
        // If the key is missing from the screen, the safe call leaves it with no listener.
        findPreference<Preference?>("pref.reset_all_data_except_developer_settings")?.setOnPreferenceClickListener {
            logger.w("[DevMode] Exit Process Clicked")
            // The activities in the task are finished first, then Koin is stopped, then the
            // process exits with status 0. Because exitProcess never returns, the lambda needs no
            // Boolean result.
            activity?.finishAffinity()
            stopKoin()
            exitProcess(0)
        }
    }

    companion object
}
