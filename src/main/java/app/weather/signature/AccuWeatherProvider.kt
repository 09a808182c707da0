/*
 * Chooses the content-provider authority a caller should query for weather data. It reads the
 * installed version of one fixed package and checks whether that version reaches a threshold that
 * depends on the SDK level. On user builds it then returns an authority only if the caller's level
 * and granted permissions allow it; otherwise it logs an error and returns an empty string.
 * Non-user builds skip the permission checks and pick the authority from the version alone.
 */
package app.weather.signature

import android.app.Application
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log
import androidx.core.content.ContextCompat
import app.weather.provider.UriAuthority

class AccuWeatherProvider(
    val application: Application,
    val level: Int
) : UriAuthority {

    override fun getAuthority(): String {
        val version: Int = try {
            @Suppress("DEPRECATION")
            application.packageManager.getPackageInfo("com.sec.android.daemonapp", PackageManager.GET_META_DATA)?.run {
                // From Android P the long version code is used, narrowed to Int by toInt; a
                // missing package or null info yields version 0.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) longVersionCode.toInt() else versionCode
            } ?: 0
        } catch (e: PackageManager.NameNotFoundException) {
            0
        }

        // This is false below Q. From Q on, the version must reach the threshold for that SDK, and
        // SDKs after S reuse the S threshold.
        val isInternalVersion = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && when (Build.VERSION.SDK_INT) {
            Build.VERSION_CODES.Q -> version >= 162516000
            Build.VERSION_CODES.R -> version >= 163253000
            Build.VERSION_CODES.S -> version >= 164104000
            else -> version >= 164104000
        }

        return if (Build.TYPE == "user") {
            when {
                // An older or absent package serves only level 1, through the legacy authority,
                // with no permission check.
                !isInternalVersion -> {
                    if (1 == level) "com.sec.android.daemonapp.ap.accuweather.provider" else {
                        Log.e("WPI", "only platform-signed Northwind services are available.")
                        return ""
                    }
                }
                1 == level -> if (ContextCompat.checkSelfPermission(application, "com.samsung.android.weather.permission.READ_SYSTEM_PROVIDER") == 0) {
                    "com.samsung.android.weather.content.provider.level.system"
                } else {
                    Log.e("WPI", "Please add [READ_SYSTEM_PROVIDER] permission to uses-permission.")
                    return ""
                }
                2 == level -> if (ContextCompat.checkSelfPermission(application, "com.samsung.android.weather.permission.READ_DANGEROUS_PROVIDER") == 0) {
                    "com.samsung.android.weather.content.provider.level.dangerous"
                } else {
                    Log.e("WPI", "please try again after obtaining runtime permission.")
                    return ""
                }
                else -> {
                    Log.e("WPI", "it is only available for Northwind Service.")
                    ""
                }
            }
        } else {
            // On non-user builds the level is ignored, so even a level 3 caller gets an authority
            // here.
            if (isInternalVersion) "com.samsung.android.weather.content.provider.level.system" else "com.sec.android.daemonapp.ap.accuweather.provider"
        }
    }
}
