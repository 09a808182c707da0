/*
 * Merges query parameters from every class listed in GlobalQuery annotations on the request's API
 * method, creating a new instance of each through its no-argument constructor per call. Later
 * classes overwrite the same names, and no annotations give an empty map.
 */
package com.samsung.android.app.spage.newtrofit

import com.samsung.android.app.spage.newtrofit.annotations.GlobalQuery
import com.samsung.android.app.spage.newtrofit.model.QueryProvider
import okhttp3.Request

internal object GlobalQueryProvider : QueryProvider {
    override fun getQueryParams(request: Request): MutableMap<String, String> {
        val queryParams = hashMapOf<String, String>()
        request.requestTag()?.methodAnnotations?.also { annotations ->
            annotations.filterIsInstance<GlobalQuery>().forEach { globalQueries ->
                globalQueries.queries.map { it.java.newInstance() }.forEach {
                    queryParams.putAll(it.getQueryParams(request))
                }
            }
        }
        return queryParams
    }
}
