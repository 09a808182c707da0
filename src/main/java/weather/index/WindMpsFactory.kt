/*
 * Builds a wind entity whose text inserts the value, rounded to an integer, into the pd_m_s
 * format, so 3.5 is shown as 4. The raw float is kept as the value and the level text is passed
 * through unchanged.
 */
package weather.index

import android.content.Context
import com.samsung.android.weather.api.StringResources
import com.samsung.android.weather.api.entity.weather.Wind
import com.samsung.android.weather.api.entity.weather.internal.BaseIndex
import kotlin.math.roundToInt

object WindMpsFactory {
    fun createWindMpsIndex(context : Context, index: BaseIndex): Wind {
        return Wind(
            context.getString(StringResources.life_index_wind),
            index.value,
            String.format(context.getString(StringResources.pd_m_s), index.value.roundToInt()),
            index.levelText,
            index.webUrl
        )
    }
}
