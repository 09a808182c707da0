/*
 * Reads widget host options from a Bundle, falling back to a default or null when a key is absent.
 * It derives a column-by-row span and formats it as "WxH", logs every bundle entry on one line,
 * and fills a news click intent with a detail payload and tracking extras.
 */
package com.samsung.android.app.spage.news.ui.widget.common

import android.content.Intent
import android.os.Bundle
import android.util.Size
import androidx.glance.oneui.common.SizeUnits
import androidx.glance.oneui.common.SpanDefaults
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.news.common.data.NewsDetailPayload
import com.samsung.android.app.spage.news.common.data.putInIntent
import com.samsung.android.app.spage.news.domain.widget.domain.NewsWidgetNewsItem

object WidgetUtils {
    /**
     * Public and created on first use. logBundleDetails writes through it with the
     * "NewsWidget-Utils" tag.
     */
    val logger by lazy { createLogger() }

    private fun createLogger(): DebugLog = DebugLog().apply {
        tag = "NewsWidget-Utils"
    }

    /**
     * Renders one entry as "key(value)", for example "appWidgetMaxHeight(400)".
     */
    private fun formatEntry(
        bundle: Bundle,
        key: String,
    ): CharSequence = "$key(${bundle.get(key)})"

    /**
     * A bundle without "semHostType" is treated as a Home host.
     */
    fun getHostType(options: Bundle) = if (options.containsKey("semHostType")) {
        SizeUnits(options.getInt("semHostType"))
    } else {
        SizeUnits.Home
    }

    fun getWidgetSize(options: Bundle) = if (options.containsKey("semWidgetSize")) {
        SpanDefaults(options.getInt("semWidgetSize"))
    } else {
        SpanDefaults.Default
    }

    /**
     * Returns null rather than 0 when the key is absent, so callers can tell a missing height from
     * a zero one.
     */
    fun getMaxHeight(options: Bundle): Int? = if (options.containsKey("appWidgetMaxHeight")) {
        options.getInt("appWidgetMaxHeight")
    } else {
        null
    }

    /**
     * The row-span key alone selects this branch, and a missing column span reads as 0. For
     * example, column 4 and row 2 give Size(4, 2), which formats as "4x2".
     */
    fun getSpan(options: Bundle): Size? = when {
        options.containsKey("semAppWidgetRowSpan") -> {
            Size(
                options.getInt("semAppWidgetColumnSpan"),
                options.getInt("semAppWidgetRowSpan"),
            )
        }

        // Without span keys, only a small widget on a Brief host gets a span, 2x1. Any other case
        // gives null.
        getWidgetSize(options) == SpanDefaults.spanSmall &&
            getHostType(options) == SizeUnits.Brief -> Size(2, 1)

        else -> null
    }

    /**
     * A null span formats as "unknown".
     */
    val Size?.toSizeString
        get() = this?.let { "${it.width}x${it.height}" } ?: "unknown"

    fun getSizeKey(options: Bundle) = getSpan(options).toSizeString

    fun logBundleDetails(
        bundle: Bundle,
        widgetId: Int,
        prefix: String = "",
    ) {
        // The output looks like "home 12 : a(1), b(x)". With the default empty prefix, the line
        // starts with a space.
        logger.d(
            prefix + " " + widgetId + " : " + run {
                bundle.keySet().joinToString(", ") {
                    formatEntry(bundle, it)
                }
            },
        )
    }

    /**
     * Puts the news click action, the news detail payload and the tracking extras into [intent].
     */
    fun putNewsClickExtras(
        intent: Intent,
        item: NewsWidgetNewsItem,
        referrer: String,
        isFromCoverHosted: Boolean,
        size: String,
    ) {
        // Marks the intent as a news click before the payload is added.
        intent.putExtra("action.TYPE", "action.NEWS_CLICK")

        intent.putInIntent(
            NewsDetailPayload(
                newsUrl = item.url,
                newsId = item.newsId,
                publisherId = item.publisherId.orEmpty(),
                publisherName = item.publisher.orEmpty(),
                publisherLogo = item.publisherLogo,
                themeColor = item.themeColor,
                referrer = referrer,
                newsTitle = item.title,
                rssUrl = item.rssUrl,
                imageUrl = item.imageUrl,
                publishedTime = item.publishedTime,
                edition = item.edition,
                sectionType = item.sectionType,
                categoryId = item.category,
            ),
        )
        // Tracking fields go in as separate extras next to the payload, together with the item
        // position, cover-hosted flag and size string.
        intent.putExtra("rcu_id", item.rcuId)
        intent.putExtra("algo_id", item.algoId)
        intent.putExtra("test_id", item.testId)
        intent.putExtra("segment_id", item.segmentId)
        intent.putExtra("loopback", item.loopBack)
        intent.putExtra("key.INDEX", item.position)
        intent.putExtra("key.FROM_COVER", isFromCoverHosted)
        intent.putExtra("key.SIZE", size)
    }
}
