/*
 * Mutable notice entry; all four fields default to empty, allowing a no-argument constructor.
 */
package com.samsung.android.app.spage.datasource.api.webserver.model

import androidx.annotation.Keep

@Keep
data class NoticeItem(
    var id: String = "",
    var url: String = "",
    var title: String = "",
    var convertDateText: String = ""
)
