/*
 * Pairs a genre id with its display name, read from JSON.
 */
package com.samsung.android.app.spage.api.tvplus.model

import androidx.annotation.Keep

@Keep
data class Genre(
    val id: String,
    val name: String) {
}
