/*
 * Drives an activity's translucency, window transitions and swipe-out handling from the extras of
 * its launch intent. handleLaunchIntent and onNewIntent read the extras and set the starting
 * translucent state. onEnterAnimationComplete later turns the activity opaque unless a swipe-out
 * is running. reset registers a SwipeOutListener with SwipeOutManager when the activity was
 * launched by swipe, and unregisters it otherwise. handleBackPressed and handleHomePressed check
 * the device state and the enter-animation flag before asking SwipeOutManager to swipe out, and
 * fall back to the system back or the home screen. The launchFromSwipe and enterAnimationComplete
 * flags are shared by these calls, so an intent must be handled before the key handlers give
 * meaningful results.
 */
package com.samsung.android.app.spage.news.ui.swipeout

import android.app.Activity
import android.app.ActivityManager
import android.app.SemTranslucentConversionListener
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.view.View
import com.samsung.android.app.spage.AnimResources
import com.samsung.android.app.spage.common.ktx.activity.convertFromTranslucent
import com.samsung.android.app.spage.common.ktx.activity.convertToTranslucent
import com.samsung.android.app.spage.common.util.SdkVersionChecker
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.device.DeviceUtil
import com.samsung.android.app.spage.news.common.context.goToHomeScreen

@Suppress("TooManyFunctions")
internal class SwipeOutActivityHelper(private val activity: Activity) {

    private val logger by lazy { DebugLog().apply { setTag("SwipeOutActivityHelper") } }
    /**
     * Set from the "launch_from_swipe" extra. It decides the translucency, whether a listener is
     * registered and whether back or home tries a swipe-out.
     */
    private var launchFromSwipe = false
    private var launchFromNewsDetail = false
    /**
     * Holds only the night-mode bits of uiMode, so other uiMode changes do not cause the
     * translucent toggle in onConfigurationChanged.
     */
    private var lastUiMode = 0
    /**
     * Set by the first enter-animation callback or by markEnterCompleteIfIdle, and cleared by
     * resetEnterAnimation. While it is false, back and home skip the swipe-out on SDKs other than
     * 28.
     */
    private var enterAnimationComplete = false

    val isLaunchFromSwipe: Boolean
        get() = launchFromSwipe

    /**
     * Launch 여부에 따라 translucent 상태를 결정.
     *
     * @param intent 호출자가 전달한 intent.
     * @param isRecreated true 면 recreate 로 인한 재생성.
     */
    fun handleLaunchIntent(intent: Intent, isRecreated: Boolean) {
        // Missing extras or a missing key both give false.
        launchFromSwipe = intent.extras?.getBoolean("launch_from_swipe") ?: false
        launchFromNewsDetail = intent.extras?.getBoolean("launch_from_news_detail") ?: false
        logger.i("launchFromSwipe($launchFromSwipe) isRecreated($isRecreated) ${hashCode()}")

        // A recreated activity starts opaque even when it was launched by swipe.
        if (launchFromSwipe && !isRecreated) {
            activity.convertToTranslucent("onCreate")
        } else {
            activity.convertFromTranslucent("onCreate")
        }
        applyFadeInTransition()
        lastUiMode = activity.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
        if (isRecreated) SwipeOutManager.notifyAllPaused()
    }

    fun onEnterAnimationComplete() {
        logger.i("onEnterAnimationComplete")
        // Only the first callback after launch or after resetEnterAnimation converts the activity.
        // Later callbacks only keep the flag true.
        if (!enterAnimationComplete) {
            if (launchFromSwipe) {
                logger.i("onEnterAnimationComplete hide page overlay")
                SwipeOutManager.setOverlayEnabled()
                // Stays translucent while SwipeOutManager reports a swipe-out in progress for this
                // activity.
                if (!SwipeOutManager.isSwipeOutRunning(activity)) {
                    activity.convertFromTranslucent("onEnterAnimationComplete1")
                }
            } else {
                activity.convertFromTranslucent("onEnterAnimationComplete2")
            }
        }
        enterAnimationComplete = true
    }

    /**
     * swipe 로 진입한 경우에만 swipe out listener 를 등록하고, 아니면 등록을 해제한다.
     */
    private fun startSwipeOut() {
        if (launchFromSwipe) {
            // The activity must implement SwipeOutItem, or this cast throws.
            SwipeOutManager.registerActivity(activity as SwipeOutItem, object : SwipeOutListener {
                // afterSwipeOut sets this flag. After that, beforeSwipeOut does nothing, so the
                // activity is not made translucent or moved to the front again.
                private var finished = false
                override fun afterSwipeOut() {
                    logger.i("onSwipeOutFinished")
                    finished = true

                    activity.goToHomeScreen(true)

                    activity.convertFromTranslucent("onSwipeOutFinished")
                    activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_USER
                }

                override fun beforeSwipeOut(callback: SemTranslucentConversionListener?) {
                    logger.i("beforeSwipeOut : $finished")
                    if (!finished) {
                        SwipeOutManager.setOverlayEnabled()

                        // The caller's callback is passed on to the translucent conversion.
                        activity.convertToTranslucent("beforeSwipeOut", callback)

                        moveTaskToFront()
                    }
                }

                override fun reset() {
                    logger.i("onSwipeOutCancelled")
                    if (!SwipeOutManager.isSwipeOutRunning(activity)) {
                        activity.convertFromTranslucent("onSwipeOutCancelled")
                    }
                }
            })
        } else {
            SwipeOutManager.unregisterActivity(activity)
        }
    }

