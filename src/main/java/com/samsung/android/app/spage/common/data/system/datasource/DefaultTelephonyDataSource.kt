package com.samsung.android.app.spage.common.data.system.datasource

import android.content.Context
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import com.samsung.android.app.spage.common.domain.system.datasource.DeviceInfoSource

internal class DefaultTelephonyDataSource(private val context: Context) : DeviceInfoSource {

    /**
     * Looked up again on every access; null when the service is unavailable.
     */
    private val telephonyManager: TelephonyManager?
        get() = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?

    override fun getDeviceName(): String? {
        val operator = getSimOperator()
        // The first three characters of the SIM operator, e.g. "45005" gives "450"; shorter or
        // null gives null.
        return operator?.takeIf { it.length >= 3 }?.substring(0, 3)
    }

    fun getSimOperator(): String? {
        return telephonyManager?.simOperator
    }

    override fun getCarrierName(): String? {
        val operator = getSimOperator()
        // The characters after those three, e.g. "45005" gives "05"; exactly three characters
        // gives null.
        return operator?.takeIf { it.length > 3 }?.substring(3)
    }

    override fun getSerialNumber(): String? {
        return telephonyManager?.simCountryIso
    }

    override fun getBrand(): String? {
        return telephonyManager?.networkCountryIso
    }

    override fun getProductName(): String? {
        // Either lookup may throw, e.g. SecurityException without permission. A failure or null
        // falls through to the next source, then the device's Android ID, ending in the literal
        // "android_id" only if that is also unavailable.
        return runCatching {
            telephonyManager?.imei
        }.getOrNull() ?: runCatching {
            getSerial()
        }.getOrNull() ?: Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
            ?: "android_id"
    }

    fun getSerial(): String? {
        return Build.getSerial()
    }

}
