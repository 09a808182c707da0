/*
 * Builds a visibility entry whose text puts the value into the pd_km_int format.
 */
package weather.index

import com.samsung.android.weather.api.StringResources
import com.samsung.android.weather.api.entity.weather.Visibility
import com.samsung.android.weather.api.entity.weather.internal.BaseIndex

fun buildVisibility(context: android.content.Context, index: BaseIndex): Visibility {
    // toInt drops the fraction, so 9.9 displays as 9.
    return Visibility(
        context.getString(StringResources.life_index_visibility),
        index.value,
        String.format(context.getString(StringResources.pd_km_int), index.value.toInt()),
        index.webUrl
    )
}
