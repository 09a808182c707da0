package com.samsung.android.app.spage.news.domain.common.entity

/**
 * The state of a screen's session in the main tab cache: loaded for the first time, in use, back
 * within the stay-all or the stay-like-new time, or expired.
 */
enum class SessionState {
    FirstLoad,
    InUse,
    StayAll,
    StayLikeNew,
    Expired,
}
