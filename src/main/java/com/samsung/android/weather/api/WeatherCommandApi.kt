/*
 * Commands that a client app sends to the weather daemon. Refresh requests go out as broadcasts to
 * every matching receiver. Screen launches (settings, detail, locations, current location and
 * search) go out as activity intents pinned to PackageName.Daemon. Each command first requires a
 * positive key for the caller's package, taken from KeyLookup for refreshes and from KeyResolver's
 * cached key for screens, and sends that key as the externalFrom extra. setCurrentLocationToTop
 * works directly on WeatherSorter's repository instead.
 */
package com.samsung.android.weather.api

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.util.Log
import androidx.annotation.Keep
import com.samsung.android.weather.api.entity.weather.getObservationExpireTime
import app.weather.provider.getString
import app.verify.KeyLookup
import app.verify.KeyResolver
import app.weather.WeatherRepository
import app.weather.WeatherSorter

@Keep
object WeatherCommandApi {

    private const val TAG = "WPI"

    /**
     * PACKAGE carries the sender only in directRefresh. FROM is used by intervalRefresh and screen
     * launches, and PACKAGE_NAME only by screen launches.
     */
    private const val LOCATION = "location_key"
    private const val PACKAGE = "PACKAGE"
    private const val EXTERNAL_FROM = "externalFrom"
    private const val FROM = "from"
    private const val PACKAGE_NAME = "package_name"

    /**
     * Tries the interval broadcast first and falls back to a direct refresh only when it returns
     * false. If there is no permission, both paths fail the same KeyLookup check, so the result is
     * false. If the interval action simply has no receiver, the direct action is still tried.
     */
    fun refresh(context: Context): Boolean {
        val intervalRefresh = intervalRefresh(context)
        if (!intervalRefresh) {
            return directRefresh(context)
        }
        return true
    }

    /**
     * An expiry time of 0 counts as "none set". For example, with an expiry of 1000 and a current
     * time of 2000, a direct refresh is requested. The method returns true once it is requested,
     * without looking at directRefresh's result.
     */
    fun refreshObservation(context: Context): Boolean {
        val weatherList = WeatherRepository.getWeatherList(context)
        val expireTime = weatherList.getObservationExpireTime()
        if (expireTime != 0L && expireTime < System.currentTimeMillis()) {
            directRefresh(context)
            return true
        }
        return false
    }

    fun setCurrentLocationToTop() {
        val repositoryLazy = WeatherSorter.repositoryLazy
        // use closes the settings cursor, and lastSelected becomes null when no cursor is
        // returned.
        val lastSelected = repositoryLazy.value.contentResolver.querySettings()?.use {
            it.getString("COL_SETTING_LAST_SEL_LOCATION")
        }
        // Nothing changes when the current location is already the last selected one or no
        // current-location entry is stored.
        if (lastSelected != "cityId:current") {
            if (repositoryLazy.value.hasLocation("cityId:current")) {
                repositoryLazy.value.setLastSelectedLocation("cityId:current")
                // An empty forecast list skips sorting. The mutable copy is handed to sortAndIndex
                // and never reassigned, so the loop writes back whatever order and indexes
                // sortAndIndex left in entries, one update per entry.
                repositoryLazy.value.queryForecasts().takeIf { it.isNotEmpty() }
                    ?.toMutableList()?.let { entries ->
                        WeatherSorter.sortAndIndex(entries)
                        entries.forEach {
                            WeatherSorter.repositoryLazy.value.update(it)
                        }
                    }
            }
        }
    }

    /**
     * Broadcasts the interval-refresh action, with the caller's package under FROM. Returns false
     * when the caller's key is 0 or less or when no receiver matches.
     */
    private fun intervalRefresh(context: Context): Boolean {
        val externalFrom = KeyLookup.findKeyByPackage(context.packageName)
        if (externalFrom <= 0) {
            Log.e(TAG, "has no refresh permission ${context.packageName}")
            return false
        }

        val intent = Intent()
        intent.action = "com.samsung.android.weather.action.INTERVAL_REFRESH"
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or
                Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
        intent.putExtra(FROM, context.packageName)
        intent.putExtra(EXTERNAL_FROM, externalFrom)
        val packageManager = context.packageManager
        // One explicit broadcast is sent per matching receiver by setting its package on the
        // shared intent. Each setPackage call replaces the previous target, so two receivers in
        // one package make that package receive the broadcast twice.
        val resolveInfoList = packageManager.queryBroadcastReceivers(intent, PackageManager.MATCH_ALL)

        if (resolveInfoList.size == 0) {
            Log.e(TAG, "No target package found to resolve the intent!")
            return false
        }
        resolveInfoList.forEach {
            val targetPackage = it.activityInfo.packageName
            intent.setPackage(targetPackage)
            context.sendBroadcast(intent)
        }
        return true
    }

