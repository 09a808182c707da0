/*
 * Holds a gateKeeper result: an id string, event type string and withdraw-completion flag.
 */
package com.samsung.android.app.spage.news.data.api.webserver.model

import androidx.annotation.Keep

@Keep
data class GateKeeperContent(
    val gkId: String,
    val eventType: String,
    val isWithdrawCompleted: Boolean,
)
