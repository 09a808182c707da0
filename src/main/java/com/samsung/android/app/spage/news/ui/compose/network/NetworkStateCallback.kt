/*
 * Turns ConnectivityManager callbacks into NetworkState values sent to producerScope. Available is
 * sent only when NetworkUtil.hasValidatedNetwork returns true. Lost is delayed by delayMillis in a
 * coroutine whose Job is kept in the shared jobRef. Any later onAvailable, onLost or onUnavailable
 * cancels that pending Lost. Capability changes go to onAvailable or onLost depending on the
 * validated flag.
 */
package com.samsung.android.app.spage.news.ui.compose.network

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import com.samsung.android.app.spage.common.network.NetworkUtil
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * [NetworkCallback][ConnectivityManager.NetworkCallback] implementation for UI usage.
 *
 * - [delayMillis] will add a delay for the [onLost] callback.
 * - [producerScope] in order to emit the [NetworkState].
 */
class NetworkStateCallback(
    private val jobRef: Ref.ObjectRef<Job?>,
    private val producerScope: ProducerScope<NetworkState>,
    private val delayMillis: Long
) : ConnectivityManager.NetworkCallback() {

    override fun onAvailable(network: Network) {
        // Cancelling first drops a pending delayed Lost, so a short drop followed by recovery
        // never emits Lost.
        jobRef.element?.cancel()

        if (!NetworkUtil.hasValidatedNetwork()) return

        producerScope.trySend(NetworkState.Available)
    }

    override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
        val containValidated =
            networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)

        when (containValidated) {
            true -> onAvailable(network)
            false -> onLost(network)
        }
    }

    override fun onLost(network: Network) {
        jobRef.element?.cancel()

        // Replacing the job restarts the timer: with 2000 ms, losses 500 ms apart send Lost only
        // once, 2000 ms after the second.
        jobRef.element = CoroutineScope(Dispatchers.Default).launch {
            delay(delayMillis)

            // Another validated network may have taken over during the delay.
            if (NetworkUtil.hasValidatedNetwork()) return@launch

            producerScope.trySend(NetworkState.Lost)
        }
    }

    override fun onUnavailable() {
        jobRef.element?.cancel()

        producerScope.trySend(NetworkState.Lost)
    }
}
