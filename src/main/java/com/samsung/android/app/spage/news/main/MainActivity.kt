/*
 * Hosts the main navigation screen as a swipe-out capable activity that coordinates launch
 * intents, pending deep links, home-key handling and onboarding restarts. Lifecycle observers are
 * registered during construction, so they see every state change from onCreate onward, and
 * onDestroy removes them again. Intents from onCreate and onNewIntent pass through
 * handleIntentData into MainViewModel.pendingIntent, which is redirected only once
 * MainTabViewModel reports that the first view allows it. HOME key events are intercepted in
 * dispatchKeyEvent and counted by a multi-tap handler, while requestHomeKeyIfNeeded decides on
 * focus and one-hand-mode changes whether this window asks the system for HOME.
 * SwipeOutActivityHelper is told about launch, configuration, animation, back, home and destroy
 * events so it can drive the swipe-out transition.
 */
package com.samsung.android.app.spage.news.main

import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.activity.OnBackPressedCallback
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.NavHostFragment
import com.samsung.android.app.spage.R
import com.samsung.android.app.spage.common.account.AccountRepository
import com.samsung.android.app.spage.common.ktx.activity.resetTranslucent
import com.samsung.android.app.spage.common.ktx.lifecycle.whenPaused
import com.samsung.android.app.spage.common.util.AnyScreenRunningObserver
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.debug.LogUtils2
import com.samsung.android.app.spage.common.util.debug.VerificationLogger
import com.samsung.android.app.spage.common.util.device.DeviceUtil
import com.samsung.android.app.spage.common.util.ext.applyFullScreenPolicy
import com.samsung.android.app.spage.common.util.ext.setRoundedCorners
import com.samsung.android.app.spage.common.util.keyevent.KeyEventListener
import com.samsung.android.app.spage.common.util.keyevent.sendHomeKey
import com.samsung.android.app.spage.common.util.keyevent.sendRepeatedKeys
import com.samsung.android.app.spage.common.util.keyevent.MultiTapKeyEventHandler
import com.samsung.android.app.spage.common.util.trace.SectionTracer
import com.samsung.android.app.spage.news.common.analytics.OnBoardingAnalytics
import com.samsung.android.app.spage.news.common.contract.IntentHandler
import com.samsung.android.app.spage.news.common.contract.Refreshable
import com.samsung.android.app.spage.news.common.intent.IntentUtil
import com.samsung.android.app.spage.news.common.smp.SmpManager
import com.samsung.android.app.spage.news.common.spage.SamsungNewsAppInfo
import com.samsung.android.app.spage.news.common.systemui.SystemUiController
import com.samsung.android.app.spage.news.domain.common.entity.SessionState
import com.samsung.android.app.spage.news.domain.config.entity.ConfigContent
import com.samsung.android.app.spage.news.main.condition.CoppaCondition
import com.samsung.android.app.spage.news.main.maintab.MainTabFragment
import com.samsung.android.app.spage.news.main.manager.PreConditionCheckManager
import com.samsung.android.app.spage.news.main.voicesearch.VoiceSearchIntentHandler
import com.samsung.android.app.spage.news.ui.apprating.AppRatingViewModel
import com.samsung.android.app.spage.news.ui.common.base.BaseActivity
import com.samsung.android.app.spage.common.ktx.lifecycle.launchWhenState
import com.samsung.android.app.spage.news.ui.common.viewmodel.MainTabViewModel
import com.samsung.android.app.spage.news.ui.deeplink.PendingIntentHandler
import com.samsung.android.app.spage.news.ui.onboarding.ktx.obtainOnboardingViewModel
import com.samsung.android.app.spage.news.ui.onboarding.viewmodel.OnBoardingViewModel
import com.samsung.android.app.spage.news.ui.receiver.CloseSystemDialogsReceiver
import com.samsung.android.app.spage.news.ui.swipeout.SwipeOutActivityHelper
import com.samsung.android.app.spage.news.ui.swipeout.SwipeOutItem
import com.samsung.android.app.spage.news.ui.swipeout.SwipeOutDelegatorHost
import com.samsung.android.app.spage.news.ui.today.view.NewsFastOpener
import com.samsung.android.view.SemWindowManager
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Refreshable and SwipeOutItem are met by refresh, getView, isOpen, setSwipeOutEnabled and
 * getDelegatorHost; getDelegatorHost casts the view with id container, so that layout view must
 * implement SwipeOutDelegatorHost or the cast throws ClassCastException.
 */
