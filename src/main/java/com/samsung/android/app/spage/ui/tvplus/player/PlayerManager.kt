/*
 * Coordinates one shared player across the activity's embedded, fullscreen and picture-in-picture
 * PlayerViews, and decides when playback pauses, resumes or moves into PIP. The lifecycle
 * callbacks and tab visibility changes read the playing state from PlayerViewModel and set a
 * persisted playbackAllowed flag when playback is interrupted; onStart or the tab becoming visible
 * later consume that flag once to resume. View switches go through two inner listener classes that
 * wait for the target PlayerView to attach, hand the player over with PlayerView.switchTargetView
 * and move the PlaybackPreparer to the new view. currentPlayerView, fullPlayerView and
 * pipPlayerView record which view holds the player, so closing PIP or the full player can switch
 * back.
 */
package com.samsung.android.app.spage.ui.tvplus.player

import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
import androidx.core.content.edit
import androidx.core.view.doOnAttach
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.google.android.exoplayer2.PlaybackPreparer
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerView
import com.samsung.android.app.spage.core.extension.withValue
import com.samsung.android.app.spage.core.preference.getAppPreferences
import com.samsung.android.app.spage.logging.TvLogger
import com.samsung.android.app.spage.player.PlayerState
import com.samsung.android.app.spage.player.content.PlayerContentInfo
import com.samsung.android.app.spage.provider.viewmodel.playerViewModel
import com.samsung.android.app.spage.ui.MainActivity
import com.samsung.android.app.spage.ui.common.TvPlusTabStateManager
import com.samsung.android.app.spage.ui.main.player.PlayerViewModel
import com.samsung.android.app.spage.ui.settings.tvplus_video.TvplusVideoUtils
import com.samsung.android.app.spage.ui.tvplus.player.pip.PipController
import com.samsung.android.app.spage.ui.tvplus.player.pip.PipUtils
import com.samsung.android.app.spage.ui.tvplus.player.pip.PlayerController
import com.samsung.android.app.spage.ui.tvplus.player.pip.PlayerManagerListener
import com.samsung.android.app.spage.util.AppContext
import com.samsung.android.app.spage.util.SdkVersion
import com.samsung.android.app.spage.util.SystemUiUtils
import com.samsung.android.app.spage.util.system.activity.ActivityStarter

class PlayerManager(private val mainActivity: MainActivity) : DefaultLifecycleObserver {

    private val logger: TvLogger by lazy {
        TvLogger().apply { setTag("PlayerManager") }
    }
    private val viewModel: PlayerViewModel by mainActivity.playerViewModel()

    /**
     * Built on first use and handed a PlayerManagerListener wrapping this manager; every PIP
     * launch, close and overlay-permission check goes through it.
     */
    private val controller: PlayerController by lazy {
        PlayerController(viewModel, mainActivity, PlayerManagerListener(this))
    }

    /**
     * Bound once to a single listener instance, so every non-PIP view change shares the same
     * switching logic.
     */
    private val onPlayerViewChanged = PlayerViewChangeListener()::changePlayerView

    /**
     * Null below Android O, so every call through it, such as entering PIP on home press, does
     * nothing on older devices.
     */
    private val pipController: PipController? by lazy(LazyThreadSafetyMode.NONE) {
        if (SdkVersion.isAtLeast(Build.VERSION_CODES.O)) PipController(mainActivity) else null
    }

    private val onPipPlayerViewChanged = PipPlayerViewChangeListener()::onPipPlayerViewChanged

    /**
     * Holds the view the player was moved away from in the last switch; closeFullPlayer switches
     * back to it.
     */
    private var fullPlayerView: PlayerView? = null
    /**
     * The view the player targets outside PIP; PIP switching leaves it unchanged so closing PIP
     * can return to it.
     */
    private var currentPlayerView: PlayerView? = null
    /**
     * Set when a PIP view is attached and not cleared on close; it is the source view when
     * switching back.
     */
    private var pipPlayerView: PlayerView? = null

    /**
     * Set by a manual PIP launch so that an unforced closePipView leaves the window open; hiding
     * the tab clears it again.
     */
    private var blockClosingPip = false
    var resumeRequested = false
    private var tvPlusTabVisible = false

