/*
 * Wraps exactly one GateKeeperContent, exposed as the content property.
 */
package com.samsung.android.app.spage.news.data.api.webserver.model

import androidx.annotation.Keep

@Keep
data class GateKeeperModel(
    val content: GateKeeperContent,
)
