/*
 * Chooses the string-array resource of weather icon names that fits a version code. addSuffix
 * picks the standard arrays when true and the white-background arrays when false, but only for
 * codes of 40000 and up. Below that, both branches return the same one_ui_3 or one_ui_2 arrays.
 */
package app.weather

import android.content.Context
import android.os.Build
import com.samsung.android.weather.api.WeatherIconNames

object IconNames {
    /**
     * Thresholds are checked from the highest down, so the first bound reached wins: 65000 gives
     * the one_ui_6 array, and 80000 or more always gives one_ui_8.
     */
    fun getIconNames(context: Context, versionCode: Int, addSuffix: Boolean): Array<String> {
        return if (addSuffix) {
            when {
                versionCode >= 80000 -> context.resources.getStringArray(WeatherIconNames.weather_icon_names_one_ui_8)
                versionCode >= 70000 -> context.resources.getStringArray(WeatherIconNames.weather_icon_names_one_ui_7)
                versionCode >= 60000 -> context.resources.getStringArray(WeatherIconNames.weather_icon_names_one_ui_6)
                versionCode >= 50000 -> context.resources.getStringArray(WeatherIconNames.weather_icon_names_one_ui_5)
                versionCode >= 40000 -> context.resources.getStringArray(WeatherIconNames.weather_icon_names_one_ui_4)
                versionCode >= 30000 -> context.resources.getStringArray(WeatherIconNames.weather_icon_names_one_ui_3)
                else -> {
                    // Codes below 20000 get an empty array on devices older than Android P (API
                    // 28) and the one_ui_2 names otherwise; codes from 20000 to 29999 always get
                    // one_ui_2.
                    if (versionCode < 20000) {
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                            arrayOf()
                        } else {
                            context.resources.getStringArray(WeatherIconNames.weather_icon_names_one_ui_2)
                        }
                    } else {
                        context.resources.getStringArray(WeatherIconNames.weather_icon_names_one_ui_2)
                    }
                }
            }
        } else {
            // Example: with addSuffix false, 45000 yields weather_whitebg_icon_names_one_ui_4,
            // while 35000 yields the same one_ui_3 array as the suffixed branch.
            when {
                versionCode >= 80000 -> context.resources.getStringArray(WeatherIconNames.weather_whitebg_icon_names_one_ui_8)
                versionCode >= 70000 -> context.resources.getStringArray(WeatherIconNames.weather_whitebg_icon_names_one_ui_7)
                versionCode >= 60000 -> context.resources.getStringArray(WeatherIconNames.weather_whitebg_icon_names_one_ui_6)
                versionCode >= 50000 -> context.resources.getStringArray(WeatherIconNames.weather_whitebg_icon_names_one_ui_5)
                versionCode >= 40000 -> context.resources.getStringArray(WeatherIconNames.weather_whitebg_icon_names_one_ui_4)
                versionCode >= 30000 -> context.resources.getStringArray(WeatherIconNames.weather_icon_names_one_ui_3)
                else -> {
                    if (versionCode < 20000) {
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                            arrayOf()
                        } else {
                            context.resources.getStringArray(WeatherIconNames.weather_icon_names_one_ui_2)
                        }
                    } else {
                        context.resources.getStringArray(WeatherIconNames.weather_icon_names_one_ui_2)
                    }
                }
            }
        }
    }
}
