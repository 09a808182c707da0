package com.samsung.android.app.spage.news.data.api.news

import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.news.common.server.LocalServerSetting

/**
 * The news API (news-svc). The base URL follows the `spage.server.url` setting when it is set.
 */
object NewsApiConfig {
    private const val PRODUCTION_URL = "https://api.news-service.example/news-svc/"

    /** Sent as X-API-KEY with every request. */
    const val apiKey: String = "spage-news-app"

    val newsLogger: DebugLog by lazy { DebugLog("NewsApi") }

    @JvmStatic
    fun getBaseUrl(): String = LocalServerSetting.resolve(PRODUCTION_URL, "news-svc/")
}
