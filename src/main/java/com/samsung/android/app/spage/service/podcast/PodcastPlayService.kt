/*
 * Runs podcast playback as a bound Android service that also accepts action intents, wrapping a
 * PlayerController and exposing it through a media session. Playback changes reach MediaCallback,
 * which calls updateNotification. That method builds a notification, and updateForeground then
 * moves the service into or out of the foreground under notification id 1. isForeground,
 * playbackState and stopRequested are shared between these steps and decide whether the
 * notification stays, is cancelled, or the service stops. Starting playback also reports the
 * current episode's mapped position to the server through the repository on the main coroutine
 * scope.
 */
package com.samsung.android.app.spage.service.podcast

import android.app.Notification
import android.app.Service
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Binder
import android.os.Bundle
import android.os.IBinder
import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.core.app.NotificationManagerCompat
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ext.mediasession.MediaSessionConnector
import com.google.android.exoplayer2.ext.mediasession.TimelineQueueNavigator
import com.samsung.android.app.spage.api.podcast.models.episode.Episode
import com.samsung.android.app.spage.api.podcast.models.episode.EpisodeState
import com.samsung.android.app.spage.api.podcast.models.episode.EpisodeStatesRequest
import com.samsung.android.app.spage.log.Logger
import com.samsung.android.app.spage.player.audio.ArtworkLoader
import com.samsung.android.app.spage.player.audio.PlayerController
import com.samsung.android.app.spage.player.audio.PlayerListener
import com.samsung.android.app.spage.repository.EpisodeStateRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class PodcastPlayService : Service() {
	private val logger by lazy { Logger().apply { setTag("PodcastPlayService") } }
	private val binder = ServiceBinder()
	private val player by lazy { PlayerController(applicationContext) }
	private val notificationManager by lazy { NotificationManagerCompat.from(this) }
	private val episodeStateRepository by lazy { EpisodeStateRepository.create(applicationContext) }

	private val mediaSession by lazy { MediaSessionCompat(this, "podcast_audio") }
	private var mediaController: MediaControllerCompat? = null
	private var sessionConnector: MediaSessionConnector? = null

	/**
	 * True only between startForeground and stopForeground, so startForeground is called once per
	 * playing stretch.
	 */
	private var isForeground = false
	/**
	 * Defaults to -1 and stays -1 when the bind intent lacks the extra.
	 */
	private var podcastIndex = -1
	private var artwork: ArtworkHolder? = null
	/**
	 * Last state handled by updateNotification, used to drop repeated callbacks carrying the same
	 * state.
	 */
	private var playbackState = PlaybackStateCompat.STATE_NONE

	/**
	 * A SupervisorJob keeps one failed state report from cancelling the other coroutines;
	 * onDestroy cancels it.
	 */
	private val job = SupervisorJob()
	private val scope = CoroutineScope(Dispatchers.Main + job)
	private var episode: Episode? = null

	val position: Long
		get() = player.position

	val duration: Long
		get() = player.duration

	/**
	 * Set by every onStartCommand and cleared by removeNowPlayingNotification.
	 */
	private var stopRequested = false

	/**
	 * Playing or buffering with a notification posts it and promotes the service the first time.
	 * Any other state demotes a foreground service. A non-foreground service that is not playing
	 * is left untouched.
	 */
	private fun updateForeground(notification: Notification?) {
		when (playbackState) {
			PlaybackStateCompat.STATE_PLAYING, PlaybackStateCompat.STATE_BUFFERING -> {
				if (notification != null) {
					notificationManager.notify(1, notification)
					if (!isForeground) {
						logger.i("startForeground")
						startForeground(1, notification)
						isForeground = true

					}
				}
			}

			else -> {
				if (isForeground) {
					stopForegroundAndNotify(notification)
				}
			}
		}
	}

	private fun stopForegroundAndNotify(notification: Notification?) {
		logger.i("stopForeground false")
		// Passing false keeps the current notification on screen so it can be updated or cancelled
		// below.
		stopForeground(false)
		isForeground = false
		// STATE_NONE means nothing is loaded, so the service also stops itself here.
		if (playbackState == PlaybackStateCompat.STATE_NONE) {
			stopSelf()
		}
		if (notification != null) {
			notificationManager.notify(1, notification)
			// After ACTION_STOP paused playback, the notification is posted and then cancelled at
			// once.
			if (stopRequested) {
				removeNowPlayingNotification()
			}
		} else {
			removeNowPlayingNotification()
		}
	}

	private fun removeNowPlayingNotification() {
		logger.i("removeNowPlayingNotification")
		notificationManager.cancel(1)
		stopRequested = false
		stopSelf()
	}

	/**
	 * The position is read inside the coroutine, so it is whatever the player reports when the
	 * main dispatcher runs that block.
	 */
	fun play() {
		// Reports the current progress of the episode to the server before the player is switched
		episode?.let { currentEpisode ->
			scope.launch {
				val episodeStates: MutableList<EpisodeState> = ArrayList()
				// Only the episode uuid and the mapped position are filled in; the other fields
				// are sent as null.
				episodeStates.add(EpisodeState(
					currentEpisode.uuid,
					null,
					null,
					calculatePosition(),
					null,
					null
				))
				val request = EpisodeStatesRequest(episodeStates)
				val response = episodeStateRepository.updateStates(request)
				if (response != null) {
					logger.d("response : $response")
				}
			}
		}

		player.play()
	}

	fun pause() {
		player.pause()
	}

	fun togglePlayback() {
		if (player.isPlaying()) {
			pause()
		} else {
			play()
		}
	}

	fun fastForward() {
		player.fastForward()
	}

	fun rewind() {
		player.rewind()
	}

	suspend fun updateNotification(state: PlaybackStateCompat) {
		// Both MediaCallback hooks fire for the same state, so repeats return early.
		if (playbackState == state.state) {
			return
		}
		logger.d("updateNotification. $playbackState to ${state.state}")
		playbackState = state.state
		var notification: Notification? = null
		// No notification is built for STATE_NONE or without an artwork loader. A null
		// notification on a non-playing state leads to cancellation.
		if (mediaController?.a() != null && playbackState != PlaybackStateCompat.STATE_NONE) {
			notification = artworkLoader?.let {
				val token = mediaSession.sessionToken
				it.buildNotification(token)
			}
		}
		updateForeground(notification)
	}

	fun playEpisodes(episodeList: ArrayList<Episode>, index: Int) {
		// Throws if index is outside the list; episode feeds the state report and the media
		// description.
		episode = episodeList[index]
		player.setEpisodes(episodeList, index)
	}

	fun seekTo(position: Long) {
		player.seekTo(position)
	}

	fun addListener(callback: PlayerListener) {
		player.addListener(callback)
	}

	fun removeListener(callback: PlayerListener) {
		player.removeListener(callback)
	}

	override fun onBind(intent: Intent?): IBinder {
		logger.i("onBind")
		if (intent != null && intent.hasExtra("podcast_position")) {
			podcastIndex = intent.getIntExtra("podcast_position", -1)
			logger.d("podcastIndex : $podcastIndex")
		} else {
			logger.e("hasExtra podcast_position is false")
		}
		return binder
	}

	private var artworkLoader: ArtworkLoader? = null

	override fun onCreate() {
		super.onCreate()
		logger.i("onCreate")
		// The loader's callback replaces the artwork used by getMediaDescription, or clears it
		// when no icon is delivered.
		artworkLoader = ArtworkLoader(this, podcastIndex).apply {
			callback = { largeIcon, iconUri ->
				when (largeIcon) {
					null -> artwork = null
					else -> artwork = ArtworkHolder(largeIcon, iconUri.toString())
				}
			}
		}

		mediaSession.h(true)
		mediaController = MediaControllerCompat(this, mediaSession)
		mediaController?.f(MediaCallback())
		sessionConnector = MediaSessionConnector(mediaSession)
		sessionConnector?.setQueueNavigator(object : TimelineQueueNavigator(mediaSession) {
			override fun getMediaDescription(player: Player, windowIndex: Int): MediaDescriptionCompat {
				// The artist is the podcast title. Art keys are set only when a bitmap has been
				// loaded.
				val extras = Bundle().apply {
					putString(MediaMetadataCompat.METADATA_KEY_ARTIST, episode?.podcastTitle)

					artwork?.run {
						largeIcon?.also {
							putParcelable(MediaMetadataCompat.METADATA_KEY_ART, it)
							putParcelable(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, it)
							putParcelable(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON, it)
						}
					}
					// The duration is passed as unset rather than from the episode.
					putInt(MediaMetadataCompat.METADATA_KEY_DURATION, C.LENGTH_UNSET)
				}
				return MediaDescriptionCompat.Builder().apply {
					episode?.also {
						setTitle(it.title)
						setIconUri(Uri.parse(it.podcastImage))
					}
					setExtras(extras)
				}.build()
			}

			// Returning 0 advertises no skip or queue-item actions through the session.
			override fun getSupportedQueueNavigatorActions(player: Player): Long {
				return 0L
			}
		})
		sessionConnector?.setPlayer(player.exoPlayer)
	}

	// Maps the player's position onto the episode duration known by the server
	private fun calculatePosition(): Int {
		var ret = 0
		val progressPosition = player.position
		val progressDuration = player.duration

		episode?.let {
			if (progressDuration == 0L) {
				return@let
			}

			val currentDurationRatio = ((progressPosition * it.duration) / progressDuration)
			logger.d("player : $progressPosition / $progressDuration" +
					" - server : ${it.progressPosition} / ${it.duration}" +
					" - currentDurationRatio : ${currentDurationRatio.toInt()}")

			if (currentDurationRatio < 0) {
				ret = 0
			} else if (currentDurationRatio.toInt() > it.duration) {
				ret = it.duration
			} else {
				ret = currentDurationRatio.toInt()
			}
		}
		return ret
	}

	private inner class MediaCallback : MediaControllerCompat.Callback() {
		override fun onMetadataChanged(metadata: MediaMetadataCompat?) {
			// Both hooks read the controller's current playback state rather than the argument and
			// hand it to updateNotification on the main scope.
			mediaController?.playbackState?.also {
				scope.launch {
					updateNotification(it)
				}
			}
			super.onMetadataChanged(metadata)
		}

		override fun onPlaybackStateChanged(state: PlaybackStateCompat?) {
			mediaController?.playbackState?.also {
				scope.launch {
					updateNotification(it)
				}
			}
			super.onPlaybackStateChanged(state)
		}
	}

	override fun onDestroy() {
		logger.i("PodcastPlayService.onDestroy")
		// The player is detached from the connector before it is released, then pending state
		// reports are cancelled.
		mediaSession.g()
		sessionConnector?.setPlayer(null)
		player.release()
		job.cancel()
		super.onDestroy()
	}


	override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
		logger.i("onStartCommand - ${intent?.action}")
		// Any action other than STOP resets the flag to false.
		stopRequested = intent?.action == "com.samsung.android.app.spage.ACTION_STOP"
		intent?.action?.apply {
			when (this) {
				"com.samsung.android.app.spage.ACTION_STOP" -> {
					// While playing, only a pause happens here; the resulting state change reaches
					// stopForegroundAndNotify, which sees stopRequested and removes the
					// notification.
					if (player.isPlaying()) {
						pause()
					} else {
						removeNowPlayingNotification()
					}
				}

				"com.samsung.android.app.spage.ACTION_REWIND" -> rewind()
				"com.samsung.android.app.spage.ACTION_FORWARD" -> fastForward()
				"com.samsung.android.app.spage.ACTION_TOGGLE" -> togglePlayback()
				"com.samsung.android.app.spage.ACTION_CLOSE" -> stopSelf()
				else -> {}
			}
		}
		return super.onStartCommand(intent, flags, startId)
	}

	/**
	 * Bound clients receive the service instance itself and call its methods directly.
	 */
	inner class ServiceBinder : Binder() {
		val service get() = this@PodcastPlayService
	}

	private class ArtworkHolder(val largeIcon: Bitmap?, url: String)
}
