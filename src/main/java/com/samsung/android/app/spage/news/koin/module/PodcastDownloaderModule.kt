/*
 * Binds PodcastDownloadRemover as a Koin factory, so every request gets a new instance instead of
 * a shared singleton.
 */
package com.samsung.android.app.spage.news.koin.module

import com.samsung.android.app.spage.podcast.ui.downloader.PodcastDownloadRemover
import org.koin.core.module.Module
import org.koin.core.scope.Scope
import org.koin.dsl.module

val podcastDownloaderModule = module { definePodcastDownloaderBindings() }

private fun Module.definePodcastDownloaderBindings() {
    factory<PodcastDownloadRemover> { createPodcastDownloader() }
}

private fun Scope.createPodcastDownloader(): PodcastDownloadRemover {
    return PodcastDownloadRemover()
}
