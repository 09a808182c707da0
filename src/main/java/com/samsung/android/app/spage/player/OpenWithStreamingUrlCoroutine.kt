package com.samsung.android.app.spage.player

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

/**
 * Coroutine body of [Scheduler.openWithStreamingUrl].
 *
 * Starts [openWithStreamingDeferredCoroutine] asynchronously, then runs
 * [Scheduler.retrieveVideos] on the scheduler's dispatcher.
 *
 * @param position Playback position in milliseconds.
 * @param deferredUrl URL used for the deferred fetch.
 * @param streamUrl Streaming URL passed to [Scheduler.retrieveVideos].
 */
internal suspend fun CoroutineScope.openWithStreamingUrlCoroutine(
    scheduler: Scheduler,
    position: Long,
    deferredUrl: String,
    streamUrl: String,
) {
    // Start the fetch in parallel, then continue on the scheduler's dispatcher.
    val deferred = async { openWithStreamingDeferredCoroutine(scheduler, position, deferredUrl) }
    // The playlist is cleared while the async fetch may already be running.
    scheduler.clearPlaylistOf()
    val ioDispatcher = scheduler.getIoDispatcherOf()
    // This body never awaits the deferred; only retrieveVideos receives it, on the scheduler's IO
    // dispatcher.
    withContext(ioDispatcher) {
        scheduler.retrieveVideos(position, streamUrl, deferred)
    }
}
