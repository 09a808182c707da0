/*
 * Builds a UV entry from one index record, showing the value rounded with the default locale's
 * digits.
 */
package weather.index

import com.samsung.android.weather.api.StringResources
import com.samsung.android.weather.api.entity.weather.UV
import com.samsung.android.weather.api.entity.weather.internal.BaseIndex
import java.util.Locale
import kotlin.math.roundToInt

fun buildUv(context: android.content.Context, index: BaseIndex): UV {
    // The state text is index.levelText as received, not a lookup by level.
    return UV(
        context.getString(StringResources.life_index_uv),
        index.value,
        String.format(Locale.getDefault(), "%d", index.value.roundToInt()),
        110,
        index.levelText,
        index.webUrl
    )
}
