package com.samsung.android.app.spage.news.ui.template.extension

import com.samsung.android.app.spage.common.util.DateFormatter
import com.samsung.android.app.spage.news.domain.common.entity.ArticleData

/**
 * Converts an [ArticleData] to a summary text string.
 *
 * Formats as "{title}, {publisher}, {relativeTime}".
 */
internal fun ArticleData.toSummaryText(): String {
    // The relative time is computed when this is called, so the returned text does not update as
    // time passes.
    val publishedTimeRelative = DateFormatter.toRelativeTime(publishedTime)
    return "$title, $publisher, $publishedTimeRelative"
}
