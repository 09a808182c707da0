/*
 * Top-level widget response body, which holds the list of sections.
 */
package com.samsung.android.app.spage.news.domain.widget.domain

import androidx.annotation.Keep

@Keep
data class NewsWidgetRemoteResponse(
    val sections: List<NewsWidgetSectionResponse>,
)
