package com.samsung.android.app.spage.news.domain.config.entity

/**
 * How often a notice popup may show.
 */
enum class FrequencyType {
    FIRST_VISIT_ONLY,
    WEEKLY,
}
