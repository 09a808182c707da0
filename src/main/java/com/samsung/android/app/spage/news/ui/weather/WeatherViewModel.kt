/*
 * Holds weather UI state, using use cases and preferences injected through Koin. A boolean weather
 * preference is exposed as LiveData, seeded from `GetWeatherPrefUseCase` and later updated through
 * `updateRefreshState`. Fetched weather data is exposed as a StateFlow: `reloadWeatherData2`
 * fetches it in `viewModelScope` and pushes it to `reloadEvents`. Any failed use case result falls
 * back to false or leaves the previous value in place.
 */
package com.samsung.android.app.spage.news.ui.weather

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.viewModelScope
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.debug.LogUtils2
import com.samsung.android.app.spage.news.domain.today.repository.TodayPreferences
import com.samsung.android.app.spage.news.domain.weather.entity.WeatherData
import com.samsung.android.app.spage.news.domain.weather.usecase.GetWeatherPrefUseCase
import com.samsung.android.app.spage.news.domain.weather.usecase.SetWeatherPrefUseCase
import com.samsung.android.app.spage.news.domain.weather.usecase.WeatherDataAvailabilityUseCase
import com.samsung.android.app.spage.news.domain.weather.usecase.WeatherDataUseCase
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class WeatherViewModel :
    ViewModel(),
    KoinComponent {
    private val logger by lazy { initLogger() }

    private val todayRepository: TodayPreferences by inject()

    val weatherUseCase: WeatherDataUseCase by inject()

    private val fetchWeatherUseCase: GetWeatherPrefUseCase by inject()

    val refreshUseCase: SetWeatherPrefUseCase by inject()

    private val loadWeatherUseCase: WeatherDataAvailabilityUseCase by inject()

    /**
     * Stays null until the first successful fetch. Because it is a StateFlow, emitting data equal
     * to the current value does not notify collectors again.
     */
    private val reloadRequests = MutableStateFlow<WeatherData?>(null)
    val reloadEvents: StateFlow<WeatherData?> = reloadRequests.asStateFlow()

    /**
     * The first read calls the preference use case synchronously on the calling thread. If that
     * call fails, the LiveData starts as false.
     */
    val weatherLiveData by lazy { initialWeatherState() }

    /**
     * Drops repeated equal values, so posting the same boolean twice reaches observers only once.
     */
    val weatherData by lazy { weatherLiveData.distinctUntilChanged() }

    private fun initLogger() =
        DebugLog().apply {
            tag = "WeatherViewModel"
        }

    private fun initialWeatherState() = MutableLiveData(fetchWeatherUseCase(Unit).getOrDefault(false))

    val todayFlow by lazy {
        todayRepository.observeTodayOpened()
    }

    /**
     * Reads the preference fresh on each call and never touches `weatherLiveData`.
     */
    fun isWeatherCached() = fetchWeatherUseCase(Unit).getOrDefault(false)

    suspend fun loadWeather() = loadWeatherUseCase(Unit).getOrDefault(false)

    fun reloadWeatherData2() {
        viewModelScope.launch {
            // On failure nothing is emitted and the previous value stays. The log line still runs
            // and prints whatever value is current.
            weatherUseCase(Unit).onSuccess { data ->
                reloadRequests.emit(data)
            }
            Log.i(logger.tag, logger.prefix + LogUtils2.format("reloadWeatherData() : ${reloadRequests.value}", 0))
        }
    }

    /**
     * The LiveData changes only if the preference write succeeds. `postValue` lets this run off
     * the main thread, with delivery deferred to it. If this is the first access, it also triggers
     * the lazy initial read.
     */
    fun updateRefreshState(isFailed: Boolean) {
        refreshUseCase(isFailed).onSuccess {
            weatherLiveData.postValue(isFailed)
        }
    }
}
