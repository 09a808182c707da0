/*
 * Context extension helpers used across the app. They cover an install-wide unique id cached in
 * memory and in the default preferences, launching the home screen or a custom tab, preference and
 * system-service accessors, receiver registration, and component enable state. Launch and
 * component failures of the caught exception types are logged and reported through the return
 * value or ignored, not rethrown.
 */
package com.samsung.android.app.spage.news.common.context

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlarmManager
import android.app.NotificationManager
import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.content.res.Configuration
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import androidx.core.content.edit
import androidx.core.net.toUri
import androidx.preference.PreferenceManager
import com.samsung.android.app.spage.common.ktx.packages.isPackageVersionAtLeast
import com.samsung.android.app.spage.common.util.AppContextHolder
import com.samsung.android.app.spage.common.util.debug.DebugLog
import java.util.UUID

/**
 * Kept for the life of the process, so preferences are read only until a non-empty id has been
 * loaded.
 */
private var cachedUniqueId: String? = null

fun Context.getUniqueId(): String {
    if (cachedUniqueId.isNullOrEmpty()) {
        cachedUniqueId = getDefaultPreferences().getString("pref.unique_id", "") as String
        // No stored id yet. A random UUID is generated and saved, so later calls and later
        // processes get the same value.
        if (cachedUniqueId == "") {
            cachedUniqueId = UUID.randomUUID().toString()
            getDefaultPreferences().edit { putString("pref.unique_id", cachedUniqueId) }
        }
    }

    return cachedUniqueId.orEmpty()
}

/**
 * Returns false only when startActivity throws SecurityException. exit adds NO_ANIMATION on top of
 * NEW_TASK.
 */
fun Context.goToHomeScreen(exit: Boolean = false): Boolean = try {
    logger.i("goToHomeScreen")
    val intent: Intent = Intent(Intent.ACTION_MAIN).apply {
        addCategory(Intent.CATEGORY_HOME)
        // NEW_TASK lets this start from a non-Activity context.
        flags = Intent.FLAG_ACTIVITY_NEW_TASK
        if (exit) flags = flags or Intent.FLAG_ACTIVITY_NO_ANIMATION
    }
    startActivity(intent)

    true
} catch (e: SecurityException) {
    logger.e("error in goToHomeScreen ${e.message}")
    false
}

fun Context.clearCache() {
    AppContextHolder.appContext = applicationContext
}

/**
 * A null context counts as gone. Contexts that are not Activities are never reported as destroyed
 * or finishing.
 */
fun Context?.isDestroyedOrFinishing(): Boolean {
    return when (this) {
        null -> true
        is Activity -> isDestroyed or isFinishing
        else -> false
    }
}

val Context.isDarkTheme
    get() = resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES

private val logger by lazy {
    DebugLog().apply { tag = "ContextExt" }
}

fun Context.getNotificationManager(): NotificationManager =
    getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

fun Context.getAlarmManager(): AlarmManager =
    getSystemService(Context.ALARM_SERVICE) as AlarmManager

private const val SBROWSER_PACKAGE = "com.sec.android.app.sbrowser"
private const val SBROWSER_TARGET_VERSION = 1130207500

fun Context.openCustomTab(url: String?) {
    if (url.isNullOrBlank()) {
        logger.e("openCustomTab url is null")
        return
    }
    logger.i("openCustomTab url : $url")
    val customTabsIntent = CustomTabsIntent.Builder().build().apply {
        intent.data = url.toUri()
        // The package in SBROWSER_PACKAGE is pinned only when it is installed at
        // SBROWSER_TARGET_VERSION or later. Otherwise a null package lets the system pick the
        // browser.
        intent.setPackage(SBROWSER_PACKAGE.takeIf { packageManager.isPackageVersionAtLeast(it, SBROWSER_TARGET_VERSION) })
    }

    try {
        // With no activity able to handle the intent, the exception is logged and nothing opens.
        customTabsIntent.launchUrl(this, url.toUri())
    } catch (e: ActivityNotFoundException) {
        logger.e("openCustomTab exception : $e")
    }
}

/**
 * Shared by getUniqueId and SaAnalyticsUtils, so both read and write the same default preference
 * file.
 */
fun Context.getDefaultPreferences(): SharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)
fun Context.getPreferences(name: String): SharedPreferences = getSharedPreferences(name, Context.MODE_PRIVATE)

@SuppressLint("InlinedApi")
fun Context.registerReceiverCompat(receiver: BroadcastReceiver, filter: IntentFilter, flags: Int) {
    // flags is passed straight to ContextCompat, which requires it to include exactly one of
    // RECEIVER_EXPORTED or RECEIVER_NOT_EXPORTED.
    ContextCompat.registerReceiver(this, receiver, filter, flags)
}

fun Context.setComponentEnabled(cls: String, enabled: Boolean? = null) {
    logger.i("setComponentEnabledSetting $enabled $cls")
    val componentName = ComponentName(this, cls)

    try {
        packageManager.setComponentEnabledSetting(
            componentName,
            if (enabled != null) if (enabled) PackageManager.COMPONENT_ENABLED_STATE_ENABLED else PackageManager.COMPONENT_ENABLED_STATE_DISABLED
            else PackageManager.COMPONENT_ENABLED_STATE_DEFAULT,
            PackageManager.DONT_KILL_APP
        )
    } catch (e: IllegalArgumentException) {
        // A rejected component name is logged and the call returns without changing anything.
        logger.e("setComponentEnabledSetting $e")
    }
}
