/*
 * Supplies weather news for the weather-app referrer. It checks the support status from the
 * client-version config, builds a request from the URI's query parameters, and fetches the news
 * through the use case. It then trims the list to the requested count and formats it as a cursor
 * with NewsCursorBuilder. The repositories and the use case are injected through Koin on first
 * access.
 */
package com.samsung.android.app.spage.news.newsprovider.client

import android.database.MatrixCursor
import android.net.Uri
import android.util.Log
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.debug.LogUtils2
import com.samsung.android.app.spage.news.common.deeplink.DeeplinkSource
import com.samsung.android.app.spage.news.domain.age.repository.AgeRepository
import com.samsung.android.app.spage.news.domain.config.repository.ConfigRepository
import com.samsung.android.app.spage.news.domain.newsprovider.entity.WeatherNewsRequest
import com.samsung.android.app.spage.news.domain.newsprovider.usecase.WeatherNewsFetchUseCase
import kotlinx.coroutines.flow.first
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class WeatherNewsClient : BaseWeatherClient(), KoinComponent {

    private val logger by lazy { createLogger() }
    private val configRepository: ConfigRepository by inject()
    private val ageRepository: AgeRepository by inject()
    private val newsUseCase: WeatherNewsFetchUseCase by inject()
    /**
     * This is a lazily built cursor builder that formats the fetched list into rows.
     */
    private val widgetClient by lazy { createWidgetClient() }

    private fun createLogger(): DebugLog {
        return DebugLog().apply { tag = "NewsProvider-WeatherApp" }
    }

    private fun createWidgetClient(): NewsCursorBuilder {
        return NewsCursorBuilder()
    }

    /**
     * first() takes only the current emission of the client-version flow. The result is null when
     * the config or its newsConfig is absent.
     */
    override suspend fun fetchSupportStatus(): String? {
        val config = configRepository.observeClientVersion().first()
        return config?.newsConfig?.weatherAppSupportStatus
    }

    override suspend fun queryNews(uri: Uri): MatrixCursor {
        // 0: supported, 1: not supported, 2: end of service
        when (fetchSupportStatusCode()) {
            // Status codes other than 0, 1 and 2 match no branch and go on to fetch news.
            0 -> {
                if (ageRepository.isAgeVerified()) {
                    throw IllegalStateException("NOT_SUPPORT")
                }
            }
            2 -> throw IllegalStateException("EOS")
            1 -> throw IllegalStateException("NOT_SUPPORT")
        }

        // Country, state, city and timezone are URI-decoded; count, postal_code and country_code
        // are passed as they are.
        val request = WeatherNewsRequest(
            DeeplinkSource.WeatherApp.value,
            uri.getQueryParameter("count"),
            Uri.decode(uri.getQueryParameter("country")),
            Uri.decode(uri.getQueryParameter("state")),
            Uri.decode(uri.getQueryParameter("city")),
            uri.getQueryParameter("postal_code"),
            uri.getQueryParameter("country_code"),
            Uri.decode(uri.getQueryParameter("timezone")),
        )

        // A null result from the use case becomes an UNEXPECTED_EXCEPTION error for the caller.
        val res = newsUseCase.fetchWeatherNews(request)
            ?: throw IllegalStateException("UNEXPECTED_EXCEPTION")

        // For example, 12 results with a count of 5 give size 5, while 3 results with a count of 5
        // give size 3, so subList never goes past the list's end.
        val size = res.size.coerceAtMost(request.getCountOrDefault())
        Log.d(logger.tag, logger.prefix + LogUtils2.indent("size : $size, result.size : ${res.size}", 0))
        return widgetClient.buildCursor(res.subList(0, size), DeeplinkSource.WeatherApp.value)
    }
}
