/*
 * Holds one category as received; unlike the name, either icon URL may be null.
 */
package com.samsung.android.app.spage.news.domain.category.entity

import androidx.annotation.Keep

@Keep
data class NewsCategoryResponse(
    val id: String,
    val name: String,
    val iconUrl: String?,
    val darkIconUrl: String?,
)
