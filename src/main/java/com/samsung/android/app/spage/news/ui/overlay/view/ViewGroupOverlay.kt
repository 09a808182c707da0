/*
 * Provides the overlay's view component, a full-size RelativeLayout built at construction. The
 * splash layout is inflated into it when postWhenReady is called. On resume, a coroutine on the
 * main dispatcher decides whether to launch the main activity. That decision reads
 * SwipeOutManager's overlay state, the platform display mode and ActivityLifecycleKt's activity
 * tracking. The focusMode flag is set by onPause and cleared by onStop. onPause and onDestroy
 * cancel any launch still pending, so the order of lifecycle calls decides whether a start happens
 * at all.
 */
package com.samsung.android.app.spage.news.ui.overlay.view

import android.content.res.Configuration
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.samsung.android.app.spage.common.util.AppContextHolder
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.debug.LogUtils2
import com.samsung.android.app.spage.common.util.device.DeviceUtil
import com.samsung.android.app.spage.databinding.SplashBinding
import com.samsung.android.app.spage.news.common.intent.IntentUtil
import com.samsung.android.app.spage.news.domain.developer.repository.DeveloperRepository
import com.samsung.android.app.spage.news.ui.swipeout.SwipeOutManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ViewGroupOverlay(private val rootView: ViewGroup) : ViewComponent(), PendingTaskRunner,
    KoinComponent {
    private lateinit var dataBinding: SplashBinding
    /**
     * Only onPause sets this, and only while in platform display mode. onStop clears it. While it
     * is set, a resume re-enables the overlay instead of starting the activity.
     */
    private var focusMode = false // set when paused in platform display mode
    private val developerRepository: DeveloperRepository by inject()
    /**
     * Coroutines launched here are cancelled by onPause and onDestroy. A resume whose launch has
     * not run yet is dropped if a pause follows it.
     */
    private val scope = CoroutineScope(Dispatchers.Main)
    private val logger: DebugLog by lazy(LazyThreadSafetyMode.NONE) { createLogger() }

    private fun createLogger(): DebugLog {
        return DebugLog().apply {
            tag = "MainView"
        }
    }

    /**
     * This is assigned once in init and always holds a RelativeLayout, which initUi depends on
     * when it casts it.
     */
    private var container: ViewGroup?

    init {
        Log.i(logger.tag, logger.prefix + LogUtils2.indent("init", 0))
        container = RelativeLayout(rootView.context).apply {
            layoutParams = RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
        // The empty container is handed to the base class as the view. The splash content is added
        // into it later by initUi.
        this.setView(container)
    }

    // post init
    override fun postWhenReady(onInitListener: Runnable) {
        Log.i(logger.tag, logger.prefix + LogUtils2.indent("initAsync", 0))
        // initUi runs synchronously here, so the listener is called only after the splash layout
        // is attached.
        initUi(onInitListener)
    }

    override fun onWindowVisibilityChanged(alpha: Int) {
        Log.d(logger.tag, logger.prefix + LogUtils2.indent("onBackgroundAlphaChanged $alpha", 0))
        // This needs initUi to have run first. Until then dataBinding is uninitialized and the
        // lateinit access throws.
        dataBinding.rootLayout.background.alpha = alpha
    }

    override fun onTrimMemory(level: Int) {
        Log.i(logger.tag, logger.prefix + LogUtils2.indent("onOverlayStateChanged $level", 0))
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        Log.i(logger.tag, logger.prefix + LogUtils2.indent("onUiConfigurationChanged()", 0))
    }

    override fun onCreate() {
        Log.i(logger.tag, logger.prefix + LogUtils2.indent("onUiCreated()", 0))
    }

    override fun onDestroy() {
        Log.i(logger.tag, logger.prefix + LogUtils2.indent("onUiDestroyed()", 0))
        // cancelChildren stops pending work but leaves the scope usable, so a later onResume can
        // still launch.
        scope.coroutineContext.cancelChildren()
    }

    override fun onPause() {
        Log.i(logger.tag, logger.prefix + LogUtils2.indent("onUiPaused()", 0))
        // Cancelling here drops a start-activity coroutine from an earlier resume that has not
        // finished yet.
        scope.coroutineContext.cancelChildren()
        if (DeviceUtil.isPlatformDisplayMode()) {
            focusMode = true
        }
    }

    override fun onResume() {
        Log.i(logger.tag, logger.prefix + LogUtils2.indent("onUiResumed()", 0))
        scope.launch {
            if (developerRepository.isLoggingEnabled()) {
                Log.i(
                    logger.tag,
                    logger.prefix + LogUtils2.indent("onUiResumed isDeveloperModeOn!!", 0)
                )
            }
            startMainActivity(true)
        }
    }

    override fun onResumeSwipe(blurEnabled: Boolean) {
        Log.i(logger.tag, logger.prefix + LogUtils2.indent("onUiResumed() $blurEnabled", 0))
        // The blurEnabled argument is only logged. onResume always passes true to
        // startMainActivity.
        this.onResume()
    }

    override fun onStart() {
        Log.i(logger.tag, logger.prefix + LogUtils2.indent("onUiStarted()", 0))
    }

    override fun onStop() {
        Log.i(logger.tag, logger.prefix + LogUtils2.indent("onUiStopped()", 0))
        // Clearing focusMode here means a resume after a full stop starts the activity normally
        // again.
        focusMode = false
    }

    fun initUi(onInitListener: Runnable) {
        Log.i(logger.tag, logger.prefix + LogUtils2.indent("initUi", 0))
        val inflater = LayoutInflater.from(rootView.context)
        dataBinding = SplashBinding.inflate(inflater)
        // This local shadows the nullable field with the non-null RelativeLayout cast.
        val container = container as RelativeLayout
        container.addView(dataBinding.root)
        Log.i(logger.tag, logger.prefix + LogUtils2.indent("splash inflated rootView=$rootView", 0))
        // This local shadows the constructor's rootView and refers to the inflated binding's
        // rootLayout, which is forced to fill the container.
        val rootView = dataBinding.rootLayout
        val lp = rootView.layoutParams
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT
        rootView.layoutParams = lp
        // The listener runs only after the view is attached and sized.
        onInitListener.run()
    }

    private fun startMainActivity(blurEnabled: Boolean) {
        // If the overlay is not active, nothing is started.
        if (!SwipeOutManager.isOverlayActive()) {
            Log.i(
                logger.tag,
                logger.prefix + LogUtils2.indent("startMainActivity don't start activity overlay isn't shown", 0)
            )
            return
        }
        // Both conditions are needed: the component was paused in platform display mode and is
        // still in that mode. In that case only the overlay is re-enabled.
        if (focusMode && DeviceUtil.isPlatformDisplayMode()) {
            Log.i(
                logger.tag,
                logger.prefix + LogUtils2.indent("startMainActivity don't start activity. focus mode", 0)
            )
            SwipeOutManager.setOverlayEnabled(animate = true)
            return
        }
        // clearTask is true while any non-SwipeOutItem activity is alive. For example, with two
        // created and one destroyed, one hash remains and clearTask is true.
        val clearTask = ActivityLifecycleKt.hasActivities
        Log.i(
            logger.tag,
            logger.prefix + LogUtils2.indent("startMainActivity clearTask $clearTask", 0)
        )
        val appContext = AppContextHolder.appContext
        IntentUtil.startMainActivity(
            context = appContext,
            clearTask = clearTask,
            launchFromSwipe = blurEnabled
        )
        // After the launch, the overlay is re-enabled with animation only if a SwipeOutItem
        // activity is alive and either new DeX or multi-window mode applies.
        if (ActivityLifecycleKt.hasSwipeOutActivity()) {
            if (DeviceUtil.isNewDexEnabled || DeviceUtil.isInMultiWindowMode()) {
                SwipeOutManager.setOverlayEnabled(animate = true)
            }
        }
    }
}
