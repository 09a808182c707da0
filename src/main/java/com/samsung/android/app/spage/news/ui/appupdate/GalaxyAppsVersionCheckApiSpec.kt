/*
 * Builds the query URI for the store's update check, filling it with device and build details.
 * Each details property is recomputed on every read. GalaxyAppsUpdateData holds a parsed check
 * result together with convenience flags.
 */
package com.samsung.android.app.spage.news.ui.appupdate

import android.annotation.SuppressLint
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.SystemClock
import android.provider.Settings
import android.util.Log
import androidx.annotation.Keep
import com.samsung.android.app.spage.common.domain.system.repository.SystemRepository2
import com.samsung.android.app.spage.common.util.AppContextHolder
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.debug.LogUtils2
import com.samsung.android.app.spage.news.common.server.LocalServerSetting
import org.koin.core.component.inject
import java.io.File

object GalaxyAppsVersionCheckApiSpec : org.koin.core.component.KoinComponent {

    private val logger by lazy {
        DebugLog("GalaxyAppsVersionCheckApiSpec")
    }

    private val systemRepository: SystemRepository2 by inject()

    /**
     * Each parameter is appended in a fixed order. Device values are read at call time, so
     * repeated calls can differ, for example in systemId.
     */
    fun buildUpdateCheckUri(mcc: String, mnc: String, csc: String, versionCode: Int): Uri.Builder = Uri
        .parse(LocalServerSetting.resolve("https://vas.samsungapps.com/stub/stubUpdateCheck.as", "stub/stubUpdateCheck.as"))
        .buildUpon().apply {
            appendQueryParameter("appId", "com.samsung.android.app.spage")
            appendQueryParameter("callerId", "com.samsung.android.app.spage")
            appendQueryParameter("versionCode", versionCode.toString())
            appendQueryParameter("deviceId", deviceId)
            appendQueryParameter("mcc", mcc)
            appendQueryParameter("mnc", mnc)
            appendQueryParameter("csc", csc)
            appendQueryParameter("sdkVer", sdkVersion)
            // Wall-clock time minus time since boot approximates the boot time in epoch millis.
            // For example, 1,000,000 ms now and 400,000 ms elapsed gives 600,000.
            appendQueryParameter(
                "systemId",
                (System.currentTimeMillis() - SystemClock.elapsedRealtime()).toString()
            )
            appendQueryParameter("pd", qaFlag)
            appendQueryParameter("extuk", androidId)
            appendQueryParameter("abiType", supportedAbi)
        }

    /**
     * Every "SAMSUNG-" occurrence is removed from getVersionCode's value, so "SAMSUNG-ABC" becomes
     * "ABC".
     */
    val deviceId: String
        get() = Regex("SAMSUNG-").replace(systemRepository.getVersionCode(), "")

    val qaFlag: String
        get() = if (isQaFolderPresent()) "1" else "0"

    val sdkVersion: String
        get() = Build.VERSION.SDK_INT.toString()

    val androidId: String
        @SuppressLint("HardwareIds")
        get() = Settings.Secure
            .getString(
                AppContextHolder.appContext.contentResolver,
                Settings.Secure.ANDROID_ID
            )

    /**
     * Any 64-bit ABI yields "64", even if 32-bit ABIs are also listed. "32" is used only when
     * there are no 64-bit ABIs, and "ex" when neither list has entries.
     */
    val supportedAbi: String
        get() = when {
            Build.SUPPORTED_64_BIT_ABIS.isNotEmpty() -> "64"
            Build.SUPPORTED_32_BIT_ABIS.isNotEmpty() -> "32"
            else -> "ex"
        }

    /**
     * Only a directory named go_to_andromeda.test at the external storage root counts; a plain
     * file with that name returns false.
     */
    fun isQaFolderPresent(): Boolean {
        @Suppress("DEPRECATION")
        val qaFolder = File(
            Environment.getExternalStorageDirectory(),
            "go_to_andromeda.test"
        )
        if (qaFolder.isDirectory) {
            Log.i(logger.tag, logger.prefix + LogUtils2.formatMessage("QA folder is true", 0))
            return true
        }
        return false
    }

    /**
     * resultCode defaults to ServerError until it is set. Because the three flags compare by
     * equality, a ServerError leaves all of them false. versionCode stays 0 unless it is assigned.
     */
    @Keep
    class GalaxyAppsUpdateData(
        var resultCode: AppUpdateResult = AppUpdateResult.ServerError(),
    ) {
        var versionCode: Int = 0

        val isUpdateAvailable: Boolean
            get() = AppUpdateResult.UpdateAvailable == resultCode

        val isUpdateNotNecessary: Boolean
            get() = AppUpdateResult.UpdateNotNecessary == resultCode

        val isNoMatchingApplication: Boolean
            get() = AppUpdateResult.NoMatchingApplication == resultCode

    }
}
