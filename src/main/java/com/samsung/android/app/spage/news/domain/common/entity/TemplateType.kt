package com.samsung.android.app.spage.news.domain.common.entity

/**
 * The layouts a section is drawn with; [value] is the server's layoutType, [code] the number of
 * leading items that the layout draws.
 */
enum class TemplateType(val value: String, val code: Int = 1) {
    BANNER("banner"),
    DAILY_BRIEFING("daily_briefing"),
    ELECTION_COUNT_DOWN("election_count_down"),
    FOLLOWING_SHORTCUTS("following_shortcuts"),
    LIST_3("list_3", 3),
    LIST_3_43("list_3_43", 3),
    LIST_3_43S("list_3_43s", 3),
    LIST_3_F("list_3_f", 3),
    LIST_3_N("list_3_n", 3),
    LIST_4("list_4", 4),
    LIST_4_43("list_4_43", 4),
    LIST_4_43S("list_4_43s", 4),
    LIST_4_BG("list_4_bg", 4),
    LIST_4_C("list_4_c", 4),
    LIST_4_F("list_4_f", 4),
    LIST_4_F_BG("list_4_f_bg", 4),
    LIST_6("list_6", 6),
    LIST_6_F("list_6_f", 6),
    LIST_6_NO_HEADER("list_6_no_header", 6),
    LIST_6_ONLY("list_6_only", 6),
    LIST_7("list_7", 7),
    LIST_7_C("list_7_c", 7),
    LIST_7_F("list_7_f", 7),
    LIST_7_F_NO_HEADER("list_7_f_no_header", 7),
    LIST_7_NO_HEADER("list_7_no_header", 7),
    LIVE_NEWS("live_news"),
    NONE(""),
    OLYMPICS_COUNT_DOWN("olympics_count_down"),
    QUICK_POLL("quick_poll"),
    QUICK_POLL2("quick_poll2"),
    SPOTLIGHT("spotlight", 3),
    THE_SIX("the_six"),
    TILE_4("tile_4", 4),
    TILE_4_BG("tile_4_bg", 4),
    TILE_5("tile_5", 5),
    TILE_5_F("tile_5_f", 5),
    TILE_6("tile_6", 6),
    TILE_6_F("tile_6_f", 6),
    TILE_7_F("tile_7_f", 7),
    TILE_7_F_NO_HEADER("tile_7_f_no_header", 7),
    TIP_CARD("tip_card"),
    TRENDING_TOPICS("trending_topics"),
    ;

    companion object {
        fun fromValue(value: String?): TemplateType? = entries.firstOrNull { it.value == value }
    }
}
