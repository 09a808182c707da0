package com.samsung.android.app.spage.news.common.analytics.sa

/**
 * The kind of page or source that the app was opened on (the open type of a session).
 */
enum class AnalyticsSourceType(val code: String) {
    APP("app"),
    BRAZE_EMAIL("braze_email"),
    BRAZE_PUSH("braze_push"),
    BreakingNews("breaking_news"),
    DailyBriefing("daily_briefing"),
    FOLLOWING("following"),
    ForYou("for_you"),
    Headlines("headlines"),
    NEWS("news"),
    NEWS_WIDGET_2x1("news_widget_2x1"),
    NEWS_WIDGET_2x2("news_widget_2x2"),
    NEWS_WIDGET_4x2("news_widget_4x2"),
    NEWS_WIDGET_4x4("news_widget_4x4"),
    NotNewsAppNoti("not_news_app_noti"),
    Olympic("olympic"),
    Poll("poll"),
    Spotlight("spotlight"),
    TrendingTopics("trending_topics"),
    WIDGET("widget");

    val value: String get() = code
}
