/*
 * Builds a Precipitation record for one forecast time from two optional indices, one giving
 * probability and one giving amount, and each is read independently of the other.
 */
package weather.index

import android.content.Context
import com.samsung.android.weather.api.StringResources
import com.samsung.android.weather.api.entity.weather.ForecastTime
import com.samsung.android.weather.api.entity.weather.Precipitation
import com.samsung.android.weather.api.entity.weather.internal.BaseIndex
import kotlin.math.roundToInt

object PrecipitationFactory2 {
    fun create(context: Context,
               forecastTime: ForecastTime,
               probabilityIndex: BaseIndex?,
               amountIndex: BaseIndex?): Precipitation {
        // Without a probability index the type falls back to 1, probability to 0 and its phrase
        // and the URL to empty strings; the URL comes only from the probability index.
        return Precipitation(
            title = context.getString(StringResources.precipitation),
            type = probabilityIndex?.level ?: 1,
            epochTime = forecastTime.epochTime,
            timeZone = forecastTime.timeZone,
            probability = probabilityIndex?.value ?: 0f,
            probabilityPhrase = if (probabilityIndex != null) {
                // The percent pattern receives the rounded probability, so 37.6 fills it with 38.
                String.format(context.getString(StringResources.pdp), probabilityIndex.value.roundToInt())
            } else "",
            amount = amountIndex?.value ?: 0f,
            amountPhrase = if (amountIndex != null) {
                // A missing amount index leaves amount 0 and an empty phrase even when a
                // probability is present.
                String.format(context.getString(StringResources.pd_mm), amountIndex.value.roundToInt())
            } else "",
            url = probabilityIndex?.webUrl ?: ""
        )
    }
}
