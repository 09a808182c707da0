/*
 * Flattens a Program with its channel's number and name into one list item, adding match and label
 * helpers.
 */
package com.samsung.android.app.spage.models.tvplus

import androidx.annotation.Keep
import com.samsung.android.app.spage.common.util.DensityUtils

@Keep
data class ProgramItem(
    val channelId: String,
    val channelNumber: Int,
    val channelName: String,
    val program: Program,
    val isOnNow: Boolean
) : BaseProgramModel() {
    /**
     * id, title and thumbnail are copied once at construction, so later changes to program.title
     * are not seen here.
     */
    val id: String = program.id
    val title: String = program.title
    val thumbnail: String = program.thumbnail
    /**
     * Declared in the body, so it is left out of the data class equals, hashCode and copy, and is
     * separate from program.isRemindRegistered.
     */
    var isRemindRegistered: Boolean = false

    /**
     * Requires both id and startTime to match, so the same id at another start time is a different
     * airing.
     */
    fun isEqualTo(other: Program): Boolean =
        other.id == program.id && other.startTime == program.startTime

    fun getChannelNumberAndName(): String {
        // A negative channel number hides the number, leaving only the name.
        return if (channelNumber < 0) {
            channelName
        } else {
            // For channel 12 named News, this gives "News 12" in RTL and "12 News" otherwise.
            if (DensityUtils.isRtl()) {
                "$channelName $channelNumber"
            } else {
                "$channelNumber $channelName"
            }
        }
    }
}
