/*
 * Holds one news article for the widget, built field by field or from a section response plus a
 * content response with the edition passed in. Identity rests only on a hash of the news id, so
 * equality, hashing and the widget id all follow it. The mutable display state (bitmaps, label,
 * position, flags, load state) can change without changing identity.
 */
package com.samsung.android.app.spage.news.domain.widget.domain

import android.graphics.Bitmap
import android.graphics.Color

class NewsWidgetNewsItem(
    val newsId: String,
    val title: String,
    val url: String,
    val rssUrl: String,
    val imageUrl: String,
    val edition: String,
    val publisherId: String?,
    val publisher: String?,
    val publishedTime: String,
    val publisherLogo: String?,
    val category: String?,
    val themeColor: String?,
    val sectionType: String?,
    val rcuId: String?,
    val algoId: String?,
    val testId: String?,
    val segmentId: String?,
    val loopBack: String?,
    var thumbnail: Bitmap? = null,
    var logo: Bitmap? = null,
    var label: String? = null,
    var position: Int = 0,
) : HasWidgetId {

    /**
     * The article fields come from the content response and sectionType, rcuId and algoId come
     * from the section. A null contentId throws here because of the !! operator.
     */
    constructor(
        sectionResponse: NewsWidgetSectionResponse,
        contentResponse: NewsWidgetContentResponse,
        edition: String
    ) : this(
        newsId = contentResponse.contentId!!,
        title = contentResponse.title,
        url = contentResponse.newsUrl,
        rssUrl = contentResponse.rssUrl,
        imageUrl = contentResponse.imageUrl,
        edition = edition,
        publisherId = contentResponse.publisherId,
        publisher = contentResponse.publisher,
        publishedTime = contentResponse.publishedTime,
        publisherLogo = contentResponse.publisherLogo,
        category = contentResponse.category,
        themeColor = contentResponse.themeColor,
        sectionType = sectionResponse.sectionType,
        rcuId = sectionResponse.rcuId,
        algoId = sectionResponse.algoId,
        testId = contentResponse.testId,
        segmentId = contentResponse.segmentId,
        loopBack = contentResponse.loopBack
    )

    // Identity is derived from the news id only, so equality and hashing follow it.
    private val stableId: Long = newsId.hashCode().toLong()

    /**
     * The String hash is an Int widened to Long and is computed once from the immutable newsId, so
     * the id never changes over the item's life.
     */
    override val id: Long
        get() = stableId

    /**
     * Starts as black until a caller assigns a parsed or theme color.
     */
    var accentColor: Int = Color.BLACK
    var isPinned: Boolean = false
    var bookmarked: Boolean = false
    var visible: Boolean = false

    var loadState = 0

    /**
     * Only id is compared, so changing thumbnail, isPinned or other mutable state keeps an item
     * equal and findable in hash-based collections. The javaClass check rejects other types and
     * null.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as NewsWidgetNewsItem
        return id == other.id
    }

    /**
     * Hashes the same Long id that equals compares, so equal items always share a hash.
     */
    override fun hashCode(): Int {
        return id.hashCode()
    }
}
