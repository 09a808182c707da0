/*
 * Picks the background-info entry that belongs to a given mini-page property.
 */
package com.samsung.android.app.spage.news.ui.minipage.viewmodel

import com.samsung.android.app.spage.news.domain.minipage.entity.MiniPageBgInfoEntity
import com.samsung.android.app.spage.news.domain.minipage.entity.MiniPageProperty

internal class MatchingEntryFinder() {
    /**
     * Section type and category id must both match; the earliest match wins, and an empty list or
     * no match gives null.
     */
    suspend fun findMatchingEntry(
        entries: List<MiniPageBgInfoEntity>,
        property: MiniPageProperty,
    ): MiniPageBgInfoEntity? =
        entries.firstOrNull { bgInfo ->
            bgInfo.getSectionType() == property.type.value && bgInfo.getCategoryId() == property.propertyId
        }
}
