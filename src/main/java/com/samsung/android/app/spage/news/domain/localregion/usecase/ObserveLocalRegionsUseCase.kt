/*
 * Exposes the repository's observeCurrentRegion result unchanged, with LocalRegionRepository
 * supplied by Koin on first access. The method adds no filtering or mapping.
 */
package com.samsung.android.app.spage.news.domain.localregion.usecase

import com.samsung.android.app.spage.news.domain.localregion.repository.LocalRegionRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ObserveLocalRegionsUseCase : KoinComponent {
    private val repository: LocalRegionRepository by inject()

    fun observeLocalRegions() = repository.observeCurrentRegion()
}