    init {
        mainActivity.lifecycle.a(PlayerLifecycle())
    }

    /**
     * Persisted in SharedPreferences with a default of false, so an interrupted playback can be
     * resumed after the activity stops; each resume path sets it back to false.
     */
    var playbackAllowed: Boolean
        get() {
            val context = AppContext.get()
            val pref = getAppPreferences(context)
            return pref.getBoolean("pref.tvplus.player.isPlaybackAllowed", false)
        }
        set(value) {
            val context = AppContext.get()
            val pref = getAppPreferences(context)
            pref.edit {
                putBoolean("pref.tvplus.player.isPlaybackAllowed", value)
            }
        }

    fun isPopupPlayerEnabled(): Boolean {
        val pref = getAppPreferences(mainActivity.applicationContext)
        return pref.getBoolean("pref.popup_player", false)
    }

    val isPipModeOn2 get() = controller.isPipShowing()

    /**
     * True only when playbackAllowed is set and content info is present and not empty: a null
     * content info makes the inner let yield null, which the second let turns into true, so the
     * negation gives false.
     */
    val shouldResumePlayback: Boolean
        get() {
            return playbackAllowed &&
                !viewModel.contentInfo.d()?.let { PlayerContentInfo.isEmpty(it) }
                    .let { it == null || it }
        }

    /**
     * The fullscreen callback applies the system UI changes, and the play state callback keeps the
     * screen on only while isPlaying is true.
     */
    override fun onCreate(owner: LifecycleOwner) {
        logger.i("onCreate")
        viewModel.isPipMode.g(mainActivity) { isPipMode ->
            logger.i("observe isPipMode state $isPipMode")
        }
        viewModel.isFullscreenMode.g(mainActivity) { isFullscreen ->
            logger.i("observe isFullscreenMode state $isFullscreen")
            updateFullScreenMode(isFullscreen)
        }
        viewModel.playState.g(owner) {
            val window = mainActivity.window
            if (it.isPlaying) {
                window.addFlags(FLAG_KEEP_SCREEN_ON)
            } else {
                window.clearFlags(FLAG_KEEP_SCREEN_ON)
            }
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
    }

    /**
     * If playback is running and no PIP took it over, the manager pauses and records
     * playbackAllowed so onStart can resume it.
     */
    override fun onStop(owner: LifecycleOwner) {
        logger.i("onStop lastTvPlusTabVisibility:$tvPlusTabVisible")

        with(viewModel) {
            val isPlaying = playState.d()?.isPlaying ?: false
            if (isPlaying && launchPipIfNeeded().not()) {
                playbackAllowed = true
                pause()
            }
        }
        super.onStop(owner)
    }

    /**
     * PIP is closed with force so a manual launch cannot keep it open, and the current view drops
     * the player and preparer.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        logger.i("onDestroy")
        if (isPipModeOn2) {
            closePipView(true)
        }
        currentPlayerView?.apply {
            player = null
            setPlaybackPreparer(null)
        }
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)

        logger.i(
            "onStart lastTvPlusTabVisibility:$tvPlusTabVisible" +
                "getPlaybackAllowed:$playbackAllowed" +
                "isPipModeOn():$isPipModeOn2",
        )
        // All three conditions are needed: nothing is resumed while the tab is hidden or while PIP
        // is already showing playback.
        if (shouldResumePlayback && tvPlusTabVisible && !isPipModeOn2) {
            viewModel.resume()
            // Cleared right away so the same interruption resumes playback only once.
            playbackAllowed = false
        }
    }

    /**
     * For contentType 1 the stored info must have type 2 and a contentId equal to sourceId to
     * count as the same; for other types both type and sourceId must match. Example: contentType
     * 1, sourceId "a", stored type 2 with contentId "a" gives false.
     */
    private fun isDifferentContent(
        contentType: Long,
        sourceId: String,
        playerContentInfo: PlayerContentInfo,
    ): Boolean {
        val isDifferentContent = if (contentType == 1L) {
            playerContentInfo.type != 2L ||
                playerContentInfo.contentId != sourceId
        } else {
            playerContentInfo.type != contentType ||
                playerContentInfo.sourceId != sourceId
        }

        return isDifferentContent
    }

    /**
     * Returns true when PIP is launched by the popup-player setting with overlay permission, or
     * when PIP is already showing; otherwise it pauses and returns false.
     */
    private fun launchPipIfNeeded(): Boolean {
        if (isPopupPlayerEnabled() && controller.hasOverlayPermission()) {
            logger.i("launchPipIfNeed - Pip Launched by auto popup-player setting")
            controller.launchPip()
        } else if (controller.isPipShowing().not()) {
            viewModel.pause()
            return false
        }
        return true
    }

    /**
     * Returns false when PIP is unsupported or pipController is null, so the caller keeps its
     * default home handling.
     */
    fun onHomePressed(): Boolean {
        logger.i("onHomePressed")

        if (PipUtils.isPipSupported()) {
            return pipController?.enterPipMode(false) ?: false
        }
        return false
    }

    fun onPictureInPictureModeChanged(
        isInPictureInPictureMode: Boolean,
        newConfig: Configuration,
    ) {
        logger.i("onPictureInPictureModeChanged")
        pipController?.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig)
    }

