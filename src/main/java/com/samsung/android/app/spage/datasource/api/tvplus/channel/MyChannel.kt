/*
 * Channel summary used in favorite responses; its number is a String.
 */
package com.samsung.android.app.spage.datasource.api.tvplus.channel

import androidx.annotation.Keep

@Keep
data class MyChannel(
    val id: String,
    val name: String,
    val number: String,
    val logo: String
)
