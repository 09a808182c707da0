/*
 * Builds a wind entity whose text depends on the global WeatherSettingApi.tempScale rather than a
 * parameter. A setting of 0 rounds the raw value into format_km_per_hour; any other setting
 * divides it by 1.609344 first and uses format_m_per_hour.
 */
package weather.index

import android.content.Context
import com.samsung.android.weather.api.StringResources
import com.samsung.android.weather.api.WeatherSettingApi
import com.samsung.android.weather.api.entity.weather.Wind
import com.samsung.android.weather.api.entity.weather.internal.BaseIndex
import java.util.Locale
import kotlin.math.roundToInt

object WindFactory {
    fun createWindIndex(context : Context, index: BaseIndex): Wind {
        val value = if (WeatherSettingApi.tempScale == 0) {
            val format = context.getString(StringResources.format_km_per_hour)
            // The number is formatted as an integer string with the default locale before it is
            // inserted, so the unit format receives a String, not a number.
            String.format(format, String.format(Locale.getDefault(), "%d", index.value.roundToInt()))
        } else {
            val format = context.getString(StringResources.format_m_per_hour)
            // For example, 16.0 divided by 1.609344 is about 9.94, which rounds to 10.
            String.format(
                format, String.format(
                    Locale.getDefault(), "%d", (index.value / 1.609344).toFloat().roundToInt()
                )
            )
        }
        return Wind(
            context.getString(StringResources.life_index_wind),
            index.value,
            value,
            index.levelText,
            index.webUrl
        )
    }
}
