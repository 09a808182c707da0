package com.samsung.android.app.spage.common.network

interface NetworkStateListener {
    /**
     * No-op default, so only onNetworkRecovered must be implemented.
     */
    fun onNetworkError(networkErrorConstants: ErrorType) {}

    /**
     * Called when a network is usable again.
     */
    fun onNetworkRecovered()
}
