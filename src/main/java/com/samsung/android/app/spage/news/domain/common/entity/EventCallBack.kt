/*
 * Groups three string values, one each for the received, displayed and clicked events.
 */
package com.samsung.android.app.spage.news.domain.common.entity

import androidx.annotation.Keep

@Keep
data class EventCallBack(
    val received: String,
    val displayed: String,
    val clicked: String
)
