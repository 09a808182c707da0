/*
 * Talks to a remote access-control service on behalf of an account token and keeps the latest
 * answer in the app's default shared preferences. checkAccess answers from the cached event type
 * when the stored timestamp is under a day old; otherwise it queries the service and rewrites the
 * cache. reset and clear clear that cache so the next checkAccess goes back to the network.
 * requestToken and updateAccess each send one request built by createRequestContent and turn the
 * response into a result value. All network calls run on the IO dispatcher, and failures are
 * logged rather than rethrown.
 */
package com.samsung.android.app.spage.news.data.gatekeeper.repository

import android.content.Context
import android.text.format.DateUtils
import android.util.Log

import androidx.core.content.edit

import com.samsung.android.app.spage.common.domain.system.repository.SystemRepository2
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.debug.LogUtils2
import com.samsung.android.app.spage.news.common.context.getDefaultPreferences
import com.samsung.android.app.spage.news.common.leave.LeaveServiceResult
import com.samsung.android.app.spage.news.data.api.webserver.gatekeeper.GateKeeperApi
import com.samsung.android.app.spage.news.data.api.webserver.model.GateKeeperRequestContent
import com.samsung.android.app.spage.news.domain.app_info.AppInfoProvider
import com.samsung.android.app.spage.news.domain.gatekeeper.entity.GateKeeperEvent
import com.samsung.android.app.spage.news.domain.gatekeeper.repository.GatekeeperRepository
import com.samsung.android.app.spage.newtrofit.ktx.execute

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.koin.core.component.inject

import org.koin.core.component.KoinComponent

