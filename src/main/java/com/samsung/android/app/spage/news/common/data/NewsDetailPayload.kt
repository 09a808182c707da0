/*
 * Holds the fields that describe one news article for its detail view, and maps each deep-link key
 * string to the matching field. The extension writers in NewsDetailPayloadKt read every field only
 * through getValue, and isValid tells them whether the four required fields are filled.
 */
package com.samsung.android.app.spage.news.common.data

import android.util.Log
import com.samsung.android.app.spage.news.common.deeplink.DeepLinkKey
import com.samsung.android.app.spage.news.common.deeplink.DeepLinkParam2

data class NewsDetailPayload(
    val newsUrl: String,
    val newsId: String,
    val publisherId: String,
    val publisherName: String,
    val publisherLogo: String?,
    val themeColor: String?,
    val referrer: String?,
    val newsTitle: String?,
    val rssUrl: String?,
    val imageUrl: String?,
    val publishedTime: String?,
    val edition: String?,
    val sectionType: String?,
    val categoryId: String?
) {
    /**
     * Picks the field whose deep-link key equals key, with Referrer coming from DeepLinkParam2
     * rather than DeepLinkKey. An unrecognised key is logged and gives null, so null can mean
     * either an unset optional field or an unknown key.
     */
    fun getValue(key: String): String? = when (key) {
        DeepLinkKey.NewsUrl.key -> newsUrl
        DeepLinkKey.NewsId.key -> newsId
        DeepLinkKey.PublisherId.key -> publisherId
        DeepLinkKey.PublisherName.key -> publisherName
        DeepLinkKey.PublisherLogo.key -> publisherLogo
        DeepLinkKey.ThemeColor.key -> themeColor
        DeepLinkParam2.Referrer.key -> referrer
        DeepLinkKey.NewsTitle.key -> newsTitle
        DeepLinkKey.RssUrl.key -> rssUrl
        DeepLinkKey.NewsImage.key -> imageUrl
        DeepLinkKey.PublishedTime.key -> publishedTime
        DeepLinkKey.Edition.key -> edition
        DeepLinkKey.SectionType.key -> sectionType
        DeepLinkKey.CategoryId.key -> categoryId
        else -> {
            Log.e("NewsDetailPayload", "unknown key $key")
            null
        }
    }

    /**
     * Only the four non-nullable fields are checked, and an empty string fails. The nullable
     * fields may be null or empty without failing.
     */
    fun isValid(): Boolean = newsUrl.isNotEmpty() && newsId.isNotEmpty() && publisherId.isNotEmpty() &&
        publisherName.isNotEmpty()
}
