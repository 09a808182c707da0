package com.samsung.android.app.spage.util

import android.net.ConnectivityManager
import com.samsung.android.app.spage.common.network.NetworkUtil

/**
 * The tabbed version's network monitor, written from its screens: whether a validated network is
 * up, and the default network's callbacks.
 */
class NetworkMonitor {
    companion object {
        fun isConnected(): Boolean = NetworkUtil.hasValidatedNetwork()

        fun registerCallback(callback: ConnectivityManager.NetworkCallback) {
            NetworkUtil.getConnectivityManager()?.registerDefaultNetworkCallback(callback)
        }

        fun unregisterCallback(callback: ConnectivityManager.NetworkCallback) {
            NetworkUtil.getConnectivityManager()?.unregisterNetworkCallback(callback)
        }
    }
}
