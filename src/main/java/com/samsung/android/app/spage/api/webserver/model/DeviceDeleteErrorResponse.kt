/*
 * Defaults give code 0 and a placeholder message when omitted.
 */
package com.samsung.android.app.spage.api.webserver.model

import androidx.annotation.Keep

@Keep
data class DeviceDeleteErrorResponse(
    val code: Int = 0,
    val message: String = "empty message"
)