    /**
     * Hiding the tab while playing records playbackAllowed and tries PIP; showing it plays again
     * if shouldResumePlayback holds.
     */
    fun onTvPlusTabVisibilityChanged(isVisible: Boolean) {
        logger.i("Fragment onTvPlusTabVisibilityChanged $isVisible")

        // Repeated reports of the same visibility are ignored so the pause and resume logic runs
        // once for each real change.
        if (isVisible == tvPlusTabVisible) {
            logger.i("Fragment onTvPlusTabVisibilityChanged same visibility state")
            return
        }

        if (!isVisible) {
            val isPlayingBeforeTabVisibilityChanged = viewModel.playState.d()?.isPlaying ?: false
            if (isPlayingBeforeTabVisibilityChanged) {
                playbackAllowed = true
                launchPipIfNeeded()
            }
            // Hiding the tab ends the hold of a manual PIP launch, so later unforced closePipView
            // calls can close it.
            blockClosingPip = false
        } else if (shouldResumePlayback) {
            logger.i("onTvPlusTabVisibilityChanged calling play")
            viewModel.play()
            playbackAllowed = false
        }

        // Stored last so the duplicate check above compares against the previous state.
        this.tvPlusTabVisible = isVisible
    }

    /**
     * Launches full screen player
     */
    fun openFullscreenPlayer() {
        logger.i("openFullscreenPlayer")
        viewModel.setFullscreenMode(true)
        FullScreenPlayerFragment.show(mainActivity)
    }

    /**
     * Without overlay permission no PIP starts; the controller is asked to request the permission
     * instead.
     */
    fun launchPipManually() {
        if (controller.hasOverlayPermission()) {
            logger.i("Pip Launched Manually")
            // Keeps this PIP open against unforced closePipView calls until the tab is hidden or a
            // forced close happens.
            blockClosingPip = true
            controller.launchPip()
        } else {
            logger.d("No OVERLAY PERMISSION")
            controller.requestOverlayPermission()
        }
    }

    fun playContent(
        contentType: Long,
        sourceId: String,
        title: String? = null,
        subtitle: String? = null,
        logo: String? = null,
        startPosition: Long = 0,
        mute: Boolean = false,
        allowRestrictedContentPlay: Boolean = true,
        playWhenSameContent: Boolean = false,
    ) {
        // When playWhenSameContent is false, a request for the content already loaded is logged
        // and dropped; a null content info is compared as PlayerContentInfo.empty().
        if (playWhenSameContent.not()) {
            val playerContentInfo = viewModel.contentInfo.d()
            if (!isDifferentContent(
                    contentType,
                    sourceId,
                    playerContentInfo ?: PlayerContentInfo.empty(),
                )
            ) {
                logger.i(
                    "Couldn't open, " +
                        "playWhenSameContent: $playWhenSameContent, " +
                        "type: $contentType, sourceId: $sourceId, meta: ${viewModel.contentInfo.d()}",
                )
                return
            }
        }

        // Playing is skipped only when all three hold: restriction checks are allowed, auto-play
        // is restricted, and TvplusVideoUtils reports play is not allowed.
        var doPlay = !(
            allowRestrictedContentPlay &&
                viewModel.isAutoPlayRestricted() &&
                !TvplusVideoUtils.isPlayAllowed(AppContext.get())
            )

        // Forced mute needs doPlay, a mute request and restricted auto-play; with mute true but no
        // restriction the content plays unmuted.
        val doForceMute = doPlay && mute && viewModel.isAutoPlayRestricted()
        logger.i("play doPlay:$doPlay doForceMute:$doForceMute check")
        viewModel.openContent(
            type = contentType,
            sourceId = sourceId,
            title = title,
            subtitle = subtitle,
            logo = logo,
            startPosition = startPosition,
            doPlay = doPlay,
            doForceMute = doForceMute,
        )
    }

