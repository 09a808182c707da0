/*
 * Asks the Koin-injected LocalRegionRepository to set a region with the given id and category,
 * after checking the id and how many regions are already stored. The call then maps the
 * repository's Boolean answer to an IncreaseRequestResult. When that answer is true, it also asks
 * UserRepository for the user profile.
 */
package com.samsung.android.app.spage.news.domain.localregion.usecase

import android.util.Log
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.debug.LogUtils2
import com.samsung.android.app.spage.news.domain.common.entity.IncreaseRequestResult
import com.samsung.android.app.spage.news.domain.common.entity.PublisherCategory2
import com.samsung.android.app.spage.news.domain.localregion.repository.LocalRegionRepository
import com.samsung.android.app.spage.news.domain.user.repository.UserRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class FollowLocalRegionUseCase : KoinComponent {
    private val logger by lazy { DebugLog().apply { tag = "FollowLocalRegionUseCase" } }

    val localRegionRepository: LocalRegionRepository by inject()
    private val userRepository: UserRepository by inject()

    suspend fun followLocalRegion(
        regionId: String,
        category: PublisherCategory2 = PublisherCategory2.ETC,
    ): IncreaseRequestResult {
        if (regionId.isEmpty()) {
            Log.e(logger.tag, logger.prefix + LogUtils2.format("data is invalid", 0))
            return IncreaseRequestResult.Accepted
        }
        val currentRegions = localRegionRepository.loadRegions()
        // loadRegions yields a count. With 3 or more stored, the call returns Pending before
        // setRegion runs, so a count of 2 proceeds and a count of 3 stops.
        if (currentRegions >= 3) return IncreaseRequestResult.Pending
        return localRegionRepository.setRegion(regionId, category).also {
            Log.i(
                logger.tag,
                logger.prefix + LogUtils2.format("result : $it", 0),
            )
            // The profile request runs only on a true result and sits inside also, so the
            // unchanged Boolean still reaches the let that maps it.
            if (it) userRepository.getUserProfile()
        }.let { if (it) IncreaseRequestResult.Rejected else IncreaseRequestResult.Accepted }
    }
}
