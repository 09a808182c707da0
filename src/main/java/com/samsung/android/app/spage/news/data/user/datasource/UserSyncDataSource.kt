/*
 * Sends the user's following and hidden settings to the server through AccountApi and turns each
 * outcome into a Boolean. Both methods log the full request and wrap the suspend call in
 * runCatching. They then log success or the failure message and return whether the call completed
 * without throwing. AccountApi comes from Koin on first use.
 */
package com.samsung.android.app.spage.news.data.user.datasource

import android.util.Log
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.debug.LogUtils
import com.samsung.android.app.spage.news.data.api.webserver.v2.account.AccountApi
import com.samsung.android.app.spage.news.domain.user.entity.FollowingSettingsRequest
import com.samsung.android.app.spage.news.domain.user.entity.HiddenSettingsRequest
import com.samsung.android.app.spage.newtrofit.ktx.awaitResponse
import org.koin.core.component.KoinComponent

class UserSyncDataSource : KoinComponent {
    private val logger by lazy { createLogger() }
    private val accountApi by lazy { getKoin().get<AccountApi>() }

    private fun createLogger() = DebugLog("NewsDataSync-DataSource")

    /**
     * Returns true only if awaitResponse returns normally; any exception thrown by it or by
     * updateFollowingSettings gives false instead of propagating.
     */
    suspend fun upSyncFollowingSettings(request: FollowingSettingsRequest): Boolean {
        Log.d(logger.tag, logger.prefix + LogUtils.indent("upSyncFollowingSettings : $request", 0))

        return runCatching { accountApi.updateFollowingSettings(request).awaitResponse() }
            .onSuccess { Log.i(logger.tag, logger.prefix + LogUtils.indent("upSyncFollowingSettings success", 0)) }
            .onFailure { Log.e(logger.tag, logger.prefix + LogUtils.indent("upSyncFollowingSettings fail : ${it.message}", 0)) }
            .isSuccess
    }

    /**
     * Same flow as upSyncFollowingSettings, but through updateHiddenSettings; the response content
     * itself is not examined.
     */
    suspend fun upSyncHiddenSettings(request: HiddenSettingsRequest): Boolean {
        Log.d(logger.tag, logger.prefix + LogUtils.indent("upSyncHiddenSettings : $request", 0))

        return runCatching { accountApi.updateHiddenSettings(request).awaitResponse() }
            .onSuccess { Log.i(logger.tag, logger.prefix + LogUtils.indent("upSyncHiddenSettings success", 0)) }
            .onFailure { Log.e(logger.tag, logger.prefix + LogUtils.indent("upSyncHiddenSettings fail : ${it.message}", 0)) }
            .isSuccess
    }
}
