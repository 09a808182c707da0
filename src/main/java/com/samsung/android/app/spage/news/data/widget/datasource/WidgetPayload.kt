package com.samsung.android.app.spage.news.data.widget.datasource

import com.samsung.android.app.spage.news.domain.widget.domain.NewsWidgetRemoteResponse

/**
 * Pairs the response with a flag; neither is checked, so the value may hold null.
 */
class WidgetPayload(
    val value: Result<NewsWidgetRemoteResponse?>,
    val flag: Boolean,
)
