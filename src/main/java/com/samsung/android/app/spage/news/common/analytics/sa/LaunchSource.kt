package com.samsung.android.app.spage.news.common.analytics.sa

/**
 * Where the app was launched from (the open state of a session).
 */
enum class LaunchSource(val code: String) {
    AI_BRIEF("ai_brief"),
    APP_ICON("app_icon"),
    APP_NOTI("app_noti"),
    BRAZE("braze"),
    HOME_EDIT("home_edit"),
    HOME_SCREEN("home_screen"),
    LAUNCHED_FROM_HISTORY("launched_from_history"),
    NEWS_BRIEF_WIDGET("news_brief_widget"),
    NEWS_COVER_WIDGET("news_cover_widget"),
    NEWS_WIDGET("news_widget"),
    NOTI_CENTER("noti_center"),
    OTHERS("others"),
    PROMOTION_NOTI("promotion_noti"),
    SHARE("share"),
    WEATHER("weather");

    val value: String get() = code
}
