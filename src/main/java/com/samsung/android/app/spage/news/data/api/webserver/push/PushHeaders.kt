/*
 * Supplies one fixed set of headers for any request, ignoring the request argument: JSON content
 * type and accept, no-cache, and the API key. The map is rebuilt on each call, so the key is read
 * fresh every time.
 */
package com.samsung.android.app.spage.news.data.api.webserver.push

import com.samsung.android.app.spage.news.data.api.webserver.WebServerConfig
import com.samsung.android.app.spage.newtrofit.model.HeaderProvider
import okhttp3.Request

object PushHeaders : HeaderProvider {
    override fun getHeaders(request: Request): Map<String, String> = buildMap {
        put("Content-Type", "application/json; charset=utf-8")
        put("Accept", "application/json; charset=utf-8")
        put("Cache-control", "no-cache")
        put("X-API-KEY", WebServerConfig.apiKey)
    }
}
