/*
 * Triggers a region update through the Koin-injected LocalRegionRepository. It always passes false
 * and the label "refresh" to updateRegion, and suspends until that call returns.
 */
package com.samsung.android.app.spage.news.domain.localregion.usecase

import com.samsung.android.app.spage.news.domain.localregion.repository.LocalRegionRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class RefreshLocalRegionsUseCase : KoinComponent {
    private val repository: LocalRegionRepository by inject()

    suspend fun refreshLocalRegions() {
        repository.updateRegion(false, "refresh")
    }
}
