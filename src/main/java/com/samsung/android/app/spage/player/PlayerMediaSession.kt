/*
 * Bridges a PlayerController to a platform media session. The current media item becomes metadata
 * with artwork on a background dispatcher, player state is mapped to PlaybackStateCompat values,
 * and play and pause commands from the session are sent back to the player. The session is created
 * from onStart or a non-null metadata emission, and released by onStop or a null emission. The
 * metadata and playback-state builders outlive each session, so their last contents are replayed
 * into every new one. A MediaRouter callback and the player's muted flag drive mute changes in
 * both directions.
 */
package com.samsung.android.app.spage.player

import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.media.session.MediaSession
import android.os.Build
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.core.graphics.drawable.toBitmap
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveDataScope
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.liveData
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.switchMap
import androidx.mediarouter.media.MediaControlIntent
import androidx.mediarouter.media.MediaRouteSelector
import androidx.mediarouter.media.MediaRouter
import com.bumptech.glide.request.FutureTarget
import com.samsung.android.app.spage.R
import com.samsung.android.app.spage.log.AppLogger
import com.samsung.android.app.spage.player.model.MediaItem
import com.samsung.android.app.spage.util.VersionHelper
import com.samsung.android.app.spage.util.image.ImageProviderFactory
import com.samsung.android.app.spage.util.image.ThumbnailSizeFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.TimeUnit

/**
 * videoRepository is invoked once, lazily, on the first non-empty item; lifecycleOwner scopes
 * every observer registered in init.
 */
