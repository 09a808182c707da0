/*
 * Shared behaviour of the two dragging states. setSwipeOutOffset turns each drag offset into a
 * clamped page position in StateManager.offsetX and schedules the move frame callback.
 * onSwipeStart ends the drag by choosing open or close, first by fling speed and otherwise by
 * where the page sits.
 */
package com.samsung.android.app.spage.news.ui.overlay

import com.samsung.android.app.spage.common.util.debug.LogUtils
import com.samsung.android.app.spage.news.ui.swipeout.SwipeOutController
import com.samsung.android.app.spage.news.ui.swipeout.SwipeOutState

abstract class MoveState(val stateManager: StateManager, val stateValue: SwipeOutState) : SwipeOutController {

    val choreographer get() = stateManager.choreographer

    val frameCallback get() = stateManager.moveFrameCallback

    val contextData get() = stateManager.contextData

    val pageView get() = stateManager.pageView

    val velocityManager get() = stateManager.velocityManager

    override fun onSwipeStart() {
        // Removed first, so a frame queued by the last drag offset does not run after the
        // decision.
        choreographer.removeFrameCallback(frameCallback)
        if (velocityManager.isFlickToOpen()) {
            LogUtils.debug(TAG, "onTouchUp", "flick", "openPageWithAnimation")
            openPage()
        } else if (velocityManager.isFlickToClose()) {
            LogUtils.debug(TAG, "onTouchUp", "flick", "closePageWithAnimation")
            closePage()
        } else {
            // No fling: decide by how far the page has been dragged
            val displayWidth = contextData.displayWidth
            val x = pageView.x.toInt()

            // Dragging in the close direction raises the ratio, which narrows the range of
            // positions that still open the page.
            val ratio = if (velocityManager.isCloseAction2()) {
                0.6F
            } else {
                0.4F
            }

            // Tablet example with width 1000: at ratio 0.6 the page opens only when x < 400, and
            // at 0.4 when x < 600.
            if (contextData.isTablet()) {
                if (x < displayWidth * (1 - ratio)) {
                    LogUtils.debug(TAG, "onTouchUp", "none", "openPageWithAnimation")
                    openPage()
                } else {
                    LogUtils.debug(TAG, "onTouchUp", "none", "closePageWithAnimation")
                    closePage()
                }
            } else {
                // Phone pages sit between -width and 0. With width 1000, ratio 0.6 opens when x >
                // -400, and ratio 0.4 opens when x > -600.
                if (x + displayWidth > displayWidth * ratio) {
                    LogUtils.debug(TAG, "onTouchUp", "none", "openPageWithAnimation")
                    openPage()
                } else {
                    LogUtils.debug(TAG, "onTouchUp", "none", "closePageWithAnimation")
                    closePage()
                }
            }
        }
        // Cleared so a later check does not reuse this speed.
        velocityManager.resetVelocity()
    }

    override fun setSwipeOutOffset(offset: Int) {
        val displayWidth = contextData.displayWidth

        // Phone example with width 1080: startX -1080 plus offset 300 gives -780, while offset
        // 1200 gives 120 and is clamped to 0. Tablets clamp only the upper end.
        var newOffset: Float = stateManager.startX + offset

        if (contextData.isTablet()) {
            val fDisplayWidth = displayWidth.toFloat()
            if (fDisplayWidth < newOffset) {
                newOffset = fDisplayWidth
            }
        } else {
            if (newOffset < -displayWidth) {
                newOffset = -displayWidth.toFloat()
            } else if (0.0f < newOffset) {
                newOffset = 0.0f
            }
        }

        stateManager.offsetX = newOffset

        choreographer.postFrameCallback(frameCallback)
        stateManager.overlayServiceInterface.notifyOverlayScrolled()
    }

    override fun getState(): SwipeOutState {
        return stateValue
    }

    override fun reset() {
        stateManager.overlayServiceInterface.dismiss()
    }

    fun closePage() {
        stateManager.overlayServiceInterface.update()
    }

    fun openPage() {
        stateManager.overlayServiceInterface.hide2()
    }

    companion object {
        private const val TAG = "PageOverlayServiceImpl::MoveState"
    }
}
