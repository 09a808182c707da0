/*
 * Picks the curation model for the first slot from the remote repository's availability and
 * whether the daily briefing section is cached.
 */
package com.samsung.android.app.spage.news.domain.today.usecase

import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.news.domain.common.entity.SectionType
import com.samsung.android.app.spage.news.domain.model.CurationModel
import com.samsung.android.app.spage.news.domain.today.repository.TodayCacheRepository
import com.samsung.android.app.spage.news.domain.today.repository.TodayRemoteRepository
import org.koin.core.component.KoinComponent

class CurationFirstSlotUseCase(
    private val sectionTracker: TodayCacheRepository,
    private val newsCurationRepository: TodayRemoteRepository,
) : KoinComponent {
    private val logger by lazy { DebugLog().apply { setTag("GetCurationFirstSlot") } }

    /**
     * Availability is checked first. If the repository is unavailable, the result is Others
     * whatever the cache holds. If it is available, a cached DailyBriefing section gives
     * DailyBriefingSkipped, and otherwise DailyBriefing.
     */
    fun resolveCurationModel(): CurationModel {
        val value = when {
            newsCurationRepository.isAvailable() -> {
                when {
                    sectionTracker.isCached(SectionType.DailyBriefing) -> CurationModel.DailyBriefingSkipped
                    else -> CurationModel.DailyBriefing
                }
            }

            else -> CurationModel.Others
        }

        logger.d { "value: ${value.name}" }
        return value
    }
}
