package com.samsung.android.app.spage.news.common.analytics.sa

/**
 * Keys of the custom dimensions that analytics events carry.
 */
enum class SaParamKey(val key: String) {
    AGREE_FROM("agree_from"),
    CLICK_BY("click_by"),
    COUNT("count"),
    DATE("date"),
    DETAIL("detail"),
    EDITION("edition"),
    FROM("from"),
    HIDE("hide"),
    ID("id"),
    IMPRESSION("impression"),
    LOCATION("location"),
    MARKETING_ID("marketing_id"),
    MINI_OPEN_FROM("mini_open_from"),
    NAME("name"),
    OPEN_BY("open_by"),
    OPT("opt"),
    OPTIONS("options"),
    ORDER("order"),
    PATH("path"),
    PLACEMENT("placement"),
    PUB("pub"),
    QUESTION("question"),
    REASON("reason"),
    SCORE("score"),
    SIZE("size"),
    SWIPE("swipe"),
    TIME("time"),
    TITLE("title"),
    TOPIC("topic"),
    TYPE("type");
}
