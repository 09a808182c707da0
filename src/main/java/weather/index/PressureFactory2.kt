/*
 * Builds a pressure entry whose text puts the value into the pd_mb format.
 */
package weather.index

import com.samsung.android.weather.api.StringResources
import com.samsung.android.weather.api.entity.weather.Pressure
import com.samsung.android.weather.api.entity.weather.internal.BaseIndex

fun buildPressure(context: android.content.Context, index: BaseIndex): Pressure {
    // toInt truncates rather than rounds, so 1013.8 shows as 1013.
    return Pressure(
        context.getString(StringResources.life_index_pressure),
        index.value,
        String.format(context.getString(StringResources.pd_mb), (index.value.toInt())),
        index.webUrl
    )
}
