/*
 * Holds the result code SARestLogger reads from a log post's response.
 */
package com.samsung.android.app.spage.news.common.analytics.sa.rest

import androidx.annotation.Keep

@Keep
data class SARestApiResponse(
    val rc: String? = null,
)
