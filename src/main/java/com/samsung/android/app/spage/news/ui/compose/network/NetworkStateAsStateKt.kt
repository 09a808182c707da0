package com.samsung.android.app.spage.news.ui.compose.network

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.produceState
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

/**
 * Observe the device's [NetworkState] through Composition, as a [State].
 *
 * If you want to observe it in the non-Composition world, use [observeNetworkState].
 */
@Composable
fun networkStateAsState(
    lifecycleState: Lifecycle.State = Lifecycle.State.STARTED,
    lostDelay: Long = 2_000L
): State<NetworkState> {
    val context = LocalContext.current
    val connectivityManager = context.getConnectivityManager()
    val lifecycleOwner = LocalLifecycleOwner.current

    // The initial value is read synchronously so the first composition shows the real state.
    return produceState(
        initialValue = currentNetworkState()
    ) {
        // The callback is registered only while the lifecycle is at least lifecycleState, and
        // re-registered with a fresh flow on each return.
        lifecycleOwner.repeatOnLifecycle(lifecycleState) {
            connectivityManager.observeNetworkState(lostDelay).collect {
                this@produceState.value = it
            }
        }
    }
}
