/*
 * Weather contract with two suspending calls: a forecast fetch resuming with WeatherData and a
 * weather fetch resuming with a Boolean.
 */
package com.samsung.android.app.spage.news.domain.weather.repository;

import com.samsung.android.app.spage.news.domain.weather.entity.WeatherData;

import kotlin.coroutines.Continuation;

public interface WeatherRepository {
    Object fetchForecast(Continuation<? super WeatherData> continuation);

    Object fetchWeather(Continuation<? super Boolean> continuation);
}
