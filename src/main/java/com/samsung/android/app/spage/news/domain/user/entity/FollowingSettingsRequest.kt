/*
 * Bundles a guid, edition, three nullable scalar fields and three optional string lists; each list
 * defaults to null, so callers set only the lists they need.
 */
package com.samsung.android.app.spage.news.domain.user.entity

import androidx.annotation.Keep

@Keep
data class FollowingSettingsRequest(
    val guid: String,
    val edition: String,
    val scc: String?,
    val ncc: String?,
    val vs: Int?,
    val categories: List<String>? = null,
    val publishers: List<String>? = null,
    val localRegions: List<String>? = null,
)
