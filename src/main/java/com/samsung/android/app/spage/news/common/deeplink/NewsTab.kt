package com.samsung.android.app.spage.news.common.deeplink

/**
 * The main screen's tabs, as deep links name them.
 */
enum class NewsTab(val value: String) {
    Following("following"),
    ForYou("for_you"),
    News("news");

    val key: String get() = value

    override fun toString(): String = value

    companion object {
        fun from(value: String?): NewsTab? = entries.firstOrNull { it.value == value }
    }
}
