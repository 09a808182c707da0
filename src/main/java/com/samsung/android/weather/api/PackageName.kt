/*
 * Android package names of the apps that call or serve the weather API, grouped as partner apps,
 * watch plugins, test apps and the daemon. WeatherCommandApi uses Daemon as the explicit target
 * package for every screen it launches, so changing that value redirects all UI commands.
 */
package com.samsung.android.weather.api

import androidx.annotation.Keep

@Keep
object PackageName {

    const val Routine = "com.samsung.android.app.routines"
    const val Calendar = "com.samsung.android.calendar"
    const val SamsungNews = "com.samsung.android.app.spage"
    const val SystemUi = "com.android.systemui"
    const val AOD = "com.samsung.android.app.aodservice"
    const val Wallpaper = "com.samsung.android.wallpaper.live"

    /**
     * This holds the same value as SamsungNews, so the package name alone cannot tell these two
     * clients apart.
     */
    const val SmartPageCn = "com.samsung.android.app.spage"
    const val SamsungAssistantCn = "com.samsung.android.app.sreminder"

    const val DailyBoard = "com.samsung.android.homemode"
    const val AIBrief = "com.samsung.android.smartsuggestions"
    const val SDHMS = "com.sec.android.sdhms"

    // watch
    const val Watch = "com.samsung.android.watch.weather"
    const val WatchUnitePlugIn = "com.samsung.wearable.watchuniteplugin"
    const val Watch7PlugIn = "com.samsung.wearable.watch7plugin"
    const val Watch6PlugIn = "com.samsung.wearable.watch6plugin"
    const val Watch5PlugIn = "com.samsung.android.heartplugin"
    const val Watch4PlugIn = "com.samsung.android.waterplugin"

    // test
    const val WeatherApiTest = "com.samsung.android.weather.api.app"
    /**
     * The test apps are kept next to the production clients, so their names resolve the same way
     * as any other client's.
     */
    const val DevOpts = "com.samsung.android.weather.devopts"

    // daemon
    const val Daemon = "com.sec.android.daemonapp"
    const val SmartThings = ""
    const val WallpaperStyle = "com.samsung.android.app.dressroom"
    const val WatchComplicationHelper = "com.samsung.android.watch.watchface.complicationhelper"
}
