/*
 * Supplies a hashed device identifier cached in memory. The raw value comes from the IMEI, then
 * Build.getSerial, then ANDROID_ID, and it is hashed together with the current time, so each
 * computation yields a new id. getDeviceId computes only when the cache is empty. refreshIfExpired
 * replaces the cached id once ten minutes have passed since the last markRefreshTime call.
 */
package com.samsung.android.app.spage.news.common.analytics.session

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import com.samsung.android.app.spage.common.util.AppContextHolder
import com.samsung.android.app.spage.common.util.HashUtils
import java.util.concurrent.TimeUnit

/**
 * deviceId 제공.
 * - IMEI를 첫번째로 사용한다. 실패했을 경우 SERIAL, 그것도 안되면 android_id를 쓰도록 한다.
 */
object SessionIdProvider {
    private val cacheTimeout = TimeUnit.MINUTES.toMillis(10)
    /**
     * Zero means markRefreshTime has never been called, and refreshIfExpired then does nothing.
     */
    private var lastRefreshTime = 0L
    private var cachedId: String = ""

    /**
     * One clock source serves both the expiry check and the hash input.
     */
    internal fun currentTimeMillis() = System.currentTimeMillis()

    fun getDeviceId(): String =
        cachedId.ifEmpty {
            computeDeviceId().also {
                cachedId = it
            }
        }

    fun markRefreshTime() {
        lastRefreshTime = currentTimeMillis()
    }

    fun refreshIfExpired() {
        if (lastRefreshTime == 0L) return
        // lastRefreshTime is not updated here, so after expiry each call recomputes until
        // markRefreshTime runs again.
        if (currentTimeMillis() - lastRefreshTime >= cacheTimeout) {
            cachedId = computeDeviceId()
        }
    }

    private fun computeDeviceId() =
        (getImeiOrNullIfFailed() ?: getSerialOrAndroidIdIfFailed())
            .let { deviceId ->
                HashUtils.sha256(deviceId + currentTimeMillis())
            }

    private val telephonyManager: TelephonyManager
        get() = AppContextHolder.appContext.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager

    @SuppressLint("MissingPermission", "HardwareIds")
    private fun getImeiOrNullIfFailed(): String? =
        runCatching {
            // Any exception, such as a SecurityException without phone permission, yields null so
            // the serial fallback runs.
            telephonyManager.imei
        }.getOrNull()

    @SuppressLint("MissingPermission", "HardwareIds")
    private fun getSerialOrAndroidIdIfFailed(): String =
        runCatching {
            Build.getSerial()
        }.getOrElse {
            Settings.Secure.getString(AppContextHolder.appContext.contentResolver, Settings.Secure.ANDROID_ID)
        }
}
