/*
 * Answers OneUiVersionSource queries from system properties and Build: the version name is the
 * sales code, the version code is the device model, and the release label is the country ISO. The
 * One UI version parses an integer property; when it is missing or unparsable it counts as 0, and
 * if fallback is requested getSepMinorVersion supplies the value instead.
 */
package com.samsung.android.app.spage.common.data.system.datasource

import android.os.Build
import android.os.SemSystemProperties
import com.samsung.android.app.spage.common.domain.system.datasource.OneUiVersionSource

open class DefaultDeviceInfoSource : OneUiVersionSource {
    override fun getVersionName(): String {
        return SemSystemProperties.getSalesCode()
    }

    override fun getVersionCode(): String {
        return Build.MODEL
    }

    override fun getReleaseLabel(): String {
        return SemSystemProperties.getCountryIso()
    }

    override fun getOneUIVersion(withSepFallback: Boolean): Int {
        var value = runCatching {
            SemSystemProperties.get("ro.build.version.oneui").toInt()
        }.getOrDefault(0)
        if (value == 0 && withSepFallback) {
            value = getSepMinorVersion()
        }

        return value
    }

    fun getSepVersion(): Int {
        return runCatching {
            SemSystemProperties.get("ro.build.version.sep").toIntOrNull() ?: 0
        }.getOrDefault(0)
    }

    fun getSepMinorVersion(): Int {
        val sepVersion = getSepVersion()
        // Example: 90100 gives 100, while 90000 or anything below it gives 0.
        return if (sepVersion > 90000) sepVersion - 90000 else 0
    }

}
