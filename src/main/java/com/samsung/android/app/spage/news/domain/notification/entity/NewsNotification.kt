/*
 * Holds one news push notification's content and exposes it through the AnalyticsItem fields used
 * for event logging. Each analytics value is computed once, when the object is built, from the
 * constructor arguments, and falls back to an empty string when its source is null.
 */
package com.samsung.android.app.spage.news.domain.notification.entity

import androidx.annotation.Keep
import com.samsung.android.app.spage.news.domain.analytics.AnalyticsItem
import com.samsung.android.app.spage.news.domain.analytics.UrecaIds
import com.samsung.android.app.spage.news.domain.common.entity.EventCallBack
import com.samsung.android.app.spage.news.domain.common.entity.TopicType

@Keep
data class NewsNotification(
    val topicType: TopicType? = null,
    val historyId: String? = null,
    val newsId: String? = null,
    var title: String? = null,
    val description: String? = null,
    val url: String? = null,
    val smallImageUrl: String? = null,
    val publisherId: String? = null,
    val publisherName: String? = null,
    var publisherLogo: String? = null,
    val publishedTime: String? = null,
    val edition: String? = null,
    val colorCode: String? = null,
    var loopBack: String = "",
    val callback: EventCallBack? = null,
    val pushSegment: String? = null,
    override var slotPosition: Int = -1,
) : AnalyticsItem {
    /**
     * With a null topicType, both itemType and slotType become empty strings.
     */
    override val itemType: String = topicType?.itemType.orEmpty()
    override val slotType: String = topicType?.slotType.orEmpty()
    override val slotTitle: String = ""
    override val itemId: String = newsId.orEmpty()
    /**
     * This value is copied at construction, so later assignments to the mutable title or loopBack
     * do not change itemTitle or urecaIds; use copy() to rebuild them.
     */
    override val itemTitle: String = title.orEmpty()
    override val itemPublisher: String = publisherId.orEmpty()
    override val itemPosition: Int = -1
    override val itemProgramId: String = ""
    override val itemProgramTitle: String = ""
    override val categoryId: String = ""
    override val urecaIds: UrecaIds = UrecaIds(loopBack = loopBack)
}
