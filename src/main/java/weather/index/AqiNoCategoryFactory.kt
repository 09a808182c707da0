/*
 * Builds an AQI entity with category NONE and passes the index's level through unchanged instead
 * of mapping it to a scale-specific code. The description appends the value, rounded and formatted
 * with the default locale, in parentheses to the level text, so 57.2 adds "(57)".
 */
package weather.index

import android.content.Context
import com.samsung.android.weather.api.StringResources
import com.samsung.android.weather.api.entity.weather.AQI
import com.samsung.android.weather.api.entity.weather.internal.BaseIndex
import java.util.Locale
import kotlin.math.roundToInt

object AqiNoCategoryFactory {
    fun createAqiNoCategoryIndex(context : Context, index: BaseIndex): AQI {
        val value = String.format(
            Locale.getDefault(), "%d", index.value.roundToInt()
        )
        return AQI(
            context.getString(StringResources.aqi_title),
            index.value,
            index.level,
            AQI.CATEGORY.NONE,
            index.levelText,
            index.levelText + "($value)",
            index.webUrl
        )
    }
}
