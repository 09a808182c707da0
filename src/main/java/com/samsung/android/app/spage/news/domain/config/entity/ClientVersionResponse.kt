/*
 * Groups the mandatory, recommended and badge client versions; any of the three may be null.
 */
package com.samsung.android.app.spage.news.domain.config.entity

import androidx.annotation.Keep

@Keep
data class ClientVersionResponse(
    val mandatory: ClientVersionContent?,
    val recommended: ClientVersionContent?,
    val badge: ClientVersionContent?
)
