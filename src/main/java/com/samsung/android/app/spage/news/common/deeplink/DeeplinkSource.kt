package com.samsung.android.app.spage.news.common.deeplink

/**
 * Where a deep link came from (its referrer parameter).
 */
enum class DeeplinkSource(val value: String) {
    AiBrief("ai_brief"),
    BrazeEmail("braze_email"),
    BrazePush("braze_push"),
    NewsNotification("news_notification"),
    NewsWidget2X1("news_widget_2x1"),
    NewsWidget2X1Brief("news_widget_2x1_brief"),
    NewsWidget2X2("news_widget_2x2"),
    NewsWidget2X2Cover("news_widget_2x2_cover"),
    NewsWidget4X2("news_widget_4x2"),
    NewsWidget4X2Cover("news_widget_4x2_cover"),
    NewsWidgetListCover("news_widget_list_cover"),
    ShareNews("share_news"),
    Undefined("undefined"),
    WeatherApp("weather_app"),
    WeatherWidget("weather_widget");

    val key: String get() = value

    override fun toString(): String = value

    companion object {
        fun from(value: String?): DeeplinkSource = entries.firstOrNull { it.value == value } ?: Undefined
        fun fromValue(value: String?): DeeplinkSource = entries.firstOrNull { it.value == value } ?: Undefined
    }
}
