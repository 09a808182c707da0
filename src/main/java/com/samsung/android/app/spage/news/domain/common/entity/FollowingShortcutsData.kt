/*
 * Describes one followable shortcut as a SectionItem2, fixing its section type to
 * FollowingShortcuts and filling unused item fields with empty strings.
 */
package com.samsung.android.app.spage.news.domain.common.entity

import androidx.annotation.Keep
import com.samsung.android.app.spage.news.domain.analytics.UrecaIds

@Keep
data class FollowingShortcutsData(
    val type: ShortcutType,
    val themeColor: String?,
    val imageUrl: String,
    val isFollowable: Boolean = true,
    val isFollowing: Boolean,
    override val itemId: String,
    override val itemTitle: String,
    override val sectionId: String,
    override val sectionName: String,
    override val urecaIds: UrecaIds = UrecaIds(),
    override val itemPosition: Int = -1,
) : SectionItem2() {
    /**
     * Properties declared in this body are left out of the generated equals, hashCode, toString
     * and copy, so two items differing only here compare equal.
     */
    override val categoryId: String = ""
    override val sectionType = SectionType.FollowingShortcuts
    /**
     * Only slotPosition can change after construction; it starts at -1 until a caller assigns it.
     */
    override var slotPosition = -1
    /**
     * Both slot values are computed once, when the object is built, from sectionName and the
     * section type's key.
     */
    override val slotTitle = sectionName
    override val slotType = sectionType.key()
    override val itemType = ""
    override val itemProgramId = ""
    override val itemProgramTitle = ""
    override val itemPublisher = ""
}
