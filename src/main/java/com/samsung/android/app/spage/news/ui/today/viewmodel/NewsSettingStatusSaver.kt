/*
 * Watches three push subscription states from an injected repository and stores each change in
 * shared preferences as an integer setting status. Calling collectStatuses starts one coroutine
 * per push type in the caller-supplied scope. The writers stop when that scope is cancelled. The
 * coroutines share only the preferences instance, and each writes its own key.
 */
package com.samsung.android.app.spage.news.ui.today.viewmodel

import android.content.SharedPreferences
import androidx.core.content.edit
import com.samsung.android.app.spage.common.util.AppContextHolder
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.news.common.analytics.sa.SettingStatus
import com.samsung.android.app.spage.news.common.context.getDefaultPreferences
import com.samsung.android.app.spage.news.domain.push.entity.PushType
import com.samsung.android.app.spage.news.domain.push.repository.PushSubscriptionRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * The preferences default to the app's default preferences file; passing another instance changes
 * where the statuses are stored.
 */
class NewsSettingStatusSaver(
    private val viewModelScope: CoroutineScope,
    private val pref: SharedPreferences = AppContextHolder.appContext.getDefaultPreferences(),
) : KoinComponent {
    private val logger by lazy {
        DebugLog().apply {
            tag = "NewsSettingStatusLogger"
        }
    }
    /**
     * Koin resolves this on first access, so a PushSubscriptionRepository binding must be
     * registered before collectStatuses runs.
     */
    private val pushRepository by inject<PushSubscriptionRepository>()

    // Mirrors each push subscription toggle into preferences as an ON/OFF status value
    fun collectStatuses() {
        viewModelScope.launch {
            // distinctUntilChanged drops repeated values, so a write happens only when the toggle
            // flips; the emissions true, true, false write ON and then OFF.
            pushRepository.observeSubscription(PushType.BreakingNews)
                .distinctUntilChanged()
                .collectLatest {
                    logger.d { "BreakingNews $it" }
                    val status =
                        when (it) {
                            false -> SettingStatus.OFF
                            true -> SettingStatus.ON
                        }.value
                    // The androidx edit extension applies asynchronously by default, so this
                    // returns Unit without waiting for the write.
                    return@collectLatest pref.edit { putInt("1116", status) }
                }
        }
        viewModelScope.launch {
            pushRepository.observeSubscription(PushType.EditorPick)
                .distinctUntilChanged()
                .collectLatest {
                    logger.d { "EditorPick $it" }
                    val status =
                        when (it) {
                            false -> SettingStatus.OFF
                            true -> SettingStatus.ON
                        }.value

                    return@collectLatest pref.edit { putInt("1117", status) }
                }
        }
        viewModelScope.launch {
            pushRepository.observeSubscription(PushType.Interactive)
                .distinctUntilChanged()
                .collectLatest {
                    logger.d { "Interactive $it" }
                    val status =
                        when (it) {
                            false -> SettingStatus.OFF
                            true -> SettingStatus.ON
                        }.value
                    // Each push type has its own key, so the three collectors never overwrite one
                    // another's status.
                    return@collectLatest pref.edit { putInt("1118", status) }
                }
        }
    }
}
