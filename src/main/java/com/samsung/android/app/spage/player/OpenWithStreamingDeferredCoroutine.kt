package com.samsung.android.app.spage.player

/**
 * Body of the deferred fetch started in [Scheduler.openWithStreamingUrl].
 *
 * Delegates to [Scheduler.createPlaceholderMetadata] with its default last argument.
 *
 * @param scheduler Player scheduler.
 * @param position Playback position in milliseconds.
 * @param url URL passed to the fetch.
 */
internal suspend fun openWithStreamingDeferredCoroutine(scheduler: Scheduler, position: Long, url: String) {
    // The result is discarded, so awaiting callers learn only whether the call completed or
    // failed.
    scheduler.createPlaceholderMetadata(position, url)
}
