/*
 * Turns a raw index into a PM2.5 entry with the JAPAN category, copying its value, level, level
 * text and web URL and adding a localized PM2.5 name and unit label.
 */
package weather.index

import android.content.Context
import com.samsung.android.weather.api.StringResources
import com.samsung.android.weather.api.entity.weather.PM25
import com.samsung.android.weather.api.entity.weather.internal.BaseIndex
import kotlin.math.roundToInt

object Pm25JapanIndexFactory {
    fun create(context: Context, rawIndex: BaseIndex): PM25 {
        val displayName = context.getString(StringResources.pd_mg_m3)
        // The unit resource acts as the format pattern for one integer, so a value of 7.4 is
        // rounded down to 7 before insertion.
        val valueLabel = String.format(displayName, rawIndex.value.roundToInt())
        val categoryName = context.getString(StringResources.life_index_pm2_5)
        val level = rawIndex.level
        val mapFrom = rawIndex.value
        val category = PM25.CATEGORY.JAPAN
        val degreeText = rawIndex.levelText
        // The label goes into the degree and is also passed to PM25 as its own argument.
        val degree = "${rawIndex.levelText}($valueLabel)"
        val providerUrl = rawIndex.webUrl
        return PM25(categoryName, mapFrom, level, category, degreeText, valueLabel, degree, providerUrl)
    }
}
