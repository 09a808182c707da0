/*
 * Holds one air-quality reading: its value, a level code, the index scale it was graded on and
 * display texts. Each nested object gives one scale's level codes and a rule for which levels
 * count as above normal. The companion picks that rule from the category, so a level is only
 * judged against its own scale. The scales use separate code ranges, so a code from one scale
 * matches nothing in another and is judged not above normal.
 */
package com.samsung.android.weather.api.entity.weather

import androidx.annotation.Keep

/**
 * With the defaults, category is NONE and level is 0, so aboveNormal returns false for an unfilled
 * reading.
 */
@Keep
data class AQI(
        val title: String = "",
        val value: Float = 0f,
        val level: Int = 0,
        val category: CATEGORY = CATEGORY.NONE,
        val levelPhrase: String = "",
        val description: String = "",
        val url: String = ""
) {

    @Keep
    enum class CATEGORY {
        NONE,
        KOREA,
        CHINA,
        ATMO,
        CAQI,
        DAQI,
        EPA,
        HJ6332012,
        IMECA,
        NAQI,
        UBA
    }

    //Korea AQI
    @Keep
    object Korea {
        /**
         * Korean codes run backwards, from 126 for the best level down to 121 for the worst, while
         * the other scales rise as air gets worse.
         */
        const val VERY_GOOD = 126
        const val GOOD = 125
        const val NORMAL = 124
        const val BAD = 122
        const val VERY_BAD = 121
        /**
         * Only the two worst Korean levels count, 121 and 122; NORMAL (124) does not.
         */
        internal fun aboveNormal(level: Int): Boolean {
            return level == VERY_BAD || level == BAD
        }
    }

    //China AQI
    @Keep
    object China {
        const val GOOD = 131
        const val NORMAL = 132
        const val UNHEALTHY_FOR_SENSITIVE = 133
        const val UNHEALTHY = 134
        const val VERY_UNHEALTHY = 135
        const val HAZARDOUS = 136
        /**
         * Every level from 133 up counts, so the threshold starts one step lower than on the
         * Korean scale.
         */
        internal fun aboveNormal(level: Int): Boolean {
            return when (level) {
                UNHEALTHY_FOR_SENSITIVE, UNHEALTHY, VERY_UNHEALTHY, HAZARDOUS -> true
                else -> false
            }
        }
    }

    @Keep
    object ATMO {
        const val VERY_GOOD = 141
        const val GOOD = 142
        const val MODERATE = 143
        const val POOR = 144
        const val BAD = 145
        const val VERY_BAD = 146

        /**
         * POOR (144) is the first level that counts; MODERATE (143) does not.
         */
        internal fun aboveNormal(level: Int): Boolean {
            return when (level) {
                POOR, BAD, VERY_BAD -> true
                else -> false
            }
        }
    }

    //European Union Common Air Quality Index
    @Keep
    object CAQI {
        const val VERY_LOW = 151
        const val LOW = 152
        const val MEDIUM = 153
        const val HIGH = 154
        const val VERY_HIGH = 155

        /**
         * Only the top two of the five levels count, 154 and 155.
         */
        internal fun aboveNormal(level: Int): Boolean {
            return level == HIGH || level == VERY_HIGH
        }
    }

    @Keep
    object DAQI {
        const val LOW = 161
        const val MODERATE = 162
        const val HIGH = 163
        const val VERY_HIGH = 164

        /**
         * Only the top two of the four levels count, 163 and 164.
         */
        internal fun aboveNormal(level: Int): Boolean {
            return level == HIGH || level == VERY_HIGH
        }
    }

    //EPA AQI
    @Keep
    object EPA {
        const val GOOD = 171
        const val MODERATE = 172
        const val UNHEALTHY_FOR_SENSITIVE_GROUPS = 173
        const val UNHEALTHY = 174
        const val VERY_UNHEALTHY = 175
        const val HAZARDOUS = 176

        /**
         * As on the China scale, everything from the sensitive-groups level (173) up counts.
         */
        internal fun aboveNormal(level: Int): Boolean {
            return when (level) {
                UNHEALTHY_FOR_SENSITIVE_GROUPS, UNHEALTHY, VERY_UNHEALTHY, HAZARDOUS -> true
                else -> false
            }
        }
    }

    @Keep
    object HJ6332012 {
        const val EXCELLENT = 181
        const val GOOD = 182
        const val LIGHTLY_POLLUTED = 183
        const val MODERATELY_POLLUTED = 184
        const val HEAVILY_POLLUTED = 185
        const val SEVERELY_POLLUTED = 186

        /**
         * LIGHTLY_POLLUTED (183) and MODERATELY_POLLUTED (184) return false here; only 185 and 186
         * count.
         */
        internal fun aboveNormal(level: Int): Boolean {
            return level == HEAVILY_POLLUTED || level == SEVERELY_POLLUTED
        }
    }

    //IMECA
    @Keep
    object IMECA {
        const val GOOD = 191
        const val REGULAR = 192
        const val BAD = 193
        const val VERY_BAD = 194
        const val EXTREMELY_BAD = 195

        /**
         * BAD (193) is the first level that counts; REGULAR (192) does not.
         */
        internal fun aboveNormal(level: Int): Boolean {
            return when (level) {
                BAD, VERY_BAD, EXTREMELY_BAD -> true
                else -> false
            }
        }
    }

    //Indian AQI level
    @Keep
    object NAQI {
        const val GOOD = 201
        const val SATISFACTORY = 202
        const val MODERATELY_POLLUTED = 203
        const val POOR = 204
        const val VERY_POOR = 205
        const val SEVERE = 206

        /**
         * POOR (204) is the first level that counts; MODERATELY_POLLUTED (203) does not.
         */
        internal fun aboveNormal(level: Int): Boolean {
            return when (level) {
                POOR, VERY_POOR, SEVERE -> true
                else -> false
            }
        }
    }

    // UBA(Umweltbundesamt, Germany)
    @Keep object UBA {
        const val VERY_GOOD = 211
        const val GOOD = 212
        const val MODERATE = 213
        const val BAD = 214
        const val VERY_BAD = 215
        /**
         * Only 214 and 215 count.
         */
        internal fun aboveNormal(level: Int): Boolean {
            return level == BAD || level == VERY_BAD
        }
    }


    companion object {
        /**
         * This is the public entry point, since the per-scale checks are internal. For example,
         * (EPA, 173) returns true, while (KOREA, 173) returns false because the Korean check only
         * accepts 121 or 122.
         */
        fun aboveNormal(category: CATEGORY, level: Int): Boolean {
            return when (category) {
                CATEGORY.NONE -> false
                CATEGORY.KOREA -> Korea.aboveNormal(level)
                CATEGORY.CHINA -> China.aboveNormal(level)
                CATEGORY.ATMO -> ATMO.aboveNormal(level)
                CATEGORY.CAQI -> CAQI.aboveNormal(level)
                CATEGORY.DAQI -> DAQI.aboveNormal(level)
                CATEGORY.EPA -> EPA.aboveNormal(level)
                CATEGORY.HJ6332012 -> HJ6332012.aboveNormal(level)
                CATEGORY.IMECA -> IMECA.aboveNormal(level)
                CATEGORY.NAQI -> NAQI.aboveNormal(level)
                CATEGORY.UBA -> UBA.aboveNormal(level)
            }
        }
    }


}
