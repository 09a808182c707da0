/*
 * Wraps a whole list of category responses in one object, kept from code shrinking by @Keep.
 */
package com.samsung.android.app.spage.news.domain.category.entity

import androidx.annotation.Keep

@Keep
data class NewsCategoriesResponse(
    val categories: List<NewsCategoryResponse>,
)
