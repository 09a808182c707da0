/*
 * Saves a list of local regions through the region repository and logs and returns whether the
 * save succeeded. An empty list is rejected up front with false, and neither repository is called.
 * The user profile is requested only after a successful save.
 */
package com.samsung.android.app.spage.news.domain.localregion.usecase

import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.news.domain.localregion.entity.LocalRegionEntity
import com.samsung.android.app.spage.news.domain.localregion.repository.LocalRegionRepository
import com.samsung.android.app.spage.news.domain.user.repository.UserRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class UpdateLocalRegionsUseCase : KoinComponent {
    private val logger by lazy { createLogger() }

    private val localRegionRepository: LocalRegionRepository by inject()
    private val userRepository: UserRepository by inject()

    private fun createLogger(): DebugLog =
        DebugLog().apply { tag = "UpdateLocalRegionsUseCase" }

    suspend fun updateLocalRegions(list: List<LocalRegionEntity>): Boolean {
        if (list.isEmpty()) {
            logger.d("list is empty")
            return false
        }

        val result = localRegionRepository.saveRegions(list)
        // The profile call runs only when the save returned true, and its return value is not used
        // here.
        if (result) {
            userRepository.getUserProfile()
        }
        logger.i("result : $result")
        return result
    }
}
