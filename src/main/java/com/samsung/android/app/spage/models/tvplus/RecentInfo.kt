/*
 * Mutable recent flag and modified time, defaulting to false and 0.
 */
package com.samsung.android.app.spage.models.tvplus

import androidx.annotation.Keep

@Keep
data class RecentInfo(
    var isRecent: Boolean = false,
    var modifiedTime: Long = 0L,
)
