/*
 * Builds a UV entity whose text is the value rounded to an integer with the default locale. Its
 * level code is chosen from the band the raw value falls in, and negative values get a code of
 * their own.
 */
package weather.index

import android.content.Context
import com.samsung.android.weather.api.StringResources
import com.samsung.android.weather.api.entity.weather.UV
import com.samsung.android.weather.api.entity.weather.internal.BaseIndex
import java.util.Locale
import kotlin.math.roundToInt

object UvFactory {
    fun createUvIndex(context: Context, index: BaseIndex): UV {
        return UV(
            context.getString(StringResources.life_index_uv),
            index.value,
            String.format(Locale.getDefault(), "%d", index.value.roundToInt()),
            when {
                // Bands are upper-inclusive and tried in order: below 0 gives 110, then up to 2,
                // 5, 7 and 10 give 112 to 115, and above 10 gives 116. For example, 5.0 gives 113
                // and 5.1 gives 114.
                index.value < 0.0f -> 110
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
