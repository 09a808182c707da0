/*
 * Runs podcast playback in a bound service, mirrors the player into a media session, and keeps an
 * ongoing notification in step with it. In-process clients get the service through LocalBinder and
 * call methods such as playEpisode and stopPlayback. Notification buttons arrive as intents in
 * onStartCommand. The player reports back through PlayerEventCallback, registered in onCreate,
 * while the media controller callback feeds session state into updateNotification, which decides
 * whether to notify, go foreground or stop. When playback stops, progress in whole seconds goes to
 * the server and the local database, and if continuous play is allowed the next playlist episode
 * starts.
 */
package com.samsung.android.app.spage.ui.podcast.player

import android.app.Notification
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
import android.view.KeyEvent

import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.LifecycleService
import androidx.lifecycle.Observer

import com.bumptech.glide.Glide
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ext.mediasession.MediaSessionConnector
import com.google.android.exoplayer2.ext.mediasession.TimelineQueueNavigator
import com.samsung.android.app.spage.R
import com.samsung.android.app.spage.analytics.Analytics
import com.samsung.android.app.spage.analytics.TrackingEvent
import com.samsung.android.app.spage.content.model.MediaSourceType
import com.samsung.android.app.spage.datasource.db.podcast.EpisodeProgress
import com.samsung.android.app.spage.image.loader.url.ImageUrlConverter
import com.samsung.android.app.spage.log.AppLogger
import com.samsung.android.app.spage.models.podcast.episode.Episode
import com.samsung.android.app.spage.models.podcast.episode.EpisodeState
import com.samsung.android.app.spage.models.podcast.episode.EpisodeStatesRequest
import com.samsung.android.app.spage.player.engine.PlayerEventCallback
import com.samsung.android.app.spage.player.engine.PodcastNotificationBuilder
import com.samsung.android.app.spage.player.engine.PodcastPlayer
import com.samsung.android.app.spage.repository.PodcastRepository
import com.samsung.android.app.spage.news.main.MainActivity
import com.samsung.android.app.spage.ui.common.playback.PlaybackConfirmerFactory
import com.samsung.android.app.spage.ui.playlist.PlaylistManager
import com.samsung.android.app.spage.common.network.NetworkUtil
import com.samsung.android.app.spage.util.taskrunner.TabRedirectHandler

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PodcastPlayService : LifecycleService(), PlayerEventCallback {
    private val binder = LocalBinder()
    private var notificationBuilder: PodcastNotificationBuilder? = null
    private var artwork: Bitmap? = null
    private var mediaSession: MediaSessionCompat? = null
    private var mediaController: MediaControllerCompat? = null
    private var mediaSessionConnector: MediaSessionConnector? = null
    /**
     * Guards activateMediaSession so one session, controller and connector are built, until
     * deactivateMediaSession resets it to false.
     */
    private var mediaSessionActive = false
    /**
     * Set once startForeground has been called, so it is called once per foreground period and
     * stopForeground runs only while this is true.
     */
    private var isForeground: Boolean = false
    /**
     * Set by showNotification and cleared by removeNowPlayingNotification; deactivateMediaSession
     * reads it to decide whether a notification must be removed.
     */
    private var isNotificationShown = false
    /**
     * Created on first access, which is the addCallback call in onCreate.
     */
    private val player by lazy { PodcastPlayer(applicationContext) }
    /**
     * Last position and state accepted by updateNotification; an identical pair is skipped.
     * playbackState also decides stopSelf and re-preparing in the notification removal paths.
     */
    private var playbackPosition: Long = 0
    private var playbackState = PlaybackStateCompat.STATE_NONE
    var currentEpisode: Episode? = null
        private set
    private val logger by lazy { AppLogger().apply { tag = "PodcastPlayService" } }
    /**
     * URL of the artwork currently held or being loaded; getImageBitmap compares against it so the
     * same image is not fetched twice.
     */
    private var podcastImageUrl: String = ""
    private val notificationManager by lazy { NotificationManagerCompat.from(this) }
    private val episodeRepository: PodcastRepository by lazy { PodcastRepository.getInstance(applicationContext) }
    /**
     * Recomputed at the start of every onStartCommand, so it is true only while an ACTION_STOP
     * intent is being handled, and removeNowPlayingNotification clears it.
     */
    private var isStopRequested = false

    /**
     * SupervisorJob keeps one failed child coroutine from cancelling the others; onDestroy cancels
     * it, which drops pending saves and image loads.
     */
    private val serviceJob = SupervisorJob()
    private val serviceScope = CoroutineScope(Dispatchers.Main + serviceJob)

    /**
     * Uuid of the last episode saveDurationForNewEpisode handled, so the first-progress lookup
     * runs once per episode.
     */
    private var lastDurationEpisodeUuid: String = ""

    /**
     * True while updateDurationToServer waits for its response; it is written from an IO coroutine
     * and read by onPlayingStateChanged to skip an overlapping save.
     */
    private var isUpdatingDuration = false

    /**
     * Stream-allowed, continuous-play and toast settings for the podcast source, used by intents,
     * media keys and auto-play.
     */
    private val autoPlaySettings = PlaybackConfirmerFactory.create(MediaSourceType.POD)

    private val playerState: Int
        get() = player.getPlayerState()

    val currentPosition: Long
        get() = player.getCurrentPosition()

    val duration: Long
        get() = player.getDuration()

    private val isEnded: Boolean
        get() = player.isEnded()

    private val isPreparingPlayer: Boolean
        get() = player.isPreparing()

    val isPlayWhenReady: Boolean
        get() = player.isPlayWhenReady()

    val isPlaying: Boolean
        get() = player.isPlaying()

    val isBuffering: Boolean
        get() = playerState == Player.STATE_BUFFERING

    // An episode is prepared once the player has left the idle state.
    val isPrepared: Boolean
        get() = playerState != Player.STATE_IDLE

    // Only a position at or beyond a known duration counts as finished.
    fun isPlaybackComplete(): Boolean {
        val position = currentPosition
        val total = duration
        // The position must reach the duration. With total 60000 and position 60000 the
        // result is true. A total of 0 or less means the duration is unknown, so the result is
        // never complete.
        return total >= 1L && position >= total
    }

    private val mediaControllerCallback = MediaControllerCallback()

    /**
     * Converts the episode's podcast image URL and returns early when it is empty or equals the
     * URL already loaded. For a new URL it clears artwork first, so the old podcast's picture is
     * not shown while loading, then records the URL before fetching. On failure artwork stays
     * null, yet the URL stays recorded, so the same image is not retried until the URL changes.
     */
    private suspend fun getImageBitmap() {
        val podcastImageUrl = currentEpisode?.podcastImage?.let {
            ImageUrlConverter().convert(it)
        } ?: ""

        if (this.podcastImageUrl == podcastImageUrl || podcastImageUrl.isEmpty()) {
            return
        }

        artwork = null
        this.podcastImageUrl = podcastImageUrl

        artwork = try {
            fetchUriAsBitmap(Uri.parse(podcastImageUrl))
        } catch (e: Exception) {
            logger.i("fetchUriAsBitmap catch ${e.message}, podcastImageUrl : ${this.podcastImageUrl}")
            null
        }

        logger.i("fetch image for notification")
    }

    /**
     * The super call keeps the lifecycle events LifecycleService dispatches on bind; the returned
     * binder hands the service object itself to clients in the same process.
     */
    override fun onBind(intent: Intent): IBinder {
        super.onBind(intent)
        return binder
    }

    /**
     * The service observes the stream setting with itself as lifecycle owner, so the observer is
     * active only while the service lifecycle is started.
     */
    override fun onCreate() {
        super.onCreate()
        logger.i("onCreate")

        addCallback(this)
        notificationBuilder = PodcastNotificationBuilder(this)
        autoPlaySettings.getStreamAllowedData().observe(this, streamSettingObserver)
    }

    /**
     * The callback is removed and the session torn down before the player is released, so no
     * player events reach a half-destroyed service; deactivation also removes a visible
     * notification.
     */
    override fun onDestroy() {
        logger.i("PodcastPlayService.onDestroy")
        removeCallback(this)
        deactivateMediaSession()
        player.release()
        serviceJob.cancel()
        artwork = null
        autoPlaySettings.getStreamAllowedData().removeObserver(streamSettingObserver)
        super.onDestroy()
    }

    /**
     * When switching to a different episode while the old one is playing or preparing, progress is
     * saved before currentEpisode changes, because saveCurrentDuration reads currentEpisode and
     * the player's position and duration.
     */
    fun playEpisode(episode: Episode) {
        if (currentEpisode != episode) {
            if (isPlaying || isPreparingPlayer) {
                saveCurrentDuration()
            }
        }

        activateMediaSession()
        currentEpisode = episode
        player.playEpisode(episode)
    }

    /**
     * Toggles rather than only stopping, so it serves as both play and pause; the session is
     * activated first so a starting player is already attached to it.
     */
    fun stopPlayback() {
        activateMediaSession()
        player.togglePlayback()
    }

    fun pause() {
        player.pause()
    }

    fun fastForward() {
        player.fastForward()
    }

    fun seekToStart() {
        player.rewind()
    }

    fun seektoPlaybackPosition(position: Long) {
        player.seekTo(position)
    }

    /**
     * Handles notification actions; every path still returns the superclass result.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        logger.i("onStartCommand - ${intent?.action}")
        isStopRequested = intent?.action == ACTION_STOP

        when (intent?.action) {
            // Stop pauses when playing and cancels the load when buffering; otherwise it removes
            // the notification, which also stops the service and, since isStopRequested is true,
            // may re-prepare the player.
            ACTION_STOP -> {
                if (player.isPlaying()) {
                    stopPlayback()
                } else {
                    logger.i("isloading : $playerState")
                    if (playerState == Player.STATE_BUFFERING) {
                        cancelLoading()
                    } else {
                        removeNowPlayingNotification()
                    }
                }
            }
            ACTION_TOGGLE -> {
                // Pausing is always allowed, but starting playback requires the stream setting,
                // otherwise a toast explains why nothing happens.
                if (player.isPlaying() || autoPlaySettings.isStreamAllowed()) {
                    stopPlayback()
                } else {
                    autoPlaySettings.showStreamSettingToast(this)
                }
            }
            ACTION_ACTIVITY -> openTab("POD")
            ACTION_REWIND -> seekToStart()
            ACTION_FORWARD -> fastForward()
            ACTION_CLOSE -> stopSelf()
        }

        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * Builds the session, a controller on it whose callback drives notification updates, and a
     * connector that binds the ExoPlayer, the description adapter and the media button handler.
     * The session activity comes from the notification builder when one exists.
     */
    private fun activateMediaSession() {
        if (!mediaSessionActive) {
            logger.i("activateMediaSession")

            val mediaSessionTmp = MediaSessionCompat(this, "podcast_audio")
            mediaSession = mediaSessionTmp
            mediaSessionTmp.isActive = true

            mediaController = MediaControllerCompat(this, mediaSessionTmp)
            mediaController?.registerCallback(mediaControllerCallback)

            val mediaSessionConnectorTmp = MediaSessionConnector(mediaSessionTmp)
            mediaSessionConnector = mediaSessionConnectorTmp
            mediaSessionConnectorTmp.setQueueNavigator(MediaDescriptionAdapter(mediaSessionTmp))
            mediaSessionConnectorTmp.setPlayer(player.getExoPlayer())
            mediaSessionConnectorTmp.setMediaButtonEventHandler(mediaButtonHandler)

            notificationBuilder?.let { builder ->
                mediaSessionTmp.setSessionActivity(builder.getSessionActivity())
            }

            mediaSessionActive = true
        }
    }

    /**
     * Removes a shown notification, which also calls stopSelf, then releases the session and
     * detaches the player from the connector; the next activateMediaSession builds everything
     * anew.
     */
    private fun deactivateMediaSession() {
        logger.i("deactivateMediaSession. isNotiEnabled : $isNotificationShown")

        if (isNotificationShown) {
            removeNowPlayingNotification()
        }

        mediaController?.unregisterCallback(mediaControllerCallback)
        mediaSession?.release()
        mediaSession = null
        mediaSessionConnector?.setPlayer(null)
        mediaSessionActive = false
    }

    // Play keys are consumed while the stream setting blocks playback; the toast is shown on key up.
    private val mediaButtonHandler = object : MediaSessionConnector.MediaButtonEventHandler {
        override fun onMediaButtonEvent(
            player: Player,
            mediaButtonEvent: Intent
        ): Boolean {
            var consumed = false
            if (Intent.ACTION_MEDIA_BUTTON == mediaButtonEvent.action) {
                val event = mediaButtonEvent.getParcelableExtra<KeyEvent>(Intent.EXTRA_KEY_EVENT)
                if (event != null && (event.keyCode == KeyEvent.KEYCODE_MEDIA_PLAY || event.keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE)
                    && !autoPlaySettings.isStreamAllowed()
                ) {
                    if (event.action == KeyEvent.ACTION_UP) {
                        logger.i("show toast in media session by setting")
                        autoPlaySettings.showStreamSettingToast(this@PodcastPlayService)
                    }
                    // Both key down and key up are consumed, so the player sees neither; returning
                    // false leaves the event to the connector's default handling.
                    consumed = true
                }
            }

            return consumed
        }
    }

    /**
     * Only a false value acts: when streaming becomes disallowed, playback that is set to play is
     * toggled to pause; true or null is ignored.
     */
    private val streamSettingObserver by lazy {
        Observer<Boolean> { canPlay ->
            if (canPlay == false) {
                if (player.isPlayWhenReady()) {
                    logger.i("pause by stream setting + network type")
                    player.togglePlayback()
                }
            }
        }
    }

    /**
     * Gives the session a description of the current episode. getMediaDescription starts an image
     * load but uses whatever artwork is present at that moment, so an early call may carry no
     * bitmap while later calls include it.
     */
    private inner class MediaDescriptionAdapter(session: MediaSessionCompat) :
        TimelineQueueNavigator(session) {

        override fun getMediaDescription(
            player: Player,
            windowIndex: Int
        ): MediaDescriptionCompat {
            val extras = Bundle()

            serviceScope.launch(Dispatchers.IO) {
                getImageBitmap()
            }

            val episode = currentEpisode

            extras.putString(MediaMetadataCompat.METADATA_KEY_ARTIST, episode?.podcastTitle)

            artwork?.let { bitmap ->
                extras.putParcelable(MediaMetadataCompat.METADATA_KEY_ART, bitmap)
                extras.putParcelable(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, bitmap)
                extras.putParcelable(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON, bitmap)
            }

            return MediaDescriptionCompat.Builder().apply {
                episode?.let {
                    setTitle(it.title)

                    if (!it.podcastImage.isNullOrEmpty()) {
                        setIconUri(Uri.parse(ImageUrlConverter().convert(it.podcastImage)))
                    }

                    setSubtitle(it.podcastTitle)
                }
                setExtras(extras)
            }.build()
        }

        /**
         * Returning 0 advertises no queue or skip actions to the session.
         */
        override fun getSupportedQueueNavigatorActions(player: Player): Long {
            return 0
        }
    }

    /**
     * On leaving the playing state, progress is saved unless a server update is in flight, then
     * auto-play may follow.
     */
    override fun onPlayingStateChanged(isPlaying: Boolean) {
        if (!isPlaying) {
            if (!isUpdatingDuration) {
                saveCurrentDuration()
            } else {
                logger.e("updateDurationToServer is busy")
            }

            if (canAutoPlayNext()) {
                serviceScope.launch(Dispatchers.IO) {
                    currentEpisode?.let { episode ->
                        val playList = episodeRepository.getPlayList()

                        // With a playlist of size 3 and the episode at index 2, nextIndex 3 fails
                        // the range check and nothing plays; index -1 means the episode is not in
                        // the playlist.
                        val index = PlaylistManager.getInstance().findIndex(episode, playList)

                        if (index != -1) {
                            val nextIndex = index + 1
                            // Switches back to the main dispatcher because playEpisode touches the
                            // session and the player.
                            withContext(Dispatchers.Main) {
                                val size = playList.size
                                if (nextIndex in 0 until size) {
                                    playEpisode(playList[nextIndex])
                                }
                            }
                        } else {
                            logger.i("do not start auto play.")
                        }
                    }
                }
            }
        }
    }

    /**
     * The network check runs only after completion, continuous play and stream permission all
     * pass.
     */
    private fun canAutoPlayNext(): Boolean {
        val isContinuousPlayEnabled = autoPlaySettings.isContinuousPlayEnabled()
        val isComplete = isPlaybackComplete()
        var canPlay = false
        if (isComplete && isContinuousPlayEnabled && autoPlaySettings.isStreamAllowed()) {
            logger.d("need to check auto play condition $isContinuousPlayEnabled")
            canPlay = NetworkUtil.hasValidatedNetwork()
        }
        return canPlay
    }

    /**
     * A new episode triggers an artwork load before currentEpisode is replaced; when last is false
     * its first progress record is written.
     */
    override fun onPlayingItemChanged(episode: Episode, last: Boolean) {
        if (currentEpisode != episode) {
            serviceScope.launch(Dispatchers.IO) {
                getImageBitmap()
            }
            currentEpisode = episode
        }

        if (!last) {
            saveDurationForNewEpisode()
        }
    }

    /**
     * Runs once per episode uuid and only when the duration is known, and writes only if the
     * repository has no stored progress. Millisecond values become whole seconds: 90500 becomes
     * 90.
     */
    private fun saveDurationForNewEpisode() {
        currentEpisode?.let { episode ->
            if (lastDurationEpisodeUuid != episode.uuid && duration > 0L) {
                // Position and duration are read here, before launching, so the IO coroutine does
                // not query the player.
                val currentPos = (currentPosition / 1000).toInt()
                val totalDuration = (duration / 1000).toInt()
                lastDurationEpisodeUuid = episode.uuid
                serviceScope.launch(Dispatchers.IO) {
                    val info = episodeRepository.getDuration(episode.uuid)
                    if (info == null) {
                        logger.i("store duration in first time for ${episode.uuid}")
                        updateDurationToServer(currentPos, false, episode)
                        updateDurationInDB(currentPos, totalDuration, episode)
                    }
                }
            }
        }
    }

    /**
     * Both checks are needed because seconds truncate: a duration of 800 ms passes the first check
     * but gives totalDuration 0, so nothing is saved. isEnded is captured as the completion flag.
     */
    private fun saveCurrentDuration() {
        if (duration > 0L) {
            currentEpisode?.let { episode ->
                val currentPos = (currentPosition / 1000).toInt()
                val totalDuration = (duration / 1000).toInt()
                val isCompleted = isEnded
                if (totalDuration > 0) {
                    serviceScope.launch {
                        withContext(Dispatchers.IO) {
                            // Server first, then database, one after the other inside one IO
                            // block.
                            updateDurationToServer(currentPos, isCompleted, episode)
                            updateDurationInDB(
                                currentPos,
                                totalDuration,
                                episode
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Blocking request run on an IO coroutine; it sends one EpisodeState holding the uuid, the
     * completion flag and the position in seconds, with the other fields null. The busy flag is
     * cleared whether or not a response arrives.
     */
    private fun updateDurationToServer(
        param: Int,
        isCompleted: Boolean,
        episode: Episode
    ) {
        isUpdatingDuration = true
        val episodeStates = mutableListOf<EpisodeState>()
        episodeStates.add(
            EpisodeState(
                episode.uuid,
                null,
                isCompleted,
                param,
                null,
                null
            )
        )
        val request = EpisodeStatesRequest(episodeStates)
        val response = episodeRepository.updateEpisodeStates(request)

        response?.let { res ->
            if (res.episodes.isNotEmpty()) {
                logger.d("updateDurationToServer.uuid : ${res.episodes[0].uuid}, param : $param, progressPosition : ${res.episodes[0].progressPosition}")
            }
            isUpdatingDuration = false
        } ?: run {
            isUpdatingDuration = false
        }
    }

    /**
     * The database write runs on the caller's thread; the player's progress update is launched on
     * the main dispatcher.
     */
    private fun updateDurationInDB(param: Int, totalDuration: Int, episode: Episode) {
        episodeRepository.saveDuration(EpisodeProgress(episode.uuid, episode.podcastUuid, param, totalDuration))
        serviceScope.launch {
            player.updateProgress(episode.uuid, param, totalDuration)
        }
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a service context.
     */
    private fun startTabActivity(cls: Class<*>) {
        val i = Intent(this, cls)

        i.putExtra("change_tab", "POD")
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(i)
    }

    /**
     * Both outcomes open MainActivity; only the success path logs the ongoing notification
     * analytics event.
     */
    private fun openTab(tab: String) {
        TabRedirectHandler(
            tab,
            onNotEnabled = {
                logger.i("fail to open $tab because it's not enabled tab")
                startTabActivity(MainActivity::class.java)
            },
            onSuccess = {
                logger.i("startAppWithPodcastTab")
                Analytics.logEvent(TrackingEvent.ONGOING_NOTI)
                startTabActivity(MainActivity::class.java)
            })
    }

    private fun cancelLoading() {
        player.cancelLoading()
    }

    /**
     * Cancels the notification and stops the service. If the stop came from ACTION_STOP and no
     * playback state was ever reported, the player is prepared again so the episode can be played
     * later.
     */
    private fun removeNowPlayingNotification() {
        logger.i("removeNowPlayingNotification. playbackState : $playbackState")
        notificationManager.cancel(NOTIFICATION_ID)
        isNotificationShown = false
        stopSelf()
        if (playbackState == PlaybackStateCompat.STATE_NONE && isStopRequested) {
            logger.i("re prepare episode")
            player.prepareAgain()
        }
        isStopRequested = false
    }

    private fun showNotification(notification: Notification) {
        notificationManager.notify(NOTIFICATION_ID, notification)
        isNotificationShown = true
    }

    /**
     * Skips an unchanged state and position, and skips buffering while play-when-ready is set, so
     * a rebuffer does not replace the playing notification. Because && binds tighter than ||, the
     * buffering test stands on its own.
     */
    suspend fun updateNotification(state: PlaybackStateCompat) {
        if (playbackState == state.state && playbackPosition == state.position
            || state.state == PlaybackStateCompat.STATE_BUFFERING && isPlayWhenReady
        ) {
            return
        }

        if (playbackState != state.state) {
            logger.d("updateNotification. $playbackState to ${state.state}")
        }

        playbackState = state.state
        playbackPosition = state.position

        // The session can report playing while the player is not; the player's answer wins and the
        // state becomes paused.
        if (playbackState == PlaybackStateCompat.STATE_PLAYING && !player.isPlaying()) {
            logger.i("update play state using player not metadata")
            playbackState = PlaybackStateCompat.STATE_PAUSED
        }

        val sessionToken = mediaSession?.sessionToken
        var notification: Notification? = null
        // A notification is built only with metadata, a real state and a live session; otherwise
        // null is passed on, and outside playing or buffering that leads to removal when the
        // service is foreground.
        if (mediaController?.metadata != null && playbackState != PlaybackStateCompat.STATE_NONE && sessionToken != null) {
            // Awaited here so the artwork used in the notification matches the current episode.
            getImageBitmap()
            notification = notificationBuilder?.build(
                sessionToken,
                player.getDuration(),
                artwork,
                playbackState
            )
        }

        updateForeground(notification)
    }

    /**
     * Playing or buffering shows the notification and enters the foreground once. A pause
     * refreshes the notification only if it is already visible or foreground, so a dismissed
     * notification is not brought back. Leaving playing or buffering ends the foreground state.
     */
    private fun updateForeground(notification: Notification?) {
        if (playbackState == PlaybackStateCompat.STATE_PLAYING || playbackState == PlaybackStateCompat.STATE_BUFFERING) {
            if (notification != null) {
                showNotification(notification)
                if (!isForeground) {
                    logger.i("startForeground")
                    startForeground(NOTIFICATION_ID, notification)
                    isForeground = true
                }
            }
        } else {
            if (playbackState == PlaybackStateCompat.STATE_PAUSED && notification != null && (isForeground || isNotificationShown)) {
                showNotification(notification)
            }
            if (isForeground) {
                stopForegroundService(notification)
            }
        }
    }

    /**
     * stopForeground(false) keeps the notification on screen. A state of none also stops the
     * service. With a notification it is shown again and removed at once if a stop was requested;
     * without one it is removed.
     */
    private fun stopForegroundService(notification: Notification?) {
        logger.i("stopForegroundService. playbackState : $playbackState")
        stopForeground(false)
        isForeground = false

        if (playbackState == PlaybackStateCompat.STATE_NONE) {
            stopSelf()
        }

        if (notification != null) {
            showNotification(notification)

            if (isStopRequested) {
                removeNowPlayingNotification()
            }
        } else {
            removeNowPlayingNotification()
        }
    }

    fun removeCallback(callback: PlayerEventCallback) {
        player.removeCallback(callback)
    }

    fun addCallback(callback: PlayerEventCallback) {
        player.addCallback(callback)
    }

    /**
     * Returned by onBind, so bound clients call the service's public methods directly.
     */
    inner class LocalBinder : Binder() {
        fun getService(): PodcastPlayService = this@PodcastPlayService
    }

    private inner class MediaControllerCallback :
        MediaControllerCompat.Callback() {

        /**
         * Pushes the episode metadata into the session once the controller is connected.
         */
        override fun onSessionReady() {
            super.onSessionReady()
            updateMetaData()
            logger.i("onSessionReady")
        }

        /**
         * Both callbacks read the controller's current playback state rather than the argument,
         * and update the notification in a main-dispatcher coroutine.
         */
        override fun onMetadataChanged(metadata: MediaMetadataCompat?) {
            mediaController?.playbackState?.let { playbackState ->
                serviceScope.launch {
                    updateNotification(playbackState)
                }
            }
            super.onMetadataChanged(metadata)
        }

        override fun onPlaybackStateChanged(state: PlaybackStateCompat?) {
            mediaController?.playbackState?.let { playbackState ->
                serviceScope.launch {
                    updateNotification(playbackState)
                }
            }
            super.onPlaybackStateChanged(state)
        }
    }

    /**
     * Title, artist and duration are added only when an episode is set, and the three image keys
     * only when artwork has been loaded.
     */
    private fun updateMetaData() {
        logger.i("updateMetaData")
        val metaData = MediaMetadataCompat.Builder().apply {
            currentEpisode?.let { episode ->
                putString(MediaMetadataCompat.METADATA_KEY_TITLE, episode.title)
                putString(MediaMetadataCompat.METADATA_KEY_ARTIST, episode.podcastTitle)
                putLong(MediaMetadataCompat.METADATA_KEY_DURATION, duration)
            }
            artwork?.let {
                putBitmap(MediaMetadataCompat.METADATA_KEY_ART, it)
                putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, it)
                putBitmap(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON, it)
            }
        }

        mediaSession?.setMetadata(metaData.build())
    }

    /**
     * Glide's submit().get() blocks until the image is decoded, so it runs on the IO dispatcher
     * and is awaited. The bitmap is square, sized by a dimension resource.
     */
    private suspend fun fetchUriAsBitmap(uri: Uri): Bitmap = coroutineScope {
        async(Dispatchers.IO) {
            val albumArtSize =
                resources.getInteger(R.integer.podcast_notification_album_art_size)

            Glide.with(this@PodcastPlayService)
                .asBitmap()
                .load(uri)
                .submit(albumArtSize, albumArtSize)
                .get()
        }.await()
    }

    /**
     * NOTIFICATION_ID is shared by notify, cancel and startForeground; the action strings are the
     * intents onStartCommand handles.
     */
    companion object {
        const val NOTIFICATION_ID = 1

        const val ACTION_STOP = "com.samsung.android.app.spage.ACTION_STOP"
        const val ACTION_TOGGLE = "com.samsung.android.app.spage.ACTION_TOGGLE"
        const val ACTION_ACTIVITY = "com.samsung.android.app.spage.ACTION_ACTIVITY"
        const val ACTION_REWIND = "com.samsung.android.app.spage.ACTION_REWIND"
        const val ACTION_FORWARD = "com.samsung.android.app.spage.ACTION_FORWARD"
        const val ACTION_CLOSE = "com.samsung.android.app.spage.ACTION_CLOSE"
    }
}
