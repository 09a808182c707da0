package com.samsung.android.app.spage.news.domain.common.entity

/**
 * The layouts a section is drawn with; [value] is the server's layoutType.
 */
enum class TemplateType(val value: String) {
    BANNER("banner"),
    DAILY_BRIEFING("daily_briefing"),
    ELECTION_COUNT_DOWN("election_count_down"),
    FOLLOWING_SHORTCUTS("following_shortcuts"),
    LIST_3("list_3"),
    LIST_3_43("list_3_43"),
    LIST_3_43S("list_3_43s"),
    LIST_3_F("list_3_f"),
    LIST_3_N("list_3_n"),
    LIST_4("list_4"),
    LIST_4_43("list_4_43"),
    LIST_4_43S("list_4_43s"),
    LIST_4_BG("list_4_bg"),
    LIST_4_C("list_4_c"),
    LIST_4_F("list_4_f"),
    LIST_4_F_BG("list_4_f_bg"),
    LIST_6("list_6"),
    LIST_6_F("list_6_f"),
    LIST_6_NO_HEADER("list_6_no_header"),
    LIST_6_ONLY("list_6_only"),
    LIST_7("list_7"),
    LIST_7_C("list_7_c"),
    LIST_7_F("list_7_f"),
    LIST_7_F_NO_HEADER("list_7_f_no_header"),
    LIST_7_NO_HEADER("list_7_no_header"),
    LIVE_NEWS("live_news"),
    NONE(""),
    OLYMPICS_COUNT_DOWN("olympics_count_down"),
    QUICK_POLL("quick_poll"),
    QUICK_POLL2("quick_poll2"),
    SPOTLIGHT("spotlight"),
    THE_SIX("the_six"),
    TILE_4("tile_4"),
    TILE_4_BG("tile_4_bg"),
    TILE_5("tile_5"),
    TILE_5_F("tile_5_f"),
    TILE_6("tile_6"),
    TILE_6_F("tile_6_f"),
    TILE_7_F("tile_7_f"),
    TILE_7_F_NO_HEADER("tile_7_f_no_header"),
    TIP_CARD("tip_card"),
    TRENDING_TOPICS("trending_topics"),
    ;

    companion object {
        fun fromValue(value: String?): TemplateType? = entries.firstOrNull { it.value == value }
    }
}
