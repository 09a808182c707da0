/*
 * Loads and starts playback for a video request. retrieveVideos launches a coroutine in the
 * supplied scope that asks the local source first and, unless a promotion is playing, falls back
 * to fetchRemoteVideos. It then maps the videos to MediaItems, replaces the playlist and may seek
 * to a saved position. Playback is started only if the scheduler is still activated and not
 * blocked, after which the next index is passed on. The companion object supplies the log tag and
 * an identity-based description.
 */
package com.samsung.android.app.spage.player

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.SparseArray
import com.google.android.exoplayer2.source.f0
import com.samsung.android.app.spage.log.AppLogger
import com.samsung.android.app.spage.player.media.MediaItem
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class Scheduler(
    private val scope: CoroutineScope,
    private val context: Context,
    private val playerWrapper: PlayerWrapper,
    private val listener: Listener? = null,
    private val mainThreadHandler: Handler = Handler(Looper.getMainLooper()),
    promotionEnabled: Boolean = false,
) {
    interface Listener {
        fun onMoreItems(mediaItems: List<MediaItem>)
        fun onRequestingPlay(mediaItem: MediaItem)
    }

    /**
     * Read only just before playback starts; if it is false then, the coroutine returns without
     * playing.
     */
    private var activated = AtomicBoolean(false)
    /**
     * Its player and completable are read during the seek step; the completable is cleared once it
     * has been waited on.
     */
    private var playerContext:PlayerContext = PlayerContext.None

    private val playerLife = PlayerLife()

    private var waitingJobs = SparseArray<Job>()
    private var repeatCount = AtomicInteger(0)

    /**
     * Atomic because setCookieValue may be called from another thread than the retrieval
     * coroutine.
     */
    private val cookie = AtomicReference<String?>(null)

    private var promotionWrapper = PromotionWrapper(context, playerWrapper::formattingString, promotionEnabled, playerWrapper.isPlayerWindowOverlay)

    /**
     * Created on the first retrieveVideos call, not when the Scheduler is constructed.
     */
    private val localVideoSource by lazy { LocalVideoSource(context) }
    val promotionEnabled: Boolean
        get() = promotionWrapper.isEnabled


    private fun retrieveVideos(
        id: Long,
        url: String,
        contextId: Long,
        buildVideo: Deferred<f0>,
    ) {
        scope.launch {
            // A var because a failed local lookup is replaced by the remote result.
            var videoResult: VideoResult = localVideoSource.fetchVideos(id, url)
            logger.i { "retrieveVideos ${AppLogger.describe(videoResult)}" }
            if (videoResult is VideoResult.Success) {
                val localVideos = videoResult.videos
                logger.i { "retrieveVideo localVideos:${localVideos.size},${AppLogger.describe(videoResult)}" }
            } else {
                // A Promotion result ends retrieval at once, with no remote fetch and no playlist
                // change.
                if (videoResult is VideoResult.Promotion) {
                    logger.i { "retrieveVideo Promotion video is playing currently" }
                    return@launch
                }
                videoResult = fetchRemoteVideos(id, url)
                logger.i { "retrieveVideo remote videos:${AppLogger.describe(videoResult)}" }
                // Every non-Success remote result goes to onRetrieveFailed, and nothing after this
                // point runs.
                if (videoResult !is VideoResult.Success) {
                    onRetrieveFailed(id, url, videoResult)
                    return@launch
                }
            }

            val videos = videoResult.videos
            var video = videos[0]

            val mediaItems: List<MediaItem> = videos.map { MediaItem.fromVideo(it) }

            // Checked before playlist and currentIndex are assigned, so a skip leaves the previous
            // playlist in place.
            if (shouldSkipPlaylist(mediaItems, contextId)) {
                return@launch
            }

            playlist = mediaItems
            currentIndex = 0

            showMediaInfo(mediaItems[currentIndex])

            logger.i { "openWithStreamingUrl ${mediaItems[currentIndex]}" }


            // Only a positive saved position triggers the seek and the readiness wait; a position
            // of 0 goes straight to awaiting the media source.
            if (video.position > 0) {     // seek 위치가 있음
                withContext(Dispatchers.Main.immediate) {
                    playerContext.player ?: return@withContext

                    // Seeks within window 0 to the first video's saved position.
                    playerContext.player!!.seekTo(0, video.position)
                }
                // Readiness is awaited off the main thread so that it can be delivered there.
                withContext(Dispatchers.IO) {
                    playerContext.player ?: return@withContext

                    // get() blocks this IO thread until readiness is signalled, and the
                    // completable is then cleared so later calls do not wait again.
                    if (playerContext.completable != null) {
                        // wait for playerready
                        playerContext.completable!!.get()
                        playerContext.completable = null
                    }
                }
            }

            val mediaSource = buildVideo.await()

            logger.i { "openWithStreamingUrl2 isActivated:$activated ${mediaItems[currentIndex].uri}/${mediaItems[currentIndex].path}" }

            // Checked after the await because the app may go to the background while videos are
            // fetched and built.
            if (activated.get().not()) {
                logger.i { "openWithStreamingUrl2 app is in background" }
                return@launch
            }

            if (isPlaybackBlocked()) {
                return@launch
            }

            playatMediaSource(mediaSource, mediaItems)

            // Passes the index after the current one, so with currentIndex 0 this is 1.
            updateNextMetadata(mediaItems, currentIndex + 1)
            startWaitingForMoveToNext(mediaItems, currentIndex)

            logger.i { "openWithStreamingUrl done" }
        }
    }

    fun setCookieValue(value: String?) {
        cookie.getAndSet(value)
    }

    override fun toString(): String {
        // identityHashCode gives each instance its own id even when every other field matches.
        return "Scheduler(id=${System.identityHashCode(this)})"
    }

    fun describe(): String = describe(this)

    companion object : AppLogger {
        override fun getTag(): String = "Scheduler"
        // A null target yields "N/A video", a non-Scheduler yields "N/A type", and any other
        // target yields its toString.
        override fun describe(target: Any?): String {
            target ?: return "N/A video"
            if (target !is Scheduler) return "N/A type"
            return target.toString()
        }
    }
}
