/*
 * Keeps one process-wide coordinator between the UI and a bound podcast playback service. Playback
 * and callback requests go straight to the service when it is bound; otherwise they are stored and
 * a bind is requested. A bind happens only after onCreate has found the podcast source's index
 * among the configured source names, and that index is sent to the service as an intent extra.
 * When the connection is made, stored callbacks are registered before the last requested episode
 * starts, so listeners receive its events.
 */
package com.samsung.android.app.spage.ui.podcast.player

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import androidx.lifecycle.LifecycleOwner
import com.samsung.android.app.spage.log.AppLogger
import com.samsung.android.app.spage.media.controller.PlaybackControllerCallbacks
import com.samsung.android.app.spage.content.model.MediaSourceType
import com.samsung.android.app.spage.models.podcast.Podcast
import com.samsung.android.app.spage.models.podcast.episode.Episode
import com.samsung.android.app.spage.player.engine.PlayerEventCallback
import com.samsung.android.app.spage.config.FeatureFlags
import com.samsung.android.app.spage.repository.PodcastRepository
import com.samsung.android.app.spage.ui.common.playback.PlaybackConfirmer
import com.samsung.android.app.spage.ui.common.playback.PlaybackConfirmerFactory
import com.samsung.android.app.spage.ui.lifecycle.MainActivityLifecycleListener
import com.samsung.android.app.spage.util.AppContext

class PodcastPlayManager : PlaybackControllerCallbacks, MainActivityLifecycleListener {

    /**
     * Read lazily, so the feature settings are first fetched when loadPodcastPosition runs.
     */
    private val storage by lazy { FeatureFlags.get(AppContext.get()) }
    private val logger: AppLogger by lazy {
        AppLogger().apply { tag = "PodcastPlayManager" }
    }
    /**
     * Index of the podcast source in the configured order. A value of -1 means it was not found or
     * not yet loaded, and it blocks every service bind.
     */
    private var podcastPosition: Int = -1

    private var playService: PodcastPlayService? = null

    private var episode: Episode? = null
    private var serviceBound = false
    /**
     * Callbacks registered before the service connects. They are handed to the service and cleared
     * in onServiceConnected, and also cleared in onDestroy.
     */
    private val pendingCallbacks: ArrayList<PlayerEventCallback> = arrayListOf()
    private var podcast: Podcast? = null
    private val playbackConfirmer: PlaybackConfirmer = PlaybackConfirmerFactory.create(MediaSourceType.POD)
    fun playEpisode(episode: Episode, podcast: Podcast? = null, context: Context) {
        // If something is already playing or streaming is allowed, playback starts at once.
        // Otherwise it starts only from the block passed to confirm.
        if (isPlaying() || playbackConfirmer.isStreamAllowed()) startPlayback(podcast, episode) else playbackConfirmer.confirm(context) { startPlayback(podcast, episode) }
    }

    private fun startPlayback(podcast: Podcast?, episode: Episode) {
        this.podcast = podcast
        this.episode = episode
        // The podcast's episodes are the play list that continuous play goes through.
        podcast?.episodes?.let { PodcastRepository.getInstance(AppContext.get()).setPlayList(it) }
        // Without a bound service the episode is started once the connection is established
        playService?.playEpisode(episode) ?: bindPodcastService()
    }

