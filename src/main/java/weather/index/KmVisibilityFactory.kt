/*
 * Builds a visibility entity whose display text passes the raw float, unrounded, to the pd_km
 * format string. Any rounding of the shown number therefore comes from that format's own pattern.
 */
package weather.index

import android.content.Context
import com.samsung.android.weather.api.StringResources
import com.samsung.android.weather.api.entity.weather.Visibility
import com.samsung.android.weather.api.entity.weather.internal.BaseIndex

object KmVisibilityFactory {
    fun createKmVisibilityIndex(context: Context, index: BaseIndex): Visibility {
        return Visibility(
            context.getString(StringResources.life_index_visibility),
            index.value,
            String.format(context.getString(StringResources.pd_km), index.value),
            index.webUrl
        )
    }
}
