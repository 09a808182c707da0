/*
 * Holds the category list carried in its content property.
 */
package com.samsung.android.app.spage.datasource.api.news

import androidx.annotation.Keep

@Keep
data class NewsCategoryResponse(
    val content: List<NewsCategoryData>
)
