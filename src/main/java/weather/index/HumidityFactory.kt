/*
 * Turns one index record into a humidity entry whose text fills the pdp format with the value
 * rounded to the nearest integer, so 55.5 becomes 56.
 */
package weather.index

import com.samsung.android.weather.api.StringResources
import com.samsung.android.weather.api.entity.weather.Humidity
import com.samsung.android.weather.api.entity.weather.internal.BaseIndex
import kotlin.math.roundToInt

fun buildHumidity(context: android.content.Context, index: BaseIndex): Humidity {
    val humidityTitle = context.getString(StringResources.life_index_humidity)
    return Humidity(
        index.value,
        humidityTitle,
        String.format(context.getString(StringResources.pdp), index.value.roundToInt()),
        index.webUrl
    )
}
