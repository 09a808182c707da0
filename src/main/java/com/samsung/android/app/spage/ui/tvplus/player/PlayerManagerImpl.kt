/*
 * Coordinates one shared video player across an inline view, a full-screen view and a
 * picture-in-picture (PiP) view. It also decides when playback stops, pauses or moves into PiP as
 * the host activity's lifecycle, tab visibility, cover and flex state change. Each view switch is
 * deferred twice: first until the view model's playerReady LiveData delivers the Player once, then
 * until the target view is attached, and only then does PlayerView.switchTargetView move the
 * player. The references currentPlayerView, fullPlayerView and pipPlayerView, plus
 * lastTvPlusTabVisibility and pipButtonHit, are state shared across calls; they decide where the
 * player returns and whether closing a view pauses it. The init block registers the observers that
 * onDestroy removes before it drops the activity.
 */
package com.samsung.android.app.spage.ui.tvplus.player

import android.app.ActivityManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.view.WindowManager
import androidx.core.view.doOnAttach
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerView
import com.samsung.android.app.spage.common.model.MediaSourceType
import com.samsung.android.app.spage.extension.ActivityNavigation
import com.samsung.android.app.spage.extension.livedata.observeOnce
import com.samsung.android.app.spage.lifecycle.ActivityViewModels
import com.samsung.android.app.spage.log.AppLogger
import com.samsung.android.app.spage.player.media.MediaItem
import com.samsung.android.app.spage.power.ScreenPowerManager
import com.samsung.android.app.spage.ui.MainActivity
import com.samsung.android.app.spage.ui.base.BaseActivity
import com.samsung.android.app.spage.ui.common.TvPlusTabStateManager
import com.samsung.android.app.spage.ui.common.playback.PlaybackConfirmerFactory
import com.samsung.android.app.spage.ui.settings.AutoPlaySettings
import com.samsung.android.app.spage.ui.tvplus.player.pip.PipCallback
import com.samsung.android.app.spage.ui.tvplus.player.pip.PipController
import com.samsung.android.app.spage.ui.tvplus.player.pip.PipHelper
import com.samsung.android.app.spage.ui.tvplus.player.pip.PipModeState
import com.samsung.android.app.spage.ui.tvplus.viewmodel.TvPlusViewModel
import com.samsung.android.app.spage.util.AppContext
import com.samsung.android.app.spage.util.ScreenStyler
import com.samsung.android.app.spage.util.ScreenType
import com.samsung.android.app.spage.util.VersionHelper
import com.samsung.android.app.spage.util.launcher.ActivityLauncher
import com.samsung.android.app.spage.util.task.TaskKeeper
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The activity is nullable and set to null in onDestroy, so most activity-dependent steps use safe
 * calls and do nothing afterwards.
 */
class PlayerManagerImpl(private var activity: BaseActivity?) : PlayerManager {
    private val logger by lazy { AppLogger().apply { setTag("PlayerManagerImpl") } }
    /**
     * Null when the manager is built with a null activity; viewModel() then throws through its
     * non-null assertion.
     */
    private val viewModelLazy: Lazy<TvPlusViewModel>? =
        activity?.let { ActivityViewModels.tvPlusViewModel(it) }

    /**
     * Set to true only by requestPipLaunch and reset to false when the tab is hidden. While it is
     * true, closePipView keeps PiP open unless finishActivity is set, and setPipPlayerView starts
     * PiP playback.
     */
    private var pipButtonHit = false
    /**
     * Starts false and mirrors the last distinct value given to onTvPlusTabVisibilityChanged;
     * while it is false, closing PiP or the full player pauses playback.
     */
    private var lastTvPlusTabVisibility = false
    /**
     * Its logger is observed with streamPossibleObserver in onCreate and released in onDestroy.
     */
    private val tvPlusSession = PlaybackConfirmerFactory.create(MediaSourceType.TVPLUS)

    /**
     * Lazy, so the instance registered in onCreate is the same one removed in onDestroy.
     */
    private val streamPossibleObserver by lazy {
        Observer<Boolean> { possible ->
            val log = logger
            log.i { "streamPossibleObserver $possible playing:${isPlayingOf()}" }
            // Only a false value that arrives during playback pauses it; a true value never
            // resumes playback.
            if (!possible && isPlayingOf()) {
                viewModel().setPlayWhenReady(false)
            }
        }
    }

