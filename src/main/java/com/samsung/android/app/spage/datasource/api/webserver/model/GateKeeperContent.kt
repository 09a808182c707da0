/*
 * Immutable record of one gate keeper event: ids, device, event type, subtype, result code and
 * withdraw-completed flag.
 */
package com.samsung.android.app.spage.datasource.api.webserver.model

import androidx.annotation.Keep

@Keep
data class GateKeeperContent(
    val gkId: String,
    val guid: String,
    val deviceId: String,
    val eventType: String,
    val subType: String,
    val resultCode: Int,
    val isWithdrawCompleted: Boolean,
)
