/*
 * Adapts ConnectivityManager.NetworkCallback into two simpler hooks, onNetworkAvailable and
 * onNetworkLost, for subclasses to override. Availability is reported only when the active network
 * is validated. Loss is debounced through networkJob: a loss starts a delayed check that any later
 * onAvailable cancels. Capability changes are routed into the same available and lost paths by
 * remembering whether validation was last seen.
 */
package com.samsung.android.app.spage.common.network

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import com.samsung.android.app.spage.common.util.debug.DebugLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

abstract class NetworkCallbackWrapper {
    private val logger by lazy { DebugLog().apply { tag = "NetworkCallbackWrapper" } }

    /**
     * Holds the VALIDATED constant itself rather than a network id, so it acts as a single flag
     * shared by every network this callback sees.
     */
    private val validatedNetworks = mutableSetOf<Int>()
    var networkJob: Job? = null

    val networkCallback =
        object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                // Cancels a pending loss report, so a drop followed by a quick return produces no
                // onNetworkLost.
                networkJob?.cancel()
                if (NetworkUtil.hasValidatedNetwork().not()) return

                logger.d { "onAvailable" }
                onNetworkAvailable(network)
            }

            override fun onCapabilitiesChanged(
                network: Network,
                networkCapabilities: NetworkCapabilities,
            ) {
                val key = NetworkCapabilities.NET_CAPABILITY_VALIDATED
                val isValidated = networkCapabilities.hasCapability(key)
                val contains = validatedNetworks.contains(key)

                // Example: a validated event with an empty set calls onAvailable and adds the key.
                // A second validated event only logs. A later unvalidated event finds the key,
                // calls onLost and removes it.
                when {
                    isValidated -> {
                        if (contains) {
                            logger.d { "onCapabilitiesChanged: validated (not changed)" }
                        } else {
                            logger.d { "onCapabilitiesChanged: not validated -> validated" }
                            onAvailable(network)
                        }
                        validatedNetworks.add(key)
                    }

                    contains -> {
                        logger.d { "onCapabilitiesChanged: validated -> not validated" }
                        onLost(network)
                        validatedNetworks.remove(key)
                    }

                    else -> {
                        logger.d { "onCapabilitiesChanged: not validated (not changed)" }
                        validatedNetworks.remove(key)
                    }
                }
            }

            override fun onLost(network: Network) {
                networkJob?.cancel()
                // Runs on Dispatchers.Default, so subclasses receive onNetworkLost off the main
                // thread.
                networkJob =
                    CoroutineScope(Dispatchers.Default).launch {
                        // The loss is reported only if no validated network is back after the delay.
                        delay(2000L)
                        if (NetworkUtil.hasValidatedNetwork()) return@launch

                        logger.d { "onLost" }
                        onNetworkLost(network)
                    }
            }
        }

    open fun onNetworkAvailable(network: Network) {}

    open fun onNetworkLost(network: Network) {}

    fun cancelNetworkJob() {
        networkJob?.cancel()
        networkJob = null
    }
}
