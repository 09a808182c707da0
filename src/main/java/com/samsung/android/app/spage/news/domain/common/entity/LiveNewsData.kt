/*
 * Represents one live TV channel in a news section, exposing channel and current-program details
 * through the SectionItem2 slot and item properties. The secondary constructor builds it from a
 * TvChannelResponse, turning every null field into an empty string; slotPosition is the only
 * mutable property.
 */
package com.samsung.android.app.spage.news.domain.common.entity

import androidx.annotation.Keep
import com.samsung.android.app.spage.news.domain.analytics.UrecaIds

@Keep
data class LiveNewsData(
    val channelId: String,
    val channelName: String,
    val channelLogoUrl: String,
    val linkUrl: String,
    val programTitle: String,
    val startTime: String,
    val endTime: String,
    override val sectionId: String,
    override val sectionName: String,
    override var slotPosition: Int,
    override val itemPosition: Int,
    override val urecaIds: UrecaIds,
    val sectionDescription: String = "",
) : SectionItem2() {

    /**
     * Set once at construction; since sectionName is a val, the two stay equal.
     */
    override val slotTitle = sectionName
    override val sectionType = SectionType.LiveNews
    /**
     * Derived from the fixed LiveNews type, so every instance shares one slot type.
     */
    override val slotType = sectionType.key()

    /**
     * Item identity comes from the channel, not the program.
     */
    override val itemType = "channel"
    override val itemTitle = channelName
    override val itemId = channelId
    /**
     * These fields have no source in a channel response, so they stay empty.
     */
    override val itemProgramId = ""
    override val itemProgramTitle = programTitle
    override val itemPublisher = ""
    override val categoryId = ""

    /**
     * A missing program empties programTitle, startTime and endTime together; slotPosition
     * defaults to -1 when not given.
     */
    constructor(
        channelResponse: TvChannelResponse,
        sectionId: String,
        sectionName: String,
        sectionDescription: String = "",
        slotPosition: Int = -1,
        itemPosition: Int,
        urecaIds: UrecaIds,
    ) : this(
        channelId = channelResponse.channelId ?: "",
        channelName = channelResponse.channelName ?: "",
        channelLogoUrl = channelResponse.channelLogoUrl ?: "",
        linkUrl = channelResponse.linkUrl ?: "",
        programTitle = channelResponse.program?.programTitle ?: "",
        startTime = channelResponse.program?.startTime ?: "",
        endTime = channelResponse.program?.endTime ?: "",
        sectionId = sectionId,
        sectionName = sectionName,
        slotPosition = slotPosition,
        itemPosition = itemPosition,
        urecaIds = urecaIds,
        sectionDescription = sectionDescription,
    )
}
