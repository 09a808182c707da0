/*
 * Assembles the precipitation entry from the current observation's index list rather than from a
 * single record. It uses one probability entry, picked by whether the observation time counts as
 * day, and the type 47 amount entry.
 */
package weather.index

import com.samsung.android.weather.api.StringResources
import com.samsung.android.weather.api.entity.weather.Precipitation
import com.samsung.android.weather.api.entity.weather.Weather
import com.samsung.android.weather.api.entity.weather.isDay
import kotlin.math.roundToInt

fun buildPrecipitation(context: android.content.Context, weather: Weather): Precipitation {
    val isDay = isDay(weather.currentObservation.time, System.currentTimeMillis())
    val indexList = weather.currentObservation.condition.indexList

    // Probability index differs between day and night
    val pdIndex = if (isDay) {
        indexList.firstOrNull { it.type == 0 }
    } else {
        indexList.firstOrNull { it.type == 46 }
    }

    val pdMmIndex = indexList.firstOrNull { it.type == 47 }

    // When an entry is missing, its fields default: level 1, value 0 and empty text for
    // probability; 0 and empty text for the amount; and an empty web link.
    return Precipitation(
        context.getString(StringResources.precipitation),
        weather.currentObservation.time.epochTime,
        weather.currentObservation.time.timeZone,
        pdIndex?.level ?: 1,
        pdIndex?.value ?: 0f,
        if (pdIndex != null) {
            // Rounded to the nearest integer, so a probability of 29.5 shows as 30.
            String.format(context.getString(StringResources.pdp), pdIndex.value.roundToInt())
        } else "",
        pdMmIndex?.value ?: 0f,
        if (pdMmIndex != null) {
            String.format(context.getString(StringResources.pd_mm), pdMmIndex.value.roundToInt())
        } else "",
        pdIndex?.webUrl ?: ""
    )
}
