package model

/** A city's forecast change, the provider's "forecast_change" row (ForecastChangeDao). */
data class ForecastChange2(
    val key: String,
    val uuid: String,
    val title: String,
    val description: String,
    val expireTime: Long,
)
