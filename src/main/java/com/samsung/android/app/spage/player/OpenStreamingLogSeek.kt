package com.samsung.android.app.spage.player

import android.util.Log
import com.samsung.android.app.spage.log.LogConfig
import com.samsung.android.app.spage.log.LogFormatter
import com.samsung.android.app.spage.player.media.MediaItem
import kotlinx.coroutines.Deferred

/**
 * Awaits the [deferred] fetch, logs the current activation state and, if the
 * app is active, seeks the player to the [video] position.
 *
 * @param scheduler Player scheduler.
 * @param items In-memory playlist items.
 * @param video retrieved video to seek to.
 * @param deferred deferred fetch from [Scheduler.createPlaceholderMetadata].
 */
internal suspend fun openStreamingLogSeek(scheduler: Scheduler, items: List<MediaItem>, video: Video, deferred: Deferred<*>) {
    // Logging and seeking wait for the fetch; if it failed, await rethrows and both are skipped.
    deferred.await()
    val log = scheduler.getLoggerOf()
    val debugEnabled = log.isDebug()
    // Logs if global debug or logger debug is on, or the logger level is 4 or lower.
    if (LogConfig.isDebug || log.level() <= 4 || debugEnabled) {
        // The current index must be valid for items, or building this message throws.
        Log.i(log.tag(),
            log.prefix() + LogFormatter.format(
                "openWithStreamingUrl1 isActivated:${scheduler.getActivatedOf()} ${
                    items[scheduler.getCurrentIndexOf()].id()}/${
                    items[scheduler.getCurrentIndexOf()].url()}", 0
            ))
    }

    // Activation is read after the await; if inactive, this returns without seeking.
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
