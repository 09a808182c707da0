/*
 * Builds a pressure entity whose display text depends on tempScale. A tempScale of 1 selects the
 * p1f_mb format, and any other value, including 0, selects p2f_in.
 */
package weather.index

import android.content.Context
import com.samsung.android.weather.api.StringResources
import com.samsung.android.weather.api.entity.weather.Pressure
import com.samsung.android.weather.api.entity.weather.internal.BaseIndex

object PressureFactory {
    fun createPressureIndex(context : Context, tempScale: Int, index: BaseIndex): Pressure {
        // The raw float goes into either format unconverted; only the format string changes
        // between the two branches.
        val value = if (tempScale == 1) {
            String.format(context.getString(StringResources.p1f_mb), index.value)
        } else {
            String.format(context.getString(StringResources.p2f_in), index.value)
        }
        return Pressure(
            context.getString(StringResources.life_index_pressure),
            index.value,
            value,
            index.webUrl
        )
    }
}
