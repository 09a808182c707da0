/*
 * Queues a one-time DailyBriefingAlarmWorker job through WorkManager, passing the caller's input
 * data and naming the job after the briefing type.
 */
package com.samsung.android.app.spage.news.data.briefing.broadcast

import android.content.Context
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import com.samsung.android.app.spage.news.domain.briefing.model.BriefingType

object BriefingAlarmScheduler {
    fun enqueueWork(
        context: Context,
        inputData: Data,
        type: BriefingType,
    ) {
        val workManager = WorkManager.getInstance(context)
        val workRequest = OneTimeWorkRequestBuilder<DailyBriefingAlarmWorker>()
            .setInputData(inputData)
            .build()
        // The name is unique per type, so REPLACE supersedes a pending Morning job with a new
        // Morning job and leaves any Evening job alone.
        workManager.enqueueUniqueWork(
            "DailyBriefingAlarmWorker" + type,
            ExistingWorkPolicy.REPLACE,
            workRequest,
        )
    }
}
