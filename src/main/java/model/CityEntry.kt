package model

/** Everything the weather provider holds for one city, as provider2.WeatherRepository reads it. */
data class CityEntry(
    val weather: CurrentWeather?,
    val hourly: List<HourlyEntity>,
    val daily: List<DailyForecast>,
    val condition: List<ConditionEntity>,
    val alerts: List<Alert?>,
    val content: List<Content?>,
    val forecastChange: ForecastChange2?,
    val insight: List<InsightContent2>,
    val lifestyle: List<LifeStyle>,
)
