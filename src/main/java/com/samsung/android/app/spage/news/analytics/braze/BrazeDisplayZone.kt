package com.samsung.android.app.spage.news.analytics.braze

/**
 * The zone of the screen that a Braze event comes from; [value] is the event's display_zone.
 */
enum class BrazeDisplayZone(val value: String) {
    Unknown("unknown"),
    ForYouL1("for_you_l1"),
    NewsL1("news_l1"),
    MiniPage("mini_page"),
    ElectionCandidateProfile("election_candidate_profile"),
}
