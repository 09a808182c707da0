/*
 * Carries a PM10 reading with its level code and the scheme that code belongs to. The companion
 * aboveNormal picks the Korea or China table by category and asks whether the level is one of that
 * table's worse-than-normal codes, while NONE always gives false.
 */
package com.samsung.android.weather.api.entity.weather

import androidx.annotation.Keep

@Keep
data class PM10(
    val title: String = "",
    val value: Float = 0.0f,
    val level: Int = 0,
    val category: CATEGORY = CATEGORY.NONE,
    val levelPhrase: String = "",
    val valueUnitPhrase: String = "",
    val description: String = "",
    val url: String = ""
) {
    @Keep
    enum class CATEGORY {
        NONE, KOREA, CHINA
    }

    @Keep
    object Korea {
        const val VERY_BAD = 121
        const val BAD = 122
        const val NORMAL = 124
        const val GOOD = 125
        const val VERY_GOOD = 126

        /**
         * Only the two codes worse than NORMAL count, so 122 gives true; any other value,
         * including 0 or an unknown code, returns false.
         */
        internal fun aboveNormal(level: Int) : Boolean = when (level) {
            VERY_BAD, BAD -> true
            else -> false
        }
    }

    @Keep
    object China {
        const val GOOD = 131
        const val NORMAL = 132
        const val UNHEALTHY_FOR_SENSITIVE = 133
        const val UNHEALTHY = 134
        const val VERY_UNHEALTHY = 135
        const val HAZARDOUS = 136

        /**
         * The four worse codes, 133 to 136, count, so 132 NORMAL gives false and 134 gives true.
         */
        internal fun aboveNormal(level: Int) : Boolean = when (level) {
            UNHEALTHY_FOR_SENSITIVE, UNHEALTHY, VERY_UNHEALTHY, HAZARDOUS -> true
            else -> false
        }
    }

    companion object {
        fun aboveNormal(category: CATEGORY, level: Int) : Boolean = when (category) {
            CATEGORY.NONE -> false
            CATEGORY.KOREA -> Korea.aboveNormal(level)
            CATEGORY.CHINA -> China.aboveNormal(level)
        }
    }
}
