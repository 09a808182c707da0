/*
 * Holds a temperature as a Float value and an Int convertedValue.
 */
package com.samsung.android.weather.api.entity.weather

import androidx.annotation.Keep

@Keep
data class Temp(
    val value: Float = 999f,
    val convertedValue: Int = 999
)
