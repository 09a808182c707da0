/*
 * Saves a per-type push notification choice locally, optionally syncs it as a user setting, and
 * then, for EditorPick only, updates the briefing schedule. scheduleSetting starts one job per
 * PushType on the given scope and records it in settingJobs. Every read and write of that map
 * happens while holding the map's own lock. Within each job, the local save and the setting sync
 * run at the same time as child coroutines. The briefing step starts only after both have
 * finished.
 */
package com.samsung.android.app.spage.news.domain.push.usecase

import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.news.domain.briefing.repository.BriefingScheduler
import com.samsung.android.app.spage.news.domain.push.entity.PushType
import com.samsung.android.app.spage.news.domain.push.repository.PushSubscriptionRepository
import com.samsung.android.app.spage.news.domain.user.usecase.UserSettingUseCase
import java.util.EnumMap
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class NewsNotificationSettingUseCase(
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO,
    private val scope: CoroutineScope = CoroutineScope(dispatcher),
) : KoinComponent {
    private val logger by lazy { DebugLog("NewsNotificationSettingUseCase") }
    private val pushRepository: PushSubscriptionRepository by inject()
    private val briefingRepository: BriefingScheduler by inject()
    private val userUseCase: UserSettingUseCase by inject()
    /**
     * Holds at most one in-flight job per PushType. A job removes its own entry once it finishes.
     */
    private val settingJobs by lazy { EnumMap<PushType, Job>(PushType::class.java) }

    fun scheduleSetting(
        type: PushType,
        isChecked: Boolean,
        needSync: Boolean = true,
    ) {
        // Cancelling the earlier job for this type means a quick re-toggle leaves only the latest
        // save and sync running. The removal below only drops the entry that still belongs to
        // the finishing job, so it cannot drop its replacement's entry.
        synchronized(settingJobs) {
            settingJobs[type]?.cancel()
            settingJobs[type] =
                scope.launch {
                    val storageJob =
                        launch {
                            pushRepository.saveSubscription(type, isChecked)
                        }
                    val syncJob =
                        launch {
                            handleSettingSync(type, isChecked, needSync)
                        }
                    // If a newer call cancels this job, join throws CancellationException here, so
                    // a stale toggle never reaches the briefing step.
                    storageJob.join()
                    syncJob.join()
                    synchronized(settingJobs) {
                        // coroutineContext[Job] is the job launched above, so the identity check
                        // matches only this job's own entry.
                        if (settingJobs[type] === coroutineContext[Job]) settingJobs.remove(type)
                    }
                    // Runs outside the lock, so a slow scheduler call does not block other
                    // scheduleSetting callers.
                    handleSchedulerIfDailyBriefing(type, isChecked)
                }
        }
    }

    private suspend fun handleSchedulerIfDailyBriefing(
        type: PushType,
        isChecked: Boolean,
    ) {
        // Only EditorPick affects briefing scheduling. Every other type stops here after its save
        // and sync.
        if (type != PushType.EditorPick) return
        logger.d { "handleSchedulerIfDailyBriefing : $type, $isChecked" }
        if (isChecked) {
            briefingRepository.setScheduleIfNeed()
        } else {
            briefingRepository.loadSchedule()
        }
    }

    private suspend fun handleSettingSync(
        type: PushType,
        checked: Boolean,
        needSync: Boolean,
    ) {
        // With needSync false, only the local subscription save takes effect. The user setting is
        // then left untouched for this type.
        if (needSync) {
            logger.d { "handleSettingSync : $type, $checked" }
            userUseCase(type.settingKey(), checked)
        }
    }
}
