/*
 * Turns a request failure into NoNetworkException when the device lacks a validated network.
 * handleFailure takes the Context attached to the request and asks ConnectivityManager about the
 * active network; with no Context it does nothing.
 */
package com.samsung.android.app.spage.newtrofit

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import com.samsung.android.app.spage.newtrofit.ktx.getContext
import okhttp3.Request

class NetworkAvailabilityInterceptor : ResponseHandler {

    override fun handleFailure(request: Request, annotations: Array<Annotation>?) {
        val context: Context? = request.getContext()
        if (context != null && isNetworkAvailable(context).not()) {
            throw NoNetworkException(request)
        }
    }

    private fun isNetworkAvailable(context: Context): Boolean {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        val activeNetwork: Network? = connectivityManager.activeNetwork
        val networkCapabilities: NetworkCapabilities? =
            connectivityManager.getNetworkCapabilities(activeNetwork)

        return if (networkCapabilities != null) {
            // VALIDATED means the system confirmed internet access, so a connected network without
            // it counts as unavailable, as does a network with no capabilities at all.
            networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        } else {
            false
        }
    }
}
