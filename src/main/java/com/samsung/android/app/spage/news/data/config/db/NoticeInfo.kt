/*
 * Holds one notice's title, link, dates and read/displayed flags; both flags default to false and
 * timeStamp to construction time in milliseconds.
 */
package com.samsung.android.app.spage.news.data.config.db

internal data class NoticeInfo(
    val noticeId: String,

    val title: String,

    val url: String,

    val createdDate: String,

    val releasedDate: String,

    val read: Boolean = false,

    val displayed: Boolean = false,

    val timeStamp: Long = System.currentTimeMillis(),

    val extraLong: Long = 0,

    val extraString: String = ""
)
