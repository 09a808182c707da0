/*
 * Turns an ArticleData shown on a mini page into a UrecaSpec for impression and click logging,
 * joining article fields with the page property, follow state and edition. Ads keep their slot
 * data but blank the item details and use a fixed sponsored item id.
 */
package com.samsung.android.app.spage.news.ui.minipage.view.logging

import com.samsung.android.app.spage.news.common.analytics.ureca.UrecaEventBuilder
import com.samsung.android.app.spage.news.common.analytics.ureca.UrecaSpec
import com.samsung.android.app.spage.news.domain.adservice.entity.AdType
import com.samsung.android.app.spage.news.domain.common.entity.ArticleData
import com.samsung.android.app.spage.news.domain.minipage.entity.MiniPageProperty
import com.samsung.android.app.spage.news.domain.minipage.entity.MiniPageType

/** Builds the mini page Ureca event, adding [MiniPageProperty]-derived fields, via [UrecaEventBuilder.buildEvent]. */
internal fun ArticleData.buildUrecaEvent(
    eventName: String,
    isAd: Boolean,
    property: MiniPageProperty,
    isFollowed: Boolean,
    edition: String,
): UrecaSpec {
    val isTrending = property.type == MiniPageType.TRENDING_TOPICS

    // MiniPage prepends "following_" to slotType for followed LOCAL articles.
    val slotType = when {
        // The branches are checked in order, but a page is never both LOCAL and trending, so at
        // most one rewrite applies. A followed LOCAL slot type "top" becomes "following_top".
        isFollowed && property.type == MiniPageType.LOCAL -> "following_${this.slotType}"
        isTrending && property.isPoll -> "poll"
        else -> this.slotType
    }

    // Topic id and label are filled only on trending pages, and elsewhere they are empty strings.
    return UrecaEventBuilder.buildEvent(
        eventName = eventName,
        displayZone = "mini",
        edition = edition,
        slotTitle = slotTitle,
        slotType = slotType,
        slotPosition = slotPosition,
        itemPosition = itemPosition,
        itemType = if (isAd) adType.value else contentType,
        itemId = if (isAd) AdType.SPONSORED_11.value else itemId,
        itemTitle = if (isAd) "" else itemTitle,
        itemPublisher = if (isAd) "" else itemPublisher,
        categoryId = if (isAd) "" else categoryId,
        rcuId = urecaIds.rcuId,
        pcAlgoId = urecaIds.pcAlgoId,
        algoId = urecaIds.algoId,
        testId = urecaIds.testId,
        segmentId = urecaIds.segmentId,
        loopback = urecaIds.loopBack,
        itemProgramId = itemProgramId,
        itemProgramTitle = itemProgramTitle,
        topicId = if (isTrending) property.propertyId else "",
        topicLabel = if (isTrending) property.propertyName else "",
    )
}
