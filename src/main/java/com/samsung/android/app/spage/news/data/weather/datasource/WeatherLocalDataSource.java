package com.samsung.android.app.spage.news.data.weather.datasource;

import kotlin.coroutines.Continuation;

public interface WeatherLocalDataSource {
    /**
     * The payload is stored as a String, and fetch, save and clear all suspend.
     */
    Object fetchWeather(Continuation continuation);
    Object saveWeather(String payload, Continuation continuation);
    Object clearWeather(Continuation continuation);
}
