package com.samsung.android.app.spage.news.domain.common.entity

/**
 * How a main tab's content stands since it was last loaded: never loaded, in use, kept whole,
 * kept with new items marked, or expired.
 */
enum class SessionState {
    FirstLoad,
    InUse,
    StayAll,
    StayLikeNew,
    Expired,
}
