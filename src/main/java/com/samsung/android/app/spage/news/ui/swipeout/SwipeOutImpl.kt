/*
 * Implements a horizontal swipe-to-dismiss for a page view. Touch callbacks are copied into
 * Messages and handled in order on a main-looper Handler, which feeds a velocity tracker and a
 * two-state machine. The hide state ignores drags until one passes touch slop, then switches to
 * the move state. The move state clamps the offset, applies it on the next Choreographer frame,
 * and on release animates open or closed based on flick velocity or position. setOpened and
 * setClosed finish each animation. Every position change is forwarded to SwipeOutManager as an
 * overlay offset and fades the view's alpha and cutout color.
 */
package com.samsung.android.app.spage.news.ui.swipeout

import android.app.SemTranslucentConversionListener
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.Choreographer
import android.view.MotionEvent
import android.view.semSetDisplayCutoutBackgroundColor
import android.view.animation.DecelerateInterpolator
import androidx.annotation.MainThread
import androidx.annotation.UiThread
import androidx.core.graphics.ColorUtils
import com.samsung.android.app.spage.ColorRes
import com.samsung.android.app.spage.common.util.DensityUtils
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.device.DeviceUtil
import com.samsung.android.app.spage.news.common.executor.CommonExecutor
import kotlin.math.max
import kotlin.math.min

/**
 * Built once per page. Its init installs the touch delegator, so gesture callbacks arrive here
 * until destroy() clears the handler's queue.
 */
