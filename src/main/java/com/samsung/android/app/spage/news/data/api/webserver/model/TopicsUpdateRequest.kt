/*
 * Lists topics for one service type and device; only guid may be null.
 */
package com.samsung.android.app.spage.news.data.api.webserver.model

import androidx.annotation.Keep

@Keep
data class TopicsUpdateRequest(
    val guid: String?,
    val uuid: String,
    val serviceType: String,
    val topics: List<String>,
)