    /**
     * With the tab visible, only PIP is closed; otherwise PIP is closed and MainActivity is
     * brought to front with resumeRequested set.
     */
    fun resumeTopPlayer() {
        logger.i("resumeTopPlayer - $tvPlusTabVisible")
        // Passing true keeps closePipPlayer from pausing, so playback continues in the returned
        // view.
        if (tvPlusTabVisible) {
            closePipPlayer(true)
        } else {
            val launchIntent = Intent(
                mainActivity,
                MainActivity::class.java,
            ).apply {
                flags = Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT
            }
            closePipPlayer(true)
            resumeRequested = true
            ActivityStarter.start(mainActivity, launchIntent)
        }
    }

    fun attachPipPlayerView() {
        logger.i("setPipPlayerView - set playerView for PIP")
        controller.playerView?.let {
            onPipPlayerViewChanged(it, true)
        }
    }

    fun startPipMode(newState: Boolean) {
        logger.i("startPipMode")
        pipController?.enterPipMode(newState)
    }

    /**
     * Fullscreen is set or cleared first, then the navigation and status bars are updated for the
     * new state.
     */
    private fun updateFullScreenMode(enable: Boolean) {
        logger.i("updateFullScreenMode $enable")
        mainActivity.run {
            if (enable) {
                SystemUiUtils.setFullScreen(this)
            } else {
                SystemUiUtils.clearFullScreen(this)
            }
            SystemUiUtils.updateNavigationBar(this)
            SystemUiUtils.updateStatusBar(this)
        }
    }

    /**
     * Only swaps a stored reference when the new view has the same id as the current or the
     * previous view; the current view is checked first.
     */
    fun replacePlayerView(playerView: PlayerView) {
        if (playerView.id == currentPlayerView?.id) {
            currentPlayerView = playerView
        } else if (playerView.id == fullPlayerView?.id) {
            fullPlayerView = playerView
        }
    }

    fun changePlayerView(playerView: PlayerView) {
        logger.i("changePlayerView calling onChangePlayerView $playerView")
        onPlayerViewChanged(playerView)
    }

    /**
     * Switches the player back to fullPlayerView; with the tab hidden it also pauses unless
     * keepCurrentPlayingState is true.
     */
    fun closeFullPlayer(keepCurrentPlayingState: Boolean) {
        viewModel.setFullscreenMode(false)
        viewModel.setFullPlayerVisible(false)
        logger.i("closeFullPlayer calling onChangePlayerView $fullPlayerView")
        fullPlayerView?.let {
            onPlayerViewChanged(it)
        }

        if (tvPlusTabVisible) {
            TvPlusTabStateManager.get().setFullPlayerClosed(true)
        } else if (keepCurrentPlayingState.not()) {
            viewModel.pause()
        }
    }

    /**
     * Pauses only when the tab is hidden and fullPlaying is false, then closes the controller's
     * player and switches back from the PIP view.
     */
    fun closePipPlayer(fullPlaying: Boolean = false) {
        logger.i("closePipPlayer pipPlayerView:$pipPlayerView fullPlaying:$fullPlaying")
        if (tvPlusTabVisible.not() && fullPlaying.not()) {
            viewModel.pause()
        }
        controller.closePlayer()
        // With isPip false the handler moves the player from pipPlayerView back to
        // currentPlayerView.
        onPipPlayerViewChanged(null, false)
    }

    /**
     * An unforced call is ignored while a manual PIP launch holds the window open; force overrides
     * that.
     */
    fun closePipView(force: Boolean = false) {
        logger.i("closePipView blockClosingPip:$blockClosingPip")
        if (blockClosingPip.not() || force) {
            controller.closeView()
            closePipPlayer()
        }
    }

