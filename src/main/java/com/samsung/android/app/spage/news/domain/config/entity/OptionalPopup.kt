/*
 * A required popup type, plus a nullable enabled flag, day interval, exposure cap and ids.
 */
package com.samsung.android.app.spage.news.domain.config.entity

import androidx.annotation.Keep

@Keep
data class OptionalPopup(
    val type: String,
    val enabled: Boolean?,
    val exposureIntervalInDays: Int?,
    val maxExposureCount: Int?,

    val testId: String?,
    val segmentId: String?
)
