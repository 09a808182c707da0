/*
 * Reads connectivity, telephony and system settings through the application context to answer
 * questions about the current network. getNetworkError combines the airplane-mode, mobile-network
 * and roaming checks into one ErrorType. hasValidatedNetwork is the check the network callbacks
 * rely on. The object also registers and unregisters NetworkCallbackWrapper instances against the
 * default network.
 */
package com.samsung.android.app.spage.common.network

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.provider.Settings
import android.telephony.TelephonyManager
import com.samsung.android.app.spage.common.util.AppContextHolder
import com.samsung.android.app.spage.common.util.debug.DebugLog

object NetworkUtil {
    private val logger by lazy { DebugLog().apply { tag = "NetworkUtil" } }

    fun getConnectivityManager(): ConnectivityManager? =
        AppContextHolder.appContext
            .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    fun getTelephonyManager(): TelephonyManager? =
        AppContextHolder.appContext
            .getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager

    fun isAirplaneModeOn(): Boolean {
        val state =
            Settings.System.getInt(
                AppContextHolder.appContext.contentResolver,
                Settings.Global.AIRPLANE_MODE_ON,
                0,
            )
        // Any nonzero setting counts as on, and a missing setting reads as 0.
        return state != 0
    }

    fun isMobileNetwork(): Boolean {
        val connectivityManager = getConnectivityManager()
        val networkInfo = connectivityManager?.activeNetworkInfo

        // Uses the legacy active NetworkInfo type. No active network, or a type outside these
        // three, gives false.
        return when (networkInfo?.type) {
            ConnectivityManager.TYPE_MOBILE,
            ConnectivityManager.TYPE_MOBILE_DUN,
            ConnectivityManager.TYPE_WIMAX,
            -> true

            else -> false
        }
    }

    @Suppress("kotlin:S6300", "DEPRECATION")
    fun isRoaming(): Boolean {
        var isRoaming = false
        // Roaming is true if either the telephony manager or the active network info reports it.
        getTelephonyManager()?.let { telephonyManager -> isRoaming = telephonyManager.isNetworkRoaming }
        getConnectivityManager()?.let { connectivityManager ->
            isRoaming = isRoaming || (connectivityManager.activeNetworkInfo?.isRoaming == true)
        }
        return isRoaming
    }

    fun isDataRoamingEnabled(): Boolean {
        val state =
            Settings.System.getInt(
                AppContextHolder.appContext.contentResolver,
                Settings.Global.DATA_ROAMING,
                0,
            )
        // Only the value 1 counts as enabled, and a missing setting reads as 0.
        return state == 1
    }

    fun isDataRoamingBlocked(): Boolean = isRoaming() && isDataRoamingEnabled().not()

    fun getNetworkError(): ErrorType {
        // The first matching branch wins. Airplane mode gives FLIGHT_MODE even when roaming, and
        // any active network that is not mobile, including none, gives MOBILE_DATA_OFF before
        // roaming is checked.
        return when {
            isAirplaneModeOn() -> {
                ErrorType.FLIGHT_MODE
            }

            isMobileNetwork().not() -> {
                ErrorType.MOBILE_DATA_OFF
            }

            isDataRoamingBlocked() -> {
                ErrorType.DATA_ROAMING_OFF
            }

            else -> {
                ErrorType.NO_NETWORK
            }
        }
    }

    fun isWifiConnected(): Boolean {
        val connectivityManager = getConnectivityManager()
        val networkInfo = connectivityManager?.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
        // A Wi-Fi link that is still connecting also counts.
        return networkInfo?.isConnectedOrConnecting == true
    }

    fun hasValidatedNetwork(): Boolean {
        val connectivityManager = getConnectivityManager()
        val network = connectivityManager?.activeNetwork
        val networkCapabilities = connectivityManager?.getNetworkCapabilities(network)

        // Any null step, such as no connectivity manager or no capabilities, yields false.
        return networkCapabilities
            ?.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
            ?: false
    }

    fun registerNetworkCallback(callbackWrapper: NetworkCallbackWrapper) {
        getConnectivityManager()?.registerDefaultNetworkCallback(callbackWrapper.networkCallback)
    }

    fun unregisterNetworkCallback(callbackWrapper: NetworkCallbackWrapper) {
        try {
            // Cancels a pending debounced loss report first, so it does not fire after the
            // callback is unregistered.
            callbackWrapper.cancelNetworkJob()
            getConnectivityManager()?.unregisterNetworkCallback(callbackWrapper.networkCallback)
        } catch (e: IllegalArgumentException) {
            logger.e { "unregisterNetworkCallback : ${e.message}" }
        }
    }
}
