package com.samsung.android.app.spage.news.common.deeplink

/**
 * Kinds of news spec that a deep link carries.
 */
enum class DeepLinkSpecValue(val value: String) {
    NewsSpecInternal("news_spec_internal");

    val key: String get() = value

    override fun toString(): String = value
}
