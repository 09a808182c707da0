/*
 * Tells registered NetworkStateListeners, process-wide, whether the network has recovered or which
 * error blocks it. Its callback is registered on first access to the object. It calls
 * dispatchNetworkState when a validated network becomes available, and callers can also call that
 * method directly.
 */
package com.samsung.android.app.spage.common.network

import android.net.Network
import com.samsung.android.app.spage.common.util.debug.DebugLog
import java.util.concurrent.CopyOnWriteArrayList

object NetworkErrorManager {
    private val logger by lazy { DebugLog().apply { tag = "NetworkErrorManager" } }

    // Registered with NetworkUtil so that listeners are updated when a network becomes available.
    private val networkCallback =
        object : NetworkCallbackWrapper() {
            override fun onNetworkAvailable(network: Network) {
                super.onNetworkAvailable(network)
                logger.i { "onAvailable" }
                dispatchNetworkState()
            }
        }

    /**
     * Copy-on-write, so listeners can be added or removed while a dispatch iterates. Adding the
     * same listener twice notifies it twice.
     */
    private val listeners = CopyOnWriteArrayList<NetworkStateListener>()

    init {
        NetworkUtil.registerNetworkCallback(networkCallback)
    }

    fun dispatchNetworkState() {
        // With Wi-Fi connected or connecting, recovery is reported without checking validation.
        // Otherwise recovery needs a validated active network, and without one each listener gets
        // the error from getNetworkError.
        val isWifiConnected = NetworkUtil.isWifiConnected()
        if (isWifiConnected.not()) {
            val error = NetworkUtil.getNetworkError()
            val isNetworkValidated = NetworkUtil.hasValidatedNetwork()
            if (isNetworkValidated) {
                notifyNetworkRecovered()
            } else {
                listeners.forEach { it.onNetworkError(error) }
            }
        } else {
            notifyNetworkRecovered()
        }
    }

    fun addListener(networkState: NetworkStateListener) {
        logger.i { "addNetworkStateListener" }
        listeners.add(networkState)
    }

    fun removeListener(networkState: NetworkStateListener) {
        listeners.remove(networkState)
    }

    fun notifyNetworkRecovered() {
        logger.i { "onNetworkRecovered" }
        listeners.forEach { listener -> listener.onNetworkRecovered() }
    }
}
