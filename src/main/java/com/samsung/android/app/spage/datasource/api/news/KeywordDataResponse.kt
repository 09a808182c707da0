/*
 * Wraps the list of KeywordData entries held in its content property.
 */
package com.samsung.android.app.spage.datasource.api.news

import androidx.annotation.Keep

@Keep
data class KeywordDataResponse(
    val content: List<KeywordData>
)
