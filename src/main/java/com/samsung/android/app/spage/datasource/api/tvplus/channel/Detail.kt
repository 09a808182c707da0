/*
 * Combines a channel's detail with an optional list of selected program items.
 */
package com.samsung.android.app.spage.datasource.api.tvplus.channel

import androidx.annotation.Keep
import com.samsung.android.app.spage.models.tvplus.ProgramItem

@Keep
data class Detail(
    val channel: ChannelDetail,
    val selectedProgramList: List<ProgramItem>?
)
