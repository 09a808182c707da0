package com.samsung.android.app.spage.ui

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.ConnectivityManager
import android.net.Network
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.ViewStub
import android.view.inputmethod.InputMethodManager
import androidx.core.graphics.ColorUtils
import androidx.lifecycle.Lifecycle
import androidx.navigation.fragment.NavHostFragment
import com.samsung.android.app.spage.R
import com.samsung.android.app.spage.analytics.AnalyticsLogger
import com.samsung.android.app.spage.analytics.Logger
import com.samsung.android.app.spage.analytics.TrackingEvent
import com.samsung.android.app.spage.config.FeatureFlags
import com.samsung.android.app.spage.helper.ActivityNavigator
import com.samsung.android.app.spage.helper.SwipeOverlayHelper
import com.samsung.android.app.spage.helper.navigateSafely
import com.samsung.android.app.spage.log.AppLogger
import com.samsung.android.app.spage.logging.PerfTracer
import com.samsung.android.app.spage.overlay.DeviceState
import com.samsung.android.app.spage.overlay.SwipeOutListener
import com.samsung.android.app.spage.session.AppSessionManager
import com.samsung.android.app.spage.ui.base.BaseActivity
import com.samsung.android.app.spage.ui.legal.LegalUpdateManager
import com.samsung.android.app.spage.ui.navigation.IntentAwareFragment
import com.samsung.android.app.spage.ui.navigation.MainActivityHost
import com.samsung.android.app.spage.ui.navigation.NavigationControllerFactory
import com.samsung.android.app.spage.ui.navigation.SearchIntentHandler
import com.samsung.android.app.spage.ui.settings.badge.BadgeManager
import com.samsung.android.app.spage.ui.tvplus.player.PlayerHost
import com.samsung.android.app.spage.ui.tvplus.player.PlayerManager
import com.samsung.android.app.spage.util.AppRestarter
import com.samsung.android.app.spage.util.DeviceUtils
import com.samsung.android.app.spage.util.NetworkMonitor
import com.samsung.android.app.spage.util.OneHandModeManager
import com.samsung.android.app.spage.util.homekey.HomeKeyActions
import com.samsung.android.app.spage.util.homekey.HomeKeyHandler
import com.samsung.android.app.spage.util.homekey.HomeKeyShortcuts
import com.samsung.android.app.spage.util.task.DelayedTaskRunner
import com.samsung.android.view.SemWindowManager

/**
 * Single-activity host for the SPage application.
 *
 * All navigable screens are managed as Fragments inside the NavHostFragment
 * configured in `activity_main.xml`. This Activity is responsible for:
 *
 * - Pre-condition checks before showing UI
 * - Swipe-out / page-overlay lifecycle for entry from the swipe gesture
 * - Home key handling
 * - Network state monitoring with automatic navigation to error screens
 * - Legal / privacy term update prompts and badge management
 * - One Hand Mode change handling
 * - Picture-in-Picture mode coordination
 * - Intent routing (search intents via [SearchIntentHandler], others to Fragment)
 */
