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
        this.id,
        this.title,
        this.summary,
        this.url,
        this.imageUrl,
        this.source,
        this.publishedAt,
        this.updatedAt,
        this.category,
        this.language,
    )
}

/**
 * Missing fields fall back: epoch time to now, strings to empty, event times to 0L, phase to 3,
 * phaseLevel to 0. Only a dayFlag of exactly 1 counts as day.
 */
fun CurrentWeather.toForecastTime(): ForecastTime {
    return ForecastTime(
        this.epochTime ?: System.currentTimeMillis(),
        this.timeZone ?: "",
        this.localTime ?: "",
        this.dayFlag != null && this.dayFlag == 1,
        this.sunrise ?: 0L,
        this.sunset ?: 0L,
        this.moonrise ?: 0L,
        this.moonset ?: 0L,
        this.dawn ?: 0L,
        this.dusk ?: 0L,
        this.twilight ?: 0L,
        this.phase ?: 3,
        this.phaseLevel ?: 0
    )
}

/**
 * Returns an empty list when nothing qualifies. Only one of dayValue and nightValue is used,
 * chosen by isDay, and both are stored as type 0.
 */
fun DailyForecast.toIndexList(isDay: Boolean): ArrayList<BaseIndex> {
    val indexList = ArrayList<BaseIndex>()

    // Only positive values produce an index entry
    this.value16?.toFloat()?.let {
        if (it > 0) {
            indexList.add(BaseIndex(
                16,
                0,
                this.level16 ?: 0,
                value = it
            ))
        }
    }

    this.value17?.toFloat()?.let {
        if (it > 0) {
            indexList.add(BaseIndex(
                17,
                0,
                this.level17 ?: 0,
                value = it
            ))
        }
    }

    if (isDay) {
        this.dayValue?.let {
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
        this.nightValue?.let {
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
