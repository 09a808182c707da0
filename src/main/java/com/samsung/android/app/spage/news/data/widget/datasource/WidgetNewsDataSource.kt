package com.samsung.android.app.spage.news.data.widget.datasource

interface WidgetNewsDataSource {
    /**
     * Fetch widget news for given page and section.
     *
     * @param appWidgetId        The number of news to fetch (the range's end index)
     * @param publishers         The publisher key of the current edition
     * @param cpmRefreshInterval The cache age in hours; defaults to 1 when omitted
     */
    suspend fun getNews(
        appWidgetId: Int,
        publishers: String,
        cpmRefreshInterval: Long = 1L,
        isRetry: Boolean,
    ): WidgetPayload

    suspend fun getPersonalizedNews(
        appWidgetId: Int,
        publishers: String,
        userCountry: String,
        email: String,
        cpmRefreshInterval: Long = 1L,
        isRetry: Boolean,
    ): WidgetPayload
}
