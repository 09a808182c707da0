package com.samsung.android.app.spage.news.domain.weather.usecase

import android.util.Log
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.debug.LogUtils2
import com.samsung.android.app.spage.common.util.usecase.CoroutineUseCase
import com.samsung.android.app.spage.news.domain.today.repository.TodayPreferences
import com.samsung.android.app.spage.news.domain.weather.entity.WeatherData
import com.samsung.android.app.spage.news.domain.weather.entity.isInvalid
import com.samsung.android.app.spage.news.domain.weather.repository.WeatherRepository
import kotlinx.coroutines.Dispatchers
import org.koin.core.component.KoinComponent

/**
 * Retrieves fully resolved weather data for Today weather presentation.
 *
 * Availability gating:
 * 1. Check weather availability through [WeatherDataAvailabilityUseCase] and whether weather is enabled.
 * 2. If weather is unavailable or disabled, produce `null`.
 * 3. Otherwise fetch from the repository and produce the data, or `null` if it is invalid.
 */
class WeatherDataUseCase: CoroutineUseCase<Unit, WeatherData?>(Dispatchers.Default), KoinComponent {

    companion object {
        private fun createLogger(): DebugLog {
            return DebugLog().apply {
                setTag("GetWeatherDataUseCase")
            }
        }
    }

    private val logger: DebugLog by lazy { createLogger() }

    private val weatherRepository: WeatherRepository by lazy {
        getKoin().get<WeatherRepository>()
    }

    val todayPreferences: TodayPreferences by lazy {
        getKoin().get<TodayPreferences>()
    }

    val availabilityUseCase: WeatherDataAvailabilityUseCase by lazy {
        getKoin().get<WeatherDataAvailabilityUseCase>()
    }

    val weatherEnabledUseCase: GetWeatherPrefUseCase by lazy {
        getKoin().get<GetWeatherPrefUseCase>()
    }

    override suspend fun execute(parameter: Unit): WeatherData? {
        // Check if weather is available and enabled. If true, it's requested to fetch weather data.
        val data = if (checkAvailability()) {
            // A forecast whose isValid is false becomes null. Callers get the same null for
            // unavailable, disabled and invalid data.
            weatherRepository.fetchForecast().takeUnless { it.isInvalid() }
        } else {
            null
        }
        Log.i(logger.getTag(), logger.getPrefix() + LogUtils2.formatMessage("data : $data", 0))
        return data
    }

    suspend fun checkAvailability(): Boolean {
        // Failures of either check count as false.
        val available = availabilityUseCase(Unit).getOrDefault(false)
        // This check runs even when available is false, so saveWeatherState always receives both
        // flags.
        val enabled = weatherEnabledUseCase(Unit).getOrDefault(false)
        val result = available && enabled
        // The state is saved on every check, before the result is logged or returned.
        saveWeatherState(available, enabled)
        Log.i(
            logger.getTag(),
            logger.getPrefix() + LogUtils2.formatMessage(
                "available : $available, enabled : $enabled, result : $result",
                0,
            ),
        )
        return result
    }

    fun saveWeatherState(available: Boolean, enabled: Boolean) {
        // The enabled flag is only stored while weather is available.
        val value = if (!available) null else enabled
        todayPreferences.setTodayOpened(value)
    }
}
