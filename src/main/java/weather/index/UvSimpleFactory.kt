/*
 * Builds a UV entity in the same way as the banded UV factory but has no separate negative band.
 * Any value up to 2.0, negative ones included, gets 112.
 */
package weather.index

import android.content.Context
import com.samsung.android.weather.api.StringResources
import com.samsung.android.weather.api.entity.weather.UV
import com.samsung.android.weather.api.entity.weather.internal.BaseIndex
import java.util.Locale
import kotlin.math.roundToInt

object UvSimpleFactory {
    fun createUvSimpleIndex(context: Context, index: BaseIndex): UV {
        return UV(
            context.getString(StringResources.life_index_uv),
            index.value,
            String.format(Locale.getDefault(), "%d", index.value.roundToInt()),
            when {
                // Bands are upper-inclusive and tried in order: 7.0 gives 114, 7.01 gives 115, and
                // anything above 10 gives 116.
                index.value <= 2.0f -> 112
                index.value <= 5.0f -> 113
                index.value <= 7.0f -> 114
                index.value <= 10.0f -> 115
                else -> 116
            },
            index.levelText,
            index.webUrl
        )
    }
}
