/*
 * Gives a one-time reading of the network state and a Flow of later changes. observeNetworkState
 * registers a NetworkStateCallback for internet-capable networks and shares a Job reference with
 * it for the delayed Lost. It removes both when collection stops. distinctUntilChanged drops
 * repeated states, such as two Available values in a row.
 */
package com.samsung.android.app.spage.news.ui.compose.network

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import com.samsung.android.app.spage.common.network.NetworkUtil
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * Get the system ConnectivityManager instance.
 */
fun Context.getConnectivityManager(): ConnectivityManager =
    getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

/**
 * The current device's [NetworkState].
 */
fun currentNetworkState(): NetworkState =
    when (NetworkUtil.hasValidatedNetwork()) {
        true -> NetworkState.Available
        false -> NetworkState.Lost
    }

/**
 * Callback flow variant of the [ConnectivityManager.NetworkCallback].
 */
fun ConnectivityManager.observeNetworkState(lostDelay: Long): Flow<NetworkState> =
    callbackFlow {
        // The callback and awaitClose share this reference, so a pending Lost can be cancelled
        // from either place.
        val lostJobRef: Ref.ObjectRef<Job?> = Ref.ObjectRef()

        val callback = NetworkStateCallback(lostJobRef, this, lostDelay)

        val networkRequest = NetworkRequest.Builder()
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .build()

        this@observeNetworkState.registerNetworkCallback(
            networkRequest,
            callback
        )

        // The pending job runs on its own Dispatchers.Default scope, so cancelling it here stops
        // it from outliving the collector.
        awaitClose {
            lostJobRef.element?.cancel()
            lostJobRef.element = null
            this@observeNetworkState.unregisterNetworkCallback(callback)
        }
    }.distinctUntilChanged()
