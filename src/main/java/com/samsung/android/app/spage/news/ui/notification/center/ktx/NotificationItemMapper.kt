package com.samsung.android.app.spage.news.ui.notification.center.ktx

import com.samsung.android.app.spage.news.domain.common.entity.ArticleData
import com.samsung.android.app.spage.news.domain.common.entity.TopicType
import com.samsung.android.app.spage.news.domain.notification.entity.NotificationHistoryItem

/**
 * Null logo and color become empty strings. The section fields have no source in the history
 * item, so they are always empty; the flag given is the article's thumbs-up state.
 */
fun NotificationHistoryItem.toArticleData(isNew: Boolean): ArticleData {
    return ArticleData(
        contentId = id,
        title = title,
        newsUrl = url,
        imageUrl = imageUrl,
        publisherLogo = logoUrl ?: "",
        themeColor = colorCode ?: "",
        publisher = publisher,
        publisherId = publisherId,
        publishedTime = publishedTime,
        thumbsUp = isNew,
        topicType = TopicType.fromString(topicType),
        sectionId = "",
        sectionName = "",
        slotType = ""
    )
}

/**
 * A null topicType maps to an empty string. isNew is not carried over, so a round trip through
 * toArticleData only keeps it if the caller supplies it again.
 */
fun ArticleData.toNotificationHistoryItem(): NotificationHistoryItem {
    return NotificationHistoryItem(
        id = contentId,
        topicType = topicType?.value ?: "",
        title = title,
        url = newsUrl,
        imageUrl = imageUrl,
        logoUrl = publisherLogo,
        colorCode = themeColor,
        publisher = publisher,
        publisherId = publisherId,
        publishedTime = publishedTime
    )
}
