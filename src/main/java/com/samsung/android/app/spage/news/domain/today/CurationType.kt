package com.samsung.android.app.spage.news.domain.today

/**
 * The curated feeds: the news tab's and the for-you tab's.
 */
enum class CurationType {
    NEWS,
    FOR_YOU,
}
