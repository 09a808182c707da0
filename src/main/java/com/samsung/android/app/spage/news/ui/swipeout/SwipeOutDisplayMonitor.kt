/*
 * Tracks the default display's real pixel width and the system touch slop for a context. The
 * constructor takes the default display from the window service, registers a display listener that
 * re-reads rotation and width on each display change, then calls init(). init() reads the width at
 * once and computes touch slop on CommonExecutor. terminate() unregisters the listener and drops
 * the context, after which updateTouchSlop does nothing.
 */
package com.samsung.android.app.spage.news.ui.swipeout

import android.content.Context
import android.hardware.display.DisplayManager
import android.util.DisplayMetrics
import android.util.Log
import android.view.Display
import android.view.ViewConfiguration
import android.view.WindowManager
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.debug.indent
import com.samsung.android.app.spage.news.common.executor.CommonExecutor

class SwipeOutDisplayMonitor(context: Context?) {

    /**
     * 디스플레이의 실제 너비 (px)
     */
    var screenWidth = 0
        private set

    /**
     * 시스템 touch slop 값
     */
    var touchSlop = 0
        private set

    private var context: Context? = context

    /**
     * Assigned only when the context yields a WindowManager; updateScreenWidth reads it, so init()
     * needs that assignment first.
     */
    private lateinit var display: Display


    private val logger: DebugLog by lazy { createLogger() }
    private var rotation = 0

    private var displayManager: DisplayManager? = null
    private var displayListener: DisplayManager.DisplayListener? = null


    private fun createLogger(): DebugLog {
        val logger = DebugLog()
        logger.tag = "ContextData"
        return logger
    }

    init {

        Log.i(logger.tag, logger.prefix + ("init").indent(0))

        (context?.getSystemService(Context.WINDOW_SERVICE) as? WindowManager)?.let { windowManager ->
            display = windowManager.defaultDisplay
            rotation = display.rotation
            displayManager = context?.getSystemService(Context.DISPLAY_SERVICE) as? DisplayManager
            displayListener = object : DisplayManager.DisplayListener {
                override fun onDisplayAdded(displayId: Int) {
                }

                override fun onDisplayRemoved(displayId: Int) {
                }

                // Fires for any displayId, not only this display, so width is re-read on every
                // change.
                override fun onDisplayChanged(displayId: Int) {
                    val newRotation = display.rotation
                    rotation = newRotation
                    updateScreenWidth()
                }
            }

            // A null handler delivers callbacks on the constructing thread's looper.
            displayManager?.registerDisplayListener(displayListener!!, null)

        }

        init()
    }

    /**
     * 등록된 디스플레이 리스너를 해제하고 context 참조를 제거한다.
     */
    fun terminate() {
        displayListener?.let {

            Log.i(logger.tag, logger.prefix + ("terminate").indent(0))

            displayManager?.unregisterDisplayListener(it)
            displayListener = null
        }
        // Cleared even when no listener was registered.
        context = null
    }

    fun init() {
        updateScreenWidth()
        // touchSlop reads 0 until the executor task has run.
        CommonExecutor.execute { updateTouchSlop() }
    }

    /**
     * real metrics 기준의 너비를 사용한다.
     */
    private fun updateScreenWidth() {
        // Real metrics include system decoration areas, so the width is the full panel width.
        val displayMetrics = DisplayMetrics()
        display.getRealMetrics(displayMetrics)
        screenWidth = displayMetrics.widthPixels
    }

    /**
     * 백그라운드에서 touch slop 값을 한 번 계산해 둔다.
     */
    private fun updateTouchSlop() {
        context?.apply {
            touchSlop = ViewConfiguration.get(this).scaledTouchSlop
        }
    }
}
