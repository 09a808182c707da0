/*
 * Wraps calls into the SMP SDK so that any exception it throws is caught, logged at info level
 * under one tag, and turned into a fallback result instead of reaching the caller. Getters fall
 * back to null, or -1 for the small icon. Setters report only whether the SDK call finished
 * without throwing. The methods are independent of each other and share no state beyond the lazily
 * built logger.
 */
package com.samsung.android.app.spage.news.common.smp

import android.content.Context
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.sdk.smp.SmpFacade
import com.samsung.android.sdk.smp.SmpSettings
import com.samsung.android.sdk.smp.UserPropertySetter

object SmpSdkWrapper {
    val logger by lazy { createLogger() }

    private fun createLogger(): DebugLog = DebugLog().apply { tag = "SmpSdkWrapper" }

    /**
     * Returns null if the builder throws, and setNotifChannel accepts that null directly and
     * answers false without calling the SDK.
     */
    fun buildChannelInfo(noticeChannelId: String, marketingChannelId: String) = runCatching {
        SmpSettings.ChannelConfig.ChannelConfigBuilder(noticeChannelId, marketingChannelId).build()
    }.onFailure {
        logger.i("buildChannelInfo failed ${it.message}")
    }.getOrNull()

    /**
     * Yields -1 when the SDK call throws, so callers must check for -1 before using the value.
     */
    fun getNotifSmallIcon() = runCatching {
        SmpSettings.getNotificationSmallIcon()
    }.onFailure {
        logger.i("getNotifSmallIcon failed ${it.message}")
    }.getOrDefault(-1)

    fun getPushToken(context: Context): String? = runCatching {
        SmpFacade.getPushToken(context)
    }.onFailure {
        logger.i("getPushToken failed ${it.message}")
    }.getOrNull()

    fun getPushType(context: Context): String? = runCatching {
        SmpFacade.getPushType(context)
    }.onFailure {
        logger.i("getPushType failed ${it.message}")
    }.getOrNull()

    /**
     * True means only that setUserProperty returned without throwing; a null value is passed to
     * the SDK unchanged.
     */
    fun setAppFilter(context: Context, filterKey: String, value: String?): Boolean = runCatching {
        UserPropertySetter.setUserProperty(context, filterKey, value)
    }.onFailure {
        logger.i("setAppFilter failed ${it.message}")
    }.isSuccess

    fun setNotifChannel(appContext: Context, config: SmpSettings.ChannelConfig?): Boolean {
        // A null config returns false at once, without touching the SDK or writing a log line.
        if (config == null)
            return false
        return runCatching {
            SmpSettings.setChannelConfig(appContext, config)
        }.onFailure {
            logger.i("setNotifChannel failed ${it.message}")
        }.isSuccess
    }

    fun setNotifColor(context: Context, color: Int): Boolean = runCatching {
        SmpSettings.setNotificationColor(context, color)
    }.onFailure {
        logger.i("setNotifColor failed ${it.message}")
    }.isSuccess

    fun setNotifSmallIcon(icon: Int): Boolean = runCatching {
        SmpSettings.setNotificationSmallIcon(icon)
    }.onFailure {
        logger.i("setNotifSmallIcon failed ${it.message}")
    }.isSuccess

}
