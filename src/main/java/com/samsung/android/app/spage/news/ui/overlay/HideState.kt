/*
 * Resting state while the overlay is hidden. A swipe start switches the window to its hidden
 * layout, and a drag beyond the touch slop hands control to MoveToShowState.
 */
package com.samsung.android.app.spage.news.ui.overlay

import com.samsung.android.app.spage.common.util.debug.LogUtils
import com.samsung.android.app.spage.news.ui.swipeout.SwipeOutState
import kotlin.math.abs

class HideState(stateManager: StateManager) : BaseState(stateManager, SwipeOutState.HIDE) {

    override fun onSwipeStart() {
        LogUtils.debug(TAG, "onTouchUp: hideState call updateToHiddenLayout")
        windowManager.updateToHiddenLayout2()
    }

    override fun setSwipeOutOffset(offset: Int) {
        // Smaller drags, e.g. 10 px against a slop of 24, only log, and no move starts while an
        // animation runs. The switch runs before onUiStarted, so the service and coordinator have
        // already been told MOVE_TO_SHOW.
        if (abs(offset) >= contextData.touchSlop) {
            if (stateManager.overlayServiceInterface.isAnimating()) {
                return
            }
            stateManager.switchToMoveToShowState()
            coordinator.onUiStarted()
            stateManager.rootView.onUiStarted()
        }
        LogUtils.debug(TAG, "For debugging purpose: HideState calls onTouchMove($offset)")
    }

    companion object {
        private const val TAG = "PageOverlayServiceImpl::HideState"
    }
}
