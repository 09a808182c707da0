/*
 * Carries one region's id and name.
 */
package com.samsung.android.app.spage.news.domain.localregion.entity

import androidx.annotation.Keep

@Keep
data class LocalRegionResponse(
    val id: String,
    val name: String,
)
