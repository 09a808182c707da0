/*
 * Builds a pressure entity whose display text inserts the value into the pd_hpa format. The value
 * is first truncated toward zero by toInt, so 1013.9 is shown as 1013.
 */
package weather.index

import android.content.Context
import com.samsung.android.weather.api.StringResources
import com.samsung.android.weather.api.entity.weather.Pressure
import com.samsung.android.weather.api.entity.weather.internal.BaseIndex

object HpaPressureFactory {
    fun createHpaPressureIndex(context: Context, index: BaseIndex): Pressure {
        return Pressure(
            context.getString(StringResources.life_index_pressure),
            index.value,
            String.format(context.getString(StringResources.pd_hpa), index.value.toInt()),
            index.webUrl
        )
    }
}
