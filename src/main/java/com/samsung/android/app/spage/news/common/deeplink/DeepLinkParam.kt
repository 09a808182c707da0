package com.samsung.android.app.spage.news.common.deeplink

/**
 * Query keys of the app's older deep links.
 */
enum class DeepLinkParam(val value: String) {
    Action("action"),
    DeepLinkToBack("deep_link_to_back"),
    Landing("landing"),
    MarketingId("marketing_id"),
    NewsSpec("news_spec"),
    NotiCenterTopicType("noti_center_topic_type"),
    NoticeId("notice_id"),
    NotificationId("notification_id"),
    Referrer("referrer"),
    Tab("tab");

    val key: String get() = value

    override fun toString(): String = value
}
