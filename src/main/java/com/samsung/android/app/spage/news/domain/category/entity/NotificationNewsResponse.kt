/*
 * Bundles article data, a history id and an event callback into one object.
 */
package com.samsung.android.app.spage.news.domain.category.entity

import androidx.annotation.Keep
import com.samsung.android.app.spage.news.domain.common.entity.ArticleData
import com.samsung.android.app.spage.news.domain.common.entity.EventCallBack

@Keep
data class NotificationNewsResponse(
    val article: ArticleData?,
    val historyId: String?,
    val callback: EventCallBack?,
)
