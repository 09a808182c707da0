/*
 * Mutable record whose properties are all vars with empty or zero defaults, so it can be created
 * empty and filled field by field.
 */
package com.samsung.android.weather.api.entity.weather.internal

import androidx.annotation.Keep

@Keep
data class BaseIndex(
    var type: Int = 0,
    var category: Int = 0,
    var level: Int = 0,
    var levelText: String = "",
    var value: Float = 0F,
    var priority: Int = 0,
    var webUrl: String = "",
    var unit: String = "",
    var extra: Int = 0,
    var description: String = ""
)
