/*
 * Merges headers from every class listed in GlobalHeader annotations on the request's API method,
 * creating a new instance of each through its no-argument constructor per call. Later classes
 * overwrite the same keys, and no annotations give an empty map.
 */
package com.samsung.android.app.spage.newtrofit

import com.samsung.android.app.spage.newtrofit.annotations.GlobalHeader
import com.samsung.android.app.spage.newtrofit.model.HeaderProvider
import okhttp3.Request

internal object GlobalHeaderProvider : HeaderProvider {
    override fun getHeaders(request: Request): Map<String, String> {
        val headers = hashMapOf<String, String>()
        request.requestTag()?.methodAnnotations?.also { annotations ->
            annotations.filterIsInstance<GlobalHeader>().forEach { globalHeaders ->
                globalHeaders.headers.map { it.java.newInstance() }.forEach {
                    headers.putAll(it.getHeaders(request))
                }
            }
        }
        return headers
    }
}
