/*
 * Marks whether a place has ordinary days, a white night or a polar night.
 */
package com.samsung.android.weather.api.entity.weather

import androidx.annotation.Keep

@Keep
enum class ArcticType {
    NORMAL,
    WHITE_NIGHT,
    POLAR_NIGHT
}
