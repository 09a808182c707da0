package com.samsung.android.app.spage.newtrofit

import com.samsung.android.app.spage.newtrofit.annotations.ApiAnnotation
import com.samsung.android.app.spage.newtrofit.model.QueryProvider
import okhttp3.d0
import okhttp3.w

internal class QueryInterceptor(
    globalQueries: List<QueryProvider>,
) : w,
    ApiAnnotation {
    private val queries = arrayListOf<QueryProvider>()

    /**
     * GlobalQueryProvider is added first, so its keys take precedence over later providers for the
     * same key.
     */
    init {
        queries += GlobalQueryProvider
        queries += globalQueries
    }

    override fun a(chain: w.a_2): d0 {
        var request = chain.e()

        for (queryProvider in queries) {
            val provided = queryProvider.getQueryParams(request)
            // A provider returning an empty map leaves the request untouched, so nothing is
            // rebuilt.
            if (provided.isNotEmpty()) {
                val builder = request.i()
                val httpUrlBuilder = request.k().k()

                for (key in provided.keys) {
                    val v = provided[key]
                    // add the query only when the url does not have it yet
                    if (!hasQuery(request, key)) {
                        httpUrlBuilder.c(key, v)
                    }
                }

                builder.j(httpUrlBuilder.d())
                // Rebuilding now lets the hasQuery check for the next provider see the keys just
                // added.
                request = builder.b()
            }
        }
        return chain.a(request)
    }
}
