/*
 * Extension functions that query package, signing, version and component state, and toggle
 * components. Several of them catch a missing package, log it through a lazily built logger and
 * return a fallback value (false, -1, null or an empty string) instead of throwing. Others let
 * PackageManager exceptions reach the caller. Version-dependent calls branch on the SDK level and
 * use the newer API where it exists.
 */
package com.samsung.android.app.spage.common.ktx.packages

import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.debug.LogUtils2

/**
 * Built on first use; createLogger below sets its tag.
 */
private val logger: DebugLog by lazy {
    createLogger()
}

/**
 * True when at least one activity matches an implicit intent that carries only this action;
 * resolveActivity returns null when none does.
 */
fun PackageManager.canResolveAction(actionName: String): Boolean {
    return Intent(actionName).resolveActivity(this) != null
}

/**
 * An unknown package is not caught here, so NameNotFoundException reaches the caller.
 */
fun PackageManager.hasSigningCertificates(packageName: String): Boolean {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        // With several signers the current apkContentsSigners are checked, otherwise the
        // signingCertificateHistory; a null signingInfo or null array gives false.
        getPackageInfo(packageName, PackageManager.GET_SIGNING_CERTIFICATES)
            .signingInfo?.let { if (it.hasMultipleSigners()) it.apkContentsSigners else it.signingCertificateHistory }
            ?.isNotEmpty() == true
    } else {
        @Suppress("DEPRECATION")
        getPackageInfo(packageName, PackageManager.GET_SIGNATURES)
            .signatures?.isNotEmpty() == true
    }
}

fun PackageManager.getVersionCode(packageName: String): Int {
    return try {
        // Reads the deprecated int versionCode, which holds only the lower 32 bits of the long
        // version code; an unknown package returns -1.
        getPackageInfo(packageName, 0).versionCode
    } catch (e: PackageManager.NameNotFoundException) {
        -1
    }
}

fun PackageManager.isComponentEnabled(componentName: ComponentName): Boolean {
    // DEFAULT counts as enabled without consulting the manifest value; every other state, such as
    // DISABLED or DISABLED_USER, returns false.
    return when (getComponentEnabledSetting(componentName)) {
        PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
        PackageManager.COMPONENT_ENABLED_STATE_DEFAULT
            -> true

        else -> false
    }
}

/**
 * False for an unknown package (logged as an error) and for a package whose applicationInfo is
 * missing or disabled.
 */
fun PackageManager.isPackageEnabled(packageName: String): Boolean {
    try {
        @Suppress("DEPRECATION")
        return getPackageInfo(packageName, PackageManager.GET_META_DATA).applicationInfo?.enabled == true
    } catch (ex: PackageManager.NameNotFoundException) {
        Log.e(logger.tag, logger.prefix + LogUtils2.formatMessage("package not available : $packageName", 0))
        return false
    }
}

fun PackageManager.isPackageVersionAtLeast(packageName: String, versionCode: Int): Boolean {
    try {
        @Suppress("DEPRECATION")
        val pi = getPackageInfo(packageName, PackageManager.GET_META_DATA)

        // From API 28 the full long version code is compared. Example: a minimum of 300 is met by
        // version 300 or 301, but not by 299 or by a missing package.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            pi.longVersionCode >= versionCode
        } else {
            pi.versionCode >= versionCode
        }
    } catch (ex: PackageManager.NameNotFoundException) {
        Log.e(logger.tag, logger.prefix + LogUtils2.formatMessage("isPackageAvailable $ex", 0))
        return false
    }
}

private fun createLogger(): DebugLog {
    return DebugLog().apply {
        tag = "PackageManagerExt"
    }
}

/**
 * Writes ENABLED or DISABLED explicitly, never DEFAULT; DONT_KILL_APP keeps the owning app's
 * process alive across the change.
 */
fun PackageManager.setComponentEnabled(componentName: ComponentName, enabled: Boolean) =
    setComponentEnabledSetting(
        componentName,
        if (enabled) {
            PackageManager.COMPONENT_ENABLED_STATE_ENABLED
        } else {
            PackageManager.COMPONENT_ENABLED_STATE_DISABLED
        },
        PackageManager.DONT_KILL_APP,
    )

fun PackageManager.getPackageInfoOrNull(packageName: String, flags: Int): PackageInfo? {
    // runCatching catches any Throwable, not only NameNotFoundException; each failure is logged as
    // a warning and the function returns null.
    return runCatching {
        // API 33 moves the flags to the PackageInfoFlags overload, so the int flags are widened to
        // long there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getPackageInfo(packageName, PackageManager.PackageInfoFlags.of(flags.toLong()))
        } else {
            @Suppress("DEPRECATION")
            getPackageInfo(packageName, flags)
        }
    }.onFailure {
        Log.w(logger.tag, logger.prefix + LogUtils2.formatMessage("package not found: ${it.message}", 0))
    }.getOrNull()
}

fun PackageManager.getApplicationLabel(packageName: String): String {
    return runCatching {
        // This calls the member overload that takes ApplicationInfo, not this String extension, so
        // it does not recurse. Any failure is logged and the function returns an empty string.
        getApplicationLabel(getApplicationInfo(packageName, PackageManager.GET_META_DATA)).toString()
    }.onFailure { error ->
        when (error) {
            is PackageManager.NameNotFoundException -> {
                Log.e(logger.tag, logger.prefix + LogUtils2.formatMessage("not found app label", 0))
            }

            else -> {
                Log.e(logger.tag, logger.prefix + LogUtils2.formatMessage("getApplicationName error $error", 0))
            }
        }
    }.getOrDefault("")
}
