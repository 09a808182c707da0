/*
 * Holds one UV index reading with its display phrases, level and link. Every field has a default,
 * so an empty instance can be built.
 */
package com.samsung.android.weather.api.entity.weather

import androidx.annotation.Keep

@Keep
data class UV(
        val title: String = "",
        val value: Float = 0f,
        val valuePhrase: String = "",
        val level: Int = 0,
        val levelPhrase: String = "",
        val url: String = ""
) {
    annotation class Level {
        companion object {
            const val UNAVAILABLE = 110
            const val LOW = 112
            /**
             * The codes run from 111 to 116 in order from VERY_LOW to EXTREME, so VERY_LOW is
             * below LOW even though it is declared after it.
             */
            const val VERY_LOW = 111
            const val NORMAL = 113
            const val HIGH = 114
            const val VERY_HIGH = 115
            const val EXTREME = 116
        }
    }
}
