/*
 * Holds four mutable strings that each default to empty, so a no-argument constructor also exists.
 */
package com.samsung.android.app.spage.api.webserver.model

import androidx.annotation.Keep

@Keep
data class NoticeItem(var id: String = "", var url: String = "", var title: String = "", var convertDateText: String = "")
