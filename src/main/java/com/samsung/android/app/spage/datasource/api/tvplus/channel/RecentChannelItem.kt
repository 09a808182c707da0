/*
 * Recent channel summary with the same fields as HiddenChannelItem, including an Int number.
 */
package com.samsung.android.app.spage.datasource.api.tvplus.channel

import androidx.annotation.Keep

@Keep
data class RecentChannelItem(
    val id: String,
    val name: String,
    val number: Int,
    val logo: String
)