class GateKeeperRepositoryImpl(
    appContext: Context,
) : GatekeeperRepository, KoinComponent {
    private val logger by lazy { createLogger() }

    /**
     * The API, system and app-info dependencies come from Koin on first access, so a Koin graph
     * that provides them must be running before any public method is called.
     */
    private val gateKeeperApi: GateKeeperApi by inject()
    private val systemRepository: SystemRepository2 by inject()
    private val appInfoRepository: AppInfoProvider by inject()

    /**
     * Created lazily from the application context; the same preferences hold the gkid, the event
     * type and the update timestamp.
     */
    private val preferences by lazy { createPreferences(appContext) }

    override suspend fun requestToken(token: String, requestType: String): LeaveServiceResult =
        withContext(Dispatchers.IO) {
            // Any thrown exception ends as LeaveServiceResult.Failure carrying the exception
            // message and no code.
            runCatching {
                val response = with(createRequestContent(token)) {
                    // execute() runs the call synchronously, which is why the block sits inside
                    // withContext(Dispatchers.IO).
                    gateKeeperApi.withdrawService(this).execute()
                }
                Log.i(
                    logger.tag,
                    logger.prefix + LogUtils2.indent("sfree withdraw request is : ${response.isSuccessful}", 0),
                )
                // A non-2xx response still comes back as a response, so it becomes a Failure with
                // the HTTP code rather than the exception path below.
                if (response.isSuccessful) {
                    LeaveServiceResult.Success(response.message(), "DEVICE")
                } else {
                    LeaveServiceResult.Failure(response.message(), response.code(), "DEVICE")
                }
            }.getOrElse {
                Log.e(logger.tag, logger.prefix + LogUtils2.indent("Failed to withdraw : ${it.message}", 0))
                LeaveServiceResult.Failure(it.message.orEmpty(), null, "DEVICE")
            }
        }

    override fun reset() {
        // Zeroing the timestamp alone makes isRecentlyUpdated false; the id and event type are
        // blanked as well so nothing stale survives.
        preferences.edit { putLong("pref.gatekeeper.update.time", 0) }
        preferences.edit { putString("pref.gatekeeper.gkid", "") }
        preferences.edit { putString("pref.gatekeeper.event.type", "") }
    }

    override fun clear() {
        // Forces the next checkAccess to hit the network but keeps the stored gkid and event type.
        preferences.edit { putLong("pref.gatekeeper.update.time", 0) }
    }

    override suspend fun checkAccess(token: String): GateKeeperEvent {
        if (isRecentlyUpdated()) {
            // An unknown or empty stored value falls back to NONE.
            return GateKeeperEvent.fromValue(eventType = getEventType()) ?: GateKeeperEvent.NONE
        }

        // Written from inside the IO block; stays NONE if the request throws or the body has no
        // gkId.
        var event = GateKeeperEvent.NONE

        withContext(Dispatchers.IO) {
            runCatching {
                val response = with(gateKeeperApi) {
                    getLatestPrivacyActions(
                        accountId = token,
                        deviceId = systemRepository.getHashedProductName(),
                        cscCountryCode = systemRepository.getCcc(),
                        simCountryCode = systemRepository.getScc(),
                        networkCountryCode = systemRepository.getNcc(),
                        version = appInfoRepository.getAppVersionCode(),
                    ).execute()
                }
                var gkId = ""
                var eventType = ""
                var isWithdrawCompleted = false
                val content = response.body()?.content
                // With no gkId the empty strings are still saved below with the current time, so a
                // missing answer is cached for a day too.
                if (content?.gkId != null) {
                    Log.d(logger.tag, logger.prefix + LogUtils2.indent("checkGateKeeper onResponse : ${response.body()}", 0))
                    gkId = content.gkId
                    eventType = content.eventType
                    isWithdrawCompleted = content.isWithdrawCompleted
                    event = GateKeeperEvent.fromValue(eventType = eventType) ?: GateKeeperEvent.NONE
                } else {
                    Log.i(logger.tag, logger.prefix + LogUtils2.indent("gkId is empty", 0))
                }

                // A completed withdrawal is not cached: reset() zeroes the timestamp, so the next
                // checkAccess asks the service again, and NONE is returned now.
                if (eventType == GateKeeperEvent.GATEKEEPER_WITHDRAW.getValue() && isWithdrawCompleted) {
                    Log.i(logger.tag, logger.prefix + LogUtils2.indent("withdraw was checked", 0))
                    reset()
                    event = GateKeeperEvent.NONE
                } else {
                    // Each edit applies separately; the timestamp is written last, after the
                    // values it validates.
                    preferences.edit { putString("pref.gatekeeper.gkid", gkId) }
                    preferences.edit { putString("pref.gatekeeper.event.type", eventType) }
                    // If the request threw, none of these writes happen and the old cache stays
                    // untouched.
                    preferences.edit { putLong("pref.gatekeeper.update.time", System.currentTimeMillis()) }
                }
            }.onFailure {
                Log.e(logger.tag, logger.prefix + LogUtils2.indent("Failed to checkGateKeeper : ${it.message}", 0))
            }
        }

        return event
    }

    override suspend fun updateAccess(
        checked: Boolean,
        token: String,
    ): Boolean {
        var isCompleted = false

        withContext(Dispatchers.IO) {
            runCatching {
                val requestContent = createRequestContent(token)
                with(gateKeeperApi) {
                    markDataErasureCompleted(body = requestContent).execute()
                }
            }.fold(
                onSuccess = { response ->
                    if (response.isSuccessful) {
                        // True only when the call both returned and succeeded; an exception or
                        // non-2xx code leaves false.
                        isCompleted = true
                    }
                },
                onFailure = {
                    Log.e(logger.tag, logger.prefix + LogUtils2.indent("Failed to notify : ${it.message}", 0))
                },
            )
        }
        return isCompleted
    }

    /**
     * Shared by requestToken and updateAccess; the token goes into the guid field together with
     * the device and country codes from SystemRepository2.
     */
    private fun createRequestContent(token: String): GateKeeperRequestContent =
        GateKeeperRequestContent(
            guid = token,
            deviceId = systemRepository.getHashedProductName(),
            cscCountryCode = systemRepository.getCcc(),
            simCountryCode = systemRepository.getScc(),
            networkCountryCode = systemRepository.getNcc(),
            version = appInfoRepository.getAppVersionCode(),
        )

    private fun getEventType(): String = preferences.getString("pref.gatekeeper.event.type", "") as String

    /**
     * For a stored time of 1,000 ms, isRecentlyUpdated holds for 1,000 < now < 86,401,000. A zero
     * time (never set, or reset) or a clock now earlier than the stored time both count as stale.
     */
    private fun getUpdateTime() = preferences.getLong("pref.gatekeeper.update.time", 0)

    // Cached result is valid for one day after the last update
    private fun isRecentlyUpdated(): Boolean =
        System.currentTimeMillis() < getUpdateTime() + DateUtils.DAY_IN_MILLIS &&
            System.currentTimeMillis() > getUpdateTime() &&
            getUpdateTime() != 0L

    private fun createLogger() = DebugLog("GateKeeperRepository")

    private fun createPreferences(appContext: Context) = appContext.getDefaultPreferences()
}
