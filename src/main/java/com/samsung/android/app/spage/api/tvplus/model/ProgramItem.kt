/*
 * Wraps a Program with a channel id and an on-now flag, and copies id, title and thumbnail out of
 * the program.
 */
package com.samsung.android.app.spage.api.tvplus.model

import androidx.annotation.Keep

@Keep
data class ProgramItem(
    val channelId: String,
    val program: Program,
    val isOnNow: Boolean
) : BaseProgramModel() {

	/**
	 * These values are copied at construction, so a later change to program.title does not update
	 * title.
	 */
	val id: String = program.id
	val title: String = program.title
	val thumbnail: String = program.thumbnail

	/**
	 * The same id at a different start time is not equal.
	 */
	fun isEqualTo(other: Program): Boolean {
		return other.id == this.program.id &&
				other.startTime == this.program.startTime
	}
}
