package com.samsung.android.app.spage.common.util.keyevent

import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import com.samsung.android.app.spage.common.util.debug.DebugLog

/**
 * Single tap calls onKeyCancel, double tap onKeyLongPress, triple tap onKeyUp, and long press
 * onKeyDown.
 */
class MultiTapKeyEventHandler(
    private val keyCode: Int,
    private val multiTapKeyCallback: KeyEventListener,
    private var doubleTapEnabled: Boolean,
    private var tripleTapEnabled: Boolean
) {
    private val logger by lazy(LazyThreadSafetyMode.NONE) { createLogger() }
    private fun createLogger() = DebugLog().apply { tag = "MultiTapKeyEventHandler" }
    /**
     * The timeout runnables run on the main looper and share these plain fields with
     * handleKeyEvent.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * This is the window after a tap-up in which the next down continues the sequence.
     */
    private var timeoutMillis = 170

    private var pressed = false
    private var consumed = false
    private var isLongPress = false
    private var isDoubleTapPending = false
    private var isTripleTapPending = false
    private var lastTapTime: Long = 0

    private val doubleTapTimeoutRunnable = Runnable { onDoubleTapTimeout() }
    private val tripleTapTimeoutRunnable = Runnable { onTripleTapTimeout() }

    fun handleKeyEvent(event: KeyEvent): Boolean {
        if (event.keyCode != keyCode) return false

        val action = event.action
        val repeatCount = event.repeatCount
        val canceled = event.isCanceled

        if (action == KeyEvent.ACTION_DOWN) {
            if (repeatCount == 0) {
                consumed = false
                isLongPress = false
                pressed = true

                if (isDoubleTapPending) {
                    logger.d("step 2. double tap-down")
                    // A down 40 ms or less after the last up counts as a bounce, for example up at
                    // 1000 and down at 1030. The pending flag and the posted timeout stay in
                    // place.
                    if ((event.eventTime - lastTapTime) <= DOUBLE_TAP_FILTER_TIME) {
                        logger.d("double tap drop for time=" + (event.eventTime - lastTapTime))
                        lastTapTime = 0
                        return false
                    }
                    // Double tap detected
                    handler.removeCallbacks(doubleTapTimeoutRunnable)
                    isDoubleTapPending = false
                    if (tripleTapEnabled) {
                        // wait for triple tap-down
                        isTripleTapPending = true
                    } else {
                        consumed = true
                        multiTapKeyCallback.onKeyLongPress()
                    }
                } else if (isTripleTapPending) {
                    logger.d("step 4. triple tap-down")
                    if ((event.eventTime - lastTapTime) <= DOUBLE_TAP_FILTER_TIME) {
                        logger.d("triple tap drop for time=" + (event.eventTime - lastTapTime))
                        lastTapTime = 0
                        return false
                    }
                    handler.removeCallbacks(tripleTapTimeoutRunnable)
                    isTripleTapPending = false

                    // Triple tap detected
                    consumed = true
                    multiTapKeyCallback.onKeyUp()
                    logger.d("triple tap reset key!!")
                } else {
                    logger.d("step 0. single tap-down, timeout=" + timeoutMillis)
                    if (doubleTapEnabled || tripleTapEnabled) {
                        isDoubleTapPending = true
                    }
                    // The first down is never consumed.
                    return false
                }
                return true
            } else if (event.flags and KeyEvent.FLAG_LONG_PRESS != 0) {
                // Handle long press here
                consumed = true
                // Setting consumed here makes the matching up return true without starting a tap
                // sequence.
                isLongPress = true
                multiTapKeyCallback.onKeyDown()
                return true
            }
        } else {
            // The drop window is measured only from the most recent counted up.
            lastTapTime = 0
            // Checking pressed lets only one up count per down, and canceled or consumed presses
            // never start a timeout.
            if (!consumed && pressed && !canceled) {
                pressed = false
                if (isDoubleTapPending) {
                    logger.d("step 1. single tap-up")
                    handler.removeCallbacks(doubleTapTimeoutRunnable)
                    handler.postDelayed(doubleTapTimeoutRunnable, timeoutMillis.toLong())
                    lastTapTime = event.eventTime
                    logger.d("double tap timeout runnable posted!!")
                } else if (isTripleTapPending) {
                    // Waiting for triple tap
                    logger.d("step 3. double tap-up")
                    handler.removeCallbacks(tripleTapTimeoutRunnable)
                    handler.postDelayed(tripleTapTimeoutRunnable, timeoutMillis.toLong())
                    lastTapTime = event.eventTime
                    logger.d("triple tap timeout runnable posted!!")
                } else {
                    // Short press detected
                    logger.d("step 1. single tap-up")
                    multiTapKeyCallback.onKeyCancel()
                }
                return true
            }
            logger.d("final step. last tap-up mIsLongPress=" + isLongPress + " mConsumed=" + consumed + " mPressed=" + pressed + " mDoubleTapPending=" + isDoubleTapPending + " canceled=" + canceled)
            if (consumed) {
                consumed = false
                isLongPress = false
                isDoubleTapPending = false
                isTripleTapPending = false
                return true
            } else {
                isLongPress = false
                isDoubleTapPending = false
                isTripleTapPending = false
                return false
            }
        }
        return false
    }

    /**
     * No second down came within timeoutMillis, so the press is reported as a single tap.
     */
    fun onDoubleTapTimeout() {
        if (isDoubleTapPending) {
            isDoubleTapPending = false
            // Double tap timeout, trigger single tap
            logger.d("singleTapTimeoutRunnable")
            multiTapKeyCallback.onKeyCancel()
        }
    }

    fun onTripleTapTimeout() {
        if (isTripleTapPending) {
            isTripleTapPending = false
            // Triple tap timeout, trigger double tap
            logger.d("doubleTapTimeoutRunnable")
            // A double tap is reported only if it is still enabled when the timeout fires.
            if (doubleTapEnabled) {
                multiTapKeyCallback.onKeyLongPress()
            }
        }
    }

    fun cancelPendingTaps() {
        // Both timeouts are removed and the pending flags are cleared.
        handler.removeCallbacksAndMessages(null)
        isDoubleTapPending = false
        isTripleTapPending = false
    }

    /**
     * The change takes effect at the next first down; a sequence already pending keeps its flags.
     */
    fun setDoubleTapEnabled(enable: Boolean) {
        doubleTapEnabled = enable
    }

    fun setTripleTapEnabled(enable: Boolean) {
        tripleTapEnabled = enable
    }

    companion object {
        private const val DOUBLE_TAP_FILTER_TIME = 40
    }
}
