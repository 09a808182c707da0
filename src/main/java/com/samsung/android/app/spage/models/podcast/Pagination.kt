/*
 * Holds paging counters: the current page, the page size, and the totals for items and pages.
 */
package com.samsung.android.app.spage.models.podcast

import androidx.annotation.Keep

@Keep
data class Pagination(
    val page: Int,
    val pageSize: Int,
    val totalItems: Int,
    val totalPages: Int
)
