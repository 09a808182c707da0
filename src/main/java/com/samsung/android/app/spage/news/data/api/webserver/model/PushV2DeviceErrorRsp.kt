/*
 * Error body with a numeric code and a message, both given default values.
 */
package com.samsung.android.app.spage.news.data.api.webserver.model

import androidx.annotation.Keep

@Keep
data class PushV2DeviceErrorRsp(
    val code: Int = 0,
    val message: String = "",
)
