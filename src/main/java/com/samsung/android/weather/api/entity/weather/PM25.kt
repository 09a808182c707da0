/*
 * Carries a PM2.5 reading with its level code and the scheme that code belongs to. The companion
 * aboveNormal routes by category to the Korea, Japan or China table, each testing whether the
 * level is one of its worse-than-normal codes. NONE, the default category, always gives false.
 */
package com.samsung.android.weather.api.entity.weather

import androidx.annotation.Keep

@Keep
data class PM25(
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
        NONE, KOREA, JAPAN, CHINA
    }

    @Keep
    object Korea {
        const val VERY_BAD = 121
        const val BAD = 122
        const val NORMAL = 124
        const val GOOD = 125
        const val VERY_GOOD = 126

        /**
         * VERY_BAD 121 and BAD 122 count, while NORMAL and better, or any unknown code, give
         * false.
         */
        internal fun aboveNormal(level: Int) : Boolean = when (level) {
            VERY_BAD, BAD -> true
            else -> false
        }
    }

    @Keep
    object Japan {
        const val VERY_MUCH = 193
        const val MUCH = 192
        const val LITTLE = 191

        /**
         * Here the codes rise with the amount, so LITTLE 191 gives false while 192 and 193 give
         * true.
         */
        internal fun aboveNormal(level: Int) : Boolean = when (level) {
            VERY_MUCH, MUCH -> true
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
         * Codes 133 to 136 count, while 131 and 132 do not.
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
            CATEGORY.JAPAN -> Japan.aboveNormal(level)
            CATEGORY.CHINA -> China.aboveNormal(level)
        }
    }
}
