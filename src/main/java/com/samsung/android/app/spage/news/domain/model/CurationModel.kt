package com.samsung.android.app.spage.news.domain.model

/**
 * What the first slot of the curated feed holds.
 */
enum class CurationModel {
    DailyBriefing,
    DailyBriefingSkipped,
    Others,
}
