/*
 * Optional display limits: a duration, a do-not-disturb window and an expiry; each may be null.
 */
package com.samsung.android.app.spage.news.domain.push.entity

import androidx.annotation.Keep

@Keep
data class NewsDisplayCondition(
    val duration: Long?,
    val doNotDisturbTimeFrom: String?,
    val doNotDisturbTimeTo: String?,
    val expiredTime: String?
)
