/*
 * Translates deep-link identifiers into domain enums. It maps a mini-page type string to the
 * mini-page entity type and converts feed tabs both ways between TabType and NewsTab, with the two
 * tab mappings exact inverses.
 */
package com.samsung.android.app.spage.news.common.deeplink

import com.samsung.android.app.spage.news.domain.config.entity.TabType
import com.samsung.android.app.spage.news.domain.minipage.entity.MiniPageType as MiniPageEntityType

/**
 * Takes the first MiniPageType whose type string equals the receiver. An unmatched string, or a
 * match outside the six listed entries, gives null; for example, MiniPublisher's type maps to
 * PUBLISHER.
 */
fun String?.toMiniPageEntityType(): MiniPageEntityType? {
    return MiniPageType.entries.firstOrNull { it.type == this }?.let {
        when (it) {
            MiniPageType.MiniLocalNews -> MiniPageEntityType.LOCAL
            MiniPageType.MiniPublisher -> MiniPageEntityType.PUBLISHER
            MiniPageType.MiniCategory -> MiniPageEntityType.CATEGORY
            MiniPageType.MiniTrendingTopics -> MiniPageEntityType.TRENDING_TOPICS
            MiniPageType.MiniForYou -> MiniPageEntityType.FOR_YOU
            MiniPageType.MiniHeadline -> MiniPageEntityType.TOP_STORIES
            else -> null
        }
    }
}

/**
 * The when has no else, so a new TabType entry fails to compile until it is mapped here and in
 * toConfigFeedTab.
 */
fun TabType.toNewsTab() = when (this) {
    TabType.NEWS -> NewsTab.News
    TabType.FOLLOWING -> NewsTab.Following
    TabType.FOR_YOU -> NewsTab.ForYou
}

fun NewsTab.toConfigFeedTab() = when (this) {
    NewsTab.News -> TabType.NEWS
    NewsTab.Following -> TabType.FOLLOWING
    NewsTab.ForYou -> TabType.FOR_YOU
}
