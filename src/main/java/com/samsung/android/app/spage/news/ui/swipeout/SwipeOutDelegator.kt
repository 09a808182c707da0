package com.samsung.android.app.spage.news.ui.swipeout

import android.app.SemTranslucentConversionListener
import android.content.Context
import android.util.Log
import android.view.MotionEvent
import android.view.ViewConfiguration
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.debug.indent
import kotlin.math.abs

/**
 * 터치 이벤트를 스와이프 아웃 제스처 처리로 전달하는 위임자 클래스입니다.
 *
 * @param context 컨텍스트
 * @param swipeOutImpl 스와이프 아웃 구현체
 */
class SwipeOutDelegator(
    private val context: Context,
    private val swipeOutImpl: SwipeOutGestureHandler,
) : SwipeOutTouchDelegator {
    private val logger: DebugLog by lazy { createLogger() }

    private var downX = 0
    private var downY = 0
    /**
     * Read from ViewConfiguration here, independently of SwipeOutDisplayMonitor.touchSlop.
     */
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop

    // 드래그 시작 플래그
    private var dragging = false

    // Translucent 변환 완료 플래그
    private var translucentConverted = false

    private fun createLogger(): DebugLog {
        val logger = DebugLog()
        logger.tag = "SwipeOutDelegator"
        return logger
    }

    /**
     * Activity의 translucent 변환 상태 변경 리스너입니다.
     *
     * 변환이 완료되면 이후 이동 이벤트부터 스와이프 동작을 수행합니다.
     */
    private val translucentListener =
        SemTranslucentConversionListener { isTranslucent ->

            Log.i(logger.tag, logger.prefix + ("onTranslucentConversionListener : $isTranslucent").indent(0))

            translucentConverted = true
        }

    override fun onTouchEvent(ev: MotionEvent): Boolean {

        // While expanded, every event is consumed and none reaches the gesture handler.
        if (swipeOutImpl.isExpanded()) {
            return true
        }

        // Raw screen coordinates keep down and move positions comparable even if the view itself
        // moves.
        val posX = ev.rawX.toInt()
        val posY = ev.rawY.toInt()

        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                Log.d(logger.tag, logger.prefix + ("ACTION_DOWN Send moveStart").indent(0))
                downX = posX
                downY = posY
                // A new touch cancels any running animation before the gesture is handed over.
                swipeOutImpl.cancel()
                swipeOutImpl.onInterceptTouch(ev)
                dragging = false
                // DOWN is consumed only while an animation is running.
                return swipeOutImpl.isAnimating()
            }

            MotionEvent.ACTION_MOVE -> {
                // 현재 터치 지점이 touch slop을 넘지 않았다면
                // 스와이프 시작 여부를 결정하기 위해 대기합니다.
                if ((abs(downX - posX) < touchSlop && abs(downY - posY) < touchSlop)) {
                    return false
                }

                val dx = posX - downX
                // slope = |dy| / |dx|, e.g. dx = -20, dy = 10 gives 0.5. A purely vertical move
                // gives 0 instead of Infinity.
                val slope = if (dx == 0) 0f else abs(downY - posY).toFloat() / abs(downX - posX)

                // 스와이프 가능 조건이 아니면 터치를 무시합니다.
                if (!swipeOutImpl.canSwipe(dx, slope)) {
                    return false
                }

                // 처음 드래그가 시작될 때 translucent 변환 리스너를 등록합니다.
                if (!dragging) {
                    // The listener is registered once per drag. Resetting the flag makes moves
                    // before the conversion callback get skipped.
                    translucentConverted = false
                    swipeOutImpl.setTranslucentConversionListener(translucentListener)
                    dragging = true
                }

                // Translucent 변환이 완료된 경우에만 실제 스와이프 동작을 수행합니다.
                if (translucentConverted) {
                    swipeOutImpl.onTouchMoved(ev, dx)
                } else {
                    // translucent 화면이 완성 될 때까지 스킵
                    Log.d(logger.tag, logger.prefix + ("skip").indent(0))
                }
                // Moves past this point are consumed even while they are being skipped.
                return true
            }

            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL,
            -> {
                Log.d(logger.tag, logger.prefix + ("ACTION_UP Send moveFinish").indent(0))
                dragging = false
                // UP and CANCEL finish the gesture the same way.
                swipeOutImpl.onTouchUp2(ev)
                return swipeOutImpl.isAnimating()
            }
        }
        return false
    }
}
