/*
 * Tracks whether the device is in DeX desktop mode, keeps the answer in companion-level fields and
 * tells weakly held listeners when it changes. Constructing an instance through resetInstance runs
 * registerDexListener, which subscribes to the desktop mode manager and seeds inDexMode and
 * initialized. isDexModeActive reads that cache, or queries the manager once itself if no instance
 * has seeded it yet. State changes flow through onDesktopModeStateChanged, which kills the process
 * when DeX is left and otherwise calls notifyListeners. When the listener class is missing at
 * runtime, a fallback kills the process once DeX is enabled, except in test builds.
 */
package com.samsung.android.app.spage.news.common.dex

import android.content.Context
import android.os.Process
import android.widget.Toast
import com.samsung.android.app.spage.SpageStringIds
import com.samsung.android.app.spage.common.util.AppContextHolder
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.ext.formatStringWithString
import com.samsung.android.app.spage.news.common.spage.SamsungNewsAppInfo
import com.samsung.android.desktopmode.SemDesktopModeManager
import com.samsung.android.desktopmode.SemDesktopModeState
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Monitors the Samsung DeX (desktop mode) state, caches whether the device is in DeX mode and
 * notifies registered listeners when it changes.
 */
class DexModeMonitor private constructor() {

    /**
     * LazyThreadSafetyMode.NONE skips locking, so the logger is built on first use without
     * synchronization.
     */
    private val loggerLazy = lazy(LazyThreadSafetyMode.NONE) { createLogger() }

    private val logger: DebugLog by loggerLazy

    /**
     * Weak references let a listener be collected without first unregistering; the list belongs to
     * one instance, so resetInstance starts with an empty list.
     */
    private val listeners = mutableListOf<WeakReference<DexModeListener>>()

    interface DexModeListener {
        fun onDexModeChanged(isInDexMode: Boolean)
    }

    private fun createLogger(): DebugLog {
        return DebugLog().apply { tag = "DexModeMonitorUtil" }
    }

    /**
     * A null service or a manager of another type means no DeX support, and nothing is registered.
     */
    private fun registerDexListener(context: Context) {
        context.getSystemService("desktopmode").let { manager ->
            if (manager == null) {
                logger.i("No DeX for this device. ignore")
            } else {
                try {
                    if (manager is SemDesktopModeManager) {
                        manager.run {
                            // The listener is registered before the initial state is read.
                            registerListener { observerState ->
                                onDesktopModeStateChanged(observerState)
                            }
                            val state = manager.desktopModeState
                            logger.i("initial dex mode $state")
                            inDexMode = state.isDexState()
                            // Marks the cache as seeded so isDexModeActive returns inDexMode
                            // without querying the manager again.
                            initialized = true
                        }
                    } else {
                        logger.i("No DeX for this device. ignore")
                    }
                } catch (e: NoClassDefFoundError) {
                    // Fallback path: only the enabled value is checked, and an already enabled DeX
                    // ends the process.
                    logger.i("cannot find desktop mode listener.")
                    if (manager is SemDesktopModeManager) {
                        manager.run {
                            registerListener { observerState -> onDexFallbackChanged(observerState) }
                            val softKill =
                                manager.desktopModeState.getEnabled() == SEM_DESKTOP_MODE_ENABLED
                            logger.i("initial dex mode $softKill")
                            if (softKill) {
                                killIfDexUnsupported()
                            }
                        }
                    }
                }
            }
        }
    }

    private fun killIfDexUnsupported() {
        // Test builds keep running so DeX can still be exercised there.
        if (!SamsungNewsAppInfo.isTestBuild) {
            logger.i("kill myself, dex mode not supported")
            Process.killProcess(Process.myPid())
        }
    }

    private fun onDesktopModeStateChanged(observerState: SemDesktopModeState) {
        logger.i("onDesktopModeStateChanged $observerState")
        // The old value is kept before it is overwritten so that a move out of DeX can be
        // detected.
        val outDexMode = inDexMode
        inDexMode = observerState.isDexState()
        // Only the true to false move kills the process; entering DeX, or staying unchanged, just
        // notifies.
        if (outDexMode && !inDexMode) {
            logger.i("get back from Dex mode kill application and restart")
            Process.killProcess(Process.myPid())
        }
        notifyListeners(inDexMode)
    }

