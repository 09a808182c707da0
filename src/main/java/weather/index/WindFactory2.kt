/*
 * Builds a wind entry whose state text is the record's description when one is present. Otherwise
 * the value is rounded and mapped to a wind grade string from Chinese resources, while the title
 * uses the caller's locale.
 */
package weather.index

import android.content.res.Configuration
import com.samsung.android.weather.api.StringResources
import com.samsung.android.weather.api.entity.weather.Wind
import com.samsung.android.weather.api.entity.weather.internal.BaseIndex
import java.util.Locale
import kotlin.math.roundToInt

fun buildWind(context: android.content.Context, index: BaseIndex): Wind {
    // Without a description, derive the wind grade text from the Chinese resources
    val windState = index.description.ifEmpty {
        val configuration = Configuration(context.resources.configuration)
        configuration.setLocale(Locale("zh"))
        val context_chn = context.createConfigurationContext(configuration)
        val r = context_chn.resources
        // The value is lazy, so the grade format is read only when a graded branch runs, not for 0
        // or the fallback.
        val windGradeChn by lazy { r.getString(StringResources.wind_grade_chn) }
        // Each step from 1 to 9 fills the grade format with a range, so 2.4 rounds to 2 and gives
        // "4-5". A value of 9.6 rounds to 10 and, like negative values, falls to no_information.
        when(index.value.roundToInt()) {
            0 -> r.getString(StringResources.index_state_chn_wind_force_0)
            1 -> String.format(windGradeChn, "3-4")
            2 -> String.format(windGradeChn, "4-5")
            3 -> String.format(windGradeChn, "5-6")
            4 -> String.format(windGradeChn, "6-7")
            5 -> String.format(windGradeChn, "7-8")
            6 -> String.format(windGradeChn, "8-9")
            7 -> String.format(windGradeChn, "9-10")
            8 -> String.format(windGradeChn, "10-11")
            9 -> String.format(windGradeChn, "11-12")
            else -> r.getString(StringResources.no_information)
        }
    }
    return Wind(
        context.getString(StringResources.life_index_wind),
        index.value,
        windState,
        index.levelText,
        index.webUrl
    )
}
