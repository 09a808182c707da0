/*
 * Builds a developer settings screen for app popups by filling preferences from Koin-injected
 * repositories and data sources. onSettingsViewCreated runs every setup step, and
 * onSharedPreferenceChanged runs them all again after any preference change. While collecting
 * popupStateFlow, onCreate re-runs only the gatekeeper, notification-permission and test-toggle
 * steps on each tick. Summaries that need suspend reads are filled from lifecycleScope coroutines,
 * so each one changes only once the first value of its flows arrives. Click handlers navigate to
 * other developer screens, open system settings, or rewrite stored popup state and then call the
 * matching setup again so the summary shows the new values.
 */
package com.samsung.android.app.spage.news.ui.setting.view.dev

import android.content.SharedPreferences
import android.graphics.Color
import android.os.Bundle
import android.text.format.DateUtils
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.preference.C0
import androidx.preference.DropDownPreference
import androidx.preference.EditTextPreference
import androidx.preference.Preference
import androidx.preference.SwitchPreferenceCompat
import com.samsung.android.app.spage.ColorRes
import com.samsung.android.app.spage.ViewIdResources
import com.samsung.android.app.spage.XmlResourceIds
import com.samsung.android.app.spage.common.domain.system.repository.SystemRepository2
import com.samsung.android.app.spage.common.ktx.navigation.navigateSafely
import com.samsung.android.app.spage.news.common.context.getDefaultPreferences
import com.samsung.android.app.spage.news.common.intent.IntentUtil
import com.samsung.android.app.spage.news.common.permission.PermissionHelper
import com.samsung.android.app.spage.news.data.config.db.NoticePopupHistoryDao
import com.samsung.android.app.spage.news.data.maintab.datasource.MainTabDataSource
import com.samsung.android.app.spage.news.data.settings.datasource.NotificationPermissionDataStore
import com.samsung.android.app.spage.news.domain.developer.repository.DeveloperRepository
import com.samsung.android.app.spage.news.domain.gatekeeper.entity.GateKeeperEvent
import com.samsung.android.app.spage.news.domain.gatekeeper.repository.GatekeeperRepository
import com.samsung.android.app.spage.news.domain.push.repository.PushStateRepository
import com.samsung.android.app.spage.news.domain.push_activation.repository.PushActivationRepository
import com.samsung.android.app.spage.news.domain.settings.entity.NotificationPermissionType
import com.samsung.android.app.spage.news.ui.common.ext.launchRepeatOnLifecycle
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.core.component.KoinComponent

/**
 * Supplies the title, preference XML resource and logger name by overriding DevSettingsFragment
 * members.
 */
class DevPopupsSettingFragment : DevSettingsFragment(), KoinComponent {
    override val title = "App Popups dev settings"
    override val preferencesResId: Int = XmlResourceIds.preference_developer_setting_popup
    override val loggerName: String = "DevPopupsSettingFragment"

    /**
     * Each dependency is resolved lazily through Koin on first access, so none is looked up until
     * a setup step reads it.
     */
    private val systemRepository: SystemRepository2 by inject()
    private val maintabDataSource: MainTabDataSource by inject()
    private val developerRepository: DeveloperRepository by inject()
    private val settingsDataSource: NotificationPermissionDataStore by inject()
    private val pushRepository: PushStateRepository by inject()
    private val pushActivationRepository: PushActivationRepository by inject()
    private val gatekeeperRepository: GatekeeperRepository by inject()
    /**
     * Holds the notice-popup history DAO, which is read and trimmed only in setupClearNoticePopup.
     */
    private val configDatabase: NoticePopupHistoryDao by inject()

    /**
     * Phrases time relative to referenceTime at second granularity with abbreviated units, so a
     * past time reads as an "ago" phrase and a future one as an "in" phrase.
     */
    private fun formatRelativeTime(time: Long, referenceTime: Long = System.currentTimeMillis()): CharSequence =
        DateUtils.getRelativeTimeSpanString(
            time,
            referenceTime,
            DateUtils.SECOND_IN_MILLIS,
            DateUtils.FORMAT_ABBREV_TIME,
        )

