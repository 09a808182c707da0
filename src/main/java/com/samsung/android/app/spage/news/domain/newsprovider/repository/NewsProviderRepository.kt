package com.samsung.android.app.spage.news.domain.newsprovider.repository

import com.samsung.android.app.spage.news.domain.newsprovider.entity.ExternalClientNewsEntity
import com.samsung.android.app.spage.news.domain.newsprovider.entity.WeatherNewsRequest

/**
 * Both calls suspend, and save and delete take the same request type.
 */
interface NewsProviderRepository {
    suspend fun deleteProvider(weatherNewsRequest: WeatherNewsRequest): List<ExternalClientNewsEntity>?

    suspend fun saveProvider(weatherNewsRequest: WeatherNewsRequest): List<ExternalClientNewsEntity>?
}
