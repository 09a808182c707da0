package com.samsung.android.app.spage.news.data.weather.datasource;

import kotlin.coroutines.Continuation;

public interface WeatherRemoteDataSource {
    /**
     * isWeatherEnabled answers synchronously, while both fetches suspend.
     */
    Object fetchCurrentWeather(Continuation continuation);
    Object fetchForecast(String location, Continuation continuation);
    boolean isWeatherEnabled();
}
