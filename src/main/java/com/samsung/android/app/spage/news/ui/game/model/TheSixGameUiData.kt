/*
 * Holds the TheSix game state for the UI and also serves as a section item for the feed and
 * analytics. The constructor carries the game fields plus the section identity, which has
 * defaults. The remaining section item members are fixed placeholders.
 */
package com.samsung.android.app.spage.news.ui.game.model

import androidx.annotation.ColorRes
import com.samsung.android.app.spage.news.domain.analytics.UrecaIds
import com.samsung.android.app.spage.news.domain.common.entity.SectionItem2
import com.samsung.android.app.spage.news.domain.common.entity.SectionType
import com.samsung.thesix.GameStatusManager

data class TheSixGameUiData(
    val gameReady: Boolean?,
    val firstQuestion: GameStatusManager.TriviaQuestion?,
    val score: Int?,
    val level: String?,
    val levelPoints: Int?,
    @ColorRes val gemTintColorResource: Int,
    val currentSchedule: GameStatusManager.GameSchedule?,
    val nextSchedule: GameStatusManager.GameSchedule?,
    val error: Throwable?,
    override val sectionId: String = "",
    override val sectionName: String = "",
    override val sectionType: SectionType = SectionType.TheSix,
    override val urecaIds: UrecaIds = UrecaIds(),
    override var slotPosition: Int = -1,
    override val itemId: String = "",
) : SectionItem2() {
    /**
     * Item-level fields are constants, so every instance reports the same empty values.
     */
    override val categoryId: String = ""
    override val itemPosition: Int = -1
    override val itemProgramId: String = ""
    override val itemProgramTitle: String = ""
    override val itemPublisher: String = ""
    override val itemTitle: String = ""
    override val itemType: String = ""
    /**
     * Slot title and type are derived once, at construction, from the section name and type.
     */
    override val slotTitle: String = sectionName
    override val slotType: String = sectionType.key()
}