internal class SwipeOutImpl(
    private val activity: SwipeOutItem,
    val listener: SwipeOutListener,
) : SwipeOutGestureHandler {
    private val context = activity.view.context
    private val swipeOutLayout = activity.getDelegatorHost()
    private val pageView = activity.view

    /**
     * Supplies screenWidth and touchSlop. updateSwipeOutSize() re-reads them, and destroy()
     * terminates the monitor.
     */
    val swipeOutSize = SwipeOutDisplayMonitor(context)
    /**
     * Latest clamped drag target, written by MoveState.setSwipeOutOffset and read by
     * moveFrameCallback. Each frame applies the newest value, not every intermediate one.
     */
    private var moveTargetX = 0F
    private val stateManager = StateManager()
    private val flickTracker = VelocityManager()
    private val closeAnimator = SwipeOutAnimators()

    /**
     * Starts at Int.MIN_VALUE so the first real offset is always forwarded. After that, an offset
     * equal to the previous one is not sent again.
     */
    private var lastDispatchedX = Int.MIN_VALUE
    private var handler: Handler? = null
    /**
     * Guards destroy() so teardown runs at most once.
     */
    private var active = false

    /**
     * Base position that drag deltas are added to. It is 0 when open, closedX when the page is
     * displaced, or the page's current x after cancel().
     */
    private var startX: Int = 0
    /**
     * Set when a move-state release is handled. setOpened() only calls listener.reset() while it
     * is true, and onInterceptTouch clears it if a move was already in progress.
     */
    private var openOnRelease: Boolean = false
    private var swipedOut: Boolean = false

    private val choreographer: Choreographer = Choreographer.getInstance()
    private val moveFrameCallback = Choreographer.FrameCallback {
        pageView.x = moveTargetX
    }

    val isMoving: Boolean get() = stateManager.isMoving
    /**
     * Fully hidden x: -screenWidth in LTR, +screenWidth in RTL. For example, a width of 1080 gives
     * -1080 in LTR.
     */
    val closedX: Int get() {
        val x = if (DensityUtils.isRtl())
            swipeOutSize.screenWidth
        else -swipeOutSize.screenWidth
        logger.d { "calculateClosedX $x" }
        return x
    }

    /**
     * Reports any non-zero integer x, not whether an animator runs. For example, x = -0.6
     * truncates to 0 and counts as not animating.
     */
    override fun isAnimating(): Boolean = pageView.x.toInt() != 0
    override fun isExpanded(): Boolean = swipedOut

    private val logger by lazy {
        DebugLog().also {
            it.tag = "SwipeOutImpl"
        }
    }

    init {
        logger.i { "init" }

        swipeOutLayout.swipeOutTouchDelegator = SwipeOutDelegator(context, this)
        val looper = Looper.getMainLooper()
        // Returns false, so Handler.handleMessage also runs afterwards; it does nothing here
        // because no subclass overrides it.
        handler = Handler(looper) {
            when (it.what) {
                MSG_MOVE_MOVED -> {
                    it.obj?.let { event ->
                        flickTracker.onTouchMove(event as MotionEvent)
                    }
                    // arg1 carries the deltaX passed to onTouchMoved.
                    stateManager.setSwipeOutOffset(it.arg1)
                }
                MSG_MOVE_START -> {
                    logger.i { "MSG_MOVE_START" }
                    it.obj?.let { event ->
                        flickTracker.onTouchDown(event as MotionEvent)
                    }

                    // onInterceptTouch already switched to the move state before posting this
                    // message, so reset() here cancels any running open/close animation.
                    stateManager.reset()
                    pageView.alpha = 1f
                }
                MSG_MOVE_FINISH -> {
                    logger.i { "MSG_MOVE_FINISH" }
                    // A finish message without an event is treated like ACTION_UP.
                    if (it.obj == null) {
                        stateManager.onSwipeStart()
                    } else {
                        (it.obj as MotionEvent).let { event ->
                            flickTracker.onTouchUp(event)
                            // UP runs the release decision. CANCEL calls close(), which snaps open
                            // in the move state and only resets the listener in the hide state.
                            // Other actions just feed the tracker.
                            if (event.action == MotionEvent.ACTION_UP) {
                                stateManager.onSwipeStart()
                            } else if (event.action == MotionEvent.ACTION_CANCEL) {
                                stateManager.close()
                            }
                        }
                    }
                }
                // Posted by swipeOut() after SWIPE_OUT_DELAY_DURATION.
                MSG_SWIPE_OUT -> {
                    logger.i { "MSG_SWIPE_OUT" }
                    closePageWithAnimation()
                }

                else -> {
                    logger.e { "undefined message" }
                }
            }
            false
        }/* Message Handler called from Main Thread by default */
        // Starts in the hide state marked open, which also forwards the initial state value to the
        // overlay.
        stateManager.setOpenedState(true)
        restoreDefaultStartX()
        active = true
    }


    @UiThread
    fun forceOpenIfMoving() {
        if (isMoving) {
            logger.i { "swipe out is moving, so force open" }
            setOpened()
        }
    }

    @UiThread
    fun closePageWithAnimation() {
        logger.i { "closePageWithAnimation" }

        if (closeAnimator.isAnimating()) {
            logger.i { "closePageWithAnimation : already on closing" }
            return
        }

        // Already hidden, so the end-of-close steps run immediately without animating.
        if (pageView.x.toInt() == closedX) {
            logger.i { "closePageWithAnimation : already hidden call setClosed" }
            setClosed()
            return
        }

        val screenWidth = swipeOutSize.screenWidth
        val pageViewX = pageView.x
        val moveDistance: Float = screenWidth.toFloat()
        val pageViewX2 = if (DensityUtils.isRtl()) -pageViewX else pageViewX
        val animationDuration: Long = (
            (SWIPE_OUT_ANIMATION_DURATION * ((pageViewX2 + moveDistance) / moveDistance))
                .toLong()
                .coerceAtLeast(MIN_SWIPE_OUT_ANIMATION_DURATION) * DeviceUtil.getAnimatorDurationScale()
            ).toLong()

        // The animation targets translationX. setClosed afterwards assigns both x and
        // translationX.
        pageView.animate()
            .translationX(closedX.toFloat())
            .withStartAction {
                // Entering the move state makes isMoving true during the animation, so
                // forceOpenIfMoving can snap it open.
                stateManager.setMoveToHideState()
            }
            .setDuration(animationDuration)
            .setInterpolator(DecelerateInterpolator())
            .setUpdateListener {
                dispatchOverlayOffset()
            }
            .setListener(closeAnimator.getAnimatorListener())
            .withEndAction {
                setClosed()
            }
            .start()
    }

    @UiThread
    private fun openPageWithAnimation() {
        pageView.animate()
            .translationX(0f)
            .withStartAction {
                stateManager.setMoveToHideState()
            }
            .setDuration(SWIPE_OUT_ANIMATION_DURATION)
            .setInterpolator(DecelerateInterpolator())
            .setUpdateListener {
                dispatchOverlayOffset()
            }
            .setListener(closeAnimator.getAnimatorListener())
            .withEndAction {
                setOpened()
            }
            .start()
    }

    @UiThread
    private fun restoreDefaultStartX() {
        // isAnimating() depends only on the current x, so a page left displaced resumes drags from
        // closedX.
        startX = if (isAnimating()) {
            closedX
        } else {
            0
        }
        logger.d { "restore default start x : $startX" }
    }

    @UiThread
    fun dispatchOverlayOffset() {
        val offsetX = if (DensityUtils.isRtl())
            swipeOutSize.screenWidth * -1
        else swipeOutSize.screenWidth

        val value = pageView.x.toInt() + offsetX
        if (value == lastDispatchedX) {
            return
        }
        lastDispatchedX = value
        SwipeOutManager.forwardOverlayEvent(SWIPE_OVERLAY_EVENT_OFFSET, value, 0)

        val h = handler ?: return
        h.post {
            updateCutoutAlpha()
        }
    }

    @UiThread
    fun updateCutoutAlpha() {
        val screenWidth = swipeOutSize.screenWidth
        val pageViewX = pageView.x
        val moveDistance: Float = screenWidth.toFloat()
        val pageViewX2 = if (DensityUtils.isRtl()) -pageViewX else pageViewX
        val moveRatio: Int = ((moveDistance + pageViewX2) / moveDistance * 255).toInt()
        val alpha = max(0, min(moveRatio, 255))
        pageView.alpha = alpha / 255f
        val backgroundColor = context.getColor(ColorRes.main_bg_color)
        pageView.semSetDisplayCutoutBackgroundColor(
            ColorUtils.setAlphaComponent(backgroundColor, alpha),
        )
    }

    fun updateSwipeOutSize() {
        swipeOutSize.init()
    }

    @UiThread
    fun setClosed() {
        val rootViewX = closedX
        logger.i { "setClosed rootView x : $rootViewX" }

        val lastX = rootViewX.toFloat()
        setXForPageView(lastX = lastX)
        setTranslationXForPageView(lastX)
        dispatchOverlayOffset()
        stateManager.setOpenedState(false) // closed
        restoreDefaultStartX()
        pageView.let {
            it.scaleX = 1f
            it.scaleY = 1f
            it.alpha = 1f
        }
        listener.afterSwipeOut()
    }

    @UiThread
    fun setOpened() {
        val rootViewX = 0
        logger.i { "setOpened rootView x : $rootViewX" }

        val lastX = rootViewX.toFloat()
        setXForPageView(lastX = lastX)
        setTranslationXForPageView(lastX)
        dispatchOverlayOffset()
        stateManager.setOpenedState(true)
        restoreDefaultStartX()
        pageView.alpha = 1f
        choreographer.removeFrameCallback(moveFrameCallback)
        if (openOnRelease) {
            listener.reset()
        }
    }

    @UiThread
    private fun setXForPageView(lastX: Float) {
        logger.d { "setXForPageView lastX:$lastX" }
        pageView.x = lastX
    }

    @UiThread
    private fun setTranslationXForPageView(translationX: Float) {
        logger.d { "setTranslationXForPageView translationX:$translationX" }
        pageView.translationX = translationX
    }

    override fun onTouchMoved(event: MotionEvent, deltaX: Int) {
        // The event is copied because the caller may recycle the original after this returns. The
        // Handler processes copies in arrival order.
        Message.obtain(handler, MSG_MOVE_MOVED, deltaX, 0, MotionEvent.obtain(event)).sendToTarget()
    }

    @MainThread
    override fun onInterceptTouch(event: MotionEvent) {
        logger.i { "moveStart" }

        if (isMoving) {
            logger.e { "already moving - skip convertFromTranslucent()" }
            openOnRelease = false
        }

        stateManager.setMoveToHideState()
        Message.obtain(handler, MSG_MOVE_START, MotionEvent.obtain(event)).sendToTarget()
    }

    override fun setTranslucentConversionListener(callback: SemTranslucentConversionListener) {
        listener.beforeSwipeOut(callback)
    }

    @UiThread
    override fun onTouchUp2(event: MotionEvent) {
        logger.i { "moveFinish" }
        Message.obtain(handler, MSG_MOVE_FINISH, MotionEvent.obtain(event)).sendToTarget()
    }

    @UiThread
    override fun cancel() {
        startX = pageView.x.toInt()
        logger.d { "calculate continue start x : $startX" }
    }

    @UiThread
    fun swipeOut() {
        logger.i { "swipeOut" }
        swipedOut = true
        listener.beforeSwipeOut(null)
        CommonExecutor.postDelayedToMainThread({
            Message.obtain(handler, MSG_SWIPE_OUT).sendToTarget()
        }, SWIPE_OUT_DELAY_DURATION)
    }

    /**
     * The resulting position must lie on the hidden side of 0. For example, in LTR with startX 0:
     * deltaX -20 gives -20 < 0 and passes if theta ≤ MAX_THETA, while +20 is refused. While x ≠ 0
     * the angle is not checked.
     */
    override fun canSwipe(deltaX: Int, theta: Float): Boolean {
        logger.v { "canMove startX:$startX dx:$deltaX theta:$theta" }
        return if (DensityUtils.isRtl()) {
            (startX + deltaX) > 0 && (isAnimating() || theta <= MAX_THETA)
        } else {
            (startX + deltaX) < 0 && (isAnimating() || theta <= MAX_THETA)
        }
    }

    @MainThread
    fun destroy() {
        logger.i { "tryToDestroy" }
        if (!active) {
            return
        }
        active = false
        handler?.removeCallbacksAndMessages(null)
        closeAnimator.clearAnimators()
        swipeOutSize.terminate()
    }

    /**
     * Base for the idle state: release and cancel only reset the listener, and reset() is a no-op.
     */
    private abstract inner class SwipeState(
        var stateManager: StateManager,
        private val stateValue: SwipeOutState,
    ) : SwipeOutController {

        override fun onSwipeStart() {
            logger.d { "For debugging purpose, IdleState calls onTouchUp()" }
            listener.reset()
        }

        override fun close() {
            logger.d { "For debugging purpose, IdleState calls onTouchCancel()" }
            listener.reset()
        }

        override fun getState() = stateValue

        override fun reset() {}
    }

    private abstract inner class MoveState(
        private val stateValue: SwipeOutState,
    ) : SwipeOutController {

        override fun onSwipeStart() {
            // Removing the pending frame callback keeps a queued drag frame from overriding the
            // animation's starting point.
            openOnRelease = true
            choreographer.removeFrameCallback(moveFrameCallback)

            if (flickTracker.isFlickToOpen()) {
                // open
                logger.i { "onTouchUp flick openPageWithAnimation" }
                openPageWithAnimation()
            } else if (flickTracker.isFlickToClose()) {
                // finish
                logger.i { "onTouchUp flick closePageWithAnimation" }
                closePageWithAnimation()
            } else {
                val screenWidth = swipeOutSize.screenWidth
                val x = pageView.x.toInt()

                // The threshold is 0.6 for a close action and 0.4 otherwise. In LTR with width
                // 1000 and x = -500: 500 > 400 opens at 0.4, but 500 > 600 fails at 0.6, so it
                // closes. In RTL at 0.4 it opens only when x < 600.
                val DIR_SWIPE_OUT_THRESHOLD = if (flickTracker.isCloseAction()) {
                    0.6f
                } else {
                    0.4f
                }

                if (DensityUtils.isRtl()) {
                    if (x < screenWidth * (1 - DIR_SWIPE_OUT_THRESHOLD)) {
                        logger.d { "onTouchUp noFlick openPageWithAnimation" }
                        openPageWithAnimation()
                    } else {
                        logger.d { "onTouchUp noFlick closePageWithAnimation" }
                        closePageWithAnimation()
                    }
                } else {
                    if (x + screenWidth > screenWidth * DIR_SWIPE_OUT_THRESHOLD) {
                        logger.d { "onTouchUp noFlick openPageWithAnimation" }
                        openPageWithAnimation()
                    } else {
                        logger.d { "onTouchUp noFlick closePageWithAnimation" }
                        closePageWithAnimation()
                    }
                }
            }
            // Cleared after every release so the next gesture's velocity starts fresh.
            flickTracker.reset()
        }

        override fun setSwipeOutOffset(deltaX: Int) {
            val screenWidth = swipeOutSize.screenWidth
            // In LTR the target stays within [-screenWidth, 0]. In RTL it stays within
            // [0, screenWidth].
            var x = startX + deltaX.toFloat()
            if (DensityUtils.isRtl()) {
                if (screenWidth < x) {
                    x = screenWidth.toFloat()
                } else if (x < 0f) {
                    x = 0f
                }
            } else {
                if (x < -screenWidth) {
                    x = -screenWidth.toFloat()
                } else if (0f < x) {
                    x = 0f
                }
            }
            // pageView.x only changes in the frame callback, so dispatchOverlayOffset below still
            // reads the previous frame's x. For example, in LTR startX 0 with deltaX -1200 and
            // width 1080 clamps to -1080.
            moveTargetX = x
            choreographer.postFrameCallback(moveFrameCallback)
            dispatchOverlayOffset()
        }

        override fun getState() = stateValue
        override fun reset() {
            // Cancels a running open/close animation so a new drag takes over from the page's
            // current position.
            closeAnimator.cancelAnimator()
        }
    }

    /**
     * isOpened records whether the last settle was open; the shown code reads it only in toString.
     */
    private inner class HideState(
        stateManager: StateManager,
        var isOpened: Boolean,
    ) : SwipeState(
        stateManager,
        SwipeOutState.HIDE,
    ) {
        /**
         * The move that triggers the switch is not applied itself; only later moves reach
         * MoveState.
         */
        override fun setSwipeOutOffset(deltaX: Int) {
            if ((
                    pageView.x.toInt() == closedX ||
                        Math.abs(deltaX) < swipeOutSize.touchSlop
                    )
            ) {
                return
            }
            stateManager.setMoveToHideState()
        }

        override fun toString(): String = "HideState isOpened($isOpened)"
    }

    private inner class MoveToHideState : MoveState(SwipeOutState.MOVE_TO_HIDE) {
        /**
         * Cancel during a drag snaps the page open without animation.
         */
        override fun close() {
            logger.d {
                "MoveToHideState onTouchCancel " +
                    "startX : $startX"
            }
            setOpened()
        }

        override fun toString(): String = "MoveState"
    }

    /**
     * Holds one instance of each state and delegates to the current one. Every transition forwards
     * the new state value to SwipeOutManager as an overlay state event.
     */
    private inner class StateManager : SwipeOutController {
        private val hideState = HideState(this, true)
        private val moveToHideState = MoveToHideState()

        private var currentState: SwipeOutController = hideState

        /**
         * Identity check against the single MoveToHideState instance.
         */
        val isMoving: Boolean get() = currentState === moveToHideState

        private fun logOverlayState(state: Int) {
            logger.d { "onOverlayStateChanged : $state" }
            SwipeOutManager.forwardOverlayEvent(SWIPE_OVERLAY_EVENT_STATE, state, 0)
        }

        private fun updateState(state: SwipeOutController) {
            logger.d { "updateState : $state" }
            this.currentState = state
            logOverlayState(state.getState().value)
        }

        fun setMoveToHideState() {
            updateState(moveToHideState)
        }

        override fun onSwipeStart() {
            currentState.onSwipeStart()
        }

        override fun reset() {
            currentState.reset()
        }

        fun setOpenedState(isOpened: Boolean) {
            hideState.isOpened = isOpened
            updateState(hideState)
        }

        override fun setSwipeOutOffset(deltaX: Int) {
            currentState.setSwipeOutOffset(deltaX)
        }

        override fun close() {
            currentState.close()
        }

        override fun getState() = currentState.getState()
    }

    companion object {
        private const val MSG_MOVE_MOVED = 0
        private const val MSG_MOVE_START = 1
        private const val MSG_MOVE_FINISH = 2
        private const val MSG_SWIPE_OUT = 4

        /**
         * Event codes passed to SwipeOutManager.forwardOverlayEvent: offset events come from
         * dispatchOverlayOffset, state events from StateManager.
         */
        private const val SWIPE_OVERLAY_EVENT_OFFSET = 0
        private const val SWIPE_OVERLAY_EVENT_STATE = 9

        /**
         * Upper bound for theta in canSwipe while the page rests at x = 0.
         */
        private const val MAX_THETA = 0.5340708f

        /**
         * 300 ms is the full-width close duration and every open duration, 80 ms is the close
         * floor before the animator scale, and 150 ms is the delay before swipeOut() starts
         * closing.
         */
        private const val SWIPE_OUT_ANIMATION_DURATION: Long = 300L
        private const val MIN_SWIPE_OUT_ANIMATION_DURATION: Long = 80L
        private const val SWIPE_OUT_DELAY_DURATION: Long = 150L
    }
}
