/*
 * Reports whether weather data can be obtained by asking the weather repository, logging the
 * answer and returning it unchanged. The use case is built on the default dispatcher, and its
 * repository and logger are created lazily.
 */
package com.samsung.android.app.spage.news.domain.weather.usecase

import android.util.Log
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.debug.LogUtils2
import com.samsung.android.app.spage.common.util.usecase.CoroutineUseCase
import com.samsung.android.app.spage.news.domain.weather.repository.WeatherRepository
import kotlinx.coroutines.Dispatchers
import org.koin.core.component.KoinComponent

/**
 * Availability UseCase for weather data.
 *
 * Delegates the availability check to
 * [com.samsung.android.app.spage.news.domain.weather.repository.WeatherRepository.fetchWeather]
 * and logs the result.
 */
class WeatherDataAvailabilityUseCase: CoroutineUseCase<Unit, Boolean>(Dispatchers.Default), KoinComponent {

    companion object {
        private fun createLogger(): DebugLog {
            return DebugLog().apply {
                setTag("GetWeatherDataAvailabilityUseCase")
            }
        }
    }

    private val logger: DebugLog by lazy { createLogger() }

    /**
     * Resolved from Koin on first access inside execute, so a missing binding fails when the use
     * case runs, not when it is constructed.
     */
    val weatherRepository: WeatherRepository by lazy {
        getKoin().get<WeatherRepository>()
    }

    override suspend fun execute(parameter: Unit): Boolean {
        val available = weatherRepository.fetchWeather()
        // Logged before returning, so every answer appears in the log, whether true or false.
        Log.i(logger.getTag(), logger.getPrefix() + LogUtils2.formatMessage("result : $available", 0))
        return available
    }
}
