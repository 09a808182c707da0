/*
 * Wraps a list of keyword entries under a single content field.
 */
package com.samsung.android.app.spage.api.news

import androidx.annotation.Keep

@Keep
data class KeywordDataResponse(
    val content: List<KeywordData>,
)
