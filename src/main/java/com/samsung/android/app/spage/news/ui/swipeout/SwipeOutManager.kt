package com.samsung.android.app.spage.news.ui.swipeout

import android.app.Activity
import android.util.Log
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.debug.indent
import com.samsung.android.app.spage.common.util.device.DeviceUtil

object SwipeOutManager {
    interface PageOverlay {
        fun isAnimating(): Boolean
        fun hide2()
        fun dismiss()
        fun show()
        fun reset2()
        fun setEnabled(animate: Boolean)
        fun update()
        fun dispatchEvent(what: Int, arg1: Int, arg2: Int, obj: Any?)
        fun notifyOverlayScrolled()
        fun isActive(): Boolean
    }

    interface OverlayServiceInterface {
        val pageOverlay: PageOverlay?
    }

    private val logger: DebugLog by lazy { createLogger() }

    // 서비스 없으면 스와이프 아웃 미지원
    private var overlayService: OverlayServiceInterface? = null

    // ------------------------------------------------------------------------------------------
    // 액티비티 핸들러 관리
    // ------------------------------------------------------------------------------------------

    // key: Activity.hashCode(), value: 해당 Activity의 SwipeOutImpl 핸들러
    private val activityHandlers = mutableMapOf<Int, SwipeOutImpl>()

    // ------------------------------------------------------------------------------------------
    // 기본 로직
    // ------------------------------------------------------------------------------------------

    private fun createLogger(): DebugLog {
        val logger = DebugLog()
        logger.tag = "SwipeOutManager"
        return logger
    }

    /**
     * Calling with no argument disables the overlay.
     */
    fun setOverlayEnabled(animate: Boolean = false) {
        overlayService?.pageOverlay?.setEnabled(animate)
    }

    /**
     * Activity를 핸들러 맵에 등록합니다.
     *
     * @param activity 등록할 Activity
     * @param listener 해당 Activity의 SwipeOutListener
     */
    fun registerActivity(
        activity: SwipeOutItem,
        listener: SwipeOutListener,
    ) {
        // Replaces any handler stored under the same hash code; the replaced one is not destroyed
        // here.
        activityHandlers[activity.hashCode()] = SwipeOutImpl(activity, listener)
    }

    /**
     * 스와이프 아웃 기능을 사용할 수 없는 상태인지 확인합니다.
     *
     * @return `true`이면 스와이프 아웃 미지원, `false`면 지원 가능
     */
    fun isSwipeOutUnsupported(): Boolean = overlayService == null || activityHandlers.isEmpty() || DeviceUtil.isNewDexEnabled

    // ------------------------------------------------------------------------------------------
    // 액티비티 핸들러 관리 API
    // ------------------------------------------------------------------------------------------

    /**
     * 스와이프 아웃 오버레이가 현재 활성화되어 있는지 확인합니다.
     *
     * @return `true`이면 오버레이가 활성화된 상태
     */
    fun isOverlayActive(): Boolean = overlayService?.pageOverlay?.isActive() == true

    /**
     * 특정 Activity의 스와이프 아웃 애니메이션이 현재 진행 중인지 확인합니다.
     *
     * @param activity 확인할 Activity
     * @return `true`이면 해당 Activity의 스와이프 아웃이 진행 중
     */
    fun isSwipeOutRunning(activity: Activity): Boolean = activityHandlers[activity.hashCode()]?.isMoving == true

    /**
     * 모든 등록된 Activity의 스와이프 크기를 재계산합니다.
     */
    fun notifyAllResumed() {
        // This and notifyAllPaused do the same work: each recalculates the size on every
        // registered handler.
        activityHandlers.values.forEach { it.updateSwipeOutSize() }
    }

    /**
     * 모든 등록된 Activity의 스와이프 크기를 재계산합니다.
     */
    fun notifyAllPaused() {
        activityHandlers.values.forEach { it.updateSwipeOutSize() }
    }

    // ------------------------------------------------------------------------------------------
    // 스와이프 아웃 제어 API
    // ------------------------------------------------------------------------------------------

    /**
     * Activity를 핸들러 맵에서 해제합니다.
     *
     * @param activity 해제할 Activity
     */
    fun unregisterActivity(activity: Activity) {
        // Removes the entry before destroying it, so later lookups for this activity find nothing.
        activityHandlers.remove(activity.hashCode())?.destroy() ?: return
    }

    /**
     * 해당 Activity 핸들러의 forceOpenIfMoving()을 호출합니다.
     *
     * @param activity 일시 정지된 Activity
     */
    fun onActivityPaused(activity: Activity) {
        activityHandlers[activity.hashCode()]?.forceOpenIfMoving() ?: return
    }

    /**
     * 해당 Activity의 스와이프 핸들러를 정리합니다.
     *
     * @param activity 파괴된 Activity
     */
    fun onActivityDestroyed(activity: Activity) {
        // Destroys the handler but leaves it in the map; only unregisterActivity removes it.
        activityHandlers[activity.hashCode()]?.destroy() ?: return
    }

    /**
     * PageOverlay에 이벤트를 전달합니다.
     *
     * @param what 이벤트 타입
     * @param arg1 첫 번째 인자
     * @param arg2 두 번째 인자
     * @param obj 추가 객체 (선택적)
     */
    fun forwardOverlayEvent(
        what: Int,
        arg1: Int,
        arg2: Int,
        obj: Any? = null,
    ) {
        overlayService?.pageOverlay?.dispatchEvent(what, arg1, arg2, obj)
    }

    /**
     * The last interface set wins.
     */
    fun setOverlayServiceInterface(overlayServiceInterface: OverlayServiceInterface) {
        overlayService = overlayServiceInterface
    }

    /**
     * Activity를 스와이프하여 닫기 애니메이션을 실행합니다.
     *
     * @param activity 스와이프할 Activity
     * @param before 스와이프 아웃을 시작한 뒤 호출되는 콜백
     * @param error 스와이프 아웃을 할 수 없을 때 호출되는 콜백
     */
    fun swipeOut(
        activity: Activity,
        before: (() -> Unit)? = null,
        error: (() -> Unit)? = null,
    ) {

        Log.i(logger.tag, logger.prefix + ("swipeOut").indent(0))

        // The global checks run before the per-activity lookup. Both failure paths invoke error.
        if (isSwipeOutUnsupported()) {

            Log.i(logger.tag, logger.prefix + ("swipeOut NotSupportSwipeOut pageOverlay not exist").indent(0))

            error?.invoke()
            return
        }

        val swipeOutImpl = activityHandlers[activity.hashCode()] ?: run {

            Log.i(logger.tag, logger.prefix + ("swipeOut swipeOutImpl is null").indent(0))

            error?.invoke()
            return
        }

        // A swipe already in progress returns silently, without calling error.
        if (swipeOutImpl.isMoving) {

            Log.e(logger.tag, logger.prefix + ("return, because swipe out is already running").indent(0))

            return
        }

        swipeOutInternal(swipeOutImpl, before)
    }

    private fun swipeOutInternal(
        swipeOutImpl: SwipeOutImpl,
        before: (() -> Unit)?,
    ) {

        Log.i(logger.tag, logger.prefix + ("swipeOutInternal").indent(0))

        // The overlay is disabled before the swipe starts. The before callback runs only after
        // swipeOut() has returned.
        setOverlayEnabled(false)
        swipeOutImpl.swipeOut()
        before?.invoke()
    }
}
