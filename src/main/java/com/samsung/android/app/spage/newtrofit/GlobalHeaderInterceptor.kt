/*
 * Adds provider headers to each request before passing it on, with GlobalHeaderProvider first and
 * then the given providers in order. Headers the request already has are never replaced, and null
 * values are skipped.
 */
package com.samsung.android.app.spage.newtrofit

import com.samsung.android.app.spage.newtrofit.model.HeaderProvider
import com.samsung.android.app.spage.newtrofit.model.ModelMarker
import okhttp3.Interceptor
import okhttp3.Response

// add Headers only if it was not present.
internal class GlobalHeaderInterceptor(
    globalHeaders: List<HeaderProvider>,
    model: ModelMarker?
) : Interceptor {

    private val headerProviders =
        mutableListOf<HeaderProvider>().also {
            // Make sure GlobalHeaderProvider is always at top!
            it.add(GlobalHeaderProvider)
            it.addAll(globalHeaders)
        }

    override fun intercept(chain: Interceptor.Chain): Response {
        // create target request
        val request = chain.request()
        var newRequest = request

        // check add headers from providers
        headerProviders.forEach { headerProvider ->
            val headers = headerProvider.getHeaders(newRequest)

            if (headers.isNotEmpty()) {
                val headerBuilder = newRequest.newBuilder()
                headers.forEach { (key, value) ->
                    if (!newRequest.hasHeader(key) && value != null) {
                        headerBuilder.addHeader(key, value)
                    }
                }
                // Rebuilding after each provider lets later providers see its headers: if
                // GlobalHeaderProvider sets X-A: 1 and a later one returns X-A: 2, 1 is kept.
                newRequest = headerBuilder.build()
            }
        }

        return chain.proceed(newRequest)
    }
}
