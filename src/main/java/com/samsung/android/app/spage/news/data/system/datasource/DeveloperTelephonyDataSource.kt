/*
 * Serves telephony-style getters from the developer server config, and most of them pass a
 * nullable field straight through. The product name is the only getter that reads the device. A
 * configured hashed IMEI is used when present. Otherwise it tries device identifiers in turn until
 * one is non-null.
 */
package com.samsung.android.app.spage.news.data.system.datasource

import android.content.Context
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import com.samsung.android.app.spage.common.domain.system.datasource.DeviceInfoSource
import com.samsung.android.app.spage.news.domain.developer.repository.DeveloperRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

internal class DeveloperTelephonyDataSource(private val context: Context) : DeviceInfoSource,
    KoinComponent {
    private val repository by inject<DeveloperRepository>()
    /**
     * Looked up from the context on each access, and null when the service is unavailable.
     */
    val telephonyManager: TelephonyManager?
        get() {
            return context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
        }

    override fun getDeviceName(): String? = repository.serverConfig.mcc

    @Suppress("MissingPermission")
    override fun getCarrierName(): String = "410"

    override fun getBrand(): String? = repository.serverConfig.networkCountryCode

    override fun getProductName(): String {
        val hashedImei = repository.serverConfig.hashedImei
        // isNullOrEmpty sends an empty configured value to the device lookup as well. runCatching
        // turns an exception from the IMEI or serial call, such as a missing permission, into null
        // so the chain moves on.
        if (!hashedImei.isNullOrEmpty()) return hashedImei
        // Falls back to the IMEI, then the serial, then the device's Android ID, then a fixed
        // placeholder
        return runCatching { telephonyManager?.imei }.getOrNull()
            ?: runCatching { Build.getSerial() }.getOrNull()
            ?: Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
            ?: "android_id"
    }

    /**
     * Null whenever the config leaves simCountryCode unset.
     */
    override fun getSerialNumber(): String? = repository.serverConfig.simCountryCode
}
