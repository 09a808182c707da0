package com.samsung.android.app.spage.news.common.deeplink

/**
 * Pages that a deep link lands on, on top of the main screen.
 */
enum class DeepLinkLandingValue(val value: String) {
    Mini("mini"),
    NewsDetail("news_detail"),
    NotiCenter("noti_center"),
    Notice("notice"),
    Olympic("olympic"),
    PreviousPolls("previous_polls"),
    ProfileDetail("profile_detail");

    val key: String get() = value

    override fun toString(): String = value

    companion object {
        fun from(value: String?): DeepLinkLandingValue? = entries.firstOrNull { it.value == value }
    }
}
