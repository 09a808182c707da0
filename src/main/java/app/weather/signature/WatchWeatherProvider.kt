/*
 * Chooses the watch weather provider authority for a caller level, like AccuWeatherProvider but
 * without any package version check. On user builds, level 1 needs the system read permission and
 * level 2 the dangerous read permission, each already granted; every other case logs an error and
 * returns an empty string. Non-user builds always get the system-level authority.
 */
package app.weather.signature

import android.app.Application
import android.os.Build
import android.util.Log
import androidx.core.content.ContextCompat
import app.weather.provider.UriAuthority

class WatchWeatherProvider(
    val application: Application,
    val level: Int
) : UriAuthority {

    override fun getAuthority(): String = if (Build.TYPE == "user") {
        when {
            // checkSelfPermission returns 0 for PERMISSION_GRANTED, so a permission that has not
            // been granted yields an empty string rather than an exception.
            1 == level -> if (ContextCompat.checkSelfPermission(application, "com.samsung.android.watch.weather.provider.permission.READ_SYSTEM_PROVIDER") == 0) {
                "com.samsung.android.watch.weather.provider.level.system"
            } else {
                Log.e("WPI", "Please add [READ_SYSTEM_PROVIDER] permission to uses-permission.")
                ""
            }
            2 == level ->  {
                if (ContextCompat.checkSelfPermission(application, "com.samsung.android.watch.weather.provider.permission.READ_DANGEROUS_PROVIDER") == 0) {
                    "com.samsung.android.watch.weather.provider.level.dangerous"
                } else {
                    Log.e("WPI", "please try again after obtaining runtime permission.")
                    ""
                }
            }
            else -> {
                Log.e("WPI", "it is only available for Northwind Service.")
                ""
            }
        }
    } else {
        "com.samsung.android.watch.weather.provider.level.system"
    }
}
