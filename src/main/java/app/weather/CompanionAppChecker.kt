/*
 * Reports whether a companion weather package is installed and enabled. Devices that report the
 * watch hardware feature query one package name and all other devices query a different one. Any
 * lookup failure leaves the result false.
 */
package app.weather

import android.app.Application
import android.content.pm.PackageManager
import android.util.Log

object CompanionAppChecker {
    fun isCompanionAppEnabled(application: Application): Boolean {
        var enabled = false
        if (application.packageManager.hasSystemFeature("android.hardware.type.watch")) {
            try {
                @Suppress("DEPRECATION")
                if (application.packageManager.getPackageInfo("com.samsung.android.watch.weather", PackageManager.GET_META_DATA) != null) {
                    // Being installed is not enough; the enabled flag from the package's
                    // application info becomes the result.
                    enabled = application.packageManager.getApplicationInfo("com.samsung.android.watch.weather", PackageManager.GET_META_DATA).enabled
                }
            } catch (e: PackageManager.NameNotFoundException) {
                Log.e("WPI", e.localizedMessage)
            }
        } else {
            try {
                @Suppress("DEPRECATION")
                if (application.packageManager.getPackageInfo("com.sec.android.daemonapp", PackageManager.GET_META_DATA) != null) {
                    enabled = application.packageManager.getApplicationInfo("com.sec.android.daemonapp", PackageManager.GET_META_DATA).enabled
                }
            } catch (e: PackageManager.NameNotFoundException) {
                Log.e("WPI", e.localizedMessage)
            }
        }
        return enabled
    }
}
