/*
 * One notice entry; every field has a default, and only the two date texts are mutable.
 */
package com.samsung.android.app.spage.news.domain.config.entity

data class NoticeItem(
    val id: String = "",
    val url: String = "",
    val title: String = "",
    var convertDateText: String = "",
    var localizedDatetime: String = "",
    val read: Boolean = false,
    val displayed: Boolean = false
)
