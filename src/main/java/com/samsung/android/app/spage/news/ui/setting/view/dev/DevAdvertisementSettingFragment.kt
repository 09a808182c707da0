/*
 * Builds a developer settings screen for advertisement options: it binds switches and seek bars to
 * values read from the developer repository, shows ad identifiers on a consent entry, and offers
 * actions that restart the main activity or end the process. Binding reruns whenever a shared
 * preference changes or a seek bar moves, so titles and visibility are recomputed from the
 * repositories each time. Clearing ad data starts at the consent entry and goes through
 * openDbscSettingsOrClear. That method may first send the user to the system app details screen of
 * the dbsc package, then calls clearAppData. clearAppData deletes selected files under the app's
 * data directory on the IO dispatcher and, once the walk completes, opens the about settings
 * screen and exits the process.
 */
package com.samsung.android.app.spage.news.ui.setting.view.dev

import android.app.Activity
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.preference.Preference
import androidx.preference.SeekBarPreference
import androidx.preference.SwitchPreferenceCompat
import com.google.android.material.snackbar.Snackbar
import com.samsung.android.app.spage.ViewIdResources
import com.samsung.android.app.spage.XmlResourceIds
import com.samsung.android.app.spage.common.ktx.lifecycle.whenResumed
import com.samsung.android.app.spage.common.ktx.packages.isPackageEnabled
import com.samsung.android.app.spage.news.common.intent.IntentUtil
import com.samsung.android.app.spage.news.domain.adservice.repository.AdServicePreferences
import com.samsung.android.app.spage.news.domain.adservice.usecase.GetAdsCFTUseCase
import com.samsung.android.app.spage.news.domain.developer.repository.DeveloperRepository
import com.samsung.android.app.spage.news.ui.common.ext.launchRepeatOnViewLifecycle
import com.samsung.android.mas.internal.ui.DevSettingsPage
import java.io.File
import kotlin.system.exitProcess
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.core.component.KoinComponent
import org.koin.core.context.stopKoin

/***************************************************************
 *                                                             *
 *   Advertisement Settings                                    *
 *                                                             *
 **************************************************************/

