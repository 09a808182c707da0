/*
 * Carries the page number and page size along with the total item and total page counts.
 */
package com.samsung.android.app.spage.api.podcast.models

import androidx.annotation.Keep

@Keep
data class Pagination(
    val page: Int,
    val pageSize: Int,
    val totalItems: Int,
    val totalPages: Int
)
