/*
 * Records, per notice id, the next popup time in milliseconds, stamped at construction time.
 */
package com.samsung.android.app.spage.news.data.config.db

internal data class NoticePopupHistory(
    val noticeId: String,

    val nextTimeMs: Long,

    val timeStamp: Long = System.currentTimeMillis(),

    val extraLong: Long = 0,

    val extraString: String = ""
)
