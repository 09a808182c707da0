package com.samsung.android.app.spage.news.common.analytics.sa

/**
 * Where a notification opt-in was given.
 */
enum class AnalyticsPopupSource(val value: String) {
    ONBOARDING("onboarding"),
    POP_UP("pop_up"),
    SETTING("setting"),
    TIP_CARD("tip_card"),
}
