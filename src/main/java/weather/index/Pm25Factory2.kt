/*
 * Builds the China-category PM2.5 entry the same way as PM10, with the PM2.5 title. The value is
 * rounded into the pd_mg_m3 format, and the state string comes from Chinese resources by level
 * code.
 */
package weather.index

import android.content.res.Configuration
import com.samsung.android.weather.api.StringResources
import com.samsung.android.weather.api.entity.weather.PM25
import com.samsung.android.weather.api.entity.weather.internal.BaseIndex
import java.util.Locale
import kotlin.math.roundToInt

fun buildPm25(context: android.content.Context, index: BaseIndex): PM25 {
    val indexValue = String.format(context.getString(StringResources.pd_mg_m3), index.value.roundToInt())
    // State text is always taken from the Chinese resources
    val configuration = Configuration(context.resources.configuration)
    // The copy keeps the caller's configuration untouched, and only context_chn resolves state
    // strings in Chinese.
    configuration.setLocale(Locale("zh"))
    val context_chn = context.createConfigurationContext(configuration)
    val r = context_chn.resources
    // Unknown levels, including 0 or anything above 136, show no_information rather than failing.
    val indexState = when(index.level) {
        131 -> r.getString(StringResources.index_state_chn_dust_good)
        132 -> r.getString(StringResources.index_state_chn__moderate)
        133 -> r.getString(StringResources.index_state_chn_unhealthy_for_sensitive_groups)
        134 -> r.getString(StringResources.index_state_chn_unhealthy)
        135 -> r.getString(StringResources.index_state_chn_very_unhealthy)
        136 -> r.getString(StringResources.index_state_chn_hazardous)
        else -> r.getString(StringResources.no_information)
    }

    // The combined text is state then formatted value in parentheses; value 12.5 rounds to 13
    // before formatting.
    return PM25(
        context.getString(StringResources.life_index_pm2_5),
        index.value,
        index.level,
        PM25.CATEGORY.CHINA,
        indexState,
            indexValue,
        "$indexState($indexValue)",
        index.webUrl
    )
}
