/*
 * Numbers section items of the listed types in order and stores each number in the cache,
 * returning every item unchanged. The shared IntRef counter keeps counting across calls.
 */
package com.samsung.android.app.spage.news.ui.today.viewmodel

import com.samsung.android.app.spage.news.domain.common.entity.SectionItem
import com.samsung.android.app.spage.news.domain.common.entity.SectionType
import com.samsung.android.app.spage.news.domain.today.repository.TodayCacheRepository
import kotlin.jvm.internal.Ref

internal class SectionItemFilter(
    private val sectionTypes: List<SectionType>,
    private val cache: TodayCacheRepository,
    private val position: Ref.IntRef
) {

    suspend fun filterSection(item: SectionItem): SectionItem {
        // Only the listed section types get a position assigned
        if (item.sectionType in sectionTypes) {
            // The counter is read before it is incremented, so with the counter at 0, a listed
            // item, then an unlisted one, then a listed one get positions 0 and 1.
            cache.putPosition(item.sectionId, position.element++)
        }
        return item
    }
}
