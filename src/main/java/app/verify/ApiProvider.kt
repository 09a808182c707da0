/*
 * Builds a ContentUriBuilder for the application only when the platform reports a non-empty
 * provider authority, and returns null otherwise. It first classifies the app's signature type,
 * then passes that same type to both DefaultWeatherProvider and PlatformFactory.
 */
package app.verify

import android.app.Application
import android.content.pm.ApplicationInfo
import android.util.Log
import app.weather.PlatformFactory
import app.weather.provider.ContentUriBuilder
import app.weather.signature.DefaultWeatherProvider
import app.weather.signature.PackageSignatures

object ApiProvider {
    fun createApi(application: Application): ContentUriBuilder? {
        // 1 for system apps, 3 when the application info cannot be read
        val signatureType = runCatching {
            val applicationInfo = application.packageManager.getApplicationInfo(application.packageName, 0)
            if ((applicationInfo.flags and ApplicationInfo.FLAG_SYSTEM) != 0 ||
                (applicationInfo.flags and ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0
            ) {
                1
            } else {
                // Non-system apps get whatever type PackageSignatures derives; an exception thrown
                // there also ends in 3 through getOrDefault.
                PackageSignatures.getSignatureType(application)
            }
        }.getOrDefault(3)

        val provider = DefaultWeatherProvider(application, signatureType)
        val authority = PlatformFactory.create(application, signatureType).getAuthority()
        // An empty authority stops here: the error is logged and the caller gets null instead of a
        // builder.
        return if (authority.isNotEmpty()) {
            ContentUriBuilder(provider)
        } else {
            Log.e("WPI", "Please check the permission settings.")
            null
        }
    }
}
