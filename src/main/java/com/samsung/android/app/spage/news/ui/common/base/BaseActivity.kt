/*
 * Base for activities that gives each one a coroutine scope, a session manager, and DeX and
 * multi-window handling. onCreate registers the session and may finish a secondary multi-window
 * instance. It then either closes the task when DeX is already on or subscribes to later DeX
 * changes. onDestroy unsubscribes and cancels the scope. Session changes reach subclasses through
 * onSessionStateChanged, after which the state is set to InUse.
 */
package com.samsung.android.app.spage.news.ui.common.base

import android.content.res.Configuration
import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import com.samsung.android.app.spage.R
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.debug.LogUtils2
import com.samsung.android.app.spage.common.util.device.DeviceUtil
import com.samsung.android.app.spage.common.util.ext.formatStringWithString
import com.samsung.android.app.spage.news.common.dex.DexModeMonitor
import com.samsung.android.app.spage.news.common.spage.SamsungNewsAppInfo
import com.samsung.android.app.spage.news.domain.common.entity.SessionState
import com.samsung.android.app.spage.news.ui.common.session.SessionListener
import com.samsung.android.app.spage.news.ui.common.session.SessionManager
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

private val logger by lazy { DebugLog("BaseActivity") }

abstract class BaseActivity : AppCompatActivity(), DexModeMonitor.DexModeListener, CoroutineScope {

    /**
     * Runs on the default dispatcher; SupervisorJob keeps one failed child from cancelling the
     * others, and the whole scope is cancelled in onDestroy.
     */
    private val scope = CoroutineScope(Dispatchers.Default + SupervisorJob())

    override val coroutineContext get() = scope.coroutineContext

    private val sessionKey = "SESSION_KEY_APP"

    /** derived class maybe implements getSessionKey(), to change [sessionKey] name. **/
    protected open fun getSessionKey(): String {
        return sessionKey
    }

    /**
     * Lazy so the open getSessionKey() is called on first use, after a subclass's own fields
     * exist, rather than while this base class is being constructed.
     */
    private val sessionManagerLazy: Lazy<SessionManager> = lazy {
        SessionManager(
            key = getSessionKey(),
            isChangingConfigurations = { isChangingConfigurations },
            onSessionStateChanged = object : SessionListener {
                override fun onSessionChanged(sessionType: SessionState) {
                    onSessionStateChanged(sessionType)
                    // Called after the subclass hook, so subclasses see the new state before it is
                    // set to InUse.
                    getSessionManager().updateState(SessionState.InUse)
                }
            },
            lifecycleOwner = this
        )
    }

    /**
     * Get [SessionManager] instance.
     */
    fun getSessionManager(): SessionManager {
        return sessionManagerLazy.value
    }

    /**
     * Called when the session changes.
     *
     * This method notifies you to perform the action corresponding to the session.
     */
    open fun onSessionStateChanged(sessionType: SessionState) {
        Log.d(logger.tag, logger.prefix + LogUtils2.indent("onSessionStateChanged: $sessionType", 0))
    }

    override fun onDexModeChanged(inDexMode: Boolean) {
        // Only entering DeX closes the task; leaving it does nothing here.
        if (inDexMode) {
            showDexMessage(resources.formatStringWithString(R.string.samsung_daily_closed_to_switch_to_dex, getString(SamsungNewsAppInfo.appNameRes)))
            finishAffinity()
        }
    }

    fun showDexMessage(message: String) {
        DexModeMonitor.showToast(message)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        DeviceUtil.finishIfWinnerMultiWindowSub(this, newConfig)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Registered before the finish checks, so the session is registered even when the activity
        // finishes right away below.
        getSessionManager().register()

        val config = resources.configuration
        DeviceUtil.finishIfWinnerMultiWindowSub(this, config)

        // The listener is added only when DeX is off at creation; otherwise every activity in the
        // task is finished at once.
        if (DexModeMonitor.isDexModeActive()) {
            showDexMessage(DexModeMonitor.getDexBlockedMessage(this))
            finishAffinity()
        } else { DexModeMonitor.addListener(WeakReference(this)) }
    }

    override fun onDestroy() {
        DexModeMonitor.removeListener(WeakReference(this))
        // Cancels coroutines launched through this activity before the framework's own teardown.
        scope.cancel()
        super.onDestroy()
    }
}
