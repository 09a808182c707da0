package com.samsung.android.app.spage.news.data.api.webserver

import com.samsung.android.app.spage.news.common.server.LocalServerSetting

/**
 * The app's web backend (config, account, push-device and gatekeeper services, each under its own
 * path). The base URL follows the `spage.server.url` setting when it is set.
 */
object WebServerConfig {
    private const val PRODUCTION_URL = "https://api.news-service.example/"

    val PROD_BASE_URL: String
        get() = LocalServerSetting.resolve(PRODUCTION_URL)

    @JvmStatic
    val baseUrl: String
        get() = PROD_BASE_URL

    /** Sent as X-API-KEY with every request. */
    const val apiKey: String = "spage-news-app"
}
