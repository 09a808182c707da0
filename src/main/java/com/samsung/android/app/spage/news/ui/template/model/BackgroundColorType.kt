package com.samsung.android.app.spage.news.ui.template.model

/**
 * Where a section's background colour comes from: its own content, or a fixed colour of its kind.
 */
enum class BackgroundColorType {
    UNSPECIFIED,
    SELF_DETERMINED,
    FIXED_COLOR_LOCAL_NEWS,
    FIXED_COLOR_TRENDING_TOPICS,
    FIXED_COLOR_SPOTLIGHT,
    FIXED_COLOR_OLYMPIC,
    FIXED_COLOR_ELECTION,
}