    private inner class PlayerViewChangeListener {

        fun changePlayerView(playerView: PlayerView) {
            viewModel.player.withValue(PlayerChangeHandler(playerView)::onPlayerChanged)
        }

        /**
         * Holds the target view until viewModel.player.withValue provides the player for the
         * switch.
         */
        private inner class PlayerChangeHandler(private val playerView: PlayerView) {

            fun onPlayerChanged(player: Player) {
                logger.i(
                    "onChangePlayerView" +
                        "\n prev: $currentPlayerView" +
                        "\n current:$playerView",
                )
                // Switching to the view that already holds the player would disable and re-enable
                // it for nothing.
                if (playerView == currentPlayerView) return

                // While PIP is showing the player stays in the PIP view, so only the references
                // change and switchTargetView is skipped.
                if (isPipModeOn2) {
                    fullPlayerView = currentPlayerView
                    currentPlayerView = playerView
                    return
                }

                // The switch waits until the view is attached, so the player is never moved to a
                // view without a window.
                playerView.doOnAttach {
                    logger.i(
                        "onChangePlayer doOnAttach" +
                            "\nprev   :${currentPlayerView?.videoSurfaceView}" +
                            "\ncurrent:${playerView.videoSurfaceView}",
                    )
                    // Checked again inside the deferred block because another change may have set
                    // currentPlayerView before this view attached.
                    if (playerView != currentPlayerView) {
                        fullPlayerView = currentPlayerView?.also { enablePlayerView(it, false) }
                        enablePlayerView(playerView, true)
                        currentPlayerView = playerView
                        logger.i(
                            "onChangePlayerView doOnAttach DO! switchTargetView" +
                                " prev: $fullPlayerView\n current:$currentPlayerView",
                        )
                        PlayerView.switchTargetView(player, fullPlayerView, currentPlayerView)
                    }
                }
            }
        }
    }

    private inner class PipPlayerViewChangeListener {
        fun onPipPlayerViewChanged(playerView: PlayerView?, isPip: Boolean) {
            viewModel.player.withValue(PipPlayerChangeHandler(playerView, isPip)::applyPipPlayerView)
        }

        private inner class PipPlayerChangeHandler(
            private val playerView: PlayerView?,
            private val isPip: Boolean,
        ) {
            fun applyPipPlayerView(player: Player) {
                logger.i(
                    "onSetPipPlayerView" +
                        "\n prev: $currentPlayerView" +
                        "\n pip:$playerView",
                )

                // Opening PIP moves the player from currentPlayerView to the given view; closing
                // moves it from pipPlayerView back to currentPlayerView. Example: current A, PIP P
                // gives A to P, and closing gives P to A.
                val prevView: PlayerView? = if (isPip) {
                    pipPlayerView = playerView
                    currentPlayerView
                } else {
                    pipPlayerView
                }
                val newView: PlayerView? = if (isPip) {
                    playerView
                } else {
                    currentPlayerView
                }

                // Nothing is switched when there is no target, such as closing PIP while
                // currentPlayerView is null.
                if (newView == null) return

                newView.doOnAttach {
                    logger.i(
                        "onSetPipPlayerView doOnAttach" +
                            "\nprev   :${prevView?.videoSurfaceView}" +
                            "\ncurrent:${newView.videoSurfaceView}",
                    )
                    prevView?.let { enablePlayerView(it, false) }
                    if (newView != null) enablePlayerView(newView, true)
                    PlayerView.switchTargetView(player, prevView, newView)

                    // The controller is told only after the surface handover, once the new view
                    // holds the player.
                    controller.onPlayerViewSwitched()
                }
            }
        }
    }

    /**
     * Only the enabled view gets a preparer that calls viewModel.preparePlayback; the disabled
     * view gets null, so only the active view can trigger preparation.
     */
    private fun enablePlayerView(playerView: PlayerView, enable: Boolean) {
        logger.i("enablePlayerView $playerView $enable")
        if (enable) {
            playerView.setPlaybackPreparer(
                object : PlaybackPreparer {
                    override fun preparePlayback() {
                        viewModel.preparePlayback()
                    }
                },
            )
        } else {
            playerView.setPlaybackPreparer(null)
        }
    }
}
