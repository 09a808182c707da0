/*
 * Wraps a list of regions that may be null.
 */
package com.samsung.android.app.spage.news.domain.localregion.entity

import androidx.annotation.Keep

/**
 * Callers must handle a null regions list as well as an empty one.
 */
@Keep
data class LocalRegionsResponse(
    val regions: List<LocalRegionResponse>?,
)
