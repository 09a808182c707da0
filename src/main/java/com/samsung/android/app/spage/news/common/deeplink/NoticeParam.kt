package com.samsung.android.app.spage.news.common.deeplink

/**
 * Query keys of the notice deep links.
 */
enum class NoticeParam(val value: String) {
    NoticeId("notice_id");

    val key: String get() = value

    override fun toString(): String = value
}
