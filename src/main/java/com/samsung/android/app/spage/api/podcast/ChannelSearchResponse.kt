/*
 * Search result carrying a result code and the matching channels grouped by category.
 */
package com.samsung.android.app.spage.api.podcast

import androidx.annotation.Keep

@Keep
data class ChannelSearchResponse(
    val id: Int,
    val resultCode: Int,
    val categories:List<Category>
)
