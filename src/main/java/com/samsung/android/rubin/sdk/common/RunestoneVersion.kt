package com.samsung.android.rubin.sdk.common

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.pm.PackageInfoCompat

/** The installed Runestone app's version, or UNKNOWN_VERSION and -1 when it is not installed. */
class RunestoneVersion(ctx: Context) {
    val appVersion: String
    val appVersionCode: Long

    init {
        val info = try {
            ctx.packageManager.getPackageInfo(RUNESTONE_PACKAGE, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            null
        }
        appVersion = info?.versionName ?: UNKNOWN_VERSION
        appVersionCode = info?.let { PackageInfoCompat.getLongVersionCode(it) } ?: -1L
    }

    companion object {
        const val RUNESTONE_PACKAGE = "com.samsung.android.rubin.app"
        const val UNKNOWN_VERSION = "UNKNOWN"
    }
}
