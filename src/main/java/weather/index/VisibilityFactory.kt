/*
 * Builds a visibility entity whose text depends on tempScale and on the value rounded to one
 * decimal. Below each branch's threshold the number is shown; at or above it the text is the
 * visibility_unlimited string.
 */
package weather.index

import android.content.Context
import com.samsung.android.weather.api.PdStrings
import com.samsung.android.weather.api.StringResources
import com.samsung.android.weather.api.entity.weather.Visibility
import com.samsung.android.weather.api.entity.weather.internal.BaseIndex
import kotlin.math.round

object VisibilityFactory {
        fun createVisibilityIndex(context : Context, tempScale: Int, index: BaseIndex): Visibility {
                // With tempScale 1, the raw float goes into p2f_km while the rounded value is
                // below 16.1. For example, 16.04 rounds to 16.0 and is shown, while 16.06 rounds
                // to 16.1 and becomes unlimited.
                val value = if (tempScale == 1) {
                        if (round(index.value * 10.0) / 10.0 < 16.1) {
                                String.format(
                                        context.getString(StringResources.p2f_km),
                                        index.value
                                )
                        } else {
                                context.getString(StringResources.visibility_unlimited)
                        }
                } else {
                        // Any other tempScale uses the pd_mi plural resource below 10.0. The value
                        // truncated by toInt serves as both quantity and argument, so 9.8 shows as
                        // 9, while 9.96 rounds to 10.0 and becomes unlimited.
                        if (round(index.value * 10.0) / 10.0 < 10.0) {
                                context.resources.getQuantityString(
                                        PdStrings.pd_mi, index.value.toInt(), index.value.toInt()
                                )
                        } else {
                                context.getString(StringResources.visibility_unlimited)
                        }
                }

                return Visibility(
                        context.getString(StringResources.life_index_visibility),
                        index.value,
                        value,
                        index.webUrl
                )
        }
}
