/*
 * Pairs an id and result code with a non-null list of categories.
 */
package com.samsung.android.app.spage.api.podcast

import androidx.annotation.Keep

@Keep
data class MainResponse(
    val id: Int,
    val resultCode: Int,
    val categories: List<Category>
)
