/*
 * Runs as a WorkManager coroutine job that switches on all push options once. Guards run in order:
 * activation already recorded, push messages not supported, a prior application status already
 * set, and missing notification permission. Each guard reads one value from a repository flow and
 * ends the work with failure. Only when every guard passes does it call
 * ActivateOneTimeAllPushOptionsTask, whose boolean picks success or failure. Dependencies are
 * resolved through Koin on first use.
 */
package com.samsung.android.app.spage.news.data.push_activation.worker

import android.content.Context
import androidx.annotation.VisibleForTesting
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.news.common.permission.PermissionHelper
import com.samsung.android.app.spage.news.domain.push.repository.PushStateRepository
import com.samsung.android.app.spage.news.domain.push_activation.repository.PushActivationRepository
import kotlinx.coroutines.flow.first
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ActivateAllPushOptionsWorker(private val context: Context, workerParameters: WorkerParameters) :
    CoroutineWorker(context, workerParameters), KoinComponent {
    private val logger by lazy {
        createLogger()
    }
    private val pushRepository: PushStateRepository by inject()

    private val activateOneTimeTask: ActivateOneTimeAllPushOptionsTask by inject()
    private val pushActivationRepository: PushActivationRepository by inject()

    private fun createLogger(): DebugLog {
        return DebugLog().apply {
            tag = "ActivateAllPushOptionsWorker"
        }
    }

    override suspend fun doWork(): Result {
        logger.d("doWork")

        // first() suspends until the flow emits, then takes that value and stops collecting.
        val activated = pushActivationRepository.observeActivation().first()
        if (activated) {
            logger.d("already activated")
            // Skipped runs also return failure, so the result alone does not tell a skip from an
            // error.
            return Result.failure()
        }

        val isSupport = pushRepository.observeMessages().first()
        if (!isSupport) {
            logger.i("does not support")
            return Result.failure()
        }

        val status = pushActivationRepository.observeStatus().first()
        if (status) {
            logger.i("already been applied once")
            // status is true at this point, so activation is recorded as true and later runs stop
            // at the first guard.
            pushActivationRepository.updateActivation(status)
            return Result.failure()
        }

        if (!isPermissionGranted()) {
            logger.d("nothing to do")
            return Result.failure()
        }

        logger.i("activation required, try to activate")
        // Permission is checked first so activation is tried only when notifications can be shown.
        return if (activateOneTimeTask.activateOnce()) {
            Result.success()
        } else {
            Result.failure()
        }
    }

    /**
     * Reads the platform notification permission name from PermissionHelper and checks it against
     * this worker's context.
     */
    @VisibleForTesting
    fun isPermissionGranted() =
        PermissionHelper.isPermissionGranted(context, PermissionHelper.getNotificationPermission())
}
