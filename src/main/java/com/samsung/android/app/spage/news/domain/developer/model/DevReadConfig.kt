/*
 * Holds developer read settings as six nullable strings, three flags and a non-null integer timer,
 * with data-class equality and copy.
 */
package com.samsung.android.app.spage.news.domain.developer.model

import androidx.annotation.Keep

@Keep
data class DevReadConfig(
    val skipPushValidation: Boolean,
    val fakeTimeForDailyBrief: String?,
    val fakeRecommendLocalNews: Boolean,
    val isDirecySyncMode: Boolean,
    val fakeMorningNotiTime: String?,
    val fakeEveningNotiTime: String?,
    val limitedLoadingCount: String?,
    val weatherSupportStatus: String?,
    val limitedAgeStatus: String?,
    val autoSwipeTimer: Int
)
