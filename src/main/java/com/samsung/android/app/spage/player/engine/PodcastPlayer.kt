package com.samsung.android.app.spage.player.engine

import android.content.Context
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.audio.AudioAttributes
import com.samsung.android.app.spage.models.podcast.episode.Episode

/**
 * The podcast player: an ExoPlayer that plays an episode's audio from its enclosure address,
 * from where it was left (its progress, in seconds), and tells its callbacks when playing starts
 * or stops and when the episode changes.
 */
class PodcastPlayer(context: Context) {
    private val exoPlayer: ExoPlayer =
        ExoPlayer.Builder(context)
            .setAudioAttributes(
                AudioAttributes.Builder()
                    .setUsage(C.USAGE_MEDIA)
                    .setContentType(C.AUDIO_CONTENT_TYPE_SPEECH)
                    .build(),
                true,
            )
            .setHandleAudioBecomingNoisy(true)
            .build()

    private val callbacks = mutableListOf<PlayerEventCallback>()
    private var episode: Episode? = null

    init {
        exoPlayer.addListener(
            object : Player.Listener {
                override fun onIsPlayingChanged(isPlaying: Boolean) {
                    callbacks.toList().forEach { it.onPlayingStateChanged(isPlaying) }
                }

                override fun onPlaybackStateChanged(playbackState: Int) {
                    // Once ready, the episode's length is known.
                    if (playbackState == Player.STATE_READY) {
                        episode?.let { current ->
                            callbacks.toList().forEach { it.onPlayingItemChanged(current, !exoPlayer.hasNextMediaItem()) }
                        }
                    }
                }
            },
        )
    }

    fun getExoPlayer(): Player = exoPlayer

    fun getPlayerState(): Int = exoPlayer.playbackState

    fun getCurrentPosition(): Long = exoPlayer.currentPosition

    /** The episode's length in milliseconds; 0 while unknown. */
    fun getDuration(): Long = exoPlayer.duration.takeIf { it != C.TIME_UNSET } ?: 0L

    fun isEnded(): Boolean = exoPlayer.playbackState == Player.STATE_ENDED

    fun isPreparing(): Boolean = exoPlayer.playbackState == Player.STATE_BUFFERING

    fun isPlayWhenReady(): Boolean = exoPlayer.playWhenReady

    fun isPlaying(): Boolean = exoPlayer.isPlaying

    fun addCallback(callback: PlayerEventCallback) {
        if (callback !in callbacks) callbacks.add(callback)
    }

    fun removeCallback(callback: PlayerEventCallback) {
        callbacks.remove(callback)
    }

    /** Plays [episode] from its saved progress; a finished one starts again from the beginning. */
    fun playEpisode(episode: Episode) {
        this.episode = episode
        exoPlayer.setMediaItem(
            MediaItem.Builder()
                .setMediaId(episode.uuid)
                .setUri(episode.enclosureUrl)
                .build(),
        )
        val progress = episode.progressPosition ?: 0
        val startMs = if (episode.finished == true || progress >= episode.duration && episode.duration > 0) 0L else progress * 1000L
        exoPlayer.seekTo(startMs)
        exoPlayer.prepare()
        exoPlayer.playWhenReady = true
    }

    /** Plays when paused, pauses when playing; an idle or ended player is prepared again first. */
    fun togglePlayback() {
        if (exoPlayer.playWhenReady && exoPlayer.playbackState != Player.STATE_ENDED) {
            exoPlayer.pause()
        } else {
            if (exoPlayer.playbackState == Player.STATE_IDLE) exoPlayer.prepare()
            if (exoPlayer.playbackState == Player.STATE_ENDED) exoPlayer.seekTo(0)
            exoPlayer.play()
        }
    }

    fun pause() {
        exoPlayer.pause()
    }

    fun fastForward() {
        exoPlayer.seekForward()
    }

    fun rewind() {
        exoPlayer.seekBack()
    }

    fun seekTo(position: Long) {
        exoPlayer.seekTo(position)
    }

    /** Stops loading the episode; the player goes idle and keeps the episode. */
    fun cancelLoading() {
        exoPlayer.stop()
    }

    /** Prepares the stopped episode again, without playing it. */
    fun prepareAgain() {
        if (episode != null && exoPlayer.playbackState == Player.STATE_IDLE) {
            exoPlayer.playWhenReady = false
            exoPlayer.prepare()
        }
    }

    /** Keeps a saved progress (seconds) on the episode that the player holds. */
    fun updateProgress(uuid: String, progress: Int, duration: Int) {
        episode?.takeIf { it.uuid == uuid }?.let {
            it.progressPosition = progress
            it.duration = duration
        }
    }

    fun release() {
        callbacks.clear()
        exoPlayer.release()
    }
}
