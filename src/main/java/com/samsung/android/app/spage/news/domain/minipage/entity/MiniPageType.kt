package com.samsung.android.app.spage.news.domain.minipage.entity

/**
 * The kinds of mini page (a page of one section); [value] is the section type the server takes.
 */
enum class MiniPageType(val value: String) {
    TOP_STORIES("top_stories"),
    FOR_YOU("for_you"),
    TRENDING_TOPICS("trending_topics"),
    CATEGORY("category"),
    LOCAL("local"),
    PUBLISHER("publisher"),
}