    /**
     * Fallback used when the desktop mode listener class cannot be found: kills the app once DeX
     * gets enabled.
     */
    fun onDexFallbackChanged(observerState: SemDesktopModeState) {
        if (observerState.getEnabled() == SEM_DESKTOP_MODE_ENABLED) {
            killIfDexUnsupported()
        }
    }

    companion object {
        private const val SEM_DESKTOP_MODE_ENABLED = 4
        private const val SEM_DESKTOP_MODE_WIRELESS = 3
        /**
         * Set only by resetInstance; while it is null, addListener, removeListener and
         * notifyListeners do nothing.
         */
        private var instance: DexModeMonitor? = null
        /**
         * Holds the last toast so showToast can cancel it before showing a new one.
         */
        private var toast: Toast? = null

        /**
         * Companion fields, so every instance and isDexModeActive share the same cached state.
         */
        private var initialized = false
        private var inDexMode = false

        /** Reports whether the device is in DeX mode. The result is cached after the first lookup. */
        @JvmStatic
        fun isDexModeActive(): Boolean {
            return if (initialized) {
                inDexMode
            } else {
                // Queried only until initialized is set; a device without the service reports
                // false and leaves the cache unset.
                val manager = AppContextHolder.appContext.getSystemService("desktopmode")
                if (manager == null) {
                    false
                } else {
                    // Some platforms throw NoSuchMethodError here; fall back to a plain enabled check.
                    val result = try {
                        (manager as SemDesktopModeManager).desktopModeState.isDexState()
                    } catch (e: NoSuchMethodError) {
                        (manager as SemDesktopModeManager).desktopModeState.enabled ==
                            SEM_DESKTOP_MODE_ENABLED
                    }
                    inDexMode = result
                    initialized = true
                    inDexMode
                }
            }
        }

        @JvmStatic
        fun showToast(message: String) {
            // Dispatchers.Main makes the toast be created, cancelled and shown on the main thread,
            // whatever thread calls this.
            GlobalScope.launch(Dispatchers.Main) {
                toast?.cancel()
                toast = Toast.makeText(AppContextHolder.appContext, message, Toast.LENGTH_SHORT)
                toast?.show()
            }
        }

        fun resetInstance() {
            instance = DexModeMonitor()
        }

        /**
         * Fills the app's display name into the DeX blocked string resource.
         */
        fun getDexBlockedMessage(context: Context): String {
            return context.resources.formatStringWithString(
                SpageStringIds.cant_use_samsung_daily_in_dex,
                context.getString(SamsungNewsAppInfo.appNameRes)
            )
        }

        /**
         * Notifies all live listeners of the current DeX state and drops references whose listener
         * has been collected.
         */
        @Suppress("ComplexMethod")
        private fun notifyListeners(isDexMode: Boolean) {
            with(instance?.listeners?.iterator()) {
                if (this != null) {
                    while (hasNext()) {
                        val next = next()
                        val nextData = next.get()
                        if (nextData == null) {
                            // The iterator's remove drops a collected reference during the loop
                            // without a concurrent modification error.
                            remove()
                        } else {
                            nextData.onDexModeChanged(isDexMode)
                        }
                    }
                }
            }
        }

        /**
         * Adds [listenerRef] to the listeners for DeX mode toggling. References whose listener has
         * been collected are removed on the next notification.
         */
        @JvmStatic
        fun addListener(listenerRef: WeakReference<DexModeListener>) {
            instance?.listeners?.add(listenerRef)
        }

        /** Removes every listener reference pointing to the same listener as [listenerRef]. */
        @JvmStatic
        fun removeListener(listenerRef: WeakReference<DexModeListener>) {
            // Referents are compared with ==, so a reference whose listener is already collected
            // removes every other collected reference too.
            instance?.listeners?.removeIf { it.get() == listenerRef.get() }
        }

        private fun SemDesktopModeState.isDexState(): Boolean {
            // Both enabled constants count as DeX; for example, a state whose enabled equals
            // SEM_DESKTOP_MODE_WIRELESS returns true.
            return enabled == SEM_DESKTOP_MODE_ENABLED || enabled == SEM_DESKTOP_MODE_WIRELESS
        }
    }

    init {
        registerDexListener(AppContextHolder.appContext)
    }
}
