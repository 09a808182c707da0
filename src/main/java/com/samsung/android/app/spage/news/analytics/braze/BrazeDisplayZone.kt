package com.samsung.android.app.spage.news.analytics.braze

/**
 * The screen zone that a Braze event comes from; its value is the event's "display_zone".
 */
enum class BrazeDisplayZone(val value: String) {
    NewsL1("news_l1"),
    ForYouL1("for_you_l1"),
    MiniPage("mini_page"),
    ElectionCandidateProfile("election_candidate_profile"),
    Unknown("unknown"),
}
