/*
 * Generic wrapper carrying one content value of type T.
 */
package com.samsung.android.app.spage.news.domain.common.entity

import androidx.annotation.Keep

@Keep
data class ContentResponse<T>(
    val content: T,
)
