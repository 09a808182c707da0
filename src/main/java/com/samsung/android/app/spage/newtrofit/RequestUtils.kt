/*
 * Request checks for a named header or query parameter, and a builder helper that installs the
 * global query and header interceptors.
 */
package com.samsung.android.app.spage.newtrofit

import com.samsung.android.app.spage.newtrofit.model.HeaderProvider
import com.samsung.android.app.spage.newtrofit.model.ModelMarker
import com.samsung.android.app.spage.newtrofit.model.QueryProvider
import okhttp3.OkHttpClient
import okhttp3.Request

fun Request.hasHeader(key: String): Boolean {
    return header(key) != null
}

fun Request.hasQuery(name: String): Boolean {
    return url.queryParameter(name) != null
}

fun OkHttpClient.Builder.addGlobalParams(
    headers: MutableList<HeaderProvider>,
    queries: MutableList<QueryProvider>,
    api: ModelMarker?
) {
    // Application interceptors run in the order added, so query params are applied before headers.
    addInterceptor(QueryInterceptor(queries))
    addInterceptor(GlobalHeaderInterceptor(headers, api))
}
