package com.samsung.android.app.spage.news.domain.weather.repository;

import kotlin.coroutines.Continuation;

/**
 * Current weather and forecast are separate suspending fetches.
 */
public interface WeatherRepository {
    Object fetchForecast(Continuation continuation);

    Object fetchWeather(Continuation continuation);
}
