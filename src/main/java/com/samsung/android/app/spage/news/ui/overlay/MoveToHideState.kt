/*
 * MOVE_TO_HIDE dragging state that keeps all MoveState behaviour except close, which logs startX
 * and calls the overlay's show().
 */
package com.samsung.android.app.spage.news.ui.overlay

import com.samsung.android.app.spage.common.util.debug.LogUtils
import com.samsung.android.app.spage.news.ui.swipeout.SwipeOutState

class MoveToHideState(stateManager: StateManager) : MoveState(stateManager, SwipeOutState.MOVE_TO_HIDE) {

    override fun close() {
        LogUtils.debug("PageOverlayServiceImpl::MoveToHideState", "MoveToHideState onTouchCancel mStartX", stateManager.startX)
        stateManager.overlayServiceInterface.show()
    }
}
