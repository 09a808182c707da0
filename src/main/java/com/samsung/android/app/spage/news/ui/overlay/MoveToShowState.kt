/*
 * MOVE_TO_SHOW dragging state that keeps all MoveState behaviour except close, which logs and
 * calls the overlay's reset2().
 */
package com.samsung.android.app.spage.news.ui.overlay

import com.samsung.android.app.spage.common.util.debug.LogUtils
import com.samsung.android.app.spage.news.ui.swipeout.SwipeOutState

class MoveToShowState(stateManager: StateManager) : MoveState(stateManager, SwipeOutState.MOVE_TO_SHOW) {

    override fun close() {
        LogUtils.debug("PageOverlayServiceImpl::MoveToShowState", "MoveToShowState onTouchCancel")
        stateManager.overlayServiceInterface.reset2()
    }
}
