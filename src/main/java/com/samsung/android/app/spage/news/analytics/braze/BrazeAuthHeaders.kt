/*
 * Supplies the headers for each request that goes through the HeaderProvider hook: a JSON content
 * type and a Bearer authorization value read from string resources.
 */
package com.samsung.android.app.spage.news.analytics.braze

import android.content.Context
import com.samsung.android.app.spage.SpageStringIds
import com.samsung.android.app.spage.newtrofit.model.HeaderProvider
import okhttp3.Request

class BrazeAuthHeaders(private val context: Context) : HeaderProvider {
    override fun getHeaders(request: Request): Map<String, String> {
        // A new map on every call, so a caller changing it cannot affect later requests.
        val headers: MutableMap<String, String> = HashMap()
        headers["Content-Type"] = "application/json"
        headers["Authorization"] =
            "Bearer " + context.resources.getString(SpageStringIds.braze_rest_api)
        return headers
    }
}
