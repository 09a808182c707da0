/*
 * Turns a raw index into an AQI entry with the KOREA category, copying its value, level, level
 * text and web URL and adding a localized category name.
 */
package weather.index

import android.content.Context
import com.samsung.android.weather.api.StringResources
import com.samsung.android.weather.api.entity.weather.AQI
import com.samsung.android.weather.api.entity.weather.internal.BaseIndex
import java.util.Locale
import kotlin.math.roundToInt

object AqiIndexFactory {
    fun create(context: Context, rawIndex: BaseIndex): AQI {
        // The value is rounded and formatted under the default locale, so 42.6 becomes "43"; a NaN
        // value makes roundToInt throw.
        val valueLabel = String.format(Locale.getDefault(), "%d", rawIndex.value.roundToInt())
        val categoryName = context.getString(StringResources.life_index_cai)
        val level = rawIndex.level
        val mapFrom = rawIndex.value
        val category = AQI.CATEGORY.KOREA
        val degreeText = rawIndex.levelText
        // Only this string carries the rounded number, for example "Good(43)".
        val degree = "${rawIndex.levelText}($valueLabel)"
        val providerUrl = rawIndex.webUrl
        return AQI(categoryName, mapFrom, level, category, degreeText, degree, providerUrl)
    }
}
