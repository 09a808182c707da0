/*
 * Declares suspending local weather operations that each return through their continuation.
 * Fetching yields a String, saving a String payload yields WeatherContentProviderData, and
 * clearing yields a TemperatureScale.
 */
package com.samsung.android.app.spage.news.data.weather.datasource;

import com.samsung.android.app.spage.news.common.constant.TemperatureScale;
import com.samsung.android.app.spage.news.data.weather.model.WeatherContentProviderData;

import kotlin.coroutines.Continuation;

public interface WeatherLocalDataSource {
    Object fetchWeather(Continuation<? super String> continuation);
    Object saveWeather(String payload, Continuation<? super WeatherContentProviderData> continuation);
    Object clearWeather(Continuation<? super TemperatureScale> continuation);
}
