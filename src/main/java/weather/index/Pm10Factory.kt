/*
 * Builds a PM10 entity with category NONE from a raw index and keeps the index's level and level
 * text as given.
 */
package weather.index

import android.content.Context
import com.samsung.android.weather.api.StringResources
import com.samsung.android.weather.api.entity.weather.PM10
import com.samsung.android.weather.api.entity.weather.internal.BaseIndex
import kotlin.math.roundToInt

object Pm10Factory {
    fun createPm10Index(context: Context, index: BaseIndex): PM10 {
        // The rounded value is formatted into pd_mg_m3 once and used twice: as the value text and
        // inside the parentheses after the level text in the description. For example, 34.7 is
        // inserted as 35.
        val value = String.format(
            context.getString(StringResources.pd_mg_m3), index.value.roundToInt()
        )
        val title = context.getString(StringResources.life_index_fine_dust)
        val num = index.value
        val lifeIndexLevel = index.level
        val category = PM10.CATEGORY.NONE
        val levelText = index.levelText
        val description = index.levelText + "($value)"
        val weblink = index.webUrl
        return PM10(title, num, lifeIndexLevel, category, levelText, value, description, weblink)
    }
}
