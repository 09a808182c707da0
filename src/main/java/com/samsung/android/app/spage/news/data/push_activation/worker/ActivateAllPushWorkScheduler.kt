/*
 * Enqueues ActivateAllPushOptionsWorker as unique one-time work under a fixed name. REPLACE
 * cancels any pending or running instance and starts a fresh one, so only one copy of the work is
 * active at a time.
 */
package com.samsung.android.app.spage.news.data.push_activation.worker

import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.samsung.android.app.spage.news.domain.push_activation.worker.PushActivationWorker

class ActivateAllPushWorkScheduler(private val workManager: WorkManager) :
    PushActivationWorker {
    private val workName = "ActivateAllPush"

    override fun doWork() {
        workManager.enqueueUniqueWork(
            workName,
            ExistingWorkPolicy.REPLACE,
            OneTimeWorkRequest.Builder(ActivateAllPushOptionsWorker::class.java).build()
        )
    }
}
