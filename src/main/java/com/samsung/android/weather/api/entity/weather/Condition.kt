package com.samsung.android.weather.api.entity.weather

import androidx.annotation.Keep
import com.samsung.android.weather.api.entity.weather.internal.BaseIndex

/**
 * The weather condition of an observation: its condition code (-1 when unknown), temperatures
 * (999 when unknown), wind tip, web link and life indices.
 */
@Keep
data class Condition(
    val code: Int = -1,
    val day: Int = -1,
    val night: Int = -1,
    var temp: Temp = Temp(),
    var maxTemp: Temp = Temp(),
    var minTemp: Temp = Temp(),
    var feelsLikeTemp: Temp = Temp(),
    val windTip: String = "",
    val webLink: String = "",
    var indexList: List<BaseIndex> = emptyList(),
    var iconNum: Int = 0,
)

/** The life index of the given type, or null. */
fun Condition.getIndex(type: Int): BaseIndex? = indexList.firstOrNull { it.type == type }
