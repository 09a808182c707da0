package com.samsung.android.weather.api.entity.weather

import androidx.annotation.Keep

@Keep
data class HourlyObservation(
    val condition: Condition = Condition(),
    val time: ForecastTime = ForecastTime(),
    val weatherText: String = "",
)
