/*
 * Decides whether the app should prompt for an update by keeping version codes and the time of the
 * last check in SharedPreferences, and refreshes them at most once a day. requestUpdateCheck
 * answers from that cache, or, once it has expired, starts launchForcedUpdateCheck. That coroutine
 * asks UpdateVersionChecker for the server's latest, recommended and mandatory versions and, when
 * it gets code 1000, asks GalaxyAppsVersionChecker what the store can deliver. handleUpdateResult
 * stores the versions, clamped to what the store offers, and then picks one UpdateCallbacks
 * method. The isRequesting flag keeps overlapping checks from running, and the companion opens the
 * store page.
 */
package com.samsung.android.app.spage.news.ui.appupdate

import android.content.Context
import android.content.SharedPreferences
import android.content.Intent
import android.net.Uri
import android.util.Log
import com.samsung.android.app.spage.common.ktx.packages.isPackageEnabled
import com.samsung.android.app.spage.common.util.AppContextHolder
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.debug.LogUtils2
import com.samsung.android.app.spage.news.common.analytics.sa.SaTracker
import com.samsung.android.app.spage.news.common.context.getDefaultPreferences
import com.samsung.android.app.spage.news.domain.app_info.AppInfoProvider
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import kotlin.math.abs

/**
 * Checkers are built through the factory lambdas on each forced check, so a fresh instance serves
 * every request; preference and dispatcher can be replaced through the constructor.
 */
