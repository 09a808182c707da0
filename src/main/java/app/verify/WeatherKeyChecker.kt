/*
 * Decides whether the running app may use the weather API and keeps the first verdict for the
 * process. getKey finds the app's own package in CorpAppCatalog and, on user builds, requires a
 * signing certificate whose hash equals the catalog signature. getKeyFromV0 also requires the
 * manifest metadata key to equal the catalog key before that certificate step.
 */
package app.verify

import android.content.Context
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.os.Build
import android.util.Log
import app.weather.CorpAppCatalog
import com.samsung.android.weather.api.entity.weather.internal.CorpApp
import java.security.MessageDigest

/**
 * Verifies the calling app: 1 when it is verified, 2 when its key or certificate does not match.
 */
object WeatherKeyChecker {

    /**
     * -1 means unresolved; after the first getKey call the stored 1 or 2 is returned without
     * checking again.
     */
    private var cachedKey = -1

    fun getKeyFromV0(context: Context): Int {
        val meta = context.packageManager.getApplicationInfo(
            context.packageName, PackageManager.GET_META_DATA,
        ).metaData
        // A null metadata bundle gives null here, which never equals a catalog key.
        val metaData = meta?.getInt("${context.packageName}.weather.key")
        val keyCondition = CorpAppCatalog.getCorpApps().find { context.packageName == it.packageName }
            ?: return 2

        val key = keyCondition.key
        Log.d("WPI", "weather key $metaData $key")

        return when {
            key == metaData -> {
                // Builds whose type is not "user", such as eng or userdebug, pass without a
                // certificate check.
                if (Build.TYPE != "user") 1
                else checkCertificate(context, keyCondition)
            }

            else -> {
                Log.e("WPI", "weather key unmatched")
                2
            }
        }
    }

    @OptIn(ExperimentalStdlibApi::class)
    fun checkCertificate(context: Context, app: CorpApp): Int {
        val packageName = context.packageName
        // Any failure while reading or hashing signatures leaves an empty list, which ends in 2.
        val certificate = runCatching {
            // From Android P the signing-certificate API is used, and apkContentsSigners lists the
            // current signers.
            val signatures = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val signingInfo = context.packageManager.getPackageInfo(
                    packageName, PackageManager.GET_SIGNING_CERTIFICATES
                ).signingInfo
                signingInfo?.apkContentsSigners
            } else {
                @Suppress("DEPRECATION")
                context.packageManager.getPackageInfo(
                    packageName, PackageManager.GET_SIGNATURES
                ).signatures
            }

            // SHA-256 fingerprints of the signing certificates as hex strings
            val certList = mutableListOf<String>()
            signatures?.forEach { sign: Signature ->
                val messageDigest = MessageDigest.getInstance("SHA-256")
                messageDigest.update(sign.toByteArray())
                // toHexString gives lowercase hex with no separators, so app.signature must be in
                // the same form to match.
                certList.add(messageDigest.digest().toHexString())
            }
            certList
        }.getOrNull() ?: emptyList<String>()

        certificate.forEach {
            // One matching signer is enough to pass.
            if (it == app.signature) return 1
        }
        Log.e("WPI", "certificate unmatched")
        return 2
    }

    fun getKey(context: Context): Int {
        if (cachedKey < 0) {
            val constraintVersion = "1.0.21".split(".")
            // With "1.0.21" the parts compare as strings and "0" < "1", so this branch runs and
            // getKeyFromV0 is not called.
            cachedKey = if (constraintVersion[0] < "1" || constraintVersion[1] < "1") {
                val keyCondition =
                    CorpAppCatalog.getCorpApps().find { context.packageName == it.packageName }
                if (keyCondition != null) {
                    if (Build.TYPE != "user") 1
                    else checkCertificate(context, keyCondition)
                } else {
                    2
                }
            } else {
                getKeyFromV0(context)
            }
        }
        return cachedKey
    }
}
