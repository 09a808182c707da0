package com.samsung.android.app.spage.news.domain.adservice.entity

/**
 * The screens that show ads. Each has its own ad view model and ad cache, keyed by [uiId];
 * [event] is how that cache behaves once it is full, and [adUnitConfig] maps a request's keyword
 * to an ad unit (none: the keyword is the ad unit).
 */
enum class AdPlacement(
    val uiId: String,
    val event: AdRecord,
    val adUnitConfig: AdUnitConfig? = null,
) {
    TODAY_MAIN("today_main", AdRecord.REMOVE_OLDEST),
    FOR_YOU_TAB("for_you_tab", AdRecord.REMOVE_OLDEST),
    MINI_PAGE("mini_page", AdRecord.STOP_AD_REQUEST),
}
