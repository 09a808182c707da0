/*
 * Integer codes for the clients of the weather API, grouped by range: 1012 to 1016 for watch
 * plugins, 3001 to 3013 for apps and system components, 4001 and 4002 for test tools, and 0 for
 * none.
 */
package com.samsung.android.weather.api

import androidx.annotation.Keep

@Keep
object CommandKey {

    const val NONE = 0
    const val WATCH4_PLUGIN = 1012
    const val WATCH5_PLUGIN = 1013
    const val WATCH6_PLUGIN = 1014
    const val WATCH7_PLUGIN = 1015
    const val WATCH_UNITE_PLUGIN = 1016

    const val MODE_N_ROUTINE = 3001
    const val SAMSUNG_NEWS = 3002
    const val CALENDAR = 3003
    const val AOD = 3004
    const val SYSTEM = 3004
    const val WALLPAPER = 3005
    const val DAILY_BOARD = 3006
    const val SDHMS = 3007
    const val AI_BRIEF = 3008
    const val SMART_THINGS = 3009
    const val SMART_PAGE_CN = 3010
    const val SAMSUNG_ASSISTANT_CN = 3011
    const val WATCH_COMPLICATION_HELPER = 3012
    const val WALLPAPER_STYLE = 3013

    const val WPI_TEST = 4002
    const val DEV_OPTS = 4001
}
