package com.samsung.android.app.spage.news.common.deeplink

/**
 * Query keys of the article deep links that widgets, notifications and shares build.
 */
enum class DeepLinkKey(val value: String) {
    CategoryId("category_id"),
    Edition("edition"),
    LinkToBack("link_to_back"),
    NewsId("news_id"),
    NewsImage("news_image"),
    NewsTitle("news_title"),
    NewsUrl("news_url"),
    PublishedTime("published_time"),
    PublisherId("publisher_id"),
    PublisherLogo("publisher_logo"),
    PublisherName("publisher_name"),
    RssUrl("rss_url"),
    SectionType("section_type"),
    SkipMain("skip_main"),
    ThemeColor("theme_color");

    val key: String get() = value

    override fun toString(): String = value
}
