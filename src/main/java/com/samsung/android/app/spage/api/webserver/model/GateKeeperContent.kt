/*
 * Only resultCode is an Int; the ids and both type fields are strings.
 */
package com.samsung.android.app.spage.api.webserver.model

import androidx.annotation.Keep

@Keep
data class GateKeeperContent(
    val gkId: String,
    val guid: String,
    val deviceId: String,
    val eventType: String,
    val subType: String,
    val resultCode: Int
)
