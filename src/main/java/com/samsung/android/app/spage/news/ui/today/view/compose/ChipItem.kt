/*
 * Carries one chip's data: a column index with a section's id, type, name and article key, built
 * directly or from a SectionItem.
 */
package com.samsung.android.app.spage.news.ui.today.view.compose

import com.samsung.android.app.spage.news.domain.common.entity.SectionItem
import com.samsung.android.app.spage.news.domain.common.entity.SectionType
import com.samsung.android.app.spage.news.domain.common.entity.articleKey

/**
 * A chip item, pairing a column index with the associated section and its chip position.
 */
data class ChipItem(
    val columnIndex: Int,
    val sectionId: String,
    val sectionType: SectionType,
    val sectionName: String,
    val assignedTypeId: String
) {
    /**
     * Body property, so equals, hashCode, copy and toString ignore it; stays 0 until set.
     */
    var position: Int = 0

    /**
     * assignedTypeId takes the SectionItem's articleKey.
     */
    constructor(columnIndex: Int, sectionItem: SectionItem) : this(
        columnIndex = columnIndex,
        sectionId = sectionItem.sectionId,
        sectionType = sectionItem.sectionType,
        sectionName = sectionItem.sectionName,
        assignedTypeId = sectionItem.articleKey
    )
}
