/*
 * Pairs a device's push token with its type; only guid may be null.
 */
package com.samsung.android.app.spage.news.data.api.webserver.model

import androidx.annotation.Keep

@Keep
data class PushTokenUpdateRequest(
    val guid: String?,
    val uuid: String,
    val pushType: String,
    val pushToken: String,
)
