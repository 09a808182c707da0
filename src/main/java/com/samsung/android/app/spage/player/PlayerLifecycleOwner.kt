package com.samsung.android.app.spage.player

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.samsung.android.app.spage.config.FeatureFlags
import com.samsung.android.app.spage.common.util.lifecycle.ActivityLifecycle
import com.samsung.android.app.spage.log.AppLogger
import com.samsung.android.app.spage.news.main.MainActivity
import com.samsung.android.app.spage.tvplus.TvPlusTabSession
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * [PlayerLifecycleOwner] provides a [LifecycleOwner] for the player that is driven by events from
 * [ProcessLifecycleOwner], the PiP service's lifecycle and the TVPlus tab's Fragment lifecycle.
 *
 * Behavioral Logic:
 * - [Lifecycle.Event.ON_START] is emitted when the process resumes while the TVPlus tab is the last selected,
 *   supported tab and the main activity is on top, when the PiP service starts, when the TVPlus tab is shown
 *   and when the screen turns on.
 * - [Lifecycle.Event.ON_STOP] is emitted one second after the process or the PiP service stops, or the TVPlus
 *   tab pauses, unless the other lifecycle is started by then or a start-like event cancels the check.
 *   It is emitted immediately when the screen turns off.
 */
internal class PlayerLifecycleOwner(
    processLifecycleOwner: LifecycleOwner = ProcessLifecycleOwner.get(),
    val coroutineScope: CoroutineScope = processLifecycleOwner.lifecycleScope,
) : LifecycleOwner {
    private val logger: AppLogger by lazy { AppLogger().also { it.tag = "PlayerLifecycleOwner" } }

    /**
     * The lazy initializer is not synchronized, so the registry must first be touched from a
     * single thread.
     */
    private val lifecycleRegistry by lazy(LazyThreadSafetyMode.NONE) { LifecycleRegistry(this) }

    override val lifecycle: LifecycleRegistry
        get() = lifecycleRegistry

    // State trackers to determine aggregated ON_START/ON_STOP of the player lifecycle.
    var pipServiceLifecycleOwner: LifecycleOwner? = null
        set(serviceOwner) {
            // Re-adding the same observer would replay its events up to the owner's current state.
            // Skipping it keeps an already started service from emitting a second ON_START.
            if (serviceOwner == field) return

            logger.i("playerPipServiceLifecycleOwner SET $serviceOwner")
            // Detach from the old owner first, so its later stops no longer schedule ON_STOP
            // checks.
            field?.lifecycle?.removeObserver(serviceLifecycleObserver)
            field = serviceOwner
            // Attaching to a service that is already started replays onStart, which emits ON_START
            // immediately.
            serviceOwner?.lifecycle?.addObserver(serviceLifecycleObserver)
        }
    private var tvPlusFragmentLifecycleOwner: LifecycleOwner? = null

    // Pending delayed ON_STOP check; cancelled when a start-like event arrives.
    var job: Job? = null

    init {
        // addObserver replays events up to the process's current state. If the process is already
        // resumed, onResume runs during construction and may emit ON_START at once.
        processLifecycleOwner.lifecycle.addObserver(
            object : DefaultLifecycleObserver {
                override fun onCreate(owner: LifecycleOwner) {
                    logger.d("processLifecycle ON_CREATE")
                }

                override fun onStart(owner: LifecycleOwner) {
                    logger.d("processLifecycle ON_START")
                }

                override fun onResume(owner: LifecycleOwner) {
                    logger.d("processLifecycle ON_RESUME")
                    // Drops any pending delayed stop check, so a stop followed by a resume within
                    // one second never emits ON_STOP.
                    job?.cancel()

                    val isTvPlusTab = TvPlusTabSession.state.isLastSelectedTab
                    val isTvPlusTabSupported = FeatureFlags.getInstance().isTabSupported("TVPLUS")
                    val isMainActivityOnTop = ActivityLifecycle.isResumed(MainActivity::class.java)

                    logger.i(
                        "processLifecycle ON_RESUME isLastSelectedTab:$isTvPlusTab " +
                            "isTabSupported:$isTvPlusTabSupported " +
                            "isMainActivityOnTop:$isMainActivityOnTop",
                    )

                    // All three conditions must hold. Resuming into another tab or another
                    // activity leaves the player state unchanged.
                    if (isTvPlusTab && isTvPlusTabSupported && isMainActivityOnTop) {
                        logger.i("processLifecycle ON_RESUME O")
                        handleStart()
                    } else {
                        logger.i("processLifecycle ON_START X")
                    }
                }

                override fun onPause(owner: LifecycleOwner) {
                    logger.d("processLifecycle ON_PAUSE")
                }

                override fun onStop(owner: LifecycleOwner) {
                    job?.cancel()
                    // Each new stop check replaces the previous one. For example, a stop at 0 s
                    // and another at 0.8 s emit ON_STOP once, at 1.8 s. With the default scope,
                    // the check runs on the main dispatcher.
                    job =
                        coroutineScope.launch {
                            delay(1000)
                            // A null service owner counts as not started, so the process stopping
                            // alone is enough to stop the player.
                            if (!isStarted(pipServiceLifecycleOwner)) {
                                logger.i("processLifecycle ON_STOP O")
                                handleStop()
                            } else {
                                logger.i("processLifecycle ON_STOP X")
                            }
                        }
                }

                override fun onDestroy(owner: LifecycleOwner) {
                    logger.d("processLifecycle ON_DESTROY")
                }
            },
        )
    }

    /**
     * Moves the TVPlus tab observer to the given Fragment lifecycle.
     */
    fun setTvPlusFragmentLifecycleOwner(fragmentOwner: LifecycleOwner?) {
        if (fragmentOwner == tvPlusFragmentLifecycleOwner) return

        logger.i("tvPlusFragmentLifecycleOwner SET $fragmentOwner")
        tvPlusFragmentLifecycleOwner?.lifecycle?.removeObserver(tvPlusTabLifecycleObserver)
        tvPlusFragmentLifecycleOwner = fragmentOwner
        fragmentOwner?.lifecycle?.addObserver(tvPlusTabLifecycleObserver)
    }

    /**
     * Emits ON_START when the TVPlus tab is shown.
     */
    fun onTvPlusTabShown() {
        logger.i("onTvPlusTabShown")
        handleStart()
    }

    /**
     * Emits ON_STOP when the screen turns off.
     */
    fun onScreenOff() {
        logger.i("onScreenOff")
        // This does not cancel a pending stop check. If that check fires later, it sends ON_STOP
        // to a registry that is already stopped, which has no effect.
        handleStop()
    }

    /**
     * Emits ON_START when the screen turns on.
     */
    fun onScreenOn() {
        logger.i("onScreenOn")
        handleStart()
    }

    // Observer for the player service's lifecycle.
    private val serviceLifecycleObserver =
        object : DefaultLifecycleObserver {
            override fun onCreate(owner: LifecycleOwner) {
                logger.i("serviceLifecycle ON_CREATE")
            }

            override fun onStart(owner: LifecycleOwner) {
                logger.i("playerPipServiceLifecycleObserver ON_START")
                // Cancel before starting, so a stop check scheduled by the process or the tab
                // cannot fire after this start.
                job?.cancel()
                handleStart()
            }

            override fun onResume(owner: LifecycleOwner) {
                logger.i("serviceLifecycle ON_RESUME")
                job?.cancel()
            }

            override fun onPause(owner: LifecycleOwner) {
                logger.i("serviceLifecycle ON_PAUSE")
            }

            override fun onStop(owner: LifecycleOwner) {
                job?.cancel()
                job =
                    coroutineScope.launch {
                        delay(1000)
                        // The captured process owner is checked here, not the TVPlus Fragment.
                        if (!isStarted(processLifecycleOwner)) {
                            logger.i("serviceLifecycle ON_STOP O")
                            handleStop()
                        } else {
                            logger.i("serviceLifecycle ON_STOP X")
                        }
                    }
            }

            override fun onDestroy(owner: LifecycleOwner) {
                logger.i("serviceLifecycle ON_DESTROY")
            }
        }

    // Observer for the TVPlus tab's Fragment lifecycle.
    private val tvPlusTabLifecycleObserver =
        object : DefaultLifecycleObserver {
            override fun onCreate(owner: LifecycleOwner) {
                logger.i("tvPlusTabLifecycleObserver ON_CREATE")
            }

            override fun onStart(owner: LifecycleOwner) {
                logger.i("tvPlusTabLifecycleObserver ON_START")
                job?.cancel()
            }

            override fun onResume(owner: LifecycleOwner) {
                logger.i("tvPlusTabLifecycleObserver ON_RESUME")
                job?.cancel()
            }

            override fun onPause(owner: LifecycleOwner) {
                logger.i("tvPlusTabLifecycleObserver ON_PAUSE")
                // The check is scheduled on pause rather than stop. Only the PiP service can veto
                // it, so leaving the tab while the app stays in the foreground still stops the
                // player.
                job?.cancel()
                job =
                    coroutineScope.launch {
                        delay(1000)
                        if (!isStarted(pipServiceLifecycleOwner)) {
                            logger.i("tvPlusTabLifecycleObserver ON_STOP O")
                            handleStop()
                        } else {
                            logger.i("tvPlusTabLifecycleObserver ON_STOP X")
                        }
                    }
            }

            // No check is scheduled here, because onPause already scheduled one.
            override fun onStop(owner: LifecycleOwner) {
                logger.i("tvPlusTabLifecycleObserver ON_STOP")
            }

            override fun onDestroy(owner: LifecycleOwner) {
                logger.i("tvPlusTabLifecycleObserver ON_DESTROY")
            }
        }

    private fun handleStart() {
        logger.i("handleLifecycle ON_START")
        // Repeating an event whose target is the current state leaves the registry unchanged, so
        // repeated starts are harmless.
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START)
    }

    private fun handleStop() {
        logger.i("handleLifecycle ON_STOP")
        // ON_STOP moves the registry to CREATED. It never reaches DESTROYED here, so its observers
        // stay attached.
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
    }

    /**
     * STARTED and RESUMED both count as started. A null owner counts as not started.
     */
    private fun isStarted(owner: LifecycleOwner?) = owner?.lifecycle?.currentState?.isAtLeast(Lifecycle.State.STARTED) ?: false
}
