package com.samsung.android.app.spage.news.domain.common.entity

/**
 * A section's own settings as the feed gives them, carried as the section's content data: the
 * seconds between the automatic page turns of its pager (zero or less: no automatic turn).
 */
data class NewsSection(
    val autoScrollTime: Int,
) : BaseEntity()
