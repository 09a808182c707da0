package com.samsung.android.app.spage.api.tvplus.model

import androidx.annotation.Keep
import c.b.d.x.c_2

/**
 * The order value is only stored here; nothing in this class sorts rows or contents.
 */
@Keep
data class ContentRow(
    val order: Int,
    @c_2("deeplink_type") val deepLinkType: String,
    @c_2("row_type") val rowType: String,
    val name: String,
    @c_2("content") val contents: List<Content>
) {
}