class DevAdvertisementSettingFragment :
    DevSettingsFragment(),
    KoinComponent {
    override val title: String = "Advertisement Dev Settings"

    override val preferencesResId: Int =
        XmlResourceIds.preference_developer_setting_advertisement
    override val loggerName: String = "DevAdvertisementSettingFragment"

    /**
     * Resolved lazily through Koin on first use rather than at construction.
     */
    private val adServiceRepository: AdServicePreferences by inject()
    private val developerRepository: DeveloperRepository by inject()
    private val adServiceUseCase: GetAdsCFTUseCase by inject()

    private var highlightColor: String = "#77D07171"

    /**
     * Also called again from onSharedPreferenceChanged, so each binder must tolerate reruns; they
     * overwrite listeners, titles and flags rather than adding to them.
     */
    override fun onSettingsViewCreated() {
        bindAdTestSettingPref()
        bindAdPreferences()
        bindNavigationPreferences()
    }

    private fun bindNavigationPreferences() {
        findPreference<Preference>("pref.go.to.on.boarding")?.setOnPreferenceClickListener {
            onGoToOnBoardingClicked(it)
        }

        findPreference<Preference>("pref.reset_all_data_except_developer_settings")?.setOnPreferenceClickListener {
            onExitProcessClicked(it)
        }
    }

    private fun onGoToOnBoardingClicked(preference: Preference): Boolean {
        logger.w("[DevMode] Restart Activity Clicked")

        // The global Koin context is stopped before the main activity is relaunched with a cleared
        // task, so the current container does not stay running under the restarted UI.
        stopKoin()

        activity?.let {
            IntentUtil.startMainActivity(it, clearTask = true)
        }

        return true
    }

    private fun onExitProcessClicked(preference: Preference): Boolean {
        logger.w("[DevMode] Exit Process Clicked")

        // Koin is stopped and every activity in the task is finished before exitProcess ends the
        // process; exitProcess returns Nothing, which satisfies the Boolean return type.
        stopKoin()
        activity?.finishAffinity()

        exitProcess(0)
    }

    private fun bindAdTestSettingPref() {
        find<Preference>("pref.show.ad.test.setting", false)?.setOnPreferenceClickListener {
            onAdTestSettingClicked(it)
        }
    }

    private fun onAdTestSettingClicked(preference: Preference): Boolean {
        // Opens the settings page supplied by the ad library as a separate activity.
        activity?.startActivity(Intent(activity, DevSettingsPage::class.java))
        return true
    }

    /**
     * Any key change rebuilds every binding, including keys unrelated to ads.
     */
    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        onSettingsViewCreated()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Two child coroutines run side by side: one clears stored ad data, the other rebinds the
        // consent entry on each emission from observeAdToken.
        launchRepeatOnViewLifecycle {
            launch {
                adServiceRepository.clearAdData()
            }

            launch {
                adServiceRepository.observeAdToken()
                    .collect { consentRequired ->
                        bindClearAdsConsentPref(consentRequired)
                    }
            }
        }
    }

    fun openDbscSettingsOrClear() {
        // Does nothing when the fragment is not attached to an activity.
        val packageManager = activity?.packageManager ?: return
        val dbsc = packageManager.isPackageEnabled("com.samsung.android.dbsc")
        // The detour through system settings is taken only when the dbsc package is enabled and
        // the ad service is on; otherwise data is cleared at once.
        if (dbsc && adServiceRepository.isAdServiceEnabled()) {
            if (adSettingsEnabled) {
                view?.let {
                    Snackbar.make(
                        it,
                        "통합동의 Client 앱의 데이터 클리어를 해야합니다.",
                        Snackbar.LENGTH_SHORT
                    ).show()
                }
            }

            lifecycleScope.launch {
                // The one-second wait lets the snackbar, shown under the same flag, be seen before
                // the screen changes.
                if (adSettingsEnabled) {
                    delay(1000)
                }

                "com.samsung.android.dbsc".let {
                    // runCatching drops any failure to start the system screen, such as no
                    // activity handling the intent, and the flow still goes on to clearing.
                    runCatching {
                        startActivity(
                            Intent(
                                Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                            ).setData(Uri.parse("package:$it"))
                        )
                    }
                }

                delay(500)
                // The clear is deferred until this fragment is resumed again, for example when the
                // user returns from the system screen, then waits a further half second.
                whenResumed {
                    delay(500)
                    clearAppData()
                }
            }
        } else {
            clearAppData()
        }
    }

    fun clearAppData() {
        val activity = activity ?: return

        lifecycleScope.launch(Dispatchers.IO) {
            // delete the ad consent and config files in the app data directory
            val exceptionExists = deleteDataFiles(activity, shouldNotDelete = { isDeletable(it) })

            // deleteDataFiles yields true when the walk finished without throwing, so this branch
            // runs after a completed pass: it opens the about settings destination on the main
            // thread and then ends the process.
            if (exceptionExists) {
                lifecycleScope.launch(Dispatchers.Main) {
                    startActivity(
                        IntentUtil.settingsIntent(
                            fragment =
                            ViewIdResources.settings_about_fragment_dest,
                            arguments = null
                        )
                    )

                    exitProcess(0)
                }
            }
        }
    }

    /**
     * Used as shouldNotDelete, so true keeps the file. Only entries whose name contains
     * ConsentPreference.xml, starts with adConfig, or whose last path component is adIdInfo.xml
     * return false and are deleted; every other entry, including dataDir itself, is kept.
     */
    private fun isDeletable(file: File): Boolean {
        val name = file.name

        return when {
            name.contains("ConsentPreference.xml") -> false
            name.startsWith("adConfig") -> false
            file.endsWith("adIdInfo.xml") -> false
            else -> true
        }
    }

    /**
     * Walks dataDir top-down, deleting each entry not kept by shouldNotDelete or, when
     * keepDevSettings is true, named dev_settings.xml. Returns false only if something threw.
     * Example: with isDeletable as the predicate, shared_prefs/ConsentPreference.xml is deleted
     * while shared_prefs/dev_settings.xml and other files stay.
     */
    fun deleteDataFiles(
        activity: Activity,
        keepDevSettings: Boolean = true,
        shouldNotDelete: ((File) -> Boolean)? = null
    ): Boolean = runCatching {
        val dataPath = activity.dataDir
        if (dataPath?.isDirectory == true) {
            // tracks whether every file was removed or skipped; the result only reports thrown errors
            var allDeleted = true
            dataPath.walk()
                .forEach { file ->
                    val skip = shouldNotDelete?.invoke(file) == true
                    val skipDevSettings = keepDevSettings && file.endsWith("dev_settings.xml")

                    // Short-circuiting means delete is attempted only for entries that are not
                    // skipped, and a failed delete still counts when the file no longer exists.
                    val deleted = (skip || skipDevSettings) || file.delete() || !file.exists()

                    allDeleted = deleted && allDeleted
                }
        }
        true
    }.getOrDefault(false)

    /**
     * One SeekBarChangeListener is shared by all four seek bars; each binder sets state from
     * current config, so repeated calls only refresh it.
     */
    private fun bindAdPreferences() {
        val repository = developerRepository
        find<SwitchPreferenceCompat>("pref.ad.show.toast") {
            bindShowToastPref(
                repository,
                this
            )
        }
        find<SwitchPreferenceCompat>("pref.ad.failure.test") {
            bindAdFailureTestPref(
                repository,
                this
            )
        }
        find<SwitchPreferenceCompat>("pref.section.imp.percent.ad.request.test") {
            bindSectionImpRequestTestPref(
                repository,
                this
            )
        }

        val seekBarChangeListener = SeekBarChangeListener()
        find<SeekBarPreference>("pref.ad.failure.test.percent") {
            bindFailurePercentPref(
                repository,
                seekBarChangeListener,
                this
            )
        }
        find<SeekBarPreference>("pref.section.imp.percent.ad.request") {
            bindSectionScrollPercentPref(
                repository,
                seekBarChangeListener,
                this
            )
        }
        find<SeekBarPreference>("pref.ad.max.video.ad.count") {
            bindMaxVideoAdsPref(
                seekBarChangeListener,
                this
            )
        }
        find<SeekBarPreference>("pref.ad.max.image.ad.count") {
            bindMaxImageAdsPref(
                seekBarChangeListener,
                this
            )
        }
    }

    private fun bindShowToastPref(
        developerRepository: DeveloperRepository,
        pref: SwitchPreferenceCompat
    ) {
        // The switch mirrors isNewsFeedEnabled() from the repository.
        val isNewsFeedEnabled = developerRepository.isNewsFeedEnabled()
        pref.isChecked = isNewsFeedEnabled
    }

    private fun bindAdFailureTestPref(
        developerRepository: DeveloperRepository,
        pref: SwitchPreferenceCompat
    ) {
        val adConfig = developerRepository.adConfig
        // A missing adConfig reads as unchecked; visibility follows adSettingsEnabled.
        pref.isChecked = (adConfig != null && adConfig.adFailureTestMode)
        pref.isVisible = adSettingsEnabled
    }

    private fun bindSectionImpRequestTestPref(
        developerRepository: DeveloperRepository,
        pref: SwitchPreferenceCompat
    ) {
        val adConfig = developerRepository.adConfig
        pref.isChecked = (adConfig != null && adConfig.sectionImpPercentTestMode)
    }

    private fun bindFailurePercentPref(
        developerRepository: DeveloperRepository,
        listener: SeekBarChangeListener,
        pref: SeekBarPreference
    ) {
        val adConfig = developerRepository.adConfig
        // Shown only when failure test mode is on and adSettingsEnabled is true; the title embeds
        // the current value, e.g. 30 gives Bidding failure percent [30%].
        pref.isVisible = (adConfig?.adFailureTestMode ?: false) && adSettingsEnabled
        pref.showSeekBarValue = true
        pref.title = "Bidding failure percent [${pref.value}%]"
        pref.onPreferenceChangeListener = listener
    }

    private fun bindSectionScrollPercentPref(
        developerRepository: DeveloperRepository,
        listener: SeekBarChangeListener,
        pref: SeekBarPreference
    ) {
        pref.showSeekBarValue = true
        val adConfig = developerRepository.adConfig
        // A null adConfig hides the slider; it appears only while sectionImpPercentTestMode is
        // set.
        pref.isVisible = adConfig?.sectionImpPercentTestMode ?: false
        pref.title = "Section scroll percent [${pref.value}%]"
        pref.onPreferenceChangeListener = listener
    }

    private fun bindMaxVideoAdsPref(
        listener: SeekBarChangeListener,
        pref: SeekBarPreference
    ) {
        pref.showSeekBarValue = true
        // The title shows the raw count, e.g. a value of 3 gives Max Video Ads [3].
        pref.title = "Max Video Ads [${pref.value}]"
        pref.isVisible = adSettingsEnabled
        pref.onPreferenceChangeListener = listener
    }

    private fun bindMaxImageAdsPref(
        listener: SeekBarChangeListener,
        pref: SeekBarPreference
    ) {
        pref.showSeekBarValue = true
        pref.title = "Max Image Ads [${pref.value}]"
        pref.isVisible = adSettingsEnabled
        pref.onPreferenceChangeListener = listener
    }

    /**
     * Gates the extra ad controls, the snackbar and the one-second wait in
     * openDbscSettingsOrClear; it starts false.
     */
    private var adSettingsEnabled: Boolean = false
    private fun bindClearAdsConsentPref(consentRequired: Boolean) {
        find<Preference>("clear.ads.consent", false) {
            bindAdConsentPref(consentRequired, this)
        }
    }

    private fun bindAdConsentPref(
        consentRequired: Boolean,
        pref: Preference
    ) {
        // The entry is clickable only when consentRequired is false.
        pref.isEnabled = !consentRequired

        // The summary is filled asynchronously as app id / token / first value of the CFT flow /
        // consent flag; with consentRequired false it ends in consent: true.
        lifecycleScope.launch {
            val appId = adServiceRepository.getAdAppId()
            val adToken = adServiceRepository.getAdToken()
            pref.summary =
                "$appId / $adToken / ${adServiceUseCase.getAdsCFTFlow().first()} / consent: ${!consentRequired}"
        }

        // The listener is replaced on each token emission, so one click handler stays attached.
        pref.setOnPreferenceClickListener {
            onDbscSettingsClicked(it)
        }
    }

    private fun onDbscSettingsClicked(preference: Preference): Boolean {
        openDbscSettingsOrClear()
        return true
    }

    /**
     * A single instance is passed to every seek bar in bindAdPreferences.
     */
    private inner class SeekBarChangeListener :
        Preference.OnPreferenceChangeListener {
        /**
         * Each value change re-runs bindAdPreferences, which rewrites every seek bar title; the
         * new value is stored after this returns, and the stored change rebinds them again.
         */
        override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean {
            bindAdPreferences()
            return true
        }
    }

}
