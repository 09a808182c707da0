/*
 * Serves the weather-widget news query. queryNews first checks the base class support code and
 * throws IllegalStateException unless the request may proceed. It then loads weather news through
 * the use case, trims the result to the requested count and hands it to NewsCursorBuilder. The raw
 * status comes from the first emitted client-version config.
 */
package com.samsung.android.app.spage.news.newsprovider.client

import android.database.MatrixCursor
import android.net.Uri
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.debug.LogUtils2
import com.samsung.android.app.spage.news.common.deeplink.DeeplinkSource
import com.samsung.android.app.spage.news.domain.age.repository.AgeRepository
import com.samsung.android.app.spage.news.domain.config.repository.ConfigRepository
import com.samsung.android.app.spage.news.domain.newsprovider.entity.WeatherNewsRequest
import com.samsung.android.app.spage.news.domain.newsprovider.usecase.WeatherNewsLoadUseCase
import kotlinx.coroutines.flow.first
import org.koin.core.component.inject
import kotlin.math.min

class WeatherWidgetClient : BaseWeatherClient() {
    private val logger: DebugLog by lazy {
        DebugLog().apply {
            tag = "NewsProvider-WeatherWidget"
        }
    }

    private val configRepository: ConfigRepository by inject()
    private val ageRepository: AgeRepository by inject()
    private val newsUseCase: WeatherNewsLoadUseCase by inject()
    private val cursorBuilder by lazy { NewsCursorBuilder() }

    override suspend fun fetchSupportStatus(): String? = configRepository.observeClientVersion().first()?.newsConfig?.weatherWidgetSupportStatus

    override suspend fun queryNews(uri: Uri): MatrixCursor {
        // With code 0, age-verified users still get NOT_SUPPORT, so only unverified users reach
        // the load. Codes 1 and 2 throw NOT_SUPPORT and EOS.
        when (fetchSupportStatusCode()) {
            0 -> {
                if (ageRepository.isAgeVerified()) {
                    throw IllegalStateException("NOT_SUPPORT")
                }
            }

            1 -> {
                throw IllegalStateException("NOT_SUPPORT")
            }

            2 -> {
                throw IllegalStateException("EOS")
            }
        }

        // Only count is read from the URI; every location field is null.
        val request = WeatherNewsRequest(
            referrer = DeeplinkSource.WeatherWidget.value,

            count = uri.getQueryParameter("count"),
            country = null, state = null, city = null, postalCode = null, countryCode = null, timezone = null,
        )
        // A null result from the use case is reported as UNEXPECTED_EXCEPTION.
        val result = newsUseCase.loadWeatherNews(request) ?: throw IllegalStateException("UNEXPECTED_EXCEPTION")

        // For a requested count of 5, ten loaded items give size 5 and three give size 3, so
        // subList stays within the list.
        val size = min(result.size, request.getCountOrDefault())
        logger.d(
            LogUtils2.indent(
                "size : $size, result.size : ${result.size}",
            ),
        )

        return cursorBuilder.buildCursor(result.subList(0, size), DeeplinkSource.WeatherWidget.value)
    }
}
