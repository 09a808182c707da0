/*
 * Holds one notice's id, title, link and dates as mutable strings.
 */
package com.samsung.android.app.spage.news.domain.config.entity

import androidx.annotation.Keep

@Keep
data class NoticeContent(
    var id: String,
    var title: String,
    var url: String,
    var createdDate: String,
    var releasedDate: String,
)
