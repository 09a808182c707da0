package weather.index

import com.samsung.android.weather.api.entity.content.WebContent
import com.samsung.android.weather.api.entity.weather.ForecastTime
import com.samsung.android.weather.api.entity.weather.internal.BaseIndex
import model.Content
import model.CurrentWeather
import model.DailyForecast

/**
 * Arguments are positional, so this order must match the WebContent constructor parameter order
 * exactly.
 */
fun Content.toWebContent(): WebContent {
    return WebContent(
        this.title,
        this.linkUrl,
        this.thumbnail,
    )
}

/**
 * The current-weather row's times: a missing (0) time falls back to now. Only a day-or-night flag
 * of exactly 1 counts as day.
 */
fun CurrentWeather.toForecastTime(): ForecastTime {
    return ForecastTime(
        epochTime = this.time.takeIf { it != 0L } ?: System.currentTimeMillis(),
        timeZone = this.timezone,
        isDay = this.isDayOrNight == 1,
        sunRiseTime = this.sunriseTime,
        sunSetTime = this.sunsetTime,
        moonRiseTime = this.moonriseTime,
        moonSetTime = this.moonsetTime,
        arcticNightType = this.arcticNightType,
        updateTime = this.updateTime,
        expireTime = this.expireTime,
    )
}

/**
 * Returns an empty list when nothing qualifies. Only one of the day and night precipitation
 * probabilities is used, chosen by isDay, and both are stored as type 0.
 */
fun DailyForecast.toIndexList(isDay: Boolean): ArrayList<BaseIndex> {
    val indexList = ArrayList<BaseIndex>()

    // Only positive values produce an index entry
    this.pm10.let {
        if (it > 0) {
            indexList.add(BaseIndex(
                16,
                0,
                this.pm10Level,
                value = it
            ))
        }
    }

    this.pm25.let {
        if (it > 0) {
            indexList.add(BaseIndex(
                17,
                0,
                this.pm25Level,
                value = it
            ))
        }
    }

    if (isDay) {
        this.probability.let {
            // Unlike the two values above, zero is accepted here.
            if (it >= 0) {
                indexList.add(BaseIndex(
                    0,
                    0,
                    value = it.toFloat()
                ))
            }
        }
    } else {
        this.probabilityNight.let {
            if (it >= 0) {
                indexList.add(BaseIndex(
                    0,
                    0,
                    value = it.toFloat()
                ))
            }
        }
    }

    return indexList
}
