package com.samsung.android.app.spage.news.common.deeplink

/**
 * Query keys of the app's deep links.
 */
enum class DeepLinkParam2(val value: String) {
    Action("action"),
    Landing("landing"),
    MinAppVersion("min_app_version"),
    NewsSpec("news_spec"),
    NotificationHistoryId("notification_history_id"),
    NotificationId("notification_id"),
    Referrer("referrer"),
    Tab("tab"),
    TargetEdition("target_edition");

    val key: String get() = value

    override fun toString(): String = value
}