    private fun initializePosition(view: View) {
        logger.i("initializePosition")
        view.x = 0f
        view.translationX = 0f
        view.alpha = 1f
    }

    /**
     * Swipe out 지원 여부를 판별한다.
     */
    private fun isNotSupportSwipeOutByBackHomeKey(): Boolean {
        // On SDK 28 only the launch origin matters. On other SDKs the enter animation must also be
        // complete. For example, a swipe launch on SDK 30 before the animation finishes returns
        // true, so back uses the system handler.
        return if (SdkVersionChecker.isEqual(28)) {
            !launchFromSwipe
        } else {
            !launchFromSwipe || !enterAnimationComplete
        }
    }

    /**
     * 특정 기기 상태나 멀티 윈도우에서는 swipe out 을 막는다.
     */
    private fun isNotAllowedToBringToFront(): Boolean {
        // Lock task mode, new DeX or multi-window mode each block the swipe-out.
        return DeviceUtil.isLockTaskMode ||
            DeviceUtil.isNewDexEnabled ||
            activity.isInMultiWindowMode
    }

    private fun moveTaskToFront() {
        val am = activity.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
        // If the service is not an ActivityManager, nothing happens. MOVE_TASK_WITH_HOME brings
        // the home task along with this one.
        am?.moveTaskToFront(activity.taskId, ActivityManager.MOVE_TASK_WITH_HOME)
    }

    private fun openHomeScreen() {
        logger.i("openHomeScreen")

        val isGoToHomeSuccess = activity.goToHomeScreen()
        // When going home fails, the activity finishes instead.
        if (!isGoToHomeSuccess) {
            activity.finish()
        }
    }

    /**
     * Checks run in order: device restrictions, then swipe-out support, then the swipe-out itself.
     * Every fallback, including the failure callback, runs callSystemBackPressed.
     */
    fun handleBackPressed(callSystemBackPressed: () -> Unit) {
        if (isNotAllowedToBringToFront()) {
            logger.i("onBackPressed blocked")
            callSystemBackPressed()
            return
        }

        if (isNotSupportSwipeOutByBackHomeKey()) {
            logger.e("onBackPressed isNotSupportSwipeOutByBackHomeKey")
            callSystemBackPressed()
            return
        }

        SwipeOutManager.swipeOut(activity, {
            logger.i("onSwipeOutSuccess")
        }, {
            logger.e("onSwipeOutFailed")
            callSystemBackPressed()
        })
    }

    /**
     * @return 계속 진행 여부.
     */
    fun handleHomePressed(): Boolean {
        if (isNotAllowedToBringToFront()) {
            logger.i("onHomePressed blocked")
            return false
        }

        if (isNotSupportSwipeOutByBackHomeKey()) {
            logger.i("onHomePressed no swipe out")
            openHomeScreen()
            return true
        }

        // Only the error callback is given. On failure it opens the home screen, which finishes
        // the activity if going home fails.
        SwipeOutManager.swipeOut(activity, error = {
            logger.i("onHomePressed swipeOut failed. openHomeScreen")
            openHomeScreen()
        })
        return true
    }

    fun disableTransition() {
        if (launchFromSwipe) {
            // Transitions are removed only for swipe launches.
            activity.overridePendingTransition(0, 0)
        }
    }

    fun onNewIntent(intent: Intent) {
        launchFromSwipe = intent.extras?.getBoolean("launch_from_swipe") ?: false
        launchFromNewsDetail = intent.extras?.getBoolean("launch_from_news_detail") ?: false
        logger.i("onNewIntent $intent launchFromSwipe : $launchFromSwipe")

        // Unlike handleLaunchIntent, the fade-in is applied here only for swipe launches.
        if (launchFromSwipe) {
            applyFadeInTransition()
        }

        SwipeOutManager.onActivityPaused(activity)
    }

    fun onConfigurationChanged(newConfig: Configuration) {
        val mode = newConfig.uiMode and Configuration.UI_MODE_NIGHT_MASK
        // For a swipe launch whose night bits change, for example from NIGHT_NO to NIGHT_YES, the
        // activity is made translucent and then opaque, and the new mode is stored. A later change
        // with the same night bits skips this step.
        if (launchFromSwipe && lastUiMode != mode) {
            activity.convertToTranslucent("onConfigurationChanged")
            activity.convertFromTranslucent("onConfigurationChanged")
            lastUiMode = mode
        }
        SwipeOutManager.notifyAllResumed()
    }

    fun onDestroy() {
        SwipeOutManager.unregisterActivity(activity)
    }

    fun reset() {
        // Registers or unregisters the listener according to launchFromSwipe before the view is
        // moved back to its place.
        startSwipeOut()
        // Requires the activity to implement SwipeOutItem. Otherwise the cast throws.
        initializePosition((activity as SwipeOutItem).view)
    }

    fun resetEnterAnimation() {
        SwipeOutManager.onActivityPaused(activity)
        // Clearing the flag lets the next onEnterAnimationComplete convert the activity again.
        enterAnimationComplete = false
    }

    private fun applyFadeInTransition() {
        activity.overridePendingTransition(AnimResources.fade_in_main_activity, 0)
    }

    fun markEnterCompleteIfIdle() {
        // The flag is set only while SwipeOutManager reports no active overlay.
        if (!SwipeOutManager.isOverlayActive()) {
            enterAnimationComplete = true
        }
    }
}
