package model

/** One row of the weather provider's "weatherinfo_hour" table (HourlyForecastDao, HourlyWriter). */
data class HourlyEntity(
    val key: String = "",
    val time: Long = 0L,
    val isDayOrNight: Int = 0,
    val currentTemp: Float = 0f,
    val highTemp: Float = 0f,
    val lowTemp: Float = 0f,
    val iconNum: Int = 0,
    val convertedIconNum: Int = 0,
    val iconNumExpansion: Int = -1,
    val rainProbability: Int = 0,
    val windDirection: String = "",
    val windSpeed: Int = 0,
    val humidity: Int = 0,
    val weatherText: String = "",
    val url: String = "",
    val pm25f: Int = 0,
    val pm25fLevel: Int = 0,
    val aqi: Int = 0,
    val rainPrecipitation: Double = 0.0,
    val precipitationType: Int = 0,
    val expireTime: Long = 0L,
)
