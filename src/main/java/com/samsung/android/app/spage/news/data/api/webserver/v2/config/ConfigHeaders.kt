/*
 * Builds JSON content-type and accept headers plus the API key, read on each call. No no-cache
 * directive is added, so requests do not themselves force cache revalidation.
 */
package com.samsung.android.app.spage.news.data.api.webserver.v2.config

import com.samsung.android.app.spage.news.data.api.webserver.WebServerConfig
import com.samsung.android.app.spage.newtrofit.model.HeaderProvider
import okhttp3.Request

object ConfigHeaders : HeaderProvider {
    override fun getHeaders(request: Request): Map<String, String> = buildMap {
        put("Content-Type", "application/json; charset=utf-8")
        put("Accept", "application/json; charset=utf-8")

        put("X-API-KEY", WebServerConfig.apiKey)
    }
}
