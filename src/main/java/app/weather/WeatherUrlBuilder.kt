/*
 * Rewrites a weather page URI's query. It rebuilds par, temp, cm_ven, theme and, optionally,
 * weatherConditionsVisual from the arguments and device state, then appends every other original
 * parameter after them. Original par and cm_ven values are reused, while original temp and theme
 * values are dropped.
 */
package app.weather

import android.content.Context
import android.content.res.Configuration
import android.net.Uri

object WeatherUrlBuilder {
    fun buildWeatherUrl(
        uri: Uri,
        context: Context,
        par: String,
        dataProviderLevel: Int,
        detailEntryType: String,
        weatherConditionsVisual: String
    ): Uri {
        val builder = uri.buildUpon()

        // An empty par argument falls back to the URI's own par value, which may be null.
        val parQuery = par.ifEmpty {
            uri.queryParameterNames.firstOrNull { it == "par" }?.let { uri.getQueryParameter(it) }
        }

        val cmVenQuery = uri.queryParameterNames.firstOrNull { it == "cm_ven" }?.let {
            uri.getQueryParameter(it)
        }

        // A parameter given without a value is kept as an empty string. For a repeated name only
        // the first value survives, because getQueryParameter returns the first one.
        val availableQueries = mutableMapOf<String, String>().apply {
            uri.queryParameterNames.filter {
                it != "par" && it != "temp" && it != "cm_ven" && it != "theme"
            }.forEach { name ->
                put(name, uri.getQueryParameter(name) ?: "")
            }
        }

        builder.clearQuery()
        // A non-empty detailEntryType adds a suffix: par abc with type x gives abc_x, and a null
        // fallback par gives null_x.
        builder.appendQueryParameter(
            "par",
            if (detailEntryType.isNotEmpty()) "${parQuery}_$detailEntryType" else parQuery
        )
        // Level 1 selects Celsius; any other level selects Fahrenheit.
        builder.appendQueryParameter("temp", if (dataProviderLevel == 1) "c" else "f")
        builder.appendQueryParameter("cm_ven", cmVenQuery)
        if (weatherConditionsVisual.isNotEmpty()) {
            builder.appendQueryParameter("weatherConditionsVisual", weatherConditionsVisual)
        }

        // The night bits of the current UI mode pick the dark theme; anything else gives light.
        val theme = if (context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES) {
            "samsungDark"
        } else {
            "samsungLight"
        }
        builder.appendQueryParameter("theme", theme)

        availableQueries.forEach { (key, value) ->
            builder.appendQueryParameter(key, value)
        }

        return builder.build()
    }
}
