/*
 * Compares the installed app version code with the mandatory, recommended and badge version codes
 * from the client-version config, working on a background coroutine. checkForUpdate first seeds a
 * result that uses the installed version code for all three codes and a badge count of 1. Without
 * a validated network it returns that seed at once. Otherwise it reads the config, substitutes the
 * installed code for any missing entry, and sets the badge count.
 */
package com.samsung.android.app.spage.news.ui.appupdate

import android.util.Log
import com.samsung.android.app.spage.common.network.NetworkUtil
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.debug.LogUtils2
import com.samsung.android.app.spage.news.domain.app_info.AppInfoProvider
import com.samsung.android.app.spage.news.domain.config.repository.ConfigRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class UpdateVersionChecker(
    dispatcher: CoroutineDispatcher = Dispatchers.IO,
) : KoinComponent {
    private val job: Job = Job()
    /**
     * The checks run under this private Job on IO by default, so the config read inside
     * checkForUpdate runs off the caller's thread.
     */
    private val scope: CoroutineScope = CoroutineScope(dispatcher + job)

    private val appInfoRepository: AppInfoProvider by inject()

    private val configRepository: ConfigRepository by inject()

    val logger: DebugLog by lazy { createLogger() }

    private fun createLogger(): DebugLog {
        return DebugLog("UpdateVersionChecker")
    }

    fun checkForUpdate(): Deferred<UpdateVersionCheckApiSpec.UpdateVersionResult> =
        scope.async {
            // This is the offline answer: all three codes equal the installed one, so none of them
            // is newer, yet the count is 1 rather than the 0 the online path gives for the same
            // codes.
            var result =
                UpdateVersionCheckApiSpec.UpdateVersionResult(
                    appInfoRepository.getAppVersionCode(),
                    appInfoRepository.getAppVersionCode(),
                    appInfoRepository.getAppVersionCode(),
                    1,
                )

            if (!NetworkUtil.hasValidatedNetwork()) {
                Log.i(logger.tag, logger.prefix + LogUtils2.format("Network data is not available", 0))
                return@async result
            }

            val serverResult = configRepository.getClientVersion()
            val curVersionCode = appInfoRepository.getAppVersionCode()
            val mandatoryUpdateVersionCode = serverResult.mandatory?.versionCode ?: curVersionCode
            val recommendedUpdateVersionCode = serverResult.recommended?.versionCode ?: curVersionCode
            val badgeUpdateVersionCode = serverResult.badge?.versionCode ?: curVersionCode
            var badgeCount = 0
            // Worked example: installed 120, mandatory absent (so 120), recommended 125, badge
            // absent (so 120). Since 120 < 125, badgeCount becomes 1000; equal or lower server
            // codes leave it at 0.
            if (curVersionCode < mandatoryUpdateVersionCode ||
                curVersionCode < recommendedUpdateVersionCode ||
                curVersionCode < badgeUpdateVersionCode
            ) {
                badgeCount = 1000
            }
            // The server codes are passed through as they are, so any of them may be lower than
            // the installed version code.
            result =
                UpdateVersionCheckApiSpec.UpdateVersionResult(
                    mandatoryUpdateVersionCode,
                    recommendedUpdateVersionCode,
                    badgeUpdateVersionCode,
                    badgeCount,
                )
            Log.i(
                logger.tag,
                logger.prefix + LogUtils2.format("server query: $serverResult, result: $result", 0),
            )
            result
        }
}
