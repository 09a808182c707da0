package com.samsung.android.app.spage.news.common.analytics.sa

/**
 * The kinds of items a feed shows, as reported with their impressions and clicks.
 */
enum class AdCategory(val value: String) {
    ARTICLE("article"),
    BANNER("banner"),
    CALENDAR("calendar"),
    COUNTDOWN("countdown"),
    EDITION_GUIDE("edition_guide"),
    ELECTION_BANNER("election_banner"),
    END_OF_LIST_FOOTER("end_of_list_footer"),
    RANKING("ranking"),
    SPONSORED("sponsored"),
    SUMMARY("summary"),
    TIP_CARD("tip_card");
}