class MainActivity :
    BaseActivity(),
    Refreshable,
    SwipeOutItem {
    private val debugLogger by lazy { DebugLog().apply { tag = "MainActivity" } }

    private val rootView: View by lazy { findViewById(R.id.container) }
    private val swipeOutController: SwipeOutActivityHelper by lazy { SwipeOutActivityHelper(this) }
    /**
     * Reported by isOpen; it starts true and only setSwipeOutEnabled changes it.
     */
    private var swipeOutEnabled = true

    /**
     * Built eagerly rather than lazily because the init block registers it as a lifecycle observer
     * before onCreate runs.
     */
    private val mainManager = PreConditionCheckManager()
    private val accountManager: AccountRepository by inject()

    private val commonViewModel: MainTabViewModel by viewModel()
    private val mainViewModel: MainViewModel by viewModels()
    /**
     * Resolved on first access instead of during construction; its first users are the onCreate
     * collectors and onSessionStateChanged.
     */
    private val onboardingViewModel: OnBoardingViewModel by lazy { obtainOnboardingViewModel() }

    private val receiverHandler: CloseSystemDialogsReceiver by lazy {
        CloseSystemDialogsReceiver()
    }

    /**
     * Built eagerly because init registers it with the lifecycle; each change of the running flag
     * re-evaluates the HOME key request through onOneHandModeChanged.
     */
    private val oneHandModeObserver: AnyScreenRunningObserver =
        AnyScreenRunningObserver(this) { running ->
            onOneHandModeChanged(running)
        }

    /**
     * Although lazy, it is created during construction because init calls observeLifecycle on it.
     */
    private val lifecycleObserver: MainActivityObserver by lazy { MainActivityObserver() }
    private val appRatingViewModel: AppRatingViewModel by viewModels()

    private val todayView: NewsFastOpener by lazy { NewsFastOpener(this) }

    /**
     * NONE skips lazy locking; it is read from dispatchKeyEvent, requestHomeKeyIfNeeded and
     * onDestroy. Each callback that re-sends keys first withdraws this activity's HOME request,
     * then passes a repeat count to sendRepeatedKeys: 3 for the path logged as triple tap, 2 for
     * the one logged as double tap.
     */
    private val keyEventHandler: MultiTapKeyEventHandler by lazy(LazyThreadSafetyMode.NONE) {
        MultiTapKeyEventHandler(3, object : KeyEventListener {
            override fun onKeyDown() {
                Log.i(debugLogger.tag, debugLogger.prefix + LogUtils2.format("home long press", 0))
                requestSystemKey(KeyEvent.KEYCODE_HOME, false)
                lifecycleScope.sendHomeKey()
            }

            override fun onKeyUp() {
                Log.i(debugLogger.tag, debugLogger.prefix + LogUtils2.format("home triple tap", 0))
                requestSystemKey(KeyEvent.KEYCODE_HOME, false)
                lifecycleScope.sendRepeatedKeys(3)
            }

            override fun onKeyLongPress() {
                Log.i(debugLogger.tag, debugLogger.prefix + LogUtils2.format("home double tap", 0))
                requestSystemKey(KeyEvent.KEYCODE_HOME, false)
                lifecycleScope.sendRepeatedKeys(2)
            }

            // The path logged as single tap re-sends nothing and calls refresh instead, which lets
            // the swipe-out helper consume the press before any HOME key is sent.
            override fun onKeyCancel() {
                Log.i(debugLogger.tag, debugLogger.prefix + LogUtils2.format("home single tap", 0))
                refresh()
            }
        }, false, false)
    }

    /**
     * Enabled from the start; the swipe-out helper receives callSystemBackPressed as the fallback
     * to run when it does not take the back press itself.
     */
    private val backPressedCallback by lazy(LazyThreadSafetyMode.NONE) {
        object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                Log.i(debugLogger.tag, debugLogger.prefix + LogUtils2.format("backPressedCallback (onBackPressed)", 0))
                OnBoardingAnalytics.logBackKey()
                swipeOutController.handleBackPressed { callSystemBackPressed() }
            }

            /**
             * Disabling the callback before calling the dispatcher makes the dispatcher skip it
             * and fall through to the next enabled callback or the default back behaviour; without
             * that step the call would land back in handleOnBackPressed. onResume turns it back
             * on.
             */
            private fun callSystemBackPressed() {
                Log.i(debugLogger.tag, debugLogger.prefix + LogUtils2.format("backPressedCallback (callSystemBackPressed)", 0))
                mainViewModel.pendingIntent = null
                isEnabled = false
                onBackPressedDispatcher.onBackPressed()
            }
        }
    }

    /**
     * Runs during construction, before onCreate, so all three observers receive ON_CREATE.
     */
    init {
        lifecycle.addObserver(mainManager)
        lifecycle.addObserver(oneHandModeObserver)
        lifecycleObserver.observeLifecycle(this)

        // The condition is added while the activity is not yet created, so it is in place before
        // the manager sees any lifecycle event.
        mainManager.addCondition(CoppaCondition())
    }

    /**
     * For swipe launches, double and triple tap detection follows DeviceUtil.isAnyScreenActive.
     * HOME is requested only if the window has focus, the launch came from a swipe and gesture
     * navigation is off; for example, focused, from swipe, gesture navigation on gives false and
     * withdraws the request. Callers without a focus value get true.
     */
    private fun requestHomeKeyIfNeeded(hasFocus: Boolean = true) {
        if (swipeOutController.isLaunchFromSwipe) {
            DeviceUtil.isAnyScreenActive.apply {
                keyEventHandler.setDoubleTapEnabled(this)
                keyEventHandler.setTripleTapEnabled(this)
            }
        }
        val gestureNavigationEnabled = DeviceUtil.isGestureNavigationEnabled
        val request = hasFocus && swipeOutController.isLaunchFromSwipe && !gestureNavigationEnabled
        Log.i(
            debugLogger.tag,
            debugLogger.prefix + LogUtils2.format("requestSystemKeyEventIfNeeded HOME $request($hasFocus ${swipeOutController.isLaunchFromSwipe} $gestureNavigationEnabled)", 0),
        )
        requestSystemKey(KeyEvent.KEYCODE_HOME, request)
    }

    private fun onOneHandModeChanged(running: Boolean) {
        Log.i(debugLogger.tag, debugLogger.prefix + LogUtils2.format("oneHandMode changed : $running", 0))
        requestHomeKeyIfNeeded()
    }

    /**
     * Stays put when the graph is on its start destination or the OOBE error screen; any other
     * destination re-launches MainActivity with the current extras and hands session clearing to
     * whenPaused instead of clearing at once.
     */
    private fun restartIfNeeded() {
        val navController = navHostFragment.navController

        val currentDestId = navController.currentDestination?.id
        val startDestId = navController.graph.startDestinationId

        // a missing current destination also leads to a restart
        if (currentDestId == startDestId ||
            currentDestId == R.id.oobe_error_fragment
        ) {
            return
        }
        Log.i(debugLogger.tag, debugLogger.prefix + LogUtils2.format("restart MainActivity", 0))

        whenPaused {
            mainViewModel.clearSession()
        }
        IntentUtil.startMainActivity(this, true, args = intent.extras)
    }

    /**
     * LiveData observer; null and false are both ignored, so the stored pending intent waits for a
     * true value.
     */
    private fun handleAllowPendingIntent(allow: Boolean?) {
        Log.i(debugLogger.tag, debugLogger.prefix + LogUtils2.format("allowPendingIntent? $allow", 0))
        if (allow == true) {
            processPendingIntent()
        }
    }

    /**
     * Returns the insets unchanged so child views still receive them; the only effect is
     * re-applying the full-screen policy on each insets dispatch.
     */
    private fun applyInsets(v: View, inset: WindowInsetsCompat): WindowInsetsCompat {
        applyFullScreenPolicy()
        return inset
    }

    private fun handleIntentData(intent: Intent) {
        Log.d(debugLogger.tag, debugLogger.prefix + LogUtils2.format("intent.data : ${intent.data}", 0))
        handlePendingIntent(intent)
    }

    private fun handlePendingIntent(intent: Intent) {
        // From API 33 the typed getParcelableExtra is used; older releases fall back to the
        // deprecated untyped form.
        val pendingIntent =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getParcelableExtra(
                    "pending_activity_intent",
                    Intent::class.java,
                )
            } else {
                @Suppress("DEPRECATION")
                intent.getParcelableExtra<Intent>("pending_activity_intent")
            }

        // Stored even when null, so an intent without the extra clears any pending intent kept
        // from an earlier one.
        mainViewModel.pendingIntent = pendingIntent

        Log.i(
            debugLogger.tag,
            debugLogger.prefix + LogUtils2.format(
                "handlePendingIntent allow[${commonViewModel.firstViewPendingRequestAllowedLiveData.value}," +
                    " ${mainViewModel.pendingIntent}",
                0,
            ),
        )

        // If the first view already allowed it, the intent is redirected now; otherwise
        // handleAllowPendingIntent redirects it when the flag turns true.
        if (commonViewModel.firstViewPendingRequestAllowedLiveData.value == true) {
            processPendingIntent()
        }
    }

    override fun onSessionStateChanged(sessionType: SessionState) {
        Log.d(debugLogger.tag, debugLogger.prefix + LogUtils2.format("onSessionStateChanged: $sessionType", 0))
        // Only Expired is acted on; every other session state is ignored here.
        when (sessionType) {
            SessionState.Expired -> {
                onboardingViewModel.onSessionExpired()
            }
            else -> {}
        }
    }

    private fun handleHomeKey() {
        Log.i(debugLogger.tag, debugLogger.prefix + LogUtils2.format("onSystemHomeKeyPressed", 0))
        OnBoardingAnalytics.logHomePressed()
    }

    override fun getDelegatorHost(): SwipeOutDelegatorHost {
        return rootView as SwipeOutDelegatorHost
    }

    /**
     * Redirects the stored intent if any, strips the extra from the activity's current intent so
     * later reads of getIntent do not see it again, and then clears the stored value in both
     * cases.
     */
    private fun processPendingIntent() {
        Log.i(debugLogger.tag, debugLogger.prefix + LogUtils2.format("processPendingIntent", 0))
        mainViewModel.pendingIntent?.let {
            PendingIntentHandler.redirectPendingIntent(this, it)
            intent.removeExtra("pending_activity_intent")
        }
        mainViewModel.pendingIntent = null
    }

    /**
     * Logs the home press, hides the soft keyboard for this window, and asks the swipe-out helper
     * first.
     */
    override fun refresh() {
        Log.i(debugLogger.tag, debugLogger.prefix + LogUtils2.format("onHomePressed", 0))
        handleHomeKey()

        val inputMethodManager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager

        inputMethodManager.hideSoftInputFromWindow(window.decorView.rootView.windowToken, 0)
        if (!swipeOutController.handleHomePressed()) { // falls back to sending the home key when the swipe-out helper doesn't handle it
            // Passes a count of 1 with one lambda that withdraws the HOME request and one that
            // requests it again.
            lifecycleScope.sendRepeatedKeys(
                1,
                { requestSystemKey(KeyEvent.KEYCODE_HOME, false) },
                { requestSystemKey(KeyEvent.KEYCODE_HOME, true) },
            )
        }
    }

    /**
     * componentName ties the system key request to this activity; request false withdraws it.
     */
    private fun requestSystemKey(keyCode: Int, request: Boolean) {
        SemWindowManager.getInstance().requestSystemKeyEvent(keyCode, componentName, request)
    }

    /**
     * Every HOME event goes to the multi-tap handler and its result is returned, so super never
     * sees HOME; all other keys take the normal path.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        return if (event.keyCode == KeyEvent.KEYCODE_HOME) {
            keyEventHandler.handleKeyEvent(event)
        } else {
            super.dispatchKeyEvent(event)
        }
    }

    override fun getView() = window.decorView

    override fun isOpen() = swipeOutEnabled

    override fun setSwipeOutEnabled(value: Boolean) {
        Log.i(debugLogger.tag, debugLogger.prefix + LogUtils2.format("isSwipeOutEnabled : $value", 0))
        this.swipeOutEnabled = value
    }

    /**
     * super.finish runs first, then the helper's transition is disabled.
     */
    override fun finish() {
        super.finish()
        Log.i(debugLogger.tag, debugLogger.prefix + LogUtils2.format("finish", 0))
        swipeOutController.disableTransition()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        Log.i(debugLogger.tag, debugLogger.prefix + LogUtils2.format("onConfigurationChanged", 0))

        // A night mode that is neither yes nor no matches no branch and leaves the theme alone;
        // the swipe-out helper is informed in every case.
        when (newConfig.uiMode and Configuration.UI_MODE_NIGHT_MASK) {
            Configuration.UI_MODE_NIGHT_YES -> {
                Log.i(debugLogger.tag, debugLogger.prefix + LogUtils2.format("onConfigurationChanged UI_MODE_NIGHT_YES", 0))
                setTheme(R.style.MainActivityTheme_Transparent)
            }
            Configuration.UI_MODE_NIGHT_NO -> {
                Log.i(debugLogger.tag, debugLogger.prefix + LogUtils2.format("onConfigurationChanged UI_MODE_NIGHT_NO", 0))
                setTheme(R.style.MainActivityTheme_Transparent)
            }
        }
        swipeOutController.onConfigurationChanged(newConfig)
    }

    /**
     * Order matters: the today view and edge-to-edge setup run before super.onCreate, and
     * setContentView must come before rootView is first read, because that lazy lookup uses
     * findViewById.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        SectionTracer.apply {
            endSection("SpageApplication")
            beginSection("MainActivity")
        }

        todayView.handleIncomingIntent(intent)
        VerificationLogger.INSTANCE.logOnCreate()
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        SystemUiController.setupNavigationBar(this)

        val windowInsetsController =
            WindowCompat.getInsetsController(window, window.decorView)
        windowInsetsController.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE

        ViewCompat.setOnApplyWindowInsetsListener(rootView) { view, inset ->
            applyInsets(view, inset)
        }

        onBackPressedDispatcher.addCallback(backPressedCallback)

        // A non-null saved state means the activity is being recreated rather than freshly
        // launched.
        val recreating = savedInstanceState != null
        swipeOutController.handleLaunchIntent(intent, recreating)

        handleIntentData(intent)

        window.decorView.setRoundedCorners(0)

        lifecycleObserver.handleIntent(intent)

        // Bound to this activity's lifecycle, so the current value is delivered once the activity
        // is started.
        commonViewModel.firstViewPendingRequestAllowedLiveData.observe(this, ::handleAllowPendingIntent)

        receiverHandler.attachTo(this)

        // App Rating
        appRatingViewModel.triggerRatingRequest()

        // Each collector runs in its own launch, because collect suspends and would otherwise
        // block the collectors after it.
        launchWhenState {
            // Flow collect tasks
            launch {
                mainViewModel.onboardingFlow.collect {
                    mainViewModel.resetAppInfo()
                }
            }

            launch {
                // Null configs are dropped; if data is not a ConfigContent, the safe cast yields
                // null and null is passed on as the onboarding config.
                onboardingViewModel.configFlow.filterNotNull().collect { onBoardingConfig ->
                    OnBoardingAnalytics.setOnBoardingConfig((onBoardingConfig.data as? ConfigContent)?.onboardingConfig)
                }
            }

            launch {
                // Only a true result can restart; false results are ignored.
                onboardingViewModel.onboardingResultFlow.collect { result ->
                    if (result) {
                        restartIfNeeded()
                    }
                }
            }

            launch {
                receiverHandler.homeKeyFlow.collect {
                    handleHomeKey()
                }
            }
        }
    }

    /**
     * Detaches the observers registered in init, cancels pending taps on swipe launches, tears
     * down the swipe-out helper and removes the back callback before super.onDestroy.
     */
    override fun onDestroy() {
        Log.i(
            debugLogger.tag,
            debugLogger.prefix + LogUtils2.format("onDestroy ${hashCode()} recreating?:$isChangingConfigurations", 0),
        )
        appRatingViewModel.triggerReviewRequest()
        lifecycle.removeObserver(mainManager)
        lifecycle.removeObserver(oneHandModeObserver)
        lifecycle.removeObserver(lifecycleObserver)

        if (swipeOutController.isLaunchFromSwipe) {
            keyEventHandler.cancelPendingTaps()
        }

        swipeOutController.onDestroy()
        backPressedCallback.remove()
        super.onDestroy()
    }

    override fun onEnterAnimationComplete() {
        super.onEnterAnimationComplete()
        swipeOutController.onEnterAnimationComplete()
    }

    /**
     * ACTION_SEARCH goes only to the voice search handler and returns early, so setIntent is
     * skipped and getIntent keeps the previous intent.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        if (intent.action == Intent.ACTION_SEARCH) {
            VoiceSearchIntentHandler().handleIntent(intent)
            return
        }
        todayView.handleIncomingIntent(intent)
        handleIntentData(intent)
        swipeOutController.onNewIntent(intent)
        lifecycleObserver.handleDeepLink(intent)

        val consumedBy = dispatchIntentToFragments(intent)
        Log.i(debugLogger.tag, debugLogger.prefix + LogUtils2.format("onNewIntent consumed by ${consumedBy}fragments", 0))

        // Runs last, so the handlers above get the new intent as a parameter while getIntent still
        // returns the old one.
        setIntent(intent)
    }

    /**
     * Counts direct children of the nav host that implement IntentHandler; with two children of
     * which one implements it, the result is 1.
     */
    private fun dispatchIntentToFragments(intent: Intent): Int {
        var consumed = 0

        val fragments = navHostFragment.childFragmentManager.fragments
        for (fragment in fragments) {
            if (fragment is IntentHandler) {
                fragment.onNewIntent(intent)
                consumed++
            }
        }
        return consumed
    }

    override fun onPause() {
        Log.i(debugLogger.tag, debugLogger.prefix + LogUtils2.format("onPause ${hashCode()}", 0))
        super.onPause()
    }

    override fun onPostResume() {
        super.onPostResume()
    }

    /**
     * After state is restored, the helper may mark its enter animation as complete.
     */
    public override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        swipeOutController.markEnterCompleteIfIdle()
    }

    override fun onResume() {
        VerificationLogger.INSTANCE.logOnResume()

        super.onResume()
        Log.i(debugLogger.tag, debugLogger.prefix + LogUtils2.format("onResume ${hashCode()}", 0))
        // Re-enables the callback that callSystemBackPressed turned off, so the next back press
        // reaches the swipe-out helper again.
        backPressedCallback.isEnabled = true

        swipeOutController.reset()
        VerificationLogger.INSTANCE.logExecuted()

        accountManager.signOut()

        // The SmpManager is fetched from Koin only when this check passes, at the moment it is
        // needed.
        if (SamsungNewsAppInfo.isSamePackage()) {
            get<SmpManager>().retryInitialize()
        }
    }

    /**
     * Resets the helper's enter animation, closes the options menu, and restores translucency via
     * resetTranslucent.
     */
    override fun onStop() {
        Log.i(debugLogger.tag, debugLogger.prefix + LogUtils2.format("onStop ${hashCode()}", 0))
        super.onStop()

        swipeOutController.resetEnterAnimation()

        closeOptionsMenu()
        val navHostFragment = supportFragmentManager.fragments.firstOrNull { it is NavHostFragment }
        val mainTabFragment =
            navHostFragment?.childFragmentManager?.fragments?.firstOrNull { it is MainTabFragment }
        mainTabFragment?.childFragmentManager?.fragments?.forEach {
            // closing the options sub menu is not done here, only logged
            Log.i(debugLogger.tag, debugLogger.prefix + LogUtils2.format("closeOptionsSubMenu fail", 0))
        }

        resetTranslucent()
    }

    /**
     * Losing focus passes false, which withdraws the HOME request; regaining it re-evaluates the
     * request.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        Log.i(debugLogger.tag, debugLogger.prefix + LogUtils2.format("onWindowFocusChanged : $hasFocus", 0))
        requestHomeKeyIfNeeded(hasFocus)
    }

    /**
     * Looked up again on each access; a missing fragment or one of another type makes the cast
     * throw, which restartIfNeeded and dispatchIntentToFragments rely on not happening.
     */
    private val navHostFragment get() = supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
}
