package com.samsung.android.app.spage.news.common.deeplink

/**
 * Query keys of the mini page deep links.
 */
enum class MiniPageParam(val value: String) {
    MiniId("mini_id"),
    MiniName("mini_name"),
    MiniType("mini_type");

    val key: String get() = value

    override fun toString(): String = value
}
