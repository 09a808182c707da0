package com.samsung.android.app.spage.player

import android.util.Log
import com.samsung.android.app.spage.log.LogConfig
import com.samsung.android.app.spage.log.LogFormatter
import com.samsung.android.app.spage.player.media.MediaItem
import kotlinx.coroutines.Deferred

/**
 * Second copy of [openStreamingLogSeek]: awaits the [deferred] fetch, logs
 * the current activation state and, if the app is active, seeks the player
 * to the [video] position.
 *
 * @param scheduler Player scheduler.
 * @param items In-memory playlist items.
 * @param video Retrieved video to seek to.
 * @param deferred Deferred fetch from [Scheduler.createPlaceholderMetadata].
 */
internal suspend fun openStreamingLogSeekAlt(scheduler: Scheduler, items: List<MediaItem>, video: Video, deferred: Deferred<*>) {
    // Waits for the placeholder fetch first; if the fetch failed, await rethrows and nothing below
    // runs.
    deferred.await()
    val log = scheduler.getLoggerOf()
    val debugEnabled = log.isDebug()
    // Logs if LogConfig debug or logger debug is on, or the level is at most 4.
    if (LogConfig.isDebug || log.level() <= 4 || debugEnabled) {
        // Reads items at the current index twice, so an out-of-range index throws here.
        Log.i(log.tag(),
            log.prefix() + LogFormatter.format(
                "openWithStreamingUrl1 isActivated:${scheduler.getActivatedOf()} ${
                    items[scheduler.getCurrentIndexOf()].id()}/${
                    items[scheduler.getCurrentIndexOf()].url()}", 0
            ))
    }

    // Checked after the await, so a deactivation during the fetch prevents the seek.
    if (!scheduler.getActivatedOf().get()) {
        val backgroundLog = scheduler.getLoggerOf()
        val backgroundDebugEnabled = backgroundLog.isDebug()
        if (LogConfig.isDebug || backgroundLog.level() <= 4 || backgroundDebugEnabled) {
            Log.i(backgroundLog.tag(),
                backgroundLog.prefix() + LogFormatter.format("openWithStreamingUrl1 app is in background", 0))
        }
        return
    }

    scheduler.getPlayerOf().seekTo(video.position)
}
