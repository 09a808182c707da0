/*
 * Wraps the list of news categories under a single content field.
 */
package com.samsung.android.app.spage.api.news

import androidx.annotation.Keep

@Keep
data class NewsCategoryResponse(
    val content: List<NewsCategoryData>
)
