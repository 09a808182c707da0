/*
 * Base for resting swipe states such as HideState and ShowState. It always reports the fixed state
 * given at construction, and it reaches the window manager, coordinator and display data through
 * StateManager on each access.
 */
package com.samsung.android.app.spage.news.ui.overlay

import com.samsung.android.app.spage.common.util.debug.LogUtils
import com.samsung.android.app.spage.news.ui.swipeout.SwipeOutController
import com.samsung.android.app.spage.news.ui.swipeout.SwipeOutState

abstract class BaseState(val stateManager: StateManager, val stateValue: SwipeOutState) : SwipeOutController {

    val contextData get() = stateManager.contextData

    val coordinator get() = stateManager.coordinator

    val windowManager get() = stateManager.windowManager

    /**
     * By default, a swipe start and a close only log; subclasses that need to react override them.
     */
    override fun onSwipeStart() {
        LogUtils.debug(TAG, "For debugging purpose, IdleState calls onTouchUp()")
    }

    override fun close() {
        LogUtils.debug(TAG, "For debugging purpose, IdleState calls onTouchCancel()")
    }

    override fun getState(): SwipeOutState {
        return stateValue
    }

    override fun reset() {
        windowManager.updateToVisibleLayout2()
    }

    companion object {
        private const val TAG = "PageOverlayServiceImpl::IdleState"
    }
}
