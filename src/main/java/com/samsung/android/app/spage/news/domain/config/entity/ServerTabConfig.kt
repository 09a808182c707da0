/*
 * Lists server tabs with an optional default tab named by string.
 */
package com.samsung.android.app.spage.news.domain.config.entity

import androidx.annotation.Keep

@Keep
data class ServerTabConfig(
    val defaultTab: String?,
    val tabs: List<ServerTab>
)
