/*
 * Reads the installed account package's version code and terms metadata. These values choose which
 * package names and features apply on the running platform level.
 */
package com.samsung.android.app.spage.common.account.util

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import com.samsung.android.app.spage.common.ktx.packages.getVersionCode
import com.samsung.android.app.spage.common.util.SdkVersionChecker
import com.samsung.android.app.spage.common.util.debug.DebugLog

/**
 * Utility object for handling version-related operations for Samsung Account package.
 */
internal object AccountVersionUtils {
    private val logger by lazy { DebugLog().apply { tag = "SamsungAccountVersionUtil" } }

    /**
     * Q and above map to one package and O through P to another. Earlier levels get an empty name.
     */
    fun getSamsungAccountPackage(): String =
        when {
            SdkVersionChecker.isAtLeast(Build.VERSION_CODES.Q) -> {
                "com.osp.app.signin"
            } // >= 10
            SdkVersionChecker.isAtLeast(Build.VERSION_CODES.O) -> {
                "com.samsung.android.mobileservice"
            } // < 10 but >= 8
            else -> ""
        }

    fun getPackageVersionCode(context: Context): Long =
        try {
            context
                .packageManager
                .getVersionCode(getSamsungAccountPackage()).toLong()
        } catch (e: PackageManager.NameNotFoundException) {
            logger.w("Samsung Account package does not exist")
            // A missing package reads as version 0, so both threshold checks below return false.
            0L
        }

    fun isTncVersionValid(context: Context): Boolean {
        val appInfo =
            runCatching {
                context.packageManager.getApplicationInfo(
                    "com.osp.app.signin",
                    PackageManager.GET_META_DATA,
                )
            }.getOrNull()
        // A lookup failure, missing metadata or an absent key all yield 0.0, which fails the 2.0
        // minimum.
        val tncSysVersion = appInfo?.metaData?.getFloat("TNC_SYS_VER") ?: 0.0f
        logger.d("TNC_SYS_VER [$tncSysVersion]")
        return tncSysVersion >= 2.0f
    }

    /**
     * Each check queries PackageManager again; the version is not cached.
     */
    fun isVersionAtLeast11(context: Context): Boolean = getPackageVersionCode(context) >= 1100000000L

    fun isVersionAbove42(context: Context): Boolean = getPackageVersionCode(context) > 420000000L
}
