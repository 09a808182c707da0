package com.samsung.android.rubin.sdk

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import com.samsung.android.rubin.sdk.common.DefaultSDKLogger
import com.samsung.android.rubin.sdk.common.RunestoneLogger
import com.samsung.android.rubin.sdk.common.RunestoneVersion
import com.samsung.android.rubin.sdk.common.servicelocator.RunestoneSdkSL
import com.samsung.android.rubin.sdk.common.servicelocator.d

object RunestoneSDK {

    private const val RUNESTONE_PACKAGE = "com.samsung.android.rubin.app"

    /**
     * Launch Runestone Apps page
     *
     * @param ctx context through which to launch intent (eg. the Activity)
     * @param flags extra flags to apply to the intent
     */
    fun moveToAppsPage(ctx: Context, flags: Int? = null) {
        // target page 2: Apps
        moveToRunestonePage(ctx, 2, flags = flags)
    }

    /**
     * Launch Runestone Apps page for the given package
     *
     * @param ctx context through which to launch intent (eg. the Activity)
     * @param packageName package name passed to the page
     * @param uiPackageName UI package name passed to the page
     * @param flags extra flags to apply to the intent
     */
    fun moveToAppsPage(ctx: Context, packageName: String? = null, uiPackageName: String? = null, flags: Int? = null) {
        moveToRunestonePage(ctx, 2, packageName, uiPackageName, flags)
    }

    /**
     * Launch Runestone Main page
     *
     * @param ctx context through which to launch intent (eg. the Activity)
     * @param flags extra flags to apply to the intent
     */
    fun moveToMainPage(ctx: Context, flags: Int? = null) {
        // target page 1: Main
        moveToRunestonePage(ctx, 1, flags = flags)
    }

    /**
     * Builds an intent addressed by action only. Extras are added only when non-null, and a given
     * flags value replaces the intent's flags instead of adding to them.
     */
    private fun moveToRunestonePage(
        ctx: Context,
        targetPage: Int,
        packageName: String? = null,
        uiPackageName: String? = null,
        flags: Int? = null
    ) {
        val intent = Intent().apply {
            action = "com.samsung.android.rubin.CS_SETTINGS"
            putExtra("targetPage", targetPage)
            packageName?.let { putExtra("packageName", it) }
            uiPackageName?.let { putExtra("uiPackageName", it) }
            flags?.let { this.flags = it }
        }

        // startActivity throws ActivityNotFoundException when no app handles the action. From a
        // non-Activity context, callers must pass FLAG_ACTIVITY_NEW_TASK in flags.
        ctx.startActivity(intent)
    }

    /**
     * Launch Runestone SI page
     *
     * @param ctx context through which to launch intent (eg. the Activity)
     * @param flags extra flags to apply to the intent
     */
    fun moveToSiPage(ctx: Context, flags: Int? = null) {
        // target page 4: SI
        moveToRunestonePage(ctx, 4, flags = flags)
    }

    /**
     * Set SDK's logger if different than the default one
     *
     * @param logger RunestoneLogger to set (only needs to be called if a custom logger is used)
     */
    fun setLogger(logger: RunestoneLogger = DefaultSDKLogger()) {
        // Replaces the logger held by the service locator. Calling with no argument restores a
        // DefaultSDKLogger.
        RunestoneSdkSL.logger = logger
    }

    /**
     * Returns the installed Runestone app version
     */
    fun getRunestoneVersion(ctx: Context) = RunestoneVersion(ctx).appVersion

    /**
     * Returns the installed Runestone app version code
     */
    fun getRunestoneVersionCode(ctx: Context) = RunestoneVersion(ctx).appVersionCode

    /**
     * Check if Runestone app is installed and not disabled
     */
    fun isRunestonePackageAvailable(ctx: Context) = try {
        // getApplicationEnabledSetting throws IllegalArgumentException for a package that is not
        // installed, which is mapped to false below.
        val enabledSettings = ctx.packageManager.getApplicationEnabledSetting(RUNESTONE_PACKAGE)
        // DEFAULT means the manifest's own enabled state, so it counts as available. Every
        // disabled state returns false.
        enabledSettings == PackageManager.COMPONENT_ENABLED_STATE_DEFAULT ||
                enabledSettings == PackageManager.COMPONENT_ENABLED_STATE_ENABLED
    } catch (e: IllegalArgumentException) {
        false
    }

    /**
     * Log a debug message through the SDK logger.
     */
    fun logD(message: String) {
        RunestoneSdkSL.get<RunestoneLogger>().d(message)
    }

    /**
     * Unregister the [receiver] that was previously registered, using the SDK's registered context.
     */
    fun unregisterBroadcastReceiver(receiver: BroadcastReceiver) {
        // Uses the context held by the service locator, so the receiver must have been registered
        // on that same context. Otherwise unregisterReceiver throws IllegalArgumentException.
        RunestoneSdkSL.get<Context>().invoke().unregisterReceiver(receiver)
    }
}
