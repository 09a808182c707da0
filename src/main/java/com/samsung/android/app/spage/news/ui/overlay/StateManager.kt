/*
 * Holds the overlay's shared dependencies and four state objects, and forwards every
 * SwipeOutController call to whichever one is current. States change control by calling the
 * switchTo methods, which go through updateState. updateState replaces currentState, then reports
 * the new state's value to the service as event 9 and to the coordinator. startX is read and
 * offsetX is written by the dragging states.
 */
package com.samsung.android.app.spage.news.ui.overlay

import android.view.Choreographer
import android.view.View
import com.samsung.android.app.spage.common.util.debug.LogUtils
import com.samsung.android.app.spage.news.ui.overlay.layout.PageOverlayRootLayout
import com.samsung.android.app.spage.news.ui.overlay.layout.PageOverlayWindowManager
import com.samsung.android.app.spage.news.ui.overlay.util.DisplayMetricsTracker
import com.samsung.android.app.spage.news.ui.swipeout.SwipeOutController
import com.samsung.android.app.spage.news.ui.swipeout.SwipeOutManager
import com.samsung.android.app.spage.news.ui.swipeout.SwipeOutState

class StateManager(
    val windowManager: PageOverlayWindowManager,
    val coordinator: PageOverlayCoordinator,
    val velocityManager: FlingVelocityTracker,
    val contextData: DisplayMetricsTracker,
    val pageView: View,
    val rootView: PageOverlayRootLayout,
    val choreographer: Choreographer,
    val moveFrameCallback: Choreographer.FrameCallback,
    val overlayServiceInterface: SwipeOutManager.PageOverlay,
) : SwipeOutController {

    var startX: Float = 0f

    var offsetX: Float = 0f

    /**
     * The states only keep this reference and read everything through getters at call time, so
     * passing this during construction reads nothing that is not yet set.
     */
    val hideState: SwipeOutController = HideState(this)

    val moveToShowState: SwipeOutController = MoveToShowState(this)

    val showState: SwipeOutController = ShowState(this)

    val moveToHideState: SwipeOutController = MoveToHideState(this)

    /**
     * Must stay declared after hideState, because initializers run top to bottom and hideState has
     * to be assigned already.
     */
    private var currentState: SwipeOutController = hideState

    override fun onSwipeStart() {
        currentState.onSwipeStart()
    }

    override fun setSwipeOutOffset(offset: Int) {
        currentState.setSwipeOutOffset(offset)
    }

    override fun close() {
        currentState.close()
    }

    override fun getState(): SwipeOutState {
        return currentState.getState()
    }

    override fun reset() {
        currentState.reset()
    }

    fun isHideState(): Boolean {
        return currentState === hideState
    }

    fun isMovingState(): Boolean {
        return (currentState === moveToHideState) || (currentState === moveToShowState)
    }

    fun isShowState(): Boolean {
        return currentState === showState
    }

    fun notifyStateChanged(overlayState: Int) {
        LogUtils.debug(TAG, "onOverlayStateChanged", overlayState)
        // Event 9 reports the new overlay state to the service
        overlayServiceInterface.dispatchEvent(9, overlayState, 0, null)
    }

    fun switchToHideState() {
        updateState(hideState)
    }

    fun switchToMoveToHideState() {
        updateState(moveToHideState)
    }

    fun switchToMoveToShowState() {
        updateState(moveToShowState)
        // The visible layout is applied only after the new state has been reported.
        windowManager.updateToVisibleLayout2()
    }

    fun switchToShowState() {
        updateState(showState)
    }

    /**
     * There is no same-state check, so switching to the current state again still sends both
     * notifications.
     */
    fun updateState(newState: SwipeOutController) {
        LogUtils.debug(TAG, "updateState ", newState::class.java.simpleName)
        currentState = newState
        notifyStateChanged(newState.getState().value)
        coordinator.onOverlayStateChanged(newState.getState().value)
    }

    companion object {
        private const val TAG = "PageOverlayServiceImpl::StateManager"
    }
}
