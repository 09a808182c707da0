/*
 * Pairs an A/B test id with a segment id, either possibly null.
 */
package com.samsung.android.app.spage.news.domain.common.entity

data class ABTestId(
    val testId: String?,
    val segmentId: String?,
)
