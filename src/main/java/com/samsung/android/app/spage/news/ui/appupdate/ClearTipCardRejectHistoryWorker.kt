/*
 * Runs as a WorkManager job that clears the tip card reject history through an injected use case,
 * then reports success.
 */
package com.samsung.android.app.spage.news.ui.appupdate

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import com.samsung.android.app.spage.news.domain.tipcard.usecase.ClearTipCardRejectHistoryUseCase
import org.koin.core.component.inject

internal class ClearTipCardRejectHistoryWorker(
    appContext: Context,
    workerParameters: WorkerParameters,
) : CoroutineWorker(appContext, workerParameters), org.koin.core.component.KoinComponent {

    /**
     * The use case is resolved from Koin on first access, so it must be registered before doWork
     * runs.
     */
    private val clearUseCase: ClearTipCardRejectHistoryUseCase by inject()

    override suspend fun doWork(): ListenableWorker.Result {
        clearUseCase.clearRejectHistory()
        // Success is returned whenever the clear call returns without throwing.
        return ListenableWorker.Result.success()
    }
}
