package com.samsung.android.weather.api.entity.weather

import androidx.annotation.Keep

@Keep
data class DailyObservation(
    val dayCondition: Condition = Condition(),
    val nightCondition: Condition = Condition(),
    val time: ForecastTime = ForecastTime(),
    val weatherText: String = "",
)
