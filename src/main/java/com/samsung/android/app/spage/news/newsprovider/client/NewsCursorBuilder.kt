/*
 * Turns a list of external news entities into a MatrixCursor, one row per entity, holding the
 * shared payload columns plus expiry, breaking flag, section and a deep link. buildCursor builds a
 * NewsDetailPayload for each item and writes it with addToRow. It then passes the same payload to
 * buildLandingUrl, so the link carries the same fields as the row.
 */
package com.samsung.android.app.spage.news.newsprovider.client

import android.database.MatrixCursor
import android.net.Uri
import com.samsung.android.app.spage.common.util.DateFormatter
import com.samsung.android.app.spage.news.common.data.NewsDetailPayload
import com.samsung.android.app.spage.news.common.data.addToRow
import com.samsung.android.app.spage.news.common.data.appendToUri
import com.samsung.android.app.spage.news.common.data.payloadKeys
import com.samsung.android.app.spage.news.common.deeplink.DeepLinkLandingValue
import com.samsung.android.app.spage.news.common.deeplink.DeepLinkParam2
import com.samsung.android.app.spage.news.common.deeplink.DeepLinks
import com.samsung.android.app.spage.news.domain.newsprovider.entity.ExternalClientNewsEntity

class NewsCursorBuilder {
    fun buildCursor(
        newsList: List<ExternalClientNewsEntity>,
        referrer: String,
    ): MatrixCursor {
        // Columns are the payload keys followed by five extra names, and the extra add calls below
        // use exactly these names.
        val keys = payloadKeys + arrayOf("exp_time_long", "breaking_news", "section", "json", "deeplink_to_enter")
        val cursor = MatrixCursor(keys, newsList.size)

        for (news in newsList) {
            cursor.newRow().apply {
                // rssUrl is always null here, and a missing publisherId becomes an empty string.
                val payload = NewsDetailPayload(
                    newsUrl = news.url,
                    newsId = news.newsId,
                    publisherId = news.publisherId.orEmpty(),
                    publisherName = news.publisher,
                    publisherLogo = news.publisherLogo,
                    themeColor = news.themeColor,
                    referrer = referrer,
                    newsTitle = news.title,
                    rssUrl = null,
                    imageUrl = news.imageUrl,
                    publishedTime = news.publishedTime,
                    edition = news.edition,
                    sectionType = news.sectionType,
                    categoryId = news.category,
                )
                addToRow(payload)

                add("exp_time_long", DateFormatter.parseTimeWithOffset(news.publishedTime, 48))
                // Only a newsType exactly equal to "breaking" marks the row; null or any other
                // type gives false.
                add("breaking_news", news.newsType == "breaking")
                add("section", news.sectionType)
                // The landing URL is computed once and stored in both the json and
                // deeplink_to_enter columns.
                buildLandingUrl(payload).apply {
                    add("json", this)
                    add("deeplink_to_enter", this)
                }
            }
        }

        return cursor
    }

    /**
     * Starts from the For You tab link and adds the landing parameter that selects news detail. It
     * then appends the payload fields through appendToUri.
     */
    fun buildLandingUrl(payload: NewsDetailPayload): String = Uri.parse(
        DeepLinks.forYouTabLink,
    )
        .buildUpon()
        .appendQueryParameter(DeepLinkParam2.Landing.key, DeepLinkLandingValue.NewsDetail.value)
        .appendToUri(payload)
        .build()
        .toString()
}
