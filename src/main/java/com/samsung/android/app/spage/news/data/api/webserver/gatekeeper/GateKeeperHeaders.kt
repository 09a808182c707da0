/*
 * Supplies the JSON, no-cache and API-key headers for each request made through this header
 * provider.
 */
package com.samsung.android.app.spage.news.data.api.webserver.gatekeeper

import com.samsung.android.app.spage.news.data.api.webserver.WebServerConfig
import com.samsung.android.app.spage.newtrofit.model.HeaderProvider
import okhttp3.Request

object GateKeeperHeaders : HeaderProvider {
    override fun getHeaders(request: Request): Map<String, String> =
        buildMap {
            put("Content-Type", "application/json; charset=utf-8")
            put("Accept", "application/json; charset=utf-8")
            put("Cache-control", "no-cache")
            // The key is read from WebServerConfig on every call, so each request carries the
            // current value.
            put("X-API-KEY", WebServerConfig.apiKey)
        }
}
