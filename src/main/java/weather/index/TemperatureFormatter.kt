/*
 * Converts a temperature with convertTemperature and formats the result. Negative results use
 * pd_minus_temp with their absolute value, and the 999 marker is shown as "--".
 */
package weather.index

import android.content.Context
import com.samsung.android.weather.api.StringResources
import kotlin.math.abs

object TemperatureFormatter {
        /**
         * The sign is tested after rounding, so -0.4 with tempScale 1 rounds to 0 and uses
         * pd_temp, not the minus format.
         */
        fun formatTemperature(context: Context,tempScale: Int, value: Float): String {
                val convertTemperature = convertTemperature(value, tempScale)
                return if (convertTemperature != 999) {
                        String.format(
                                context.getString(
                                        if (convertTemperature < 0) {
                                                StringResources.pd_minus_temp
                                        } else {
                                                StringResources.pd_temp
                                        }
                                ), abs(convertTemperature)
                        )
                } else {
                        "--"
                }
        }

        fun convertTemperature(value: Float, tempScale: Int): Int {
                // Branches are tried in order: 999.0 short-circuits to 999, tempScale 1 returns
                // the value rounded, and tempScale 0 applies value*1.8+32, so 20.0 gives 68. Any
                // other tempScale returns 0.
                return when {
                        value == 999.0f -> 999
                        tempScale == 1 -> Math.round(value)
                        tempScale == 1 -> Math.round(((value - 32.0f) / 1.8).toFloat())
                        tempScale == 0 -> Math.round(((value * 1.8) + 32.0f).toFloat())
                        else -> 0
                }
        }
}