class AppUpdateHelper(
    private var callback: UpdateCallbacks?,
    private val preference: SharedPreferences = AppContextHolder.appContext.getDefaultPreferences(),
    dispatcher: CoroutineDispatcher = Dispatchers.Main,
    private val updateVersionCheckerFactory: () -> UpdateVersionChecker = { UpdateVersionChecker() },
    private val galaxyAppsVersionCheckerFactory: () -> GalaxyAppsVersionChecker = { GalaxyAppsVersionChecker() },
) : KoinComponent {
    private val logger by lazy { DebugLog("UpdateHelper") }

    // With the default Main dispatcher, the coroutine body and its reads and writes of
    // isRequesting all run on the main thread.
    private val scope = CoroutineScope(dispatcher + CoroutineName("UpdateHelper"))

    private val appInfo: AppInfoProvider by inject()

    // Set to true before the first await and reset on each finishing branch; a launch that finds
    // it true returns without storing anything or calling back.
    private var isRequesting = false

    // After this every callback?.call becomes a no-op, so a check already in flight still writes
    // preferences but reports to no one.
    fun clearCallback() {
        callback = null
    }

    private fun isCacheExpired(): Boolean {
        Log.i(logger.tag, logger.prefix + LogUtils2.format("isCacheExpired", 0))
        // A missing key reads as 0, so the very first call always counts as expired; abs also
        // treats a clock moved back by more than a day as expired.
        val lastRequestTime = preference.getLong("app.update.request.time", 0L)
        // cached versions stay valid for 24 hours
        val diff = abs(System.currentTimeMillis() - lastRequestTime) > 86400000L
        if (diff) {
            Log.i(
                logger.tag,
                logger.prefix + LogUtils2.format("isCacheExpired : 1 day has passed since the last request", 0),
            )
        }
        return diff
    }

    // Branches are checked in priority order. Example: installed 100 with cached mandatory 100,
    // recommend 105 and latest 110 skips the mandatory branch and takes the recommended one.
    fun requestUpdateCheck() {
        Log.i(logger.tag, logger.prefix + LogUtils2.format("requestToCheckUpdate", 0))
        if (isCacheExpired()) {
            launchForcedUpdateCheck()
        } else if (isMandatoryUpdateAvailable()) {
            callback?.onHide()
        } else if (isRecommendedUpdateAvailable()) {
            notifyUpdateRecommended()
        } else if (isUpdateAvailable()) {
            callback?.onRetry()
        } else {
            callback?.onShow()
        }
    }

    // Returns the launched Job; callers get results only through the callback.
    fun launchForcedUpdateCheck() = scope.launch {
        Log.i(logger.tag, logger.prefix + LogUtils2.format("requestToCheckUpdateForce", 0))

        val packageManager = AppContextHolder.appContext.packageManager
        val galaxyStoreDisabled =
            !packageManager.isPackageEnabled("com.sec.android.app.samsungapps")
        // This path writes no versions and no request time, so the cache stays expired and the
        // next requestUpdateCheck tries the network again.
        if (galaxyStoreDisabled) {
            val familyLinkEnabled =
                packageManager.isPackageEnabled("com.google.android.apps.kids.familylink")
            Log.i(
                logger.tag,
                logger.prefix +
                    LogUtils2.format("requestToCheckUpdateForce GalaxyStore disabled. familyLink:$familyLinkEnabled", 0),
            )
            isRequesting = false
            callback?.onShow()
            recordAnalytics("GalaxyStore disabled. familyLink:$familyLinkEnabled")
            return@launch
        }

        // The guard comes after the store check, so a disabled store is reported even while
        // another request is running.
        if (isRequesting) {
            Log.i(logger.tag, logger.prefix + LogUtils2.format("already requesting", 0))
            return@launch
        }
        isRequesting = true

        // Suspends until the first checker answers; isRequesting stays true through this wait.
        val result = updateVersionCheckerFactory.invoke().checkForUpdate().await()
        Log.i(
            logger.tag,
            logger.prefix + LogUtils2.format(
                "result: ${result.resultCode} latest: ${result.latestVersion} recommended: ${result.recommendVersion}",
                0,
            ),
        )

        // Codes 0 and unknown codes both cache the installed version in all three slots, so no
        // update is reported from the cache for the next day; only 1000 goes on to the store
        // query.
        when (result.resultCode) {
            0 -> {
                Log.i(
                    logger.tag,
                    logger.prefix + LogUtils2.format("UPDATE_CHECK_NO_MATCHING_APPLICATION ${result.resultCode}", 0),
                )
                storeVersions(appInfo.appVersionCode, appInfo.appVersionCode)
                isRequesting = false
                callback?.onShow()
            }
            1000 -> {
                // A second suspension; handleUpdateResult is responsible for clearing isRequesting
                // on every branch.
                val data = galaxyAppsVersionCheckerFactory.invoke().queryUpdateVersionAsync().await()
                handleUpdateResult(result, data)
            }
            else -> {
                Log.i(logger.tag, logger.prefix + LogUtils2.format("onUpdateCheckFail ${result.resultCode}", 0))
                storeVersions(appInfo.appVersionCode, appInfo.appVersionCode)
                isRequesting = false
                callback?.onDismiss()
                recordAnalytics("api_err ${result.resultCode}")
            }
        }
    }

    private fun handleUpdateResult(
        result: UpdateVersionCheckApiSpec.UpdateVersionResult,
        data: GalaxyAppsVersionCheckApiSpec.GalaxyAppsUpdateData
    ) {
        Log.i(
            logger.tag,
            logger.prefix +
                LogUtils2.format("galaxy store result code: ${data.resultCode}upload version code: ${data.versionCode}", 0),
        )
        when {
            data.isUpdateAvailable -> {
                Log.i(logger.tag, logger.prefix + LogUtils2.format("galaxy store app update available", 0))

                // The latest version is stored as the server reported it, without the clamp
                // applied to the other two.
                val latestVersionCode = result.latestVersion

                // A required version the store cannot deliver yet falls back to the installed
                // version. Example: installed 100, store 105, server mandatory 110 gives 100, so
                // there is no mandatory update; server mandatory 103 gives 103, which is above
                // 100, so onHide is called.
                val mandatoryVersionCode = if (result.mandatoryVersion > data.versionCode) {
                    appInfo.appVersionCode
                } else {
                    result.mandatoryVersion
                }
                Log.i(
                    logger.tag,
                    logger.prefix + LogUtils2.format(
                        "result.mandatoryVersion: ${result.mandatoryVersion}" + "mandatoryVersion: $mandatoryVersionCode",
                        0,
                    ),
                )
                // Same clamp as the mandatory version: with store 105, a recommended 108 becomes
                // the installed version and a recommended 104 is kept.
                val recommendVersionCode = if (result.recommendVersion > data.versionCode) {
                    appInfo.appVersionCode
                } else {
                    result.recommendVersion
                }
                Log.i(
                    logger.tag,
                    logger.prefix + LogUtils2.format(
                        "result.recommendVersion: ${result.recommendVersion}" + "recommendVersion: $recommendVersionCode",
                        0,
                    ),
                )
                // Must come before the is*Available checks below, because they read the values
                // back from preferences rather than from these locals.
                storeVersions(latestVersionCode, recommendVersionCode, mandatoryVersionCode)
                isRequesting = false
                when {
                    isMandatoryUpdateAvailable() -> {
                        Log.i(
                            logger.tag,
                            logger.prefix + LogUtils2.format("onMandatoryUpdateAvailable ${data.versionCode}", 0),
                        )

                        callback?.onHide()
                    }
                    isRecommendedUpdateAvailable() -> {
                        Log.i(
                            logger.tag,
                            logger.prefix + LogUtils2.format("onRecommendedUpdateAvailable ${data.versionCode}", 0),
                        )
                        notifyUpdateRecommended()
                    }
                    isUpdateAvailable() -> {
                        Log.i(logger.tag, logger.prefix + LogUtils2.format("onUpdateAvailable ${data.versionCode}", 0))

                        callback?.onRetry()
                    }
                    else -> {
                        Log.i(
                            logger.tag,
                            logger.prefix +
                                LogUtils2.format("do not need to update, onUpdateNotNecessary${data.versionCode}", 0),
                        )
                        callback?.onShow()
                    }
                }
            }
            // The defaults store the installed version everywhere and refresh the request time, so
            // the next day's requestUpdateCheck calls onShow.
            data.isUpdateNotNecessary -> {
                storeVersions()
                isRequesting = false
                Log.i(
                    logger.tag,
                    logger.prefix + LogUtils2.format(
                        "galaxyStoreResponseData.isUpdateNotNecessary(), onUpdateNotNecessary ${data.resultCode}",
                        0,
                    ),
                )
                callback?.onShow()
            }
            data.isNoMatchingApplication -> {
                storeVersions()
                isRequesting = false
                Log.i(
                    logger.tag,
                    logger.prefix + LogUtils2.format(
                        "galaxyStoreResponseData.isNoMatchingApplication(),onUpdateNotNecessary ${data.resultCode}",
                        0,
                    ),
                )
                callback?.onShow()
            }
            else -> {
                storeVersions()
                isRequesting = false
                Log.i(
                    logger.tag,
                    logger.prefix +
                        LogUtils2.format("galaxyStoreResponseData.isError(), onUpdateCheckFail${data.resultCode}", 0),
                )
                callback?.onDismiss()
            }
        }
        // Analytics fire only for outcomes other than an available update. The when must cover
        // every AppUpdateResult case; a ServerError with no exception message is reported as
        // unknown.
        if (!data.isUpdateAvailable) {
            val resultCodeDesc = when (val resultCode = data.resultCode) {
                is AppUpdateResult.ServerError -> resultCode.exception?.message
                    ?: "unknown"
                AppUpdateResult.NoMatchingApplication -> "no_matching"
                AppUpdateResult.UpdateAvailable -> "available"
                AppUpdateResult.UpdateNotNecessary -> "not_necessary"
            }
            recordAnalytics("GalaxyStore_err $resultCodeDesc")
        }
    }

    @Suppress("SwallowedException", "TooGenericExceptionCaught")
    private fun recordAnalytics(reason: String) {
        try {
            SaTracker.sendEvent(
                "6010", null, reason, true
            )
        } catch (e: Throwable) {
            // do nothing
        }
    }

    // Shows the recommendation only if its version differs from the one the user last cancelled. A
    // repeat of the same recommendation stays hidden until the server recommends a new version.
    private fun notifyUpdateRecommended() {
        callback?.setVisible(hasVersionChanged())
    }

    // Each key is committed on its own, synchronously, with the request time written last; any
    // argument left out defaults to the installed version.
    fun storeVersions(
        latestVersionCode: Int = appInfo.appVersionCode,
        recommendVersionCode: Int = appInfo.appVersionCode,
        mandatoryVersionCode: Int = appInfo.appVersionCode,
    ) {
        Log.i(
            logger.tag,
            logger.prefix + LogUtils2.format(
                "storeCache latestVersionCode $latestVersionCode " +
                    "recommendVersionCode $recommendVersionCode mandatoryVersionCode $mandatoryVersionCode",
                0,
            ),
        )
        preference.edit().apply {
            putInt("app.update.latest.version", latestVersionCode)
        }.commit()
        preference.edit().apply {
            putInt("app.update.recommend.version", recommendVersionCode)
        }.commit()
        preference.edit().apply {
            putInt("app.update.mandatory.version", mandatoryVersionCode)
        }.commit()
        val cachedTime = System.currentTimeMillis()
        preference.edit().apply {
            putLong("app.update.request.time", cachedTime)
        }.commit()
    }

    private fun getCanceledRecommendVersion(): Int {
        // When nothing has been cancelled yet this equals the installed version, so any stored
        // recommendation above it counts as changed.
        return preference.getInt("app.update.canceled.last.recommend.version", appInfo.appVersionCode)
    }

    // Records the currently stored recommendation, not the installed version, so hasVersionChanged
    // stays false until a different recommendation is stored.
    fun saveCanceledRecommendVersion() {
        preference.edit().apply {
            putInt("app.update.canceled.last.recommend.version", getRecommendVersion())
        }.commit()
    }

    private fun getRecommendVersion(): Int {
        return preference.getInt("app.update.recommend.version", appInfo.appVersionCode)
    }

    // The comparison is strictly greater, so a stored value equal to the installed version, which
    // is also the default, never triggers.
    private fun isMandatoryUpdateAvailable(): Boolean {
        return preference.getInt("app.update.mandatory.version", appInfo.appVersionCode) > appInfo.appVersionCode
    }

    private fun hasVersionChanged(): Boolean {
        return getCanceledRecommendVersion() != getRecommendVersion()
    }

    private fun isRecommendedUpdateAvailable(): Boolean {
        return getRecommendVersion() > appInfo.appVersionCode
    }

    private fun isUpdateAvailable(): Boolean {
        return preference.getInt("app.update.latest.version", appInfo.appVersionCode) > appInfo.appVersionCode
    }

    companion object {
        private val logger by lazy { DebugLog("UpdateHelper") }

        /**
         * A null context is logged and ignored; a launch failure is logged and sent to analytics
         * instead of being thrown.
         */
        fun launchGalaxyStore(context: Context?) {
            if (context == null) {
                Log.e(logger.tag, logger.prefix + LogUtils2.format("launchGalaxyApps fail. context is null", 0))
                return
            }
            val intent = Intent().apply {
                data = Uri.parse("samsungapps://ProductDetail/com.samsung.android.app.spage/?STUB=true")
                putExtra("type", "cover")
                // NEW_TASK lets startActivity work from a non-Activity context.
                addFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK or
                        Intent.FLAG_ACTIVITY_CLEAR_TOP or
                        Intent.FLAG_INCLUDE_STOPPED_PACKAGES
                )
            }

            try {
                context.startActivity(intent)
            } catch (e: Exception) {
                Log.e(logger.tag, logger.prefix + LogUtils2.format("failed to launch Galaxy Store. ${e.message}", 0))
                SaTracker.sendEvent(
                    "6010",
                    null,
                    "GalaxyStoreLaunchFailed_${e.message}", true
                )
            }
        }
    }
}
