/*
 * Forwards a weather news request to the Koin-injected news provider repository's saveProvider and
 * returns its result.
 */
package com.samsung.android.app.spage.news.domain.newsprovider.usecase

import com.samsung.android.app.spage.news.domain.newsprovider.entity.WeatherNewsRequest
import com.samsung.android.app.spage.news.domain.newsprovider.repository.NewsProviderRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class WeatherNewsLoadUseCase : KoinComponent {
    /**
     * Resolved lazily by Koin on first use, so a missing binding fails at the first
     * loadWeatherNews call.
     */
    private val repository: NewsProviderRepository by inject()

    suspend fun loadWeatherNews(externalRequestData: WeatherNewsRequest) =
        repository.saveProvider(externalRequestData)

}
