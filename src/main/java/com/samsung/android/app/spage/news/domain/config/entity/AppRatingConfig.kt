/*
 * Holds one nullable support flag, which @Keep preserves through code shrinking.
 */
package com.samsung.android.app.spage.news.domain.config.entity

import androidx.annotation.Keep

@Keep
data class AppRatingConfig(
    val support: Boolean?
)
