/*
 * Builds the China-category AQI entry from one index record. The value is rounded for display, and
 * the level code picks a state string read from Chinese resources, while the title comes from the
 * caller's own locale. The shown text joins the state and the number, so value 42.6 with level 131
 * gives the good-dust state followed by "(43)".
 */
package weather.index

import android.content.res.Configuration
import com.samsung.android.weather.api.StringResources
import com.samsung.android.weather.api.entity.weather.AQI
import com.samsung.android.weather.api.entity.weather.internal.BaseIndex
import java.util.Locale
import kotlin.math.roundToInt

fun buildAqi(context: android.content.Context, index: BaseIndex): AQI {
    val indexValue = String.format(Locale.getDefault(), "%d", index.value.roundToInt())
    // State text is always taken from the Chinese resources
    val configuration = Configuration(context.resources.configuration)
    // Setting the locale on a copy leaves the caller's configuration unchanged, and only the
    // derived context resolves Chinese strings.
    configuration.setLocale(Locale("zh"))
    val context_chn = context.createConfigurationContext(configuration)
    val r = context_chn.resources
    // Level codes 131 to 136 each have their own state string; any other code falls back to
    // no_information.
    val indexState = when (index.level) {
        131 -> r.getString(StringResources.index_state_chn_dust_good)
        132 -> r.getString(StringResources.index_state_chn__moderate)
        133 -> r.getString(StringResources.index_state_chn_unhealthy_for_sensitive_groups)
        134 -> r.getString(StringResources.index_state_chn_unhealthy)
        135 -> r.getString(StringResources.index_state_chn_very_unhealthy)
        136-> r.getString(StringResources.index_state_chn_hazardous)
        else -> r.getString(StringResources.no_information)
    }
    return AQI(
        context.getString(StringResources.aqi_title),
        index.value,
        index.level,
        AQI.CATEGORY.CHINA,
        indexState,
        "$indexState($indexValue)",
        index.webUrl
    )
}
