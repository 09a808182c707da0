/*
 * Wraps a Channel for display, copying its id, name and logo, mapping each program to a
 * ProgramItem, with favorite off.
 */
package com.samsung.android.app.spage.models.tvplus

import androidx.annotation.Keep

@Keep
data class ChannelItem(
    val channel : Channel) {
    val id: String = channel.id
    val name: String = channel.name
    val logo: String = channel.logo
    val programs: List<ProgramItem> = channel.program.map { ProgramItem(id, channel.number, name, it, false) }
    var isFavorite: Boolean = false
}
