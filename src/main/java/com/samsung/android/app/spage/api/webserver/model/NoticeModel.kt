/*
 * The mutable total defaults to zero and content defaults to a new empty ArrayList.
 */
package com.samsung.android.app.spage.api.webserver.model

import androidx.annotation.Keep

@Keep
data class NoticeModel(var total: Int = 0, var content: List<NoticeItem> = ArrayList())
