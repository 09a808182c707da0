/*
 * Forwards a weather news request from a suspend call to the Koin-injected news provider
 * repository's deleteProvider.
 */
package com.samsung.android.app.spage.news.domain.newsprovider.usecase

import com.samsung.android.app.spage.news.domain.newsprovider.entity.WeatherNewsRequest
import com.samsung.android.app.spage.news.domain.newsprovider.repository.NewsProviderRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class WeatherNewsFetchUseCase : KoinComponent {

    /**
     * Resolved lazily by Koin on first use, so a missing binding fails at the first call.
     */
    val repository: NewsProviderRepository by inject()

    suspend fun fetchWeatherNews(externalRequestData: WeatherNewsRequest) =
        repository.deleteProvider(externalRequestData)

}
