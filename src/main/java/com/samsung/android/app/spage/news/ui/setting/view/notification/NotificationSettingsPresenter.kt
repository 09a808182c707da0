/*
 * Runs the notification part of a settings screen. onStart2 attaches three permission requesters
 * to the fragment, starts coroutines that mirror stored push settings onto three switches, and
 * installs click and change listeners. It also enables or disables all four preferences from
 * settingsViewModel.sectionsFlow. Turning a switch on asks for the notification permission, and
 * the requester's callback stores the setting. Turning it off stores the setting directly. A
 * switch only flips when the observed setting emits. onDestroy drops the preference and fragment
 * references, so any later fragment-based call does nothing.
 */
package com.samsung.android.app.spage.news.ui.setting.view.notification

import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.debug.LogUtils2
import com.samsung.android.app.spage.news.common.analytics.NewsEventLogger
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsPopupSource
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsScreen3
import com.samsung.android.app.spage.news.common.analytics.sa.SaEvent
import com.samsung.android.app.spage.news.common.analytics.sa.SaLogger
import com.samsung.android.app.spage.news.common.intent.IntentUtil
import com.samsung.android.app.spage.news.common.permission.PermissionHelper
import com.samsung.android.app.spage.news.domain.push.entity.PushType
import com.samsung.android.app.spage.news.domain.push.usecase.NewsNotificationSettingUseCase
import com.samsung.android.app.spage.news.domain.push.usecase.ObservePushUseCase
import com.samsung.android.app.spage.news.domain.push_activation.worker.PushActivationWorker
import com.samsung.android.app.spage.news.ui.common.PermissionRequester
import com.samsung.android.app.spage.news.ui.common.logger.SettingsAnalyticsLogger
import com.samsung.android.app.spage.news.ui.setting.view.common.SettingsLifecycleListener
import com.samsung.android.app.spage.news.ui.setting.viewmodel.SettingsViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class NotificationSettingsPresenter(
    private val settingsViewModel: SettingsViewModel,
    private val notificationPreferences: NotificationPreferences,
    fragment: PreferenceFragmentCompat?,
) : SettingsLifecycleListener, KoinComponent {
    /**
     * Mutable so onDestroy can drop it. Every use is null-safe, so after onDestroy, launching,
     * opening settings and attaching all silently do nothing.
     */
    private var fragment: PreferenceFragmentCompat? = fragment

    private val logger by lazy { createLogger() }

    /**
     * These four are read once, at construction, from notificationPreferences. Any of them may be
     * null, so each use goes through ?.
     */
    private val categoryPreference = notificationPreferences.notificationPref
    private val breakingNewsPref = notificationPreferences.breakingNewsPref
    private val editorPickPref = notificationPreferences.editorPickPref
    private val interactivePref = notificationPreferences.interactiveContentPref
    private val pushUseCase by inject<ObservePushUseCase>()
    private val notificationUseCase by inject<NewsNotificationSettingUseCase>()
    private val pushActivationWorker by inject<PushActivationWorker>()
    /**
     * Holds the sectionsFlow collector so that a repeated onStart2 can cancel the old one before
     * starting another.
     */
    private var sectionsJob: Job? = null

    /**
     * Chooses which of the three requesters requestPermission uses. The when there has no else
     * branch, so adding a subtype makes it fail to compile until the subtype is handled.
     */
    sealed class NotificationType {
        data object BreakingNews : NotificationType()

        data object EditorPick : NotificationType()

        data object InteractiveContent : NotificationType()
    }

    private fun createLogger(): DebugLog =
        DebugLog().apply {
            this.setTag("NotiPreferenceCategory")
        }

    /**
     * All three requesters ask for the same permission but have distinct keys. Each trailing
     * lambda turns on only its own push type. They must be attached in onStart2 before request is
     * called.
     */
    private val breakingPermission =
        PermissionRequester(
            PermissionHelper.getNotificationPermission(),
            "SETTINGS_NOTI_PERM_BREAKING",
        ) {
            enableBreakingNews()
        }
    private val editorPermission =
        PermissionRequester(
            PermissionHelper.getNotificationPermission(),
            "SETTINGS_NOTI_PERM_EDITOR",
        ) {
            enableEditorPick()
        }
    private val interactivePermission =
        PermissionRequester(
            PermissionHelper.getNotificationPermission(),
            "SETTINGS_NOTI_PERM_INTERACTIVE",
        ) {
            enableInteractive()
        }

    fun onNotificationsClicked(preference: Preference): Boolean {
        // Logs the click with the logger's tag and prefix.
        Log.i(logger.getTag(), logger.getPrefix() + LogUtils2.format("notifications", 0))
        SaLogger.logEvent(AnalyticsScreen3.SETTINGS, SaEvent.SETTINGS_NOTIFICATIONS)
        // With no fragment or context, nothing opens, but the click is still reported as handled.
        fragment?.context?.let { IntentUtil.openAppNotificationSettings(it) }
        return true
    }

    fun onBreakingPrefChanged(
        preference: Preference,
        newValue: Any?,
    ): Boolean {
        // The cast throws if newValue is null or not a Boolean, so these handlers suit only
        // two-state preferences.
        val isChecked = newValue as Boolean
        // Switching on does not store anything here. It only starts the permission request, whose
        // callback calls enableBreakingNews.
        if (isChecked) {
            requestPermission(NotificationType.BreakingNews)
        } else {
            updatePushSetting(PushType.BreakingNews, false)
        }
        // Logs the value the user asked for, before the permission result or the stored setting is
        // known.
        SettingsAnalyticsLogger.logPushSetting(PushType.BreakingNews, isChecked)
        // Returning false stops the framework from applying newValue. For example, tapping the
        // switch off calls scheduleSetting(BreakingNews, false), and the switch shows off only
        // once the observer in observeSettings receives false.
        return false
    }

    fun onEditorPickPrefChanged(
        preference: Preference,
        newValue: Any?,
    ): Boolean {
        val isChecked = newValue as Boolean
        if (isChecked) {
            requestPermission(NotificationType.EditorPick)
        } else {
            updatePushSetting(PushType.EditorPick, false)
        }
        SettingsAnalyticsLogger.logPushSetting(PushType.EditorPick, isChecked)
        return false
    }

    fun onInteractivePrefChanged(
        preference: Preference,
        newValue: Any?,
    ): Boolean {
        val isChecked = newValue as Boolean
        if (isChecked) {
            requestPermission(NotificationType.InteractiveContent)
        } else {
            updatePushSetting(PushType.Interactive, false)
        }
        SettingsAnalyticsLogger.logPushSetting(PushType.Interactive, isChecked)
        return false
    }

    fun enableBreakingNews() {
        updatePushSetting(PushType.BreakingNews, true)
    }

    fun enableEditorPick() {
        updatePushSetting(PushType.EditorPick, true)
    }

    fun enableInteractive() {
        updatePushSetting(PushType.Interactive, true)
    }

    /**
     * Only starts the request. Whether a push type is then enabled depends on when the requester
     * runs its callback.
     */
    fun requestPermission(type: NotificationType) {
        when (type) {
            NotificationType.BreakingNews -> breakingPermission.request()
            NotificationType.EditorPick -> editorPermission.request()
            NotificationType.InteractiveContent -> interactivePermission.request()
        }
    }

    private fun recordAnalytics(
        type: PushType,
        enabled: Boolean,
    ) {
        // Only opt-ins are sent here. Turning a switch off logs nothing through this path.
        if (enabled) {
            NewsEventLogger.logNotificationOptIn(type, AnalyticsPopupSource.SETTING)
        }
    }

    /**
     * Both enabling and disabling go through here.
     */
    fun updatePushSetting(
        type: PushType,
        enabled: Boolean,
    ) {
        // Runs in the fragment's lifecycleScope. If the fragment is gone, nothing is scheduled and
        // no analytics are sent. If the scope is cancelled before scheduleSetting returns,
        // recordAnalytics is skipped.
        fragment?.lifecycleScope?.launch {
            notificationUseCase.scheduleSetting(type, enabled)
            recordAnalytics(type, enabled)
        }
    }

    // Keeps the switches in sync with the stored push settings while the view is started
    fun observeSettings() {
        fragment?.lifecycleScope?.launch {
            // Reads viewLifecycleOwner, so it needs the fragment's view to exist. The three
            // collectors stop when the view drops below STARTED and start again when it returns.
            fragment?.viewLifecycleOwner?.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    pushUseCase.observe(PushType.BreakingNews).collect {
                        breakingNewsPref?.setChecked(it)
                    }
                }

                launch {
                    pushUseCase.observe(PushType.EditorPick).collect {
                        editorPickPref?.setChecked(it)
                    }
                }

                launch {
                    pushUseCase.observe(PushType.Interactive).collect {
                        interactivePref?.setChecked(it)
                    }
                }
            }
        }
    }

    /**
     * Runs on every onStart2, so the newEpisodePref stays hidden even if something shows it in
     * between.
     */
    fun clearPreferenceState() {
        notificationPreferences.newEpisodePref?.setVisible(false)
    }

    override fun onStart2() {
        fragment?.let { f ->
            breakingPermission.attach(f)
            editorPermission.attach(f)
            interactivePermission.attach(f)
        }
        observeSettings()
        // Listeners are installed after the observers start. Switch state comes from the store,
        // and taps go through the handlers above.
        categoryPreference?.setOnPreferenceClickListener { onNotificationsClicked(it) }
        breakingNewsPref?.setOnPreferenceChangeListener { p, newValue -> onBreakingPrefChanged(p, newValue) }
        editorPickPref?.setOnPreferenceChangeListener { p, newValue -> onEditorPickPrefChanged(p, newValue) }
        interactivePref?.setOnPreferenceChangeListener { p, newValue -> onInteractivePrefChanged(p, newValue) }
        fragment?.lifecycleScope?.launch { clearPreferenceState() }
        fragment?.let { f ->
            sectionsJob?.cancel()
            sectionsJob = f.lifecycleScope.launch {
                f.repeatOnLifecycle(Lifecycle.State.STARTED) {
                    // collectLatest applies each emission to all four preferences at once. For
                    // example, false greys out the category entry and the three switches, so none
                    // of their listeners can fire until true arrives.
                    settingsViewModel.sectionsFlow.collectLatest { enabled ->
                        categoryPreference?.setEnabled(enabled)
                        breakingNewsPref?.setEnabled(enabled)
                        editorPickPref?.setEnabled(enabled)
                        interactivePref?.setEnabled(enabled)
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        // Clears the shared holder's references. The presenter's own copies, taken at
        // construction, are separate fields.
        notificationPreferences.notificationPref = null
        notificationPreferences.breakingNewsPref = null
        notificationPreferences.editorPickPref = null
        notificationPreferences.interactiveContentPref = null
        fragment = null
    }

    override fun onResume() {
        // Runs on every resume, including the return from the system notification page opened by
        // onNotificationsClicked.
        pushActivationWorker.doWork()
    }
}
