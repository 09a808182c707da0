/*
 * Runs as a WorkManager job that deletes podcast download files through an injected remover, then
 * reports success.
 */
package com.samsung.android.app.spage.news.ui.appupdate

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import com.samsung.android.app.spage.podcast.ui.downloader.PodcastDownloadRemover
import org.koin.core.component.inject

internal class RemoveLegacyFeatureDataWorker(
    appContext: Context,
    workerParameters: WorkerParameters,
) : CoroutineWorker(appContext, workerParameters), org.koin.core.component.KoinComponent {

    /**
     * The remover is resolved from Koin on first access, inside doWork.
     */
    private val downloader: PodcastDownloadRemover by inject()
    override suspend fun doWork(): ListenableWorker.Result {
        downloader.removeDownloadFile()
        return ListenableWorker.Result.success()
    }
}