    /**
     * Built on first access and captures the activity reference held at that moment.
     */
    private val pipController by lazy {
        PipController(
            viewModel(),
            activity,
            PipCallback(this),
        )
    }
    /**
     * The view that most recently gave up the player; closeFullPlayer switches the player back to
     * it.
     */
    private var fullPlayerView: PlayerView? = null
    /**
     * The view that owns the player outside PiP; PiP closing returns the player here.
     */
    private var currentPlayerView: PlayerView? = null

    private fun viewModel(): TvPlusViewModel = viewModelLazy!!.value

    /**
     * An enabled view gets a preparer that calls viewModel().prepare(), so its own controls can
     * re-prepare playback. The switch handlers disable the outgoing view before enabling the
     * incoming one, which leaves only one view able to prepare.
     */
    private fun setPlayerViewEnabled(playerView: PlayerView, enabled: Boolean) {
        logger.i { "enablePlayerView $playerView $enabled" }
        if (enabled) {
            playerView.setPlaybackPreparer {
                viewModel().prepare()
            }
        } else {
            playerView.setPlaybackPreparer(null)
        }
    }

    /**
     * Finishes and removes the task only when PiP is off and TaskKeeper does not ask to keep it.
     * For example, base and top both MainActivity gives isOpenedMainActivityVisible false, so the
     * task is finished.
     */
    private fun finishActivityIfNeeded() {
        val pipOn = isPipModeOn()
        val keepTask = TaskKeeper.shouldKeep()
        val finish = !(pipOn || keepTask)
        if (finish) {
            val activityManager =
                activity?.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            // With no app tasks left there is nothing to inspect, so the activity finishes at
            // once.
            if (activityManager.appTasks.isEmpty()) {
                logger.i { "finishMainActivityOnPipClosed finish. app task size 0." }
                this.activity?.finishAndRemoveTask()
                return
            }
            // Only the first entry of appTasks is examined.
            val appTask = activityManager.appTasks[0]
            val taskInfo = appTask.taskInfo

            val baseActivityName = activity?.packageName
            // Another task of this app sits on top of the main activity.
            val isOpenedMainActivityVisible =
                baseActivityName != null &&
                    taskInfo.baseActivity != taskInfo.topActivity &&
                    taskInfo.topActivity != ComponentName(
                        baseActivityName,
                        MainActivity::class.java.canonicalName,
                    )
            if (isOpenedMainActivityVisible) {
                logger.i { "finishMainActivityOnPipClosed don't finish. -1 page task is visible." }
            } else {
                logger.i { "finishMainActivityOnPipClosed finish. other app is opened." }
                this.activity?.finishAndRemoveTask()
            }
        }
        if (!finish) {
            logger.i { "finishMainActivityOnPipClosed don't finish ($pipOn/$keepTask)" }
        }
    }

    /**
     * Every call registers a new one-shot observer on playerReady, so the switch waits until a
     * Player exists.
     */
    private val playerViewHandler: (PlayerView) -> Unit = PlayerViewChangeHandler()

    override fun onChangePlayerView(playerView: PlayerView) {
        logger.i { "changePlayerView calling onChangePlayerView $playerView" }
        playerViewHandler(playerView)
    }

