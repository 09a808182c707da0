package com.samsung.android.app.spage.news.data.weather.datasource

import android.content.Context
import android.os.Build
import com.samsung.android.app.spage.common.ktx.packages.getPackageInfoOrNull
import com.samsung.android.app.spage.common.ktx.packages.getVersionCode

/**
 * Factory for creating appropriate weather data sources based on the daemon app version.
 */
internal object WeatherDataSourceFactory {
    /**
     * "Supported" means the installed app still serves the old provider. Otherwise the new
     * provider is used.
     */
    fun createDataSource(context: Context): WeatherLocalDataSource = if (isDaemonAppVersionSupported(context)) {
        OldProviderWeatherDataSource(context)
    } else {
        NewProviderWeatherDataSource(context)
    }

    /**
     * Determines if the installed weather app version still serves
     * the old weather data provider model.
     *
     * Different Android versions have different version requirements:
     * - API 26, 28: All versions are supported
     * - API 29: Versions below 162516000 are supported
     * - API 30: Versions below 163253000 are supported
     * - API 31: Versions below 164104000 are supported
     *
     * @param context The context used to reach the package manager
     * @return true if the old weather data provider model is supported,
     *         false if the new provider model is required
     */
    private fun isDaemonAppVersionSupported(context: Context): Boolean {
        // On API 28 and up, a missing daemon package gives -1, which passes every "below"
        // threshold and so selects the old provider. On API 26 the other package's version is read
        // but never used.
        val daemonAppVersion = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            context.packageManager.getPackageInfoOrNull("com.sec.android.daemonapp", 0)?.longVersionCode ?: -1L
        } else {
            context.packageManager.getVersionCode("com.samsung.android.weather").toLong()
        }

        // API 27 and API 32 or higher reach the else branch, so they always use the new provider,
        // whatever version is installed.
        return when (Build.VERSION.SDK_INT) {
            // For API 26 and 28, all versions are compatible
            26, 28 -> {
                true
            }

            // For API 29, only versions below 162516000 are compatible
            29 -> {
                daemonAppVersion < 162516000L
            }

            // For API 30, only versions below 163253000 are compatible
            30 -> {
                daemonAppVersion < 163253000L
            }

            // For API 31, only versions below 164104000 are compatible
            31 -> {
                daemonAppVersion < 164104000L
            }

            // For all other API levels, the new provider model is required
            else -> {
                false
            }
        }
    }
}
