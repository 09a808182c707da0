/*
 * A genre's id and display name, as referenced by Channel.
 */
package com.samsung.android.app.spage.models.tvplus

import androidx.annotation.Keep

@Keep
data class Genre(
    var id: String,
    val name: String
)
