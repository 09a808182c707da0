/*
 * Runs when a briefing alarm job executes. It restores the briefing type from the input flag and
 * asks CheckBriefingDisplayUseCase whether that briefing may be shown. Whatever the answer, it
 * calls setScheduleIfNeed on the BriefingScheduler for that type. A refused display ends the work
 * as failed. An allowed display goes on to BriefingStore.saveBriefing, and the work succeeds or
 * fails with that result. The collaborators are resolved through Koin's inject, which is lazy, so
 * each is first looked up when it is used.
 */
package com.samsung.android.app.spage.news.data.briefing.broadcast

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.debug.LogUtils2
import com.samsung.android.app.spage.news.domain.briefing.model.BriefingType
import com.samsung.android.app.spage.news.domain.briefing.repository.BriefingScheduler
import com.samsung.android.app.spage.news.domain.briefing.repository.BriefingStore
import com.samsung.android.app.spage.news.domain.briefing.usecase.CheckBriefingDisplayUseCase
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class DailyBriefingAlarmWorker(appContext: Context, workerParameters: WorkerParameters) :
    KoinComponent,
    CoroutineWorker(appContext, workerParameters) {
    private val logger: DebugLog by lazy { createLogger() }

    private val displayUseCase: CheckBriefingDisplayUseCase by inject()

    private val policyRepository: BriefingStore by inject()

    private val contentRepository: BriefingScheduler by inject()

    private fun createLogger(): DebugLog =
        DebugLog().apply {
            setTag("DailyBriefingAlarmWorker")
        }

    companion object {}

    override suspend fun doWork(): ListenableWorker.Result {
        // If the flag is missing, it defaults to true, so a job enqueued without this key runs as
        // Morning.
        val isMorning = inputData.getBoolean("is_morning", true)
        val type = if (isMorning) {
            BriefingType.Morning
        } else {
            BriefingType.Evening
        }

        with(logger) {
            i(LogUtils2.indent("doWork $type", 0))
        }

        // All four refusal results share one branch, which logs the reason the result carries.
        // Only SHOW continues on to the save step below.
        when (val result = displayUseCase.checkDisplay(type)) {
            CheckBriefingDisplayUseCase.BriefingDisplayResult.NOT_SHOW_OPT_OUT,
            CheckBriefingDisplayUseCase.BriefingDisplayResult.NOT_SHOW_DISTURB_TIME,
            CheckBriefingDisplayUseCase.BriefingDisplayResult.NOT_SHOW_NOT_SUPPORT_EDITION,
            CheckBriefingDisplayUseCase.BriefingDisplayResult.NOT_SHOW_DISPLAY_TIME,
            -> {
                with(logger) {
                    w(LogUtils2.indent("$type - ${result.reason}", 0))
                }
                // setScheduleIfNeed runs before the early return, so it is called on refusal just
                // as it is on SHOW.
                contentRepository.setScheduleIfNeed(type)
                // Returning failure marks the job as ended without success, and WorkManager does
                // not retry it the way Result.retry would.
                return Result.failure()
            }

            CheckBriefingDisplayUseCase.BriefingDisplayResult.SHOW -> {
                with(logger) {
                    i(LogUtils2.indent("$type - request contents", 0))
                }
                contentRepository.setScheduleIfNeed(type)
            }
        }

        // The boolean returned by saveBriefing decides the outcome: true gives success and false
        // gives failure.
        return if (policyRepository.saveBriefing(type)) {
            Result.success()
        } else {
            Result.failure()
        }
    }
}