    fun removeCallback(callback: PlayerEventCallback) {
        playService?.removeCallback(callback)
    }
    fun addCallback(callback: PlayerEventCallback) {
        // With no service yet, the callback waits in pendingCallbacks and a bind is requested.
        // Each such call requests another bind.
        playService?.addCallback(callback) ?: run {
            pendingCallbacks.add(callback)
            bindPodcastService()
        }
    }
    private fun bindPodcastService() {
        // Returns silently while podcastPosition is -1, so calls made before onCreate or without a
        // podcast source neither bind nor play. The stored episode and callbacks stay in place.
        if (!hasPodcastPosition()) return
        Intent(AppContext.get(), PodcastPlayService::class.java).apply {
            logger.i("try to call bindService ${AppContext.get()}")
            putExtra("podcast_position", podcastPosition)
            // BIND_AUTO_CREATE creates the service if needed. The binding is made on the
            // application context, and its result is only logged.
            val bindResult = AppContext.get().bindService(this, serviceConnection, Context.BIND_AUTO_CREATE)
            logger.i("result : $bindResult")
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        logger.i("onCreate")
        loadPodcastPosition()
    }

    private val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(className: ComponentName?, service: IBinder?) {
            logger.i("onServiceConnected")
            playService = (service as PodcastPlayService.LocalBinder).getService()
            playService?.let {
                // Callbacks are attached before the episode is replayed below, so they see its
                // events.
                if (pendingCallbacks.isNotEmpty()) {
                    logger.i("re-add callback")
                    pendingCallbacks.forEach(it::addCallback)
                    pendingCallbacks.clear()
                }
                episode?.let {
                    // playService is set by now, so startPlayback calls playEpisode directly
                    // instead of binding again.
                    startPlayback(podcast, it)
                }
                serviceBound = true
            }
        }
        override fun onServiceDisconnected(name: ComponentName?) {
            logger.i("onServiceDisconnected")
            // Clears playService, so later startPlayback or addCallback calls bind again.
            unbindPodcastService()
        }
    }

    private fun loadPodcastPosition() {
        // valueOf throws for any name that is not a MediaSourceType constant. Example: if the
        // second configured name is POD, the pairs are (0, first) and (1, POD), so podcastPosition
        // becomes 1.
        val collection = storage.sourceNames.mapIndexed { index, source ->
            index to MediaSourceType.valueOf(source)
        }
        val resultMap = collection.toMap()
        podcastPosition = -1
        // Index of the podcast source within the configured source order
        for (i in 0..resultMap.size) {
            if (resultMap[i] == MediaSourceType.POD) {
                podcastPosition = i
                break
            }
        }
        logger.i("podcastPosition : $podcastPosition")
    }

    private fun hasPodcastPosition(): Boolean = podcastPosition > -1
    private fun unbindPodcastService() {
        if (hasPodcastPosition() && playService != null) {
            logger.i("unbindPodcastService ${AppContext.get()}")
            playService = null
            AppContext.get().unbindService(serviceConnection)
        }
    }
    fun getCurrentEpisode(): Episode? {
        // Gives the service's episode only while it plays. A paused or unbound service yields
        // null.
        return if (isPlaying()) playService?.currentEpisode else null
    }
    override fun isPlaying() = playService?.isPlaying ?: false
    fun isBuffering(): Boolean {
        return playService?.isBuffering ?: false
    }
    fun isPrepared() = playService?.isPrepared ?: false
    fun getPlaybackPosition(): Long? {
        return playService?.currentPosition
    }

    fun getPodcast(): Podcast? = podcast

    fun getDuration(): Long? {
        return playService?.duration
    }

    fun seekTo(position: Long) {
        playService?.seektoPlaybackPosition(position)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        logger.i("onDestroy")
        // Drops waiting callbacks. The bound service and the stored episode are left as they are.
        pendingCallbacks.clear()
        super.onDestroy(owner)
    }

    fun stop() {
        playService?.pause()
    }
    fun play(context: Context) {
        if (isPlaying() || playbackConfirmer.isStreamAllowed()) playService?.stopPlayback() else playbackConfirmer.confirm(context) {
            playService?.stopPlayback()
        }
    }
    fun pause() { playService?.pause() }
    fun resume() { playService?.seekToStart() }

    companion object Holder {
        @Volatile
        private var instance: PodcastPlayManager? = null

        fun getInstance(): PodcastPlayManager {
            // Double-checked locking: the volatile field lets the unlocked read see a finished
            // instance, and the second check inside the lock stops two threads from each creating
            // one.
            return instance ?: synchronized(this) {
                instance ?: PodcastPlayManager().also { instance = it }
            }
        }
    }
}
