package com.samsung.android.app.spage.news.ui.swipeout

import android.content.Context
import android.util.Log
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.ViewConfiguration
import com.samsung.android.app.spage.common.util.AppContextHolder
import com.samsung.android.app.spage.common.util.DensityUtils
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.debug.indent

/**
 * 스와이프 제스처의 속도를 추적하고 분석하는 관리자 클래스입니다.
 *
 * @param context 컨텍스트
 */
class VelocityManager(
    context: Context = AppContextHolder.appContext,
) {
    private val logger: DebugLog by lazy { createLogger() }

    // 속도를 측정하기 위한 최대값
    private val maxFlingVelocity =
        ViewConfiguration
            .get(context)
            .scaledMaximumFlingVelocity

    // 플리킹 판단을 위한 임계값
    private val flingThresholdVelocity =
        (
                DENSITY * context.resources.displayMetrics.density
                ).toInt()

    // x축의 실제 스와이프 속도
    private var velocityX = 0

    // velocity computing
    private var velocityTracker: VelocityTracker? = null

    // 터치가 시작된 X 좌표
    private var downX = 0

    // 터치가 종료된 X 좌표
    private var upX = 0

    private fun createLogger(): DebugLog {
        val logger = DebugLog()
        logger.tag = "VelocityManager"
        return logger
    }

    init {
        Log.d(logger.tag, logger.prefix + ("flingThresholdVelocity : $flingThresholdVelocity").indent(0))
    }

    /**
     * In LTR, ending left of the start (downX > upX) means close. RTL inverts this, so equal
     * positions count as close only in RTL.
     */
    fun isCloseAction(): Boolean {
        var result = downX - upX > 0
        if (DensityUtils.isRtl()) result = !result
        return result
    }

    /**
     * 계산된 스와이프 속도가 닫기 동작으로 판단되는지 확인합니다.
     *
     * @return 닫기 동작으로 판단되면 `true`
     */
    fun isFlickToClose(): Boolean {
        // Strictly greater: a speed exactly at the threshold is not a flick.
        val isVelocityEnough = kotlin.math.abs(velocityX) > flingThresholdVelocity
        Log.d(logger.tag, logger.prefix + ("isFlickToClose isVelocityEnough:$isVelocityEnough isCloseAction:${isCloseAction()}").indent(0))
        return isVelocityEnough && isCloseAction()
    }

    /**
     * 계산된 스와이프 속도가 열기 동작으로 판단되는지 확인합니다.
     *
     * @return 열기 동작으로 판단되면 `true`
     */
    fun isFlickToOpen(): Boolean {
        val isVelocityEnough = kotlin.math.abs(velocityX) > flingThresholdVelocity
        Log.d(logger.tag, logger.prefix + ("isFlickToOpen isVelocityEnough:$isVelocityEnough isOpenAction:${!isCloseAction()}").indent(0))
        return isVelocityEnough && !isCloseAction()
    }

    /**
     * Builds a single-pointer event at the raw screen position, so the tracker sees screen
     * coordinates. Each copy is recycled by its caller.
     */
    private fun copyEvent(event: MotionEvent): MotionEvent =
        MotionEvent.obtain(
            event.downTime,
            event.eventTime,
            event.action,
            event.rawX,
            event.rawY,
            event.metaState,
        )

    /**
     * 터치 다운 이벤트를 처리하고 속도 추적을 시작합니다.
     *
     * @param ev 터치 다운 이벤트
     */
    fun onTouchDown(ev: MotionEvent) {
        val copyEvent = copyEvent(ev)
        // Reuses an existing tracker and drops its old samples; otherwise obtains a new one.
        velocityTracker?.clear() ?: run {
            velocityTracker = VelocityTracker.obtain()
        }
        velocityTracker?.addMovement(copyEvent)
        downX =
            try {
                copyEvent.rawX.toInt()
            } catch (e: Throwable) {
                0
            }
        copyEvent.recycle()
    }

    /**
     * 터치 이동 이벤트를 처리하고 속도 추적을 계속합니다.
     *
     * @param ev 터치 이동 이벤트
     */
    fun onTouchMove(ev: MotionEvent) {
        val copyEvent = copyEvent(ev)
        velocityTracker?.let {
            // The copy is forced to ACTION_MOVE before being added to the tracker.
            copyEvent.action = MotionEvent.ACTION_MOVE
            it.addMovement(copyEvent)
        } ?: run {

            Log.e(logger.tag, logger.prefix + ("onTouchMove tracker not exists").indent(0))
        }
        copyEvent.recycle()
    }

    /**
     * 터치 업 이벤트를 처리하고 최종 속도를 계산합니다.
     *
     * @param ev 터치 업 이벤트
     */
    fun onTouchUp(ev: MotionEvent) {
        val copyEvent = copyEvent(ev)
        velocityTracker?.let {
            // Units of 1000 give px per second, capped at maxFlingVelocity.
            it.computeCurrentVelocity(
                1000,
                maxFlingVelocity.toFloat(),
            )
            velocityX =
                try {
                    velocityTracker?.xVelocity?.toInt() ?: 0
                } catch (e: Throwable) {
                    0
                }
            // The sign is flipped for RTL; the flick checks use abs, so only the magnitude matters
            // there.
            if (DensityUtils.isRtl()) velocityX = -velocityX

            // The tracker is released after every UP. A later MOVE or UP without a new DOWN only
            // logs.
            velocityTracker?.recycle()
            velocityTracker = null
        } ?: run {

            Log.e(logger.tag, logger.prefix + ("onTouchUp tracker not exists").indent(0))
        }
        // upX is updated even when no tracker exists.
        upX =
            try {
                copyEvent.rawX.toInt()
            } catch (e: Throwable) {
                0
            }
        copyEvent.recycle()
    }

    /**
     * 속도 매니저의 상태를 초기화합니다.
     */
    fun reset() {
        // Only velocityX is cleared; downX and upX keep their last values.
        velocityX = 0
    }

    companion object {
        private const val DENSITY = 500
    }
}
