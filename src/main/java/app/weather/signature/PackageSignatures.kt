/*
 * Ranks the running app by its own signing certificates. It returns 1 if any signer equals
 * KnownSignatures.systemLevel, otherwise 2 if any signer equals either dangerous-level signature,
 * and otherwise 3. The system check runs first, so an app with both kinds of signer gets 1.
 */
package app.weather.signature

import android.app.Application
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.os.Build

object PackageSignatures {
    @Throws(PackageManager.NameNotFoundException::class)
    fun getSignatureType(application: Application): Int {
        val signatures: Array<out Signature>?
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            signatures = application.packageManager.getPackageInfo(application.packageName, PackageManager.GET_SIGNING_CERTIFICATES).signingInfo?.apkContentsSigners
        } else {
            @Suppress("DEPRECATION")
            signatures = application.packageManager.getPackageInfo(application.packageName, PackageManager.GET_SIGNATURES).signatures
        }
        // A null signer array falls through to 3, while a failed package lookup throws
        // NameNotFoundException to the caller.
        signatures?.let {
            if (it.any { sig -> sig == KnownSignatures.systemLevel }) {
                return 1
            }
            if (it.any { sig -> sig == KnownSignatures.dangerousLevel }) {
                return 2
            }
            if (it.any { sig -> sig == KnownSignatures.dangerousLevelAlt }) {
                return 2
            }
        }
        return 3
    }
}