class MainActivity :
    BaseActivity(),
    MainActivityHost,
    PlayerHost,
    ActivityCallbacks {
        /**
         * Whether this activity was launched from the swipe gesture.
         * Determines whether the home key is intercepted for custom behavior.
         */
        private var launchFromSwipe = false

        /**
         * Tracks whether [onEnterAnimationComplete] has been called since the last [onStop].
         */
        private var enterAnimationDone = false

        /** Last seen UI mode bits (`uiMode & UI_MODE_NIGHT_MASK`) for dark/light reconfiguration. */
        private var lastUiMode = 0

        /** The container view used for swipe-out animation. */
        private val containerView: View by lazy { findViewById<View>(R.id.container) }

        /** App-level logger. */
        private val logger by lazy { AppLogger().apply { setTag("MainActivity") } }

        /** Controller that follows the activity lifecycle and receives home and PiP events. */
        private val navigationController by lazy { NavigationControllerFactory.create() }

        override fun onConditionCheckFinish(result: Int) {
            logger.i("onConditionCheckFinish $result")
            handleConditionResult(result)
        }

        /**
         * Declared above init so it is already assigned when init registers it.
         */
        private val preConditionCheckManager = PreConditionCheckManager()

        // 약관, 개인정보취급방침 업데이트 여부 확인 및 업데이트 수행 delegate
        private val legalUpdateManager = LegalUpdateManager(this)

        // app icon badge
        private val badgeManager = BadgeManager.getInstance()

        private val appSessionManager = AppSessionManager.getInstance()

        /** Interface for controlling and synchronizing player state */
        override lateinit var playerManager: PlayerManager

        private val oneHandModeManager =
            OneHandModeManager {
                logger.i("oneHandMode changed : $it")
                // Passes true as if focused, whatever the real focus is; registration still
                // requires launchFromSwipe.
                updateSystemKeyEvent(true)
            }

        /**
         * Handles home key interactions requested through [SemWindowManager].
         * Supports single tap, double tap, triple tap, and long press gestures.
         */
        private val homeKeyHandler by lazy(LazyThreadSafetyMode.NONE) {
            // LazyThreadSafetyMode.NONE skips synchronization, so first access must not race;
            // every access shown comes from activity callbacks.
            HomeKeyHandler(
                3,
                object : HomeKeyActions {
                    override fun onSingleTap() {
                        logger.i("home single tap")
                        onHomePressed()
                    }

                    override fun onLongPress() {
                        logger.i("home long press")
                        // Passes false for the home key before the shortcut launches.
                        requestSystemKeyEventIfNeeded(KeyEvent.KEYCODE_HOME, false)
                        HomeKeyShortcuts.launchLongPressAction(this@MainActivity)
                    }

                    override fun onTripleTap() {
                        logger.i("home triple tap")
                        requestSystemKeyEventIfNeeded(KeyEvent.KEYCODE_HOME, false)
                        HomeKeyShortcuts.launchMultiTapAction(this@MainActivity, 3)
                    }

                    override fun onDoubleTap() {
                        logger.i("home double tap")
                        requestSystemKeyEventIfNeeded(KeyEvent.KEYCODE_HOME, false)
                        HomeKeyShortcuts.launchMultiTapAction(this@MainActivity, 2)
                    }
                },
                false,
                false,
            )
        }

        /**
         * Kotlin runs property initializers and init blocks in textual order, so only the
         * properties declared above (the managers and the lazy delegates) exist here.
         * networkCallback and screenReceiver are declared further down and are still null while
         * this block runs, so it must not touch them. Observers added here, before ON_CREATE,
         * receive every lifecycle event, and onDestroy removes them again.
         */
        init {
            navigationController.attach(
                lifecycle,
                FeatureFlags.get(),
                activity = this,
            )

            with(lifecycle) {
                addObserver(preConditionCheckManager)
                addObserver(legalUpdateManager)
                addObserver(badgeManager)
                addObserver(oneHandModeManager)
            }

            with(preConditionCheckManager) {
                addCondition(ActivityPreCheck(this@MainActivity, Lifecycle.Event.ON_START))
                addCondition(CreatePreCheck(Lifecycle.Event.ON_CREATE))
                addCondition(StartPreCheck(Lifecycle.Event.ON_START))
                addCondition(StartLaunchCheck(Lifecycle.Event.ON_START))
            }
            preConditionCheckManager.addListener(this)
        }

        /**
         * Monitors network availability to automatically navigate between
         * the home screen and the network error screen.
         */
        private val networkCallback =
            object : ConnectivityManager.NetworkCallback() {
                // Read once when the activity is constructed, and updated only by these callbacks,
                // not on each registration. onAvailable acts only on a change from lost to
                // available, so repeated onAvailable calls, for example for several networks,
                // navigate once.
                var networkAvailable = NetworkMonitor.isConnected()

                override fun onAvailable(network: Network) {
                    super.onAvailable(network)
                    if (networkAvailable) return

                    networkAvailable = true
                    try {
                        navigateToDestination(destinationFor(0))
                    } catch (e: Exception) {
                        logger.e("network change callback onAvailable error $e")
                    }
                }

                override fun onLost(network: Network) {
                    super.onLost(network)

                    // Unlike onAvailable, every onLost call requests the network error screen.
                    // navigateToDestination drops the request unless the main tab is the current
                    // destination.
                    try {
                        networkAvailable = false
                        navigateToDestination(destinationFor(8))
                    } catch (e: Exception) {
                        logger.e("network change callback onLost error $e")
                    }
                }
            }

        /**
         * Processes the result of pre-condition checks performed during app startup.
         *
         * @param result The result code from [PreConditionCheckManager].
         */
        private fun handleConditionResult(result: Int) {
            // Codes 1 and 3 to 6 do nothing. For any other code, destinationFor maps 8, 10 and 12
            // to an action; every other code maps to the main tab itself, which is a no-op while
            // the main tab is current.
            when (result) {
                1 -> {
                }
                9 -> {
                    AppRestarter.restart(AppRestarter.restartTargetOf(this))
                    this@MainActivity.finish()
                }
                11 -> {
                    logger.i("Need tab invalidation, finish and restart")
                    finish()
                    // finish() runs first, so the overridden finish suppresses the exit animation
                    // for swipe launches. launchFromSwipe is passed on so the restarted activity
                    // keeps the same mode.
                    ActivityNavigator.restartMainActivity(this@MainActivity, true, launchFromSwipe)
                }
                3, 4, 5, 6 -> {
                }
                else -> navigateToDestination(destinationFor(result))
            }
        }

        /**
         * Resets the container translation and alpha to the full-visible state.
         * Called during [onResume] to restore the container after swipe-out operations.
         * Also removes the semi-transparent alpha from the status and navigation bars.
         */
        private fun initializePosition() {
            logger.i("initializePosition")
            // Setting x writes translationX (x = left + translationX). The later translationX = 0
            // is the value that remains.
            with(containerView) {
                x = 0f
                translationX = 0f
                alpha = 1f
            }

            // Keeps the RGB and forces full opacity, e.g. 0x80112233 becomes 0xFF112233.
            window.statusBarColor =
                ColorUtils.setAlphaComponent(
                    window.statusBarColor,
                    255,
                )
            window.navigationBarColor =
                ColorUtils.setAlphaComponent(
                    window.navigationBarColor,
                    255,
                )
        }

        /**
         * Dispatches a new intent (via onNewIntent) to the current fragment if it
         * implements [IntentAwareFragment], enabling fragment-level intent handling.
         *
         * @param intent The incoming intent.
         */
        private fun dispatchIntentToFragment(intent: Intent) {
            (
                supportFragmentManager.findFragmentById(R.id.nav_host_fragment)
                    as NavHostFragment
            )
                .childFragmentManager
                .fragments
                .takeIf { fragments -> fragments.size == 1 }
                ?.let { it[0] as? IntentAwareFragment }
                ?.onNewIntent(intent)
        }

        /** Maps pre-condition result codes to their corresponding navigation destination IDs. */
        private fun destinationFor(result: Int): Int =
            when (result) {
                8 -> R.id.action_main_tab_fragment_dest_to_network_error_fragment
                10 -> R.id.action_main_tab_fragment_dest_to_service_error_fragment
                12 -> R.id.action_main_tab_fragment_dest_to_splash_fragment
                else -> R.id.main_tab_fragment_dest
            }

        /**
         * Navigates to the given destination when the current destination is the main tab.
         * If the destination is already active, navigation is ignored.
         *
         * @param destinationId The navigation graph destination ID.
         */
        private fun navigateToDestination(destinationId: Int) {
            val navHostFragment =
                supportFragmentManager.findFragmentById(R.id.nav_host_fragment)
                    as NavHostFragment

            val navController = navHostFragment.navController
            // Null until the nav graph has set a destination; requests arriving earlier are
            // ignored.
            val currentDestination = navController.currentDestination ?: return
            val targetDestinationId = destinationId

            if (currentDestination.id == targetDestinationId) {
                return
            }

            val currentDestinationId = currentDestination.id
            // Navigation starts only from the main tab. On any other destination, such as the
            // splash or error screens, the request is dropped, because 8, 10 and 12 map to actions
            // that leave the main tab.
            if (currentDestinationId == R.id.main_tab_fragment_dest) {
                navController.navigateSafely(currentDestinationId, targetDestinationId)
            }
        }

        /**
         * Opens the home screen via [ActivityNavigator.openHomeScreen].
         */
        private fun openHomeScreen() {
            ActivityNavigator.openHomeScreen(this)
        }

        /**
         * Requests or releases delivery of system key events for the given [keyCode] to this activity
         * through [SemWindowManager.requestSystemKeyEvent].
         *
         * @param keyCode KeyEvent code to request (e.g., [KeyEvent.KEYCODE_HOME]).
         * @param forceReplace Whether the key event is requested (true) or released (false).
         */
        private fun requestSystemKeyEventIfNeeded(
            keyCode: Int,
            forceReplace: Boolean,
        ) {
            SemWindowManager
                .getInstance()
                .requestSystemKeyEvent(keyCode, componentName, forceReplace)
        }

        /**
         * (Re-)registers the home key event request with [SemWindowManager].
         * The request is made only when [launchFromSwipe] is true and the window has focus.
         *
         * @param isWindowFocused Whether the window currently has input focus.
         */
        private fun updateSystemKeyEvent(isWindowFocused: Boolean) {
            // Multi-tap and long press are toggled only for swipe launches. The key request passes
            // true only when the window is focused and launched from swipe, so losing focus always
            // passes false.
            if (launchFromSwipe) {
                val isTouch = DeviceUtils.isSupportMultiTap()
                homeKeyHandler.setMultiTapEnabled(isTouch)
                homeKeyHandler.setLongPressEnabled(isTouch)
            }

            val registerRequest = isWindowFocused && launchFromSwipe

            logger.i("requestSystemKeyEventIfNeeded HOME $registerRequest")
            requestSystemKeyEventIfNeeded(KeyEvent.KEYCODE_HOME, registerRequest)
        }

        /**
         * Starts swipe-out tracking on the container when launched from swipe, otherwise stops it.
         */
        private fun updateSwipeOutOverlay(launchFromSwipe: Boolean) {
            when {
                !launchFromSwipe ->
                    DeviceState.stopSwipeOutTracking(this)

                else -> {
                    DeviceState.startSwipeOutTracking(
                        this,
                        containerView,
                        object : SwipeOutListener {
                            override fun beforeSwipeOut() {
                                logger.i("beforeSwipeOut")
                                SwipeOverlayHelper.prepareOverlay(this@MainActivity)
                            }

                            override fun onSwipeOutCancelled() {
                                logger.i("onSwipeOutCancelled")
                                // The overlay is kept while DeviceState still reports it showing.
                                if (DeviceState.isOverlayShowing(this@MainActivity)) {
                                    return
                                }
                                SwipeOverlayHelper.resetOverlay(this@MainActivity)
                            }

                            override fun onSwipeOutFinished() {
                                logger.i("onSwipeOutFinished moveTaskToBack")
                                // The task goes to the back without finishing, and with no
                                // transition animation; the overlay reset is posted 50 ms later.
                                moveTaskToBack(true)
                                this@MainActivity.overridePendingTransition(0, 0)

                                DelayedTaskRunner.postDelayed({ SwipeOverlayHelper.resetOverlay(this@MainActivity) }, 50L)
                            }
                        },
                    )
                }
            }
        }

        /** Starts the swipe-out. @return True if swipe-out was successfully initiated, false otherwise. */
        private fun trySwipeOut(): Boolean {
            logger.i("swipeOut")
            return when {
                // Returns false only when the page overlay is missing. Before Android O the
                // overlay is prepared and hidden first, and swipeOut runs 100 ms later, so the
                // value returned there comes from postDelayed rather than from swipeOut.
                DeviceState.isPageOverlayMissing() -> {
                    logger.i("swipeOut NotSupportSwipeOut pageOverlay not exist")
                    false
                }
                Build.VERSION.SDK_INT < Build.VERSION_CODES.O -> {
                    SwipeOverlayHelper.prepareOverlay(this)
                    DeviceState.hidePageOverlay()
                    DelayedTaskRunner.postDelayed({ DeviceState.swipeOut(this) }, 100L)
                }
                else -> {
                    DeviceState.hidePageOverlay()
                    DeviceState.swipeOut(this)
                }
            }
        }

        // region Lifecycle Callbacks

        /**
         * Called once the activity is created. Sets up the layout, checks the launch source,
         * registers the screen receiver and records the current night mode.
         */
        @SuppressLint("ClickableViewAccessibility")
        override fun onCreate(savedInstanceState: Bundle?) {
            PerfTracer.onCreateStart()
            super.onCreate(savedInstanceState)
            setContentView(R.layout.activity_main)

            // A missing extra or missing extras both give false.
            launchFromSwipe = intent?.extras?.getBoolean("launch_from_swipe") ?: false

            logger.i("onCreate launchFromSwipe : $launchFromSwipe")

            if (!launchFromSwipe) {
                SwipeOverlayHelper.resetOverlay(this)
            }

            // Making the stub visible inflates it and replaces it in the hierarchy, so the same
            // lookup can return null later, hence the safe call.
            if (savedInstanceState != null) {
                // Inflate the full player when restoring from a saved state.
                findViewById<ViewStub>(R.id.stub_full_player)?.visibility = View.VISIBLE
            }

            window.decorView.semSetRoundedCorners(0)
            // Unregistered in onDestroy; the two calls must stay paired.
            ActivityNavigator.registerScreenReceiver(this, screenReceiver)

            applyFadeInTransition()

            intent?.let { handleLauncherIntent(it) }

            // Only the night bits are stored, matching the comparison in onConfigurationChanged.
            lastUiMode = resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
        }

        /**
         * Tracks an app-icon launch when the intent comes from the launcher.
         */
        private fun handleLauncherIntent(intent: Intent) {
            val isLauncher =
                intent.action == Intent.ACTION_MAIN &&
                    intent.categories?.contains(Intent.CATEGORY_LAUNCHER) == true

            if (isLauncher) {
                AnalyticsLogger.trackLaunch(TrackingEvent.APP_ICON)
            }
        }

        /**
         * 홈 버튼 동작
         */
        override fun onHomePressed() {
            logger.i("onHomePressed")
            (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(
                window.decorView.rootView.windowToken,
                0,
            )

            // The keyboard is hidden and the navigation controller notified before the player can
            // consume the press; once consumed, no swipe-out or home screen follows.
            navigationController.onHomePressed()
            // playerManager is lateinit; any use before it is assigned throws
            // UninitializedPropertyAccessException. This also applies to the back handlers and the
            // screen receiver.
            if (playerManager.consumeHomePressed()) {
                return
            }

            if (!launchFromSwipe) {
                logger.i("onHomePressed not launch from swipe. openHomeScreen")
                openHomeScreen()
                return
            }

            // A failed swipe-out falls back to the home screen, so the press is never lost.
            val result = trySwipeOut()
            if (!result) {
                logger.i("onHomePressed hideOverlay failed. openHomeScreen")
                openHomeScreen()
            }
        }

        /**
         * Every home key event goes to homeKeyHandler and never reaches super; its return value
         * decides consumption.
         */
        override fun dispatchKeyEvent(event: KeyEvent): Boolean {
            if (event.keyCode == KeyEvent.KEYCODE_HOME) {
                return homeKeyHandler.handleKeyEvent(event)
            }
            return super.dispatchKeyEvent(event)
        }

        /**
         * overridePendingTransition after super.finish() replaces the exit animation, here with
         * none for swipe launches.
         */
        override fun finish() {
            super.finish()
            logger.i("finish")
            if (launchFromSwipe) {
                overridePendingTransition(0, 0)
            }
        }

        /**
         * 뒤로가기 시 back callback 이 없으면 handleBackPress() 실행
         * handleBackPress() 내부에서 finish() 호출될 수 있으므로 주의
         */
        @Suppress("DEPRECATION")
        override fun onBackPressed() {
            logger.i("onBackPressed")
            // On these devices only the platform default runs, with no swipe-out and no player
            // handling.
            if (DeviceUtils.isGoogleDevice()) {
                super.onBackPressed()
                return
            }

            // Enabled dispatcher callbacks take precedence over swipe-out and player handling.
            if (onBackPressedDispatcher.hasEnabledCallbacks()) {
                logger.i("onBackPressed hasEnabledCallbacks")
                super.onBackPressed()
            } else {
                if (!launchFromSwipe) {
                    logger.i("onBackPressed not launch from swipe.")
                    handleBackPress()
                } else {
                    // A successful swipe-out still notifies the player, but skips the default back
                    // handling, so the activity is not finished.
                    if (trySwipeOut()) {
                        logger.e("onBackPressed ?")
                        playerManager.handleBackPressed()
                        return
                    }
                    logger.i("onBackPressed hideOverlay failed.")
                    handleBackPress()
                }
            }
        }

        // 뒤로 가기 버튼 처리
        /**
         * Moves the task to the back while the player is active, otherwise falls back to the default back handling.
         */
        @Suppress("DEPRECATION")
        private fun handleBackPress() {
            playerManager.handleBackPressed()
            if (playerManager.isPlaying() ||
                playerManager.isPipShowing()
            ) {
                // While playing or in PiP the task is moved back instead of finishing. When
                // moveTaskToBack returns false, execution falls through to super.onBackPressed,
                // which may finish.
                if (moveTaskToBack(true)) {
                    logger.i("onBackPressed moveTaskToBack invoked")
                    return
                }
                logger.i("onBackPressed activity was moved(or already at the back)")
            } else {
                logger.i("onBackPressed may call finish activity")
            }
            super.onBackPressed()
        }

        override fun onConfigurationChanged(newConfig: Configuration) {
            super.onConfigurationChanged(newConfig)
            logger.i("onConfigurationChanged")
            // Both branches set the same theme; UI_MODE_NIGHT_UNDEFINED sets none.
            when (newConfig.uiMode and Configuration.UI_MODE_NIGHT_MASK) {
                Configuration.UI_MODE_NIGHT_NO -> {
                    logger.i("onConfigurationChanged UI_MODE_NIGHT_NO")
                    setTheme(R.style.MainActivityTheme_Transparent)
                }
                Configuration.UI_MODE_NIGHT_YES -> {
                    logger.i("onConfigurationChanged UI_MODE_NIGHT_YES")
                    setTheme(R.style.MainActivityTheme_Transparent)
                }
            }

            val currentNightMode = newConfig.uiMode and Configuration.UI_MODE_NIGHT_MASK

            // The overlay is rebuilt only for swipe launches whose night bits changed, e.g.
            // NIGHT_NO stored and NIGHT_YES received. lastUiMode is updated only here, so
            // otherwise it keeps the value stored in onCreate.
            if (launchFromSwipe && lastUiMode != currentNightMode) {
                SwipeOverlayHelper.prepareOverlay(this)
                SwipeOverlayHelper.resetOverlay(this)
                lastUiMode = currentNightMode
            }

            legalUpdateManager.onConfigurationChanged()

            DeviceState.onConfigurationChanged(newConfig)
        }

        override fun onResume() {
            PerfTracer.onResumeStart()
            super.onResume()
            logger.i("onResume")

            // Uses the current launchFromSwipe, which onNewIntent may have changed since onCreate.
            updateSwipeOutOverlay(launchFromSwipe)

            initializePosition()

            PerfTracer.onResumeEnd()
            Logger.onActivityResumed()

            appSessionManager.onActivityResumed()

            // 네트워크 모니터 시작
            NetworkMonitor.registerCallback(networkCallback)
        }

        override fun onEnterAnimationComplete() {
            super.onEnterAnimationComplete()
            logger.i("onEnterAnimationComplete")
            // The overlay work runs only on the first call after each onStop; onStop clears the
            // flag.
            if (!enterAnimationDone) {
                if (launchFromSwipe) {
                    logger.i("onEnterAnimationComplete hide page overlay")
                    DeviceState.hidePageOverlay()

                    // The overlay is reset only if DeviceState no longer reports it showing.
                    if (
                        !DeviceState.isOverlayShowing(this)
                    ) {
                        SwipeOverlayHelper.resetOverlay(this)
                    }
                } else {
                    SwipeOverlayHelper.resetOverlay(this)
                }
            }

            enterAnimationDone = true
        }

        override fun onPause() {
            logger.i("onPause")
            super.onPause()
            AnalyticsLogger.onActivityPaused()
            NetworkMonitor.unregisterCallback(networkCallback)
        }

        override fun onStop() {
            logger.i("onStop")
            super.onStop()
            DeviceState.onStop(this)

            // Close option menus, including the sub menus of the main tab's child fragments.
            closeOptionsMenu()
            // Reaches only fragments inside the MainTabFragment under the nav host; children that
            // are not ResettableFragment are just logged.
            supportFragmentManager.fragments
                .firstOrNull { it is NavHostFragment }
                ?.let {
                    it.childFragmentManager.fragments
                        .firstOrNull { it is MainTabFragment }
                }?.let {
                    it.childFragmentManager.fragments.forEach { fragment ->
                        if (fragment == null || fragment !is ResettableFragment) {
                            logger.i("closeOptionsSubMenu fail")
                        } else {
                            fragment.closeOptionsSubMenu()
                        }
                    }
                }

            enterAnimationDone = false
        }

        override fun onDestroy() {
            logger.i("onDestroy")

            // Teardown mirrors init and onCreate; super.onDestroy runs last.
            navigationController.detach(lifecycle)

            unregisterReceiver(screenReceiver)

            preConditionCheckManager.removeListener(this)
            with(lifecycle) {
                removeObserver(preConditionCheckManager)
                removeObserver(legalUpdateManager)
                removeObserver(badgeManager)
                removeObserver(oneHandModeManager)
            }

            // Checks launchFromSwipe as it stands now, which onNewIntent may have changed.
            if (launchFromSwipe) {
                homeKeyHandler.release()
            }

            // Stopped whatever the launch mode, so tracking never outlives the activity.
            DeviceState.stopSwipeOutTracking(this)

            super.onDestroy()
        }
        // endregion

        override fun onWindowFocusChanged(hasFocus: Boolean) {
            super.onWindowFocusChanged(hasFocus)
            logger.i("onWindowFocusChanged : $hasFocus")

            updateSystemKeyEvent(hasFocus)
        }

        override fun onNewIntent(intent: Intent) {
            super.onNewIntent(intent)
            // Search intents return early: launchFromSwipe stays unchanged, and neither launcher
            // tracking nor fragment dispatch runs.
            when (intent.action) {
                Intent.ACTION_SEARCH -> {
                    SearchIntentHandler().handle(intent)
                    return
                }
                else -> {
                    // Overwritten on every other new intent; without the extra it becomes false.
                    launchFromSwipe =
                        intent.extras?.getBoolean("launch_from_swipe") ?: false
                    logger.i("onNewIntent $intent launchFromSwipe : $launchFromSwipe")
                    when {
                        launchFromSwipe -> {
                            applyFadeInTransition()

                            SwipeOverlayHelper.prepareOverlay(this)
                        }
                    }
                }
            }

            handleLauncherIntent(intent)

            dispatchIntentToFragment(intent)
        }

        override fun onPictureInPictureModeChanged(
            isInPictureInPictureMode: Boolean,
            newConfig: Configuration,
        ) {
            logger.i("onPictureInPictureModeChanged")
            navigationController.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig)
        }

        /**
         * Applies the fade-in transition of the main activity.
         */
        private fun applyFadeInTransition() {
            overridePendingTransition(R.anim.fade_in_main_activity, 0)
        }

        private val screenReceiver =
            object : BroadcastReceiver() {
                override fun onReceive(
                    context: Context,
                    intent: Intent,
                ) {
                    logger.i("ScreenBroadcastReceiver:" + intent.action)
                    when (intent.action) {
                        "android.intent.action.ACTION_SCREEN_OFF_BY_PROXIMITY", Intent.ACTION_SCREEN_OFF -> {
                            logger.i("ScreenBroadcastReceiver:" + intent.action + " Try to stop")
                            // Proximity screen-off triggers the same stop as a normal screen-off.
                            val result = playerManager.stop(false)
                            logger.i("ScreenBroadcastReceiver:" + intent.action + " result:" + result)
                        }
                    }
                }
            }
    }
