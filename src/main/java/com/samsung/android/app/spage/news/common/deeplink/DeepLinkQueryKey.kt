package com.samsung.android.app.spage.news.common.deeplink

/**
 * Query keys that a notification's deep link is read with.
 */
enum class DeepLinkQueryKey(val value: String) {
    Referrer("referrer");

    val key: String get() = value

    override fun toString(): String = value
}
