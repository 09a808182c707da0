/*
 * Declares suspending remote weather calls, returning current weather as a String and a forecast
 * for a location as WeatherData, plus a synchronous enabled check.
 */
package com.samsung.android.app.spage.news.data.weather.datasource;

import com.samsung.android.app.spage.news.domain.weather.entity.WeatherData;

import kotlin.coroutines.Continuation;

public interface WeatherRemoteDataSource {
    Object fetchCurrentWeather(Continuation<? super String> continuation);
    Object fetchForecast(String location, Continuation<? super WeatherData> continuation);
    boolean isWeatherEnabled();
}
