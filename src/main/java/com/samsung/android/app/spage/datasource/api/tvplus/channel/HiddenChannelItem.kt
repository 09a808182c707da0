/*
 * One hidden channel entry; unlike MyChannel, its number is an Int.
 */
package com.samsung.android.app.spage.datasource.api.tvplus.channel

import androidx.annotation.Keep

@Keep
data class HiddenChannelItem(
    val id: String,
    val name: String,
    val number: Int,
    val logo: String
)