class PlayerMediaSession(
    private val application: Application,
    private val player: PlayerController,
    lifecycleOwner: LifecycleOwner,
    videoRepository: () -> PlayerSourceFactory,
) {
    private val logger by lazy { AppLogger().apply { tag = TAG } }

    /**
     * Null while no session is active; the buildAndNotify and notifyMetadata helpers drop updates
     * while it is null.
     */
    private var mediaSession: MediaSessionCompat? = null
    /**
     * Used by the Default-dispatcher thumbnail loader and by main-thread session setup, hence each
     * use is wrapped in synchronized(metadataBuilder).
     */
    private val metadataBuilder by lazy { MediaMetadataCompat.Builder() }
    private val playbackStateBuilder by lazy {
        PlaybackStateCompat.Builder()
            .apply {
                setActions(PlaybackStateCompat.ACTION_PLAY_PAUSE or PlaybackStateCompat.ACTION_PAUSE or PlaybackStateCompat.ACTION_PLAY)
            }
    }
    private val sessionCallback by lazy { SessionCallback() }
    /**
     * First access, which can come from the muted observer before any session exists, also
     * registers routerCallback.
     */
    private val router: MediaRouter by lazy {
        MediaRouter.getInstance(application).also {
            registerRouteCallback(it)
        }
    }
    /**
     * Holds a reading of route.r() or router.k().r(); starts at 0.
     */
    private var lastVolume = 0
    private var isDeviceSpeaker = false
    private val routerCallback = object : MediaRouter.Callback() {
        override fun onRouteSelected(router: MediaRouter, route: MediaRouter.RouteInfo, reason: Int) {
            isDeviceSpeaker = route.w()
            logger.i("onRouteSelected route:$route isDeviceSpeaker:$isDeviceSpeaker")
        }

        override fun onRouteVolumeChanged(router: MediaRouter?, route: MediaRouter.RouteInfo?) {
            if (route == null) {
                return
            }
            logger.i("onRouteVolumeChanged route:$route lastVolume:$lastVolume -> ${route.r()} isDeviceSpeaker:$isDeviceSpeaker")
            // Checked in order: with isDeviceSpeaker false, any positive r() unmutes; otherwise
            // r() of 0 mutes; otherwise a rise over lastVolume unmutes. Example: isDeviceSpeaker
            // true, lastVolume 2: r() 3 unmutes, r() 2 changes nothing, r() 0 mutes.
            if (!isDeviceSpeaker && route.r() > 0) {
                player.mute(shouldMute = false)
            } else if (route.r() == 0) {
                player.mute(shouldMute = true)
            } else if (lastVolume < route.r()) {
                player.mute(shouldMute = false)
            }
            // Recorded after every non-null callback, so the next comparison uses this reading.
            lastVolume = route.r()
        }
    }

    /**
     * distinctUntilChanged skips an equal item, and switchMap drops the loader for the previous
     * item; the 0L timeout makes the liveData builder cancel its block as soon as it loses its
     * observer.
     */
    private val metadataSource = player.currentMediaItem
        .distinctUntilChanged()
        .switchMap { item ->
            liveData<MediaMetadataCompat?>(Dispatchers.Default, 0L) {
                loadThumbnail(item)
            }
        }

    private val repository by lazy { videoRepository() }

    private val imageProvider by lazy {
        ImageProviderFactory.create(application.applicationContext)
    }

    private val thumbnailSize by lazy {
        ThumbnailSizeFactory.create(application.applicationContext)
    }

    /**
     * At most one pending image request; getThumbnail cancels any earlier one before starting
     * another.
     */
    private var pendingThumbnail: FutureTarget<Bitmap>? = null

    init {
        logger.i("Init")
        // onStart reactivates only when metadata is already loaded, so an empty item never creates
        // a session here.
        lifecycleOwner.lifecycleScope.launch {
            lifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
                override fun onStart(owner: LifecycleOwner) {
                    logger.i("activateSession currentMeta:$metadataSource")
                    if (metadataSource.value != null) {
                        activate()
                    }
                }

                override fun onStop(owner: LifecycleOwner) {
                    logger.i("deactivateSession")
                    // After this, the next onStart or metadata emission builds a fresh session and
                    // replays both builders into it.
                    release()
                }
            })
        }
        // Null comes from loadThumbnail for an empty item.
        metadataSource.observe(lifecycleOwner) { meta ->
            if (meta == null) {
                release()
            } else {
                // activate runs first so that notifyMetadata finds a session.
                activate()
                notifyMetadata(meta)
            }
        }
        player.playerState.observe(lifecycleOwner) { state ->
            with(playbackStateBuilder) {
                logger.i("playbackState changed ${playbackStateFor(state)}")
                setBufferedPosition(999)
                // Example: playbackState 3 with playWhenReady false becomes STATE_PAUSED at
                // state.position with speed 1.
                setState(
                    playbackStateFor(state),
                    state.position,
                    1f,
                )
                logger.i("setState")
                // Without a session this only updates the builder; getOrCreateSession pushes the
                // stored state later.
                buildAndNotify()
            }
        }
        player.muted.observe(lifecycleOwner) { muted ->
            router.k().let { volume ->
                if (muted) {
                    logger.i("muted store last volume $lastVolume:${volume.r()}")
                    lastVolume = volume.r()
                } else {
                    if (volume.r() == 0) {
                        logger.i("requestUpdateVolume +1")
                        volume.H(1)
                    }
                }
            }
        }
    }

    /**
     * Takes the router as a parameter because the lazy router initializer calls this before the
     * property is assigned.
     */
    private fun registerRouteCallback(it: MediaRouter) {
        val selector = MediaRouteSelector.Builder().apply {
            addControlCategory(MediaControlIntent.CATEGORY_LIVE_AUDIO)
            addControlCategory(MediaControlIntent.CATEGORY_LIVE_VIDEO)
        }.build()
        it.addCallback(selector, routerCallback)
    }

    /**
     * getOrCreateSession calls this right after assigning mediaSession, so the stored fields reach
     * the new session.
     */
    private fun MediaMetadataCompat.Builder.buildAndNotify() {
        if (mediaSession == null) {
            return
        }
        logger.i("buildAndNotifyMetadata")
        build().notifyMetadata()
    }

    private fun PlaybackStateCompat.Builder.buildAndNotify() {
        val session = mediaSession ?: return
        val state = build()
        logger.i("buildAndNotifyPlaybackState state:$state")
        session.setPlaybackState(state)
    }

    private fun cancelFuture(future: FutureTarget<Bitmap>) {
        future.cancel(true)
        imageProvider.clear(future)
        pendingThumbnail = null
    }

    /**
     * Codes 1 to 4 map to session states, anything else to STATE_NONE. With playWhenReady true,
     * codes 1, 3 and 4 report STATE_PLAYING, and code 2 depends on stateForPlaying.
     */
    private fun playbackStateFor(state: PlayerState) = when (state.playbackState) {
        1 -> if (state.playWhenReady) PlaybackStateCompat.STATE_PLAYING else PlaybackStateCompat.STATE_NONE
        2 -> stateForPlaying(state.playWhenReady)
        3 -> if (state.playWhenReady) PlaybackStateCompat.STATE_PLAYING else PlaybackStateCompat.STATE_PAUSED
        4 -> if (state.playWhenReady) PlaybackStateCompat.STATE_PLAYING else PlaybackStateCompat.STATE_STOPPED
        else -> PlaybackStateCompat.STATE_NONE
    }

    /**
     * From SDK 30 on, code 2 reports buffering whatever playing is; below it, playing chooses
     * PLAYING or PAUSED.
     */
    private fun stateForPlaying(playing: Boolean) = when {
        VersionHelper.isSdkAtLeast(30) ->
            PlaybackStateCompat.STATE_BUFFERING

        playing ->
            PlaybackStateCompat.STATE_PLAYING

        else ->
            PlaybackStateCompat.STATE_PAUSED
    }

    /**
     * Runs on Dispatchers.Default and may emit twice for one item: first with fallback artwork
     * when the 1-second fetch fails, then with real artwork if a 5-second retry succeeds.
     */
    private suspend fun LiveDataScope<MediaMetadataCompat?>.loadThumbnail(t: MediaItem) {
        // The null emission makes the observer release the session.
        if (MediaItem.isEmpty(t)) {
            emit(null)
            return
        }

        playbackStateBuilder.setActions(PlaybackStateCompat.ACTION_PLAY_PAUSE or PlaybackStateCompat.ACTION_PAUSE or PlaybackStateCompat.ACTION_PLAY)
        val details = MediaItem.loadDetails(t, repository.create())
        val thumbnail = getThumbnail(details.thumbnailPath, 1)
        val bitmap = thumbnail ?: run {
            defaultBitmap().also {
                logger.i("thumbnail load failed.")
            }
        }
        // Title and artist are written into the builder, so the retry below replaces only the
        // artwork and keeps them.
        synchronized(metadataBuilder) { metadataBuilder.apply {
            with(details) {
                BitmapHelper.putTitle(this@apply, title)
                putString(MediaMetadataCompat.METADATA_KEY_ARTIST, artist)
            }
            putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, bitmap)
        }.build() }.let {
            emit(it)
            if (thumbnail == null) {
                // try once more
                getThumbnail(details.thumbnailPath, 5)?.let { retried ->
                    synchronized(metadataBuilder) { metadataBuilder.apply {
                        // Only the retried bitmap goes through BitmapHelper.toAlbumArt; the first
                        // is put as returned.
                        putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, BitmapHelper.toAlbumArt(retried))
                    }.build() }.let { meta ->
                        emit(meta)
                    }
                } ?: run {
                    // Reached when the retry also returns null; the log shows only whether the URL
                    // is non-blank.
                    logger.logE("thumbnail load failed. ${t.id},${t.url.isNotBlank()}]")
                }
            }
        }
    }

    /**
     * Runs on every non-null emission and each start; an existing session is reused rather than
     * replaced.
     */
    private fun activate() {
        getOrCreateSession().h(true)
        registerRouteCallback(router)
    }

    /**
     * Nulling the field makes the next getOrCreateSession build a new session.
     */
    private fun release() {
        router.removeCallback(routerCallback)
        mediaSession?.h(false)
        mediaSession?.g()
        mediaSession = null
    }

    /**
     * Builders are replayed only when a session is created; an existing one is returned as is.
     */
    private fun getOrCreateSession(): MediaSessionCompat =
        mediaSession ?: createSession(application).also {
            mediaSession = it
            synchronized(metadataBuilder) { metadataBuilder.buildAndNotify() }
            playbackStateBuilder.buildAndNotify()
        }

    /**
     * Wraps a framework MediaSession in MediaSessionCompat and routes commands to sessionCallback
     * on the handler from HandlerProvider.
     */
    private fun createSession(application: Application) = MediaSession(application, "com.samsung.android.app.spage")
        .fixFlags()
        .let { mediaSession ->
            MediaSessionCompat.fromMediaSession(application, mediaSession)
        }.apply {
            setCallback(sessionCallback, HandlerProvider.get())
        }

    /**
     * From API 26 on the flags are left untouched; below it the session declares it handles media
     * buttons and transport controls.
     */
    private fun MediaSession.fixFlags(): MediaSession {
        if (Build.VERSION.SDK_INT >= 26) {
            return this
        }
        setFlags(MediaSession.FLAG_HANDLES_MEDIA_BUTTONS or MediaSession.FLAG_HANDLES_TRANSPORT_CONTROLS)
        return this
    }

    /**
     * An earlier request is cancelled even when the new path is null or blank, and such a path
     * returns null without a request. The wait runs on Dispatchers.IO, with the timeout in
     * seconds.
     */
    private suspend fun getThumbnail(path: String?, timeout: Long): Bitmap? {
        pendingThumbnail?.let {
            cancelFuture(it)
        }
        if (path == null) {
            return null
        }
        val pathSet = path.takeIf { it.isNotBlank() } ?: return null
        return withContext(Dispatchers.IO) {
            imageProvider.asBitmap()
                .load(BitmapHelper.thumbnailModel(pathSet, thumbnailSize))
                .submit()
                .also {
                    pendingThumbnail = it
                }.let { future ->
                    waitForBitmap(future, timeout)
                }
        }
    }

    /**
     * Any failure, a timeout included, cancels the future and yields null, which callers treat as
     * a failed load.
     */
    private fun waitForBitmap(future: FutureTarget<Bitmap>, timeout: Long) = try {
        future.get(timeout, TimeUnit.SECONDS)
    } catch (e: Exception) {
        future.cancel(true)
        null
    }

    private fun defaultBitmap(): Bitmap = application.resources.getDrawable(R.mipmap.ic_samsung_free, null).toBitmap()

    private fun MediaMetadataCompat.notifyMetadata() {
        val session = mediaSession ?: return
        logger.i("notifyMetadata ${getString(MediaMetadataCompat.METADATA_KEY_TITLE)}")
        session.setMetadata(this)
    }

    private fun notifyMetadata(meta: MediaMetadataCompat) {
        meta.notifyMetadata()
    }

    /**
     * Commands reach the player on Main.immediate, which runs at once when already on the main
     * thread and otherwise posts there.
     */
    inner class SessionCallback : MediaSessionCompat.Callback() {
        override fun onPlay() {
            logger.i("onPlay")
            GlobalScope.launch(Dispatchers.Main.immediate) {
                player.play()
            }
        }

        override fun onPause() {
            logger.i("onPause")
            GlobalScope.launch(Dispatchers.Main.immediate) {
                player.pause()
            }
        }

        override fun onMediaButtonEvent(intent: Intent?): Boolean {
            logger.i("onMediaButtonEvent action:${intent?.action}")
            // After logging, the compat base class handles the button, which can end in onPlay or
            // onPause above.
            return super.onMediaButtonEvent(intent)
        }
    }

    companion object {
        private const val TAG = "PlayerMediaSession"
    }
}
