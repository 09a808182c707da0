package com.samsung.android.app.spage.models.podcast.category

import androidx.annotation.Keep

/** Payload holding the list of categories */
@Keep
data class CategoryResponse(val categories: List<Category>)
