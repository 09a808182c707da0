/*
 * Builds an AQI entity from a raw index. The country of the context's first configured locale
 * picks an AQI scale, and the index's level number is translated into a code for that scale. The
 * localized title is then paired with a description that appends the rounded value to the level
 * text.
 */
package weather.index

import android.content.Context
import com.samsung.android.weather.api.StringResources
import com.samsung.android.weather.api.entity.weather.AQI
import com.samsung.android.weather.api.entity.weather.internal.BaseIndex
import java.util.Locale
import kotlin.math.roundToInt

object AqiFactory {
    fun createAqiIndex(context: Context, index: BaseIndex): AQI {
        // Rounds to an integer and formats it with the default locale, so 42.6 becomes "43".
        val value = String.format(
            Locale.getDefault(), "%d", index.value.roundToInt()
        )

        // Falls back to Locale.getDefault() when the first locale slot is null. Only the country
        // code is read, so a locale with no country, or any country not listed, gets EPA.
        val country = context.resources.configuration.locales.get(0) ?: Locale.getDefault()
        val category = when (country.getCountry()) {
            "CN" -> AQI.CATEGORY.HJ6332012
            "IN" -> AQI.CATEGORY.NAQI
            "IE" -> AQI.CATEGORY.DAQI
            "GB" -> AQI.CATEGORY.DAQI
            "FR" -> AQI.CATEGORY.ATMO
            "ES" -> AQI.CATEGORY.CAQI
            "DE" -> AQI.CATEGORY.UBA
            "MX" -> AQI.CATEGORY.IMECA
            else -> AQI.CATEGORY.EPA
        }

        // Level code for the reported level on the chosen AQI scale
        val level = when (category) {
            AQI.CATEGORY.EPA -> {
                // Levels 1 and 3 to 6 map to 171 and 173 to 176. Level 2 and any unlisted level,
                // such as 0, fall to 172; each scale below likewise sends unlisted levels to its
                // default code.
                when (index.level) {
                    1 -> 171
                    3 -> 173
                    4 -> 174
                    5 -> 175
                    6 -> 176
                    else -> 172
                }
            }

            AQI.CATEGORY.HJ6332012 -> {
                when (index.level) {
                    1 -> 181
                    2 -> 182
                    3 -> 183
                    5 -> 185
                    6 -> 186
                    else -> 184
                }
            }

            AQI.CATEGORY.NAQI -> {
                when (index.level) {
                    1 -> 201
                    2 -> 202
                    4 -> 204
                    5 -> 205
                    6 -> 206
                    else -> 203
                }
            }

            AQI.CATEGORY.UBA -> {
                when (index.level) {
                    1 -> 211
                    2 -> 212
                    4 -> 214
                    5 -> 215
                    else -> 213
                }
            }

            // ATMO pairs levels: 1-2 give 141, 3-4 give 142, 6-7 give 144, 8-9 give 145 and 10
            // gives 146, while 5 or any unlisted level gives 143.
            AQI.CATEGORY.ATMO -> {
                when (index.level) {
                    1 -> 141
                    2 -> 141
                    3 -> 142
                    4 -> 142
                    6 -> 144
                    7 -> 144
                    8 -> 145
                    9 -> 145
                    10 -> 146
                    else -> 143
                }
            }

            AQI.CATEGORY.DAQI -> {
                when (index.level) {
                    1 -> 161
                    3 -> 163
                    4 -> 164
                    else -> 162
                }
            }

            AQI.CATEGORY.IMECA -> {
                when (index.level) {
                    1 -> 191
                    3 -> 193
                    4 -> 194
                    5 -> 195
                    else -> 192
                }
            }

            AQI.CATEGORY.CAQI -> {
                when (index.level) {
                    1 -> 151
                    2 -> 152
                    4 -> 154
                    5 -> 155
                    else -> 153
                }
            }

            else -> 0
        }

        val title = context.getString(StringResources.aqi_title)

        // The raw float is stored as the value, while the description uses the rounded string,
        // e.g. "Moderate(43)" for 42.6.
        return AQI(
            title,
            index.value,
            level,
            category,
            index.levelText,
            index.levelText + "($value)",
            index.webUrl
        )
    }


}
