package com.samsung.android.app.spage.common.network

/**
 * Why the network can't be used, as NetworkUtil.getNetworkError finds it.
 */
enum class ErrorType {
    FLIGHT_MODE,
    MOBILE_DATA_OFF,
    DATA_ROAMING_OFF,
    NO_NETWORK,
}