    /**
     * Has the same shape as intervalRefresh, but uses the daemon refresh action and puts the
     * caller's package under PACKAGE instead of FROM.
     */
    private fun directRefresh(context: Context): Boolean {
        val externalFrom = KeyLookup.findKeyByPackage(context.packageName)
        if (externalFrom <= 0) {
            Log.e(TAG, "has no refresh permission ${context.packageName}")
            return false
        }

        val intent = Intent()
        intent.action = "com.samsung.android.weather.daemon.REQUEST_LOCATION_WEATHER_DATA_REFRESH"
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or
                Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
        intent.putExtra(PACKAGE, context.packageName)
        intent.putExtra(EXTERNAL_FROM, externalFrom)
        val packageManager = context.packageManager
        val resolveInfoList = packageManager.queryBroadcastReceivers(intent, PackageManager.MATCH_ALL)

        if (resolveInfoList.size == 0) {
            Log.e(TAG, "No target package found to resolve the intent!")
            return false
        }
        resolveInfoList.forEach {
            val targetPackage = it.activityInfo.packageName
            intent.setPackage(targetPackage)
            context.sendBroadcast(intent)
        }
        return true
    }

    /**
     * Returns -2 when no activity in the current profile resolves the intent and 0 otherwise. It
     * runs before the package is pinned, so any app that handles the action passes the check.
     */
    private fun checkProfileSafeIntent(context: Context, intent: Intent): Int {
        val resolveInfo = intent.resolveActivity(context.packageManager)
        return if (resolveInfo == null) {
            Log.i(TAG, "No handler to process the intent, ${intent.action}, in this profile!")
            -2
        } else {
            0
        }
    }

    /**
     * Result codes: 0 means the activity started, -1 means no UI key for the caller, -2 means no
     * handler, -3 means ActivityNotFoundException, and -4 means any other exception. The key extra
     * is added before the handler check, and the sender extras and daemon package are added after
     * it.
     */
    private fun startActivity(context: Context, intent: Intent): Int {
        val externalFrom = KeyResolver.resolveCachedKey(context, context.packageName)
        if (externalFrom <= 0) {
            Log.e(TAG, "has no UI permission ${context.packageName}")
            return -1
        }
        intent.putExtra(EXTERNAL_FROM, externalFrom)
        val profileSafeState = checkProfileSafeIntent(context, intent)
        if (profileSafeState != 0) {
            return profileSafeState
        }

        try {
            intent.putExtra(PACKAGE_NAME, context.packageName)
            intent.putExtra(FROM, context.packageName)
            // Pins the launch to the daemon app, so the screen opens there even if another app
            // handles the same action.
            intent.`package` = PackageName.Daemon
            context.startActivity(intent)
            return 0
        } catch (e: ActivityNotFoundException) {
            Log.e(TAG, e.localizedMessage)
            return -3
        } catch (e: Exception) {
            Log.e(TAG, e.localizedMessage)
            return -4
        }
    }

    /**
     * CLEAR_TASK with NEW_TASK clears the target task before the settings screen opens.
     * goToUseCurrentLocation does the same, while the other launches use CLEAR_TOP and SINGLE_TOP
     * instead.
     */
    fun goToSetting(context: Context): Int {
        val intent = Intent()
        intent.action = "com.samsung.android.weather.intent.action.SETTING"
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        return startActivity(context, intent)
    }

    /**
     * key travels as location_key. For example, "cityId:current" opens the current location's
     * detail screen.
     */
    fun goToDetail(context: Context, key: String): Int {
        val intent = Intent()
        intent.action = "com.samsung.android.weather.intent.action.DETAIL"
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP or
                Intent.FLAG_ACTIVITY_NEW_TASK
        intent.putExtra(LOCATION, key)
        return startActivity(context, intent)
    }

    fun goToLocations(context: Context): Int {
        val intent = Intent()
        intent.action = "com.samsung.android.weather.intent.action.CITYLIST"
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or
                Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
        return startActivity(context, intent)
    }

    fun goToUseCurrentLocation(context: Context): Int {
        val intent = Intent()
        intent.action = "com.samsung.android.weather.intent.action.USE_CURRENT_LOCATION"
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or
                Intent.FLAG_ACTIVITY_NEW_TASK
        return startActivity(context, intent)
    }

    /**
     * Opens the search screen with the same flags as goToLocations and the same permission and
     * result codes as every other launch.
     */
    fun gotoSearch(context: Context): Int {
        val intent = Intent()
        intent.action = "com.samsung.android.weather.intent.action.SEARCH"
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or
                Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
        return startActivity(context, intent)
    }
}
