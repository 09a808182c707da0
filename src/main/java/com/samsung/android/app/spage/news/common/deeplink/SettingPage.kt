package com.samsung.android.app.spage.news.common.deeplink

/**
 * Settings pages that a deep link opens.
 */
enum class SettingPage(val value: String) {
    ContactUs("contactus"),
    FollowRegion("follow_region"),
    Main("main"),
    MarketingPromotion("mkt_agreement"),
    PreviousPolls("previous_polls");

    val key: String get() = value

    override fun toString(): String = value

    companion object {
        fun from(value: String?): SettingPage? = entries.firstOrNull { it.value == value }
    }
}
