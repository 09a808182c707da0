/*
 * Holds a nullable type, test id and segment id; @Keep stops shrinkers removing or renaming the
 * class.
 */
package com.samsung.android.app.spage.news.domain.config.entity

import androidx.annotation.Keep

@Keep
data class OnBoardingConfig(
    val type: String?,
    val testId: String?,
    val segmentId: String?
)
