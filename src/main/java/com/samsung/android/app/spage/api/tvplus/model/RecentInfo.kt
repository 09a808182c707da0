/*
 * Holds a mutable recent flag and a modification time, which default to false and 0.
 */
package com.samsung.android.app.spage.api.tvplus.model

import androidx.annotation.Keep

@Keep
data class RecentInfo(
	var isRecent: Boolean = false,
	var modifiedTime: Long = 0L
)
