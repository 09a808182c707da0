package com.samsung.android.app.spage.api.tvplus.model

import androidx.annotation.Keep
import c.b.d.x.c_2

/**
 * All six properties are non-null with no defaults, so every one must be supplied.
 */
@Keep
data class Content(
    val id: String,
    val type: String,
    @c_2("stream_url") val streamUrl: String,
    @c_2("main_text") val mainText: String,
    @c_2("sub_text") val subText: String,
    val thumbnail: String
) {
}
