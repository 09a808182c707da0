/*
 * Resting SHOW state. Drag offsets are ignored, so touch never starts a move from here, and reset
 * launches the main activity before the base class restores the visible window layout.
 */
package com.samsung.android.app.spage.news.ui.overlay

import com.samsung.android.app.spage.common.util.AppContextHolder
import com.samsung.android.app.spage.common.util.debug.LogUtils
import com.samsung.android.app.spage.news.common.intent.IntentUtil
import com.samsung.android.app.spage.news.ui.swipeout.SwipeOutState

class ShowState(stateManager: StateManager) : BaseState(stateManager, SwipeOutState.SHOW) {

    override fun setSwipeOutOffset(offset: Int) {
        LogUtils.debug(TAG, "For debugging purpose: Skip ShowState to MoveState by touch")
    }

    override fun reset() {
        LogUtils.info(TAG, "PageOverlayServiceImpl\$ShowState.onTouchDown start Activity")
        IntentUtil.startMainActivity(AppContextHolder.appContext, false, true)
        super.reset()
    }

    companion object {
        private const val TAG = "PageOverlayServiceImpl::ShowState"
    }
}
