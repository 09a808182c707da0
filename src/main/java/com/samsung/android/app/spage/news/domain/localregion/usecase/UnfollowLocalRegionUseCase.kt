/*
 * Passes a region id and category to LocalRegionRepository.saveRegion and returns its Boolean
 * result. When that result is true, it also requests the user profile through UserRepository. Koin
 * injects both repositories lazily, and the result is logged at debug level after the profile
 * step.
 */
package com.samsung.android.app.spage.news.domain.localregion.usecase

import android.util.Log
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.debug.LogUtils2
import com.samsung.android.app.spage.news.domain.common.entity.PublisherCategory2
import com.samsung.android.app.spage.news.domain.localregion.repository.LocalRegionRepository
import com.samsung.android.app.spage.news.domain.user.repository.UserRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class UnfollowLocalRegionUseCase : KoinComponent {
    private val logger by lazy { DebugLog().apply { tag = "UnfollowLocalRegionUseCase" } }

    private val localRegionRepository: LocalRegionRepository by inject()
    private val userRepository: UserRepository by inject()

    suspend fun unfollowLocalRegion(regionId: String, category: PublisherCategory2 = PublisherCategory2.ETC): Boolean {
        // An empty id returns false without touching either repository.
        if (regionId.isEmpty()) {
            Log.e(logger.tag, logger.prefix + LogUtils2.format("id is empty", 0))
            return false
        }
        return localRegionRepository.saveRegion(regionId, category).also {
            // The profile request runs before the logging also, so the log line comes after it.
            // Both also blocks pass the same Boolean through to the caller.
            if (it) userRepository.getUserProfile()
        }.also {
            Log.d(
                logger.tag,
                logger.prefix + LogUtils2.format("result : $it", 0),
            )
        }
    }
}
