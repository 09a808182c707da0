/*
 * Turns default-network callbacks into a StateFlow that says whether a validated network is
 * present, tied to a fragment's lifecycle. The constructor subscribes to the fragment's lifecycle.
 * onStart re-reads the current state, emits it and registers the callback, onStop unregisters it,
 * and onDestroy detaches the observer. The callback and onStart lock on the same object, the
 * callback itself, around the networkAvailable flag, so only real changes are emitted. Each
 * emission is launched in the fragment's lifecycleScope.
 */
package com.samsung.android.app.spage.common.network

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class FragmentNetworkMonitor(
    private val fragment: Fragment,
) : DefaultLifecycleObserver {
    /**
     * Seeded at construction so networkState has a value before the first onStart.
     */
    private var networkAvailable = NetworkUtil.hasValidatedNetwork()
    private val mutableNetworkState = MutableStateFlow(networkAvailable)
    val networkState = mutableNetworkState.asStateFlow()

    fun getConnectivityManager(): ConnectivityManager {
        val connectivityManager = fragment.requireContext().getSystemService(Context.CONNECTIVITY_SERVICE)
        return connectivityManager as ConnectivityManager
    }

    init {
        fragment.lifecycle.addObserver(this)
    }

    private val networkCallback =
        object : NetworkCallbackWrapper() {
            override fun onNetworkAvailable(network: Network) {
                super.onNetworkAvailable(network)
                // The wrapper can call these hooks from other threads, including a background
                // coroutine for loss, so the check-and-set runs under the lock that onStart also
                // takes.
                synchronized(this) {
                    if (!networkAvailable) {
                        networkAvailable = true
                        emitNetworkState()
                    }
                }
            }

            override fun onNetworkLost(network: Network) {
                super.onNetworkLost(network)
                synchronized(this) {
                    if (networkAvailable) {
                        networkAvailable = false
                        emitNetworkState()
                    }
                }
            }

            fun emitNetworkState() {
                // Reads the flag before launching, so the coroutine emits the value at the time of
                // the call, not whatever the flag holds when the coroutine runs.
                val available = networkAvailable
                fragment.lifecycleScope.launch {
                    mutableNetworkState.emit(available)
                }
            }
        }

    private fun registerCallback() {
        getConnectivityManager().registerDefaultNetworkCallback(networkCallback.networkCallback)
    }

    fun unregisterCallback() {
        getConnectivityManager().unregisterNetworkCallback(networkCallback.networkCallback)
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        // Refreshes the flag, which callbacks could not update while stopped. The StateFlow drops
        // an emission equal to its current value.
        synchronized(networkCallback) {
            networkAvailable = NetworkUtil.hasValidatedNetwork()
            networkCallback.emitNetworkState()
        }
        registerCallback()
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        unregisterCallback()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        fragment.lifecycle.removeObserver(this)
    }
}
