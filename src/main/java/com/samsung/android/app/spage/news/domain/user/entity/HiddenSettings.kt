/*
 * Holds two optional string lists, categories and publishers, both null unless a caller supplies
 * them.
 */
package com.samsung.android.app.spage.news.domain.user.entity

import androidx.annotation.Keep

@Keep
data class HiddenSettings(
    val categories: List<String>? = null,
    val publishers: List<String>? = null,
)
