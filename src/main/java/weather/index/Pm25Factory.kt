/*
 * Builds a PM2.5 entity with category NONE. The value is rounded to an integer and inserted into
 * pd_mg_m3, and that text appears both as the value text and in parentheses after the level text
 * in the description.
 */
package weather.index

import android.content.Context
import com.samsung.android.weather.api.StringResources
import com.samsung.android.weather.api.entity.weather.PM25
import com.samsung.android.weather.api.entity.weather.internal.BaseIndex
import kotlin.math.roundToInt

object Pm25Factory {
    fun createPm25Index(context : Context, index: BaseIndex): PM25 {
        val value = String.format(
            context.getString(StringResources.pd_mg_m3),
            index.value.roundToInt()
        )
        return PM25(
            context.getString(StringResources.life_index_pm2_5),
            index.value,
            index.level,
            PM25.CATEGORY.NONE,
            index.levelText,
            value,
            index.levelText + "($value)",
            index.webUrl
        )
    }
}