    private var highlightColor: String = "#8bd448"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        launchRepeatOnLifecycle {
            launch {
                // Each emission re-runs only the three steps whose values drift over time, and the
                // other preferences keep what onSettingsViewCreated set.
                popupStateFlow.collect {
                    setupGatekeeperEvent()
                    setupNotificationPermissions()
                    setupTestToggles()
                }
            }
        }
    }

    /**
     * Ignores which key changed and rebuilds every preference, so an edited value such as the age
     * drop-down shows up in its summary.
     */
    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        onSettingsViewCreated()
    }

    /**
     * Each step looks up its own preferences by key, and repeated calls reassign summaries and
     * click listeners rather than stacking new ones.
     */
    override fun onSettingsViewCreated() {
        setupServerVersionPreference()
        setupAgeStatusPreference()
        setupOobeTest()
        setupAdTestPreference()
        setupGatekeeperEvent()
        setupNotificationPermissions()
        setupClearNoticePopup()
        setupTestToggles()
    }

    private fun setupAdTestPreference() {
        // The safe call skips this setup when the key is absent from the inflated XML.
        findPreference<Preference>("pref.show.ad.test.setting")?.apply {
            C0(Color.parseColor("#fdcb6e"))
            setOnPreferenceClickListener {
                findNavController().navigateSafely(
                    ViewIdResources.developer_popup_settings_fragment,
                    ViewIdResources.action_developer_fragment_to_dev_advertisement_test_fragment,
                )
                true
            }
        }
    }

    private fun setupServerVersionPreference() {
        find<EditTextPreference>("pref.server_version_code") {
            // The summary and the default value both come from the server config's versionCode,
            // which is read twice.
            summary = developerRepository.getServerConfig().versionCode
            setDefaultValue(developerRepository.getServerConfig().versionCode)
            setOnPreferenceClickListener {
                text = it.key.toString()
                true
            }
        }
    }

    private fun setupAgeStatusPreference() {
        find<DropDownPreference>("pref.read.limited_age_status") {
            // Shows the stored entry value, not its display label, and is refreshed whenever a
            // preference change re-runs setup.
            summary = value
        }
    }

    private fun setupOobeTest() {
        find<Preference>("pref.oobe.test.state") {
            C0(Color.parseColor("#00b894"))
            setOnPreferenceClickListener {
                findNavController().navigateSafely(
                    ViewIdResources.developer_popup_settings_fragment,
                    ViewIdResources.action_developer_fragment_to_dev_on_boarding_test_fragment,
                )
                true
            }
        }
    }

    private fun setupTestToggles() {
        find<SwitchPreferenceCompat>("pref.ssp.guide.dialog.test") {
            // The summary is chosen from the isChecked value just assigned, so it follows the
            // forced-consent flag.
            isChecked = developerRepository.isConsentForced()
            summary = if (isChecked) "The interval is shortened to 30 seconds." else "default"
        }

        find<SwitchPreferenceCompat>("pref.home.icon.shortcut.dialog.test") {
            isChecked = developerRepository.getDevPrefs().appIconDialogTestMode
            summary = if (isChecked) "The interval is shortened to 30 seconds." else "default"
        }

        find<Preference>("pref.ssp.guide.dialog.reset") {
            // The six reads run one after another and each takes only the first emitted value, so
            // the summary is a snapshot until the next two-second tick.
            lifecycleScope.launch {
                val guideTime = maintabDataSource.observeTabSelection().first()
                val guideDisplayCount = maintabDataSource.observeTabVisibility().first()
                val guideSummary = "[-1P guide] displayed: $guideDisplayCount, at: ${formatRelativeTime(guideTime)}"
                val appIconEnabled = maintabDataSource.observeTabOrder().first()
                val appIconTime = maintabDataSource.observeTabErrors().first()
                val appIconDisplayCount = maintabDataSource.observeTabs().first()
                val appIconChecked = maintabDataSource.observeTabLoading().first()

                val appIconSummary =
                    "[App icon] checked: $appIconChecked, at: ${formatRelativeTime(appIconTime)}" +
                        "\nenabled: $appIconEnabled, displayed: $appIconDisplayCount"
                summary = guideSummary + "\n" + appIconSummary
            }
            // Clears in a coroutine and then re-runs setupTestToggles, so the summary is re-read
            // only after clearTabs has returned.
            setOnPreferenceClickListener {
                lifecycleScope.launch {
                    maintabDataSource.clearTabs()
                    setupTestToggles()
                }
                true
            }
        }
    }

    private fun setupGatekeeperEvent() {
        find<SwitchPreferenceCompat>("pref.dev.gatekeeper.refresh") {
            val sharedPreferences = context.getDefaultPreferences()
            val lastUpdate =
                sharedPreferences.getLong("pref.gatekeeper.update.time", 0)
            // If the last check was at 10:00 yesterday and it is now 11:00, nextUpdate is already
            // past and the summary shows "Now".
            val nextUpdate = lastUpdate + TimeUnit.DAYS.toMillis(1)
            summaryOn =
                if (lastUpdate == 0L) {
                    "No check history"
                } else {
                    val nextUpdateText =
                        if (nextUpdate < System.currentTimeMillis()) "Now" else formatRelativeTime(nextUpdate)
                    "Last: ${formatRelativeTime(lastUpdate)} / Next: $nextUpdateText"
                }
            // The switch is on only when no check time is stored (0), which is the case that
            // matches the "No check history" text in summaryOn.
            isChecked = lastUpdate == 0L

            setOnPreferenceClickListener {
                // A click clears the gatekeeper repository, and returning true marks the click as
                // handled.
                gatekeeperRepository.clear()
                true
            }
        }
        find<DropDownPreference>("pref.gatekeeper.event")?.apply {
            // Entries show enum names, but the stored values are each constant's label(), so value
            // holds a label and that label is what fromValue receives.
            entries = GateKeeperEvent.entries.map { it.name }.toTypedArray()
            entryValues = GateKeeperEvent.entries.map { it.label() }.toTypedArray()
            runCatching {
                // indexOf gives -1 for an unknown value, and takeIf also rejects 0, so both fall
                // back to index 0, while a label at position 3 keeps index 3.
                setValueIndex(entryValues.indexOf(value).takeIf { it > 0 } ?: 0)
                summary = GateKeeperEvent.fromValue(value)?.name ?: ""
            }.onFailure {
                setValueIndex(0)
                summary = "NONE"
            }
        }
    }

    private fun setupClearNoticePopup() {
        find<Preference>("clear.notice.popup", false) {
            // Reads the DAO flow once on the IO dispatcher, then sets the summary from a
            // Main-dispatcher child because preference views are updated on the main thread.
            lifecycleScope.launch(Dispatchers.IO) {
                val items = configDatabase.getAll().first()
                launch(Dispatchers.Main) {
                    summary = "popups: ${items.size},"
                }
            }

            setOnPreferenceClickListener {
                lifecycleScope.launch(Dispatchers.IO) {
                    // Passes a cutoff 999 days after now to deleteOlderThan, then rebuilds this
                    // preference on Main so the count is read again.
                    val toTs = System.currentTimeMillis() + TimeUnit.DAYS.toMillis(999)
                    configDatabase.deleteOlderThan(toTs)
                    launch(Dispatchers.Main) {
                        setupClearNoticePopup()
                    }
                }
                true
            }
        }
    }

    private fun setupNotificationPermissions() {
        // All three notification-permission entries read and write the same
        // MAIN_RUNTIME_PERMISSION slot in settingsDataSource.
        val permissionType = NotificationPermissionType.MAIN_RUNTIME_PERMISSION
        find<Preference>("pref.main.tab.dialogs.noti_permission.policy") {
            lifecycleScope.launch {
                val isMessageEnabled = pushRepository.observeMessages().first()
                // The permission check is synchronous, unlike the two flow reads on either side of
                // it.
                val isPermissionEnabled = PermissionHelper.isPermissionGranted(context, PermissionHelper.getNotificationPermission())
                val isCompleteEnabled = pushActivationRepository.observeActivation().first()
                val type = systemRepository.getModelName()
                summary = "[$type] target: $isMessageEnabled, permission: $isPermissionEnabled, completed: $isCompleteEnabled"

                C0(
                    ResourcesCompat.getColor(
                        resources,
                        if (isMessageEnabled) {
                            ColorRes.app_primary_color
                        } else {
                            android.R.color.darker_gray
                        },
                        null,
                    ),
                )
            }
            setOnPreferenceClickListener {
                IntentUtil.openAppNotificationSettings(context)
                true
            }
        }
        find<Preference>("pref.main.tab.dialogs.noti_permission.time") {
            lifecycleScope.launch {
                val ts = settingsDataSource.observeLastShownTime(permissionType).first()
                // A stored 0 means the dialog was never shown and gets fixed text, and any other
                // value is shown relative to now.
                summary = if (ts == 0L) {
                    "노출 이력 없음"
                } else {
                    formatRelativeTime(ts)
                }
            }
            setOnPreferenceClickListener {
                lifecycleScope.launch {
                    val ts = settingsDataSource.observeLastShownTime(permissionType).first()

                    val dayInMillis = TimeUnit.DAYS.toMillis(1)
                    // The first click on 0 sets the time to now, and each later click moves it two
                    // days earlier.
                    val newTs = if (ts == 0L) {
                        System.currentTimeMillis()
                    } else {
                        ts - (2 * dayInMillis)
                    }
                    // Times more than 19 days back reset to 0: from now, clicks give now-2d
                    // through now-18d, then now-20d fails the check and is stored as 0, restarting
                    // the cycle.
                    val finalTs = if (System.currentTimeMillis() - (19 * dayInMillis) <= newTs) newTs else 0L

                    settingsDataSource.saveLastShownTime(permissionType, finalTs)
                    // Re-running the whole setup refreshes all three summaries from the newly
                    // saved time.
                    setupNotificationPermissions()
                }
                true
            }
        }
        find<Preference>("pref.main.tab.dialogs.noti_permission.count") {
            lifecycleScope.launch {
                val count = settingsDataSource.observeDisplayCount(permissionType).first()
                summary = "$count"
            }
            setOnPreferenceClickListener {
                lifecycleScope.launch {
                    // Cycles the count through 0 to 3, so 3 + 1 = 4 wraps to 0, and a stored 5
                    // becomes 6 % 4 = 2.
                    val newCount = (settingsDataSource.observeDisplayCount(permissionType).first() + 1) % 4
                    settingsDataSource.saveDisplayCount(permissionType, newCount)
                    setupNotificationPermissions()
                }
                true
            }
        }
    }

    companion object

    // Ticks every two seconds so the popup summaries are refreshed.
    private val popupStateFlow: Flow<Int> =
        flow {
            // Loops until the collecting coroutine is cancelled, and the first value comes only
            // after one full delay, so the first refresh runs two seconds after collection starts.
            while (true) {
                delay(TimeUnit.SECONDS.toMillis(2))
                // The collector ignores the emitted value and relies only on the timing.
                emit(0)
            }
        }
}