    /**
     * Playback stops only when it is playing and PiP cannot take over, meaning PiP is not already
     * on and the popup-player setting is not usable. The current screen state is passed on as the
     * playback-allowed flag.
     */
    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        logger.i {
            "onPause " +
                "lastTvPlusTabVisibility:$lastTvPlusTabVisibility"
        }
        val isPlaying = isPlayingOf()
        val isPipReady = isPipReadyInternal()
        logger.i {
            "onPause " +
                "isPlaying:$isPlaying" +
                " isPipReady:$isPipReady"
        }
        val screenOn: Boolean
        if (isPlaying && !isPipReady) {
            screenOn = isScreenOn()
            logger.i { "onPause isScreenOn:$screenOn" }
            stopWithPlaybackAllowed(screenOn)
        }
    }

    /**
     * Returns true only on supported devices where pipHelper exists (Android O and later) and the
     * activity is actually in PiP.
     */
    override fun isPipModeActive(): Boolean {
        logger.i { "isPipMode" }
        if (PipModeState.isSupported()) {
            return pipHelper != null && activity?.isInPictureInPictureMode == true
        }
        return false
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        logger.i {
            "onStart " +
                "lastTvPlusTabVisibility:$lastTvPlusTabVisibility" +
                " getPlaybackAllowed:${ScreenPowerManager.isPlaybackAllowed()}" +
                " isPipModeOn:${isPipModeOn()}" +
                " getIsLastSelected:${TvPlusTabStateManager.instance().isLastSelected}"
        }
    }

    /**
     * Null below Android O, or when the activity is null at first access; it is initialized
     * without synchronization.
     */
    private val pipHelper: PipHelper? by lazy(LazyThreadSafetyMode.NONE) {
        if (VersionHelper.isAtLeast(Build.VERSION_CODES.O)) {
            activity?.let { activity ->
                PipHelper(activity)
            }
        } else {
            null
        }
    }

    /**
     * Observers are bound to the owner's lifecycle; the isPipMode observer only logs.
     */
    override fun onCreate(owner: LifecycleOwner) {
        logger.i { "onCreate" }
        activity?.let { activity ->
            viewModel().isPipMode().observe(activity) {
                logger.i { "observe isPipMode state $it" }
            }
        }
        viewModel().playerState().observe(owner) {
            val activity = activity
            val window = activity?.window
            if (window != null) {
                // The keep-screen-on flag follows playing state, so the screen can sleep once
                // playback pauses or stops.
                if (it.isPlaying()) {
                    window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                } else {
                    window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                }
            }
        }
        tvPlusSession.logger.observe(viewModel().getTabStateEvents(), streamPossibleObserver)
    }

    /**
     * Brings MainActivity forward with the change_tab extra; it does not touch playback itself.
     */
    fun resumeTopPlayer() {
        logger.i { "resumeTopPlayer - $lastTvPlusTabVisibility" }
        val intent = Intent(activity, MainActivity::class.java)
        intent.putExtra("change_tab", "TVPLUS")
        intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT)
        activity?.let {
            ActivityLauncher.start(
                it,
                intent,
            )
        }
    }

    /**
     * All six conditions must hold. For example, a screen that is off or a finishing activity
     * blocks auto-launch even while playing.
     */
    override fun isPipAutoLaunchable(): Boolean {
        val active =
            isPopupPlayerEnabled() && pipController.isAvailable && isScreenOn() && PipModeState.isEnabled() &&
                activity?.isFinishing == false && isPlayingOf()
        return active
    }

    /**
     * Returns true both when it launches PiP and when PiP is already on, so callers read true as
     * "PiP holds playback, don't stop it".
     */
    private fun launchPipIfNeeded(): Boolean {
        logger.i { "launchPipIfNeed - isFinishing:${activity?.isFinishing} isOn:${pipController.isOn}" }

        if (isPipAutoLaunchable()) {
            logger.i { "launchPipIfNeed - Pip Launched by auto popup-player setting isFinishing:${activity?.isFinishing}" }
            pipController.launch()
            return true
        } else if (pipController.isOn) {
            return true
        }
        return false
    }

    /**
     * When the controller is unavailable, only a permission request happens and pipButtonHit stays
     * unchanged.
     */
    override fun requestPipLaunch() {
        if (!pipController.isAvailable) {
            logger.d { "No OVERLAY PERMISSION" }
            pipController.requestPermission()
        } else {
            logger.i { "Pip Launched Manually" }
            pipButtonHit = true
            pipController.launch()
        }
    }

    override fun openFullscreenPlayer() {
        logger.i { "openFullscreenPlayer" }
        // The fullscreen flag is set in the view model before navigation starts.
        viewModel().setFullscreen(true)
        activity?.let { ActivityNavigator.navigate(it) }
    }

    /**
     * Closes with fullPlaying true, so the close does not pause, and with finishActivity false, so
     * the task survives. It then relaunches PiP. Playing state is read before the close, and play
     * resumes after 100 ms in viewModelScope only if it was playing.
     */
    fun recreatePipService() {
        logger.i { "recreatePipService" }
        if (isPipModeOn()) {
            logger.i { "recreatePipService, close PIP and restart PIP" }
            val isPlaying = isPlayingOf()
            closePipPlayer(true, false)
            pipController.launch()
            logger.i { "recreatePipService, setIsRecreating > false" }
            if (isPlaying) {
                viewModel().viewModelScope.launch {
                    delay(100L)
                    viewModel().play()
                }
            }
        }
    }

    fun setPipPlayerView() {
        logger.i { "setPipPlayerView - set playerView for PIP" }
        // Returns without any change if the controller has no player view yet.
        val playerView = pipController.playerView ?: return
        pipPlayerViewHandler(playerView, true)
        if (pipButtonHit) {
            pipController.playPip()
        }
    }

    override fun closePipView(finishActivity: Boolean) {
        logger.i { "closePipView pipButtonHit:$pipButtonHit" }
        // A manually launched PiP survives this call unless finishActivity is true.
        if (!pipButtonHit || finishActivity) {
            closePipPlayer()
        }
    }

    override fun closePipPlayer(fullPlaying: Boolean, finishActivity: Boolean) {
        logger.i { "closePipPlayer pipPlayerView:$pipPlayerView fullPlaying:$fullPlaying" }
        // Pauses unless the tab is visible or the caller reports full playback continuing. Passing
        // null and false then moves the player from pipPlayerView back to currentPlayerView.
        if (!lastTvPlusTabVisibility && !fullPlaying) {
            viewModel().setPlayWhenReady(false)
        }
        pipController.close()
        pipPlayerViewHandler(null, false)
        if (finishActivity) {
            finishActivityIfNeeded()
        }
    }

    /**
     * Switches the player back to fullPlayerView, the view that held it before full screen. A
     * visible tab sets the session flag; otherwise playback pauses unless keepPlayback is true.
     */
    override fun closeFullPlayer(keepPlayback: Boolean) {
        viewModel().setFullscreen(false)
        viewModel().setPlayerReset(false)
        logger.i { "closeFullPlayer calling onChangePlayerView ${fullPlayerView}" }
        fullPlayerView?.let { playerViewHandler(it) }
        if (lastTvPlusTabVisibility) {
            TvPlusTabStateManager.instance().setSessionFlag(true)
        } else if (!keepPlayback) {
            viewModel().setPlayWhenReady(false)
        }
    }

    override val isPipVisible: Boolean
        get() = pipController.isVisible

    /**
     * Replaces a stored reference whose view id matches, for example after a view is re-inflated.
     * Views matching neither id are ignored, and the current view is checked first.
     */
    override fun updatePlayerView(playerView: PlayerView) {
        playerView.id.let {
            if (it == currentPlayerView?.id) {
                currentPlayerView = playerView
            } else if (it == fullPlayerView?.id) {
                fullPlayerView = playerView
            }
        }
    }

    override fun onTvPlusTabVisibilityChanged(visible: Boolean) {
        logger.i { "Fragment onTvPlusTabVisibilityChanged $visible" }
        // Repeating the same visibility value is ignored, so each branch runs once per transition.
        if (visible == lastTvPlusTabVisibility) {
            logger.i { "Fragment onTvPlusTabVisibilityChanged same visibility state" }
            return
        }
        if (visible) {
            viewModel().onTabVisible()
            // If auto-play is enabled and not in PIP mode, play with auto-mute
            if (viewModel().isAutoPlayEnabled()) {
                if (!isPipModeOn()) {
                    // Plays muted only when PiP is off and either the tab was not recently visible
                    // or a new TVPLUS confirmer is confirmed; playback-allowed is then cleared.
                    if (!TvPlusTabStateManager.instance().isRecentlyVisible() ||
                        PlaybackConfirmerFactory.create(MediaSourceType.TVPLUS).isConfirmed
                    ) {
                        logger.i { "Fragment onTvPlusTabVisibilityChanged playWithAutoMute" }
                        viewModel().playWithAutoMute()
                        ScreenPowerManager.setPlaybackAllowed(false)
                    }
                }
            }
        } else {
            // When the tab is hidden during playback, the screen state is recorded as
            // playback-allowed before PiP may auto-launch.
            if (isPlayingOf()) {
                val screenOn = isScreenOn()
                logger.i { "try launchPipIfNeed isScreenOn:$screenOn isFinishing:${activity?.isFinishing}" }
                ScreenPowerManager.setPlaybackAllowed(screenOn)
                launchPipIfNeeded()
            }
            pipButtonHit = false
        }

        // Updated only after handling, so the calls above still see the old value.
        lastTvPlusTabVisibility = visible
    }

    override fun onBackPressed() {
        logger.d { "onMoveTaskToBackOrFinishOnBackPressed" }
        val isPipAutoLaunchable = isPipAutoLaunchable()
        // When PiP is on or could auto-launch, the player keeps its state on back press.
        if (pipController.isOn || isPipAutoLaunchable) return
        logger.d { "reset player properties on back-key pressed" }
        viewModel().resetOnBack(true)
        viewModel().setPipFlag(false)
    }

    /**
     * Stops playback if it is playing and PiP did not take over. Then it notifies the controller
     * and stops again when the screen is off, even if not playing. onStopFinished runs only after
     * super.onStop.
     */
    override fun onStop(owner: LifecycleOwner) {
        val isPlaying = isPlayingOf()
        logger.i {
            "onStop lastTvPlusTabVis:$lastTvPlusTabVisibility" +
                " isPlaying:$isPlaying"
        }
        val isScreenOn = isScreenOn()
        if (isPlaying && !launchPipIfNeeded()) {
            logger.i { "onStop isScreenOn:$isScreenOn" }
            stopWithPlaybackAllowed(isScreenOn)
        }
        pipController.onStopped()
        if (!isScreenOn) {
            stopWithReset(false)
        }
        super.onStop(owner)
        logger.i { "onStop after super.onStop" }
        pipController.onStopFinished()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        logger.i { "onDestroy" }
        // Closing with finishActivity true may also finish the task through
        // finishActivityIfNeeded.
        if (isPipModeOn()) {
            closePipView(true)
        }
        if (viewModel().isDestroyed.value == true) {
            closeFullPlayer(false)
        }
        // Detaches the player and preparer so the view no longer holds the player.
        currentPlayerView?.let { playerView ->
            playerView.player = null
            playerView.setPlaybackPreparer(null)
        }
        tvPlusSession.logger.removeObserver(streamPossibleObserver)
        CoverSwitchManager.instance().removeListener(coverSwitchListener)

        fullPlayerView = null
        currentPlayerView = null
        pipPlayerView = null
        // The observer is removed before the activity reference is cleared, since removal needs
        // the activity's lifecycle.
        activity?.lifecycle?.removeObserver(lifecycleObserver)
        activity = null
    }

    override fun onPictureInPictureModeChanged(
        inPinPMode: Boolean,
        newConfig: Configuration,
    ) {
        logger.i { "onPictureInPictureModeChanged" }
        // Does nothing when pipHelper is null (below Android O).
        pipHelper?.onPictureInPictureModeChanged(inPinPMode, newConfig)
    }

    /**
     * Set when the player moves into PiP and read as the source view when it moves back.
     */
    private var pipPlayerView: PlayerView? = null

    /**
     * With inPip true, moves the player from currentPlayerView to the given view. With false,
     * moves it from pipPlayerView back to currentPlayerView and ignores the given view.
     */
    private inner class PipPlayerViewHandler : (PlayerView?, Boolean) -> Unit {
        override fun invoke(
            view: PlayerView?,
            inPip: Boolean,
        ) {
            viewModel().playerReady().observeOnce(PipPlayerViewCallback(view, inPip))
        }

        private inner class PipPlayerViewCallback(
            private val newPlayerView: PlayerView?,
            private val isPip: Boolean,
        ) : (Player) -> Unit {
            override fun invoke(player: Player) {
                logger.i { "onSetPipPlayerView\n prev: $currentPlayerView\n pip:${newPlayerView.toString()}" }
                val target: PlayerView?
                val prev: PlayerView?
                if (isPip) {
                    target = newPlayerView
                    pipPlayerView = target
                    prev = currentPlayerView
                } else {
                    target = currentPlayerView
                    prev = pipPlayerView
                }
                // When the target is null, nothing happens, including setPipMode.
                target?.let { playerView ->
                    playerView.doOnAttach {
                        logger.i { "onSetPipPlayerView doOnAttach\nprev   :${prev?.videoSurfaceView}\ncurrent:${playerView.videoSurfaceView}" }
                        prev?.let { setPlayerViewEnabled(it, false) }
                        setPlayerViewEnabled(playerView, true)
                        // The library moves the player's output from the old view to the new one;
                        // a null old view is allowed.
                        PlayerView.switchTargetView(player, prev, playerView)
                        pipController.setPipMode(isPip)
                    }
                }
            }
        }
    }

    private val pipPlayerViewHandler: (PlayerView?, Boolean) -> Unit = PipPlayerViewHandler()

    private inner class PlayerViewChangeHandler : (PlayerView) -> Unit {
        override fun invoke(view: PlayerView) {
            viewModel().playerReady().observeOnce(PlayerViewChangeCallback(view))
        }

        private inner class PlayerViewChangeCallback(val targetView: PlayerView) : (Player) -> Unit {
            override fun invoke(player: Player) {
                logger.i {
                    "onChangePlayerView\n" +
                        " prev: $currentPlayerView\n" +
                        " current:${targetView}"
                }
                // While PiP is on, only references change; the player stays on the PiP view, and
                // closing PiP later moves it to this new current view.
                if (targetView != currentPlayerView) {
                    if (isPipModeOn()) {
                        fullPlayerView = currentPlayerView
                        currentPlayerView = targetView
                        return
                    }
                    targetView.doOnAttach {
                        logger.i { "onChangePlayer doOnAttach\nprev   :${currentPlayerView?.videoSurfaceView}\ncurrent:${targetView.videoSurfaceView}" }
                        // Checked again because another callback may have switched views while
                        // this one waited for attachment.
                        if (targetView != currentPlayerView) {
                            val prev = currentPlayerView
                            prev?.let { setPlayerViewEnabled(it, false) }
                            // The outgoing view is remembered so closeFullPlayer can switch back
                            // to it.
                            fullPlayerView = prev
                            setPlayerViewEnabled(targetView, true)
                            currentPlayerView = targetView
                            logger.i { "onChangePlayerView doOnAttach DO! switchTargetView prev: $fullPlayerView\n current:$currentPlayerView" }
                            PlayerView.switchTargetView(player, fullPlayerView, currentPlayerView)
                            activity?.let { ScreenStyler.apply(it, ScreenType.MainScreen) }
                        }
                    }
                }
            }
        }
    }

    /**
     * Plays when forcePlay is set, or when it is not the first play, or when autoplay is enabled.
     * Muting is forced only on a first play that autoplay allows and that requests autoMute.
     * Example: a first play with autoplay off and forcePlay true gives play=true and
     * doForceMute=false.
     */
    override fun openAndPlay(
        type: Long,
        sourceId: String,
        sourceName: String?,
        mediaId: String?,
        title: String?,
        positionMs: Long,
        autoMute: Boolean,
        playWhenSameContent: Boolean,
        forcePlay: Boolean,
    ) {
        val viewModel = viewModel()
        logger.i { "openAndPlay" }
        if (!playWhenSameContent) {
            // A current item that is missing or of another type falls back to MediaItem.DEFAULT
            // for the comparison.
            val metadata = viewModel.currentItem().value as? MediaItem ?: MediaItem.DEFAULT
            if (isAllowedSourceChanged(type = type, sourceId = sourceId, preMetadata = metadata).not()) {
                logger.i {
                    "openAndPlay " +
                        "Couldn't open," +
                        " playWhenSameContent: $playWhenSameContent," +
                        " type: $type," +
                        " sourceId: $sourceId," +
                        " meta: ${viewModel.currentItem().value as? MediaItem}"
                }
                return
            }
        }
        val isAutoPlayAvailable = AutoPlaySettings.isEnabled(AppContext.get())
        val isFirstPlay = viewModel.isFirstPlay()
        val playable = isFirstPlay.not() || isAutoPlayAvailable
        val play = forcePlay || playable
        val doForceMute = playable && autoMute && isFirstPlay
        logger.i {
            "openAndPlay " +
                "open doPlay:$play" +
                " isFirstPlay:$isFirstPlay" +
                " sourceId:$sourceId" +
                " isAutoPlayAvailable:$isAutoPlayAvailable" +
                " doForceMute:$doForceMute"
        }
        viewModel.openAndPlay(type, sourceId, sourceName, mediaId, title, positionMs, play, doForceMute)
    }

    override fun startPipMode(isPipMode: Boolean) {
        logger.i { "startPipMode" }
        pipHelper?.setEnabled(isPipMode)
    }

    override fun isPopupPlayerEnabled(): Boolean {
        // Reads the popup-player preference, which is false when it is unset.
        return ActivityNavigation
            .preferences(AppContext.get())
            .getBoolean("pref.popup_player", false)
    }

    override fun releasePipController() {
        pipController.release()
    }

    override fun isPipModeOn(): Boolean = pipController.isOn

    override fun onFlexModeChanged(inFlexMode: Boolean) {
        logger.i { "closePipOnFlexMode inFlexMode:$inFlexMode" }
        // Closes PiP only when entering flex mode while the view model reports PiP and the tab
        // manager is active.
        if (inFlexMode && viewModel().isPipMode().value == true &&
            TvPlusTabStateManager.instance().isActive
        ) {
            closePipPlayer()
        }
    }

    /**
     * For type 1, the change is refused when the previous item has source type 2 and the same
     * sourceId. Other types are compared by type and by sourceName against sourceId. Example: type
     * 1, sourceId "a", previous type 2 with id "a" gives false, and openAndPlay returns.
     */
    private fun isAllowedSourceChanged(
        type: Long,
        sourceId: String,
        preMetadata: MediaItem,
    ): Boolean {
        val isAllowed =
            if (type == 1L) {
                preMetadata.sourceType() != 2L || preMetadata.sourceId() != sourceId
            } else {
                preMetadata.sourceType() != type || preMetadata.sourceName() != sourceId
            }
        return isAllowed
    }

    /**
     * Unlike isPipAutoLaunchable, this ignores screen state, PiP enabled state, finishing and
     * playing.
     */
    private fun isPipReadyInternal(): Boolean {
        val readyByPopupPlayerSetting = isPopupPlayerEnabled() && pipController.isAvailable
        return pipController.isOn || readyByPopupPlayerSetting
    }

    /**
     * A null player state counts as not playing.
     */
    private fun isPlayingOf(): Boolean = viewModel().playerState().value?.isPlaying() == true

    fun stopWithReset(isReset: Boolean) {
        logger.i { "stop reset:$isReset" }
        viewModel().stop(isReset)
    }

    /**
     * Always stops without reset. The playback-allowed flag is updated, and true returned, only if
     * it was playing before the stop; that is why the state is read first.
     */
    override fun stopWithPlaybackAllowed(playbackAllowed: Boolean): Boolean {
        val isPlaying = isPlayingOf()
        logger.d { "stopWithPlaybackAllowed $playbackAllowed isPlaying:$isPlaying" }
        stopWithReset(false)
        if (isPlaying) {
            ScreenPowerManager.setPlaybackAllowed(playbackAllowed)
            return true
        }
        return false
    }

    /**
     * Returns false once the activity reference is cleared.
     */
    private fun isScreenOn() = activity?.let(ActivityNavigation::isScreenOn) == true

    /**
     * Registered in init and removed in onDestroy.
     */
    private val lifecycleObserver = PlayerLifecycle()

    private val coverSwitchListener =
        object : CoverSwitchListener {
            override fun onCoverSwitchStateChanged(isOpen: Boolean) {
                logger.i { "onCoverSwitchStateChanged $isOpen" }
                // Closing the cover stops playback and marks it not allowed; opening the cover
                // does nothing.
                if (!isOpen) {
                    stopWithPlaybackAllowed(false)
                }
            }
        }

    /**
     * Declared after every property, so lifecycleObserver and coverSwitchListener are already
     * initialized when they are registered here.
     */
    init {
        activity?.lifecycle?.addObserver(lifecycleObserver)
        CoverSwitchManager.instance().addListener(coverSwitchListener)
    }
}
