/*
 * Holds a single channel id, kept so Gson can map its field.
 */
package com.samsung.android.app.spage.datasource.api.tvplus.channel

import androidx.annotation.Keep

@Keep
data class Channel(
    val id: String
)
