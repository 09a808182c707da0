/*
 * Carries six required read-only values: five strings and the integer resultCode.
 */
package com.samsung.android.app.spage.api.webserver.model

import androidx.annotation.Keep

@Keep
data class GateKeeperRequestContent(
	val gkId: String,
	val guid: String,
	val deviceId: String,
	val countryCode: String,
	val eventType: String,
	val resultCode: Int
)
