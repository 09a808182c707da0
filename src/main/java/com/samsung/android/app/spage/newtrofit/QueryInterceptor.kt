/*
 * Appends query parameters to each outgoing request before it proceeds down the OkHttp chain.
 * Providers run in order, GlobalQueryProvider first and then the ones passed in, and each one sees
 * the request as rewritten by those before it.
 */
package com.samsung.android.app.spage.newtrofit

import com.samsung.android.app.spage.newtrofit.annotations.ApiAnnotation
import com.samsung.android.app.spage.newtrofit.model.QueryProvider
import okhttp3.Interceptor
import okhttp3.Response

internal class QueryInterceptor(
    globalQueries: List<QueryProvider>,
) : Interceptor,
    ApiAnnotation {
    private val queries = arrayListOf<QueryProvider>()

    init {
        queries += GlobalQueryProvider
        queries += globalQueries
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()

        // Because each provider sees the rewritten request, the earlier provider wins on a shared
        // key: if GlobalQueryProvider adds a key, a later provider's value for it is skipped.
        for (queryProvider in queries) {
            val provided = queryProvider.getQueryParams(request)
            if (provided.isNotEmpty()) {
                val builder = request.newBuilder()
                val httpUrlBuilder = request.url.newBuilder()

                for (key in provided.keys) {
                    val value = provided[key]
                    // add the query only when the url does not have it yet
                    if (!request.hasQuery(key)) {
                        httpUrlBuilder.addQueryParameter(key, value)
                    }
                }

                builder.url(httpUrlBuilder.build())
                request = builder.build()
            }
        }
        return chain.proceed(request)
    }
}
