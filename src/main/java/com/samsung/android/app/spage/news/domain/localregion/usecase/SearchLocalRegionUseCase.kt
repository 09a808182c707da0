/*
 * Forwards the given filter string straight to the repository's observeRegionById and returns
 * whatever that call yields. The repository is injected lazily by Koin.
 */
package com.samsung.android.app.spage.news.domain.localregion.usecase

import com.samsung.android.app.spage.news.domain.localregion.repository.LocalRegionRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class SearchLocalRegionUseCase : KoinComponent {
    private val repository: LocalRegionRepository by inject()

    fun searchLocalRegions(nameFilter: String) = repository.observeRegionById(nameFilter)
}
