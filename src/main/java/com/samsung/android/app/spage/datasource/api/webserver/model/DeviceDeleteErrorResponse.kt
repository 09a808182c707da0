/*
 * Carries a numeric code and a message, and both have defaults when the constructor is called
 * without them.
 */
package com.samsung.android.app.spage.datasource.api.webserver.model

import androidx.annotation.Keep

@Keep
data class DeviceDeleteErrorResponse(val code: Int = 0, val message: String = "empty message")
