package com.samsung.android.weather.api.type

import androidx.annotation.IntDef

/**
 * The level codes of the weather indices.
 */
object IndexLevel {
    /** The phase of the moon: new, waxing crescent, first quarter, waxing gibbous, full, waning gibbous, last quarter, waning crescent. */
    @Retention(AnnotationRetention.SOURCE)
    @IntDef(0, 1, 2, 3, 4, 5, 6, 7, 8)
    annotation class MOON
}
