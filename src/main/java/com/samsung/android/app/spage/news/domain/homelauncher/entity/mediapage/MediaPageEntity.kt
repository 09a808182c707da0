package com.samsung.android.app.spage.news.domain.homelauncher.entity.mediapage

/**
 * How far the home launcher's media page is supported, by the launcher's version.
 */
enum class MediaPageEntity {
    NOT_SUPPORTED,
    ON_OFF_ONLY,
    ON_OFF_AND_2ND_PAGE,
    FULLY_SUPPORTED,
}
