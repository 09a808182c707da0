/*
 * Keeps the signed-in account's device notification settings in step with a web server, with a
 * one-time initialization for each app version code. Most public methods first call
 * ensureInitialized. It compares the user level stored in userDataSource with the current version
 * code. If they differ, it runs initialize, which reads three push subscription states and posts
 * them. The isInitializing flag and the user timestamp and user level in userDataSource are shared
 * across calls. Every network call runs on the dispatcher inside runCatching, so failures are
 * logged and become null, false, true or a failed Result instead of escaping.
 */
package com.samsung.android.app.spage.news.data.user.repository

import android.util.Log
import com.samsung.android.app.spage.common.account.AccountRepository
import com.samsung.android.app.spage.common.domain.system.repository.SystemRepository2
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.debug.LogUtils2 as LogFormatter
import com.samsung.android.app.spage.news.data.api.webserver.v2.account.AccountApi
import com.samsung.android.app.spage.news.data.user.datasource.UserDataSource
import com.samsung.android.app.spage.news.domain.app_info.AppInfoProvider
import com.samsung.android.app.spage.news.domain.developer.repository.DeveloperRepository
import com.samsung.android.app.spage.news.domain.edition.repository.EditionRepository
import com.samsung.android.app.spage.news.domain.push.entity.PushType
import com.samsung.android.app.spage.news.domain.push.repository.PushSubscriptionRepository
import com.samsung.android.app.spage.news.domain.push_activation.repository.PushActivationRepository
import com.samsung.android.app.spage.news.domain.push_activation.worker.PushActivationWorker
import com.samsung.android.app.spage.news.domain.user.entity.DeviceSettingsDefaultEnabledRequest
import com.samsung.android.app.spage.news.domain.user.entity.DeviceSettingsRequest
import com.samsung.android.app.spage.news.domain.user.entity.DeviceSettingsResponse
import com.samsung.android.app.spage.news.domain.user.entity.UserSetting
import com.samsung.android.app.spage.news.domain.user.repository.UserLocalRepository
import com.samsung.android.app.spage.news.domain.user.repository.UserRepository
import com.samsung.android.app.spage.newtrofit.ktx.execute
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * The dispatcher defaults to Dispatchers.IO, and every blocking execute() call below is switched
 * onto it with withContext.
 */
class UserSettingRepositoryImpl(
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO
) : UserLocalRepository, KoinComponent {
    /**
     * Blocks a second initializeDeviceSettings while one is running: that second call returns a
     * failure marked "initializing". The flag is set only after all three precondition checks
     * pass. It is cleared if building the request throws, and again after the network attempt.
     */
    private var isInitializing = false
    private val logger: DebugLog by lazy { DebugLog("UserSettingInfoRepositoryImpl") }
    /**
     * Koin resolves each dependency lazily, on its first use rather than at construction.
     */
    private val accountApi: AccountApi by inject()
    private val systemRepository: SystemRepository2 by inject()
    private val appInfoRepository: AppInfoProvider by inject()
    private val accountManager: AccountRepository by inject()
    private val editionRepository: EditionRepository by inject()
    private val userRepository: UserRepository by inject()
    private val userDataSource: UserDataSource by inject()
    private val developerRepository: DeveloperRepository by inject()
    private val pushActivationWorker: PushActivationWorker by inject()
    private val pushActivationRepository: PushActivationRepository by inject()
    private val pushRepository: PushSubscriptionRepository by inject()

    /**
     * A null response is ignored, so whatever is already stored stays. isInitialize is passed
     * through to tell the initial sync apart from a periodic load.
     */
    private suspend fun saveDeviceSettings(deviceSettingsResponse: DeviceSettingsResponse?, isInitialize: Boolean) {
        if (deviceSettingsResponse != null) {
            userRepository.updateDeviceSettings(deviceSettingsResponse, isInitialize)
        }
    }

    /**
     * Both conditions are needed because the user email is the first argument of every request
     * this class builds.
     */
    fun isAccountValid(): Boolean {
        return accountManager.isLoggedIn() && accountManager.getUserEmail().length > 0
    }

    // Pairs a notification setting with the suspend call that reads its current value.
    data class SettingFetcher(
        val type: UserSetting,
        val fetcher: (suspend () -> Boolean?)?
    )

    // The developer direct sync mode ignores the sync interval.
    fun resolveSyncInterval(interval: Long): Long {
        /**
         * For example, with logging enabled and direct sync mode on, a requested 3600000 becomes
         * 0, which loadDeviceSettings reads as "never throttle". Otherwise the interval is
         * returned unchanged.
         */
        return if (developerRepository.isLoggingEnabled() && developerRepository.getReadConfig().isDirecySyncMode) 0L else interval
    }

    /**
     * A null status means that push type has no known state yet, so null is returned and the
     * matching field is sent as null. Otherwise the current subscription flag is returned.
     */
    private suspend fun isPushEnabled(type: PushType): Boolean? {
        if (pushRepository.observeStatus(type).first() == null) {
            return null
        }
        return pushRepository.observeSubscription(type).first()
    }

    override suspend fun loadDeviceSettings(syncInterval: Long): DeviceSettingsResponse? {
        // No request is made if initialization fails or there is no usable account. Note that
        // ensureInitialized can itself trigger a network initialize.
        if (!ensureInitialized() || !isAccountValid()) {
            return null
        }
        val interval = resolveSyncInterval(syncInterval)
        if (interval != 0L) {
            val lastSyncTime = userDataSource.observeUserTimestamp().first()
            val now = systemRepository.currentTimeMillis()
            // Throttling: with lastSyncTime=1000, interval=500 and now=1200, 1500 > 1200, so the
            // load is skipped. A lastSyncTime of 0 or less means no recorded sync, so the fetch
            // always proceeds.
            if (lastSyncTime > 0L && interval + lastSyncTime > now) {
                Log.i(
                    logger.getTag(),
                    logger.getPrefix() + LogFormatter.format("loadDeviceSettings skipped, last sync time: $lastSyncTime", 0)
                )
                return null
            }
        }
        return withContext(dispatcher) {
            Log.i(logger.getTag(), logger.getPrefix() + LogFormatter.format("getDeviceSettings", 0))
            runCatching {
                val response = accountApi.getDeviceSettings(
                    accountManager.getUserEmail(),
                    editionRepository.getEditionId(),
                    systemRepository.getScc(),
                    systemRepository.getNcc(),
                    appInfoRepository.getAppVersionCode()
                ).execute().body()
                // The timestamp is updated whenever execute() returns, even if the body is null.
                // The throttle window therefore restarts after any completed call.
                userDataSource.updateUserTimestamp(systemRepository.currentTimeMillis())
                saveDeviceSettings(response, false)
                // This runs after the settings are saved, so any push activation work sees the
                // newly stored settings.
                enqueueActivateAllPushIfNeeded(response)
                Log.i(logger.getTag(), logger.getPrefix() + LogFormatter.format("getDeviceSettings done", 0))
                response
            }.onFailure {
                Log.e(
                    logger.getTag(),
                    logger.getPrefix() + LogFormatter.format("Failed to load device settings sync : " + it.message, 0)
                )
            }.getOrNull()
        }
    }

    private fun enqueueActivateAllPushIfNeeded(deviceSettingsResponse: DeviceSettingsResponse?) {
        // Only an explicit false triggers the work. A null response, a null field or true does
        // nothing. doWork is called directly in this coroutine.
        if (deviceSettingsResponse?.userInteractivePushOn == false) {
            Log.d(logger.getTag(), logger.getPrefix() + LogFormatter.format("invoke enqueueActivateAllPushWork", 0))
            pushActivationWorker.doWork()
        }
    }

    private suspend fun initializeDeviceSettings(map: Map<UserSetting, Boolean?>): Result<DeviceSettingsResponse?> {
        // The checks run in a fixed order: already initialized, then in progress, then account.
        // Each one returns a failed Result rather than throwing.
        if (isInitialized()) {
            return Result.failure(IllegalStateException("already initialized"))
        }
        if (isInitializing) {
            return Result.failure(IllegalStateException("initializing"))
        }
        if (!isAccountValid()) {
            return Result.failure(IllegalStateException("account invalid"))
        }
        isInitializing = true
        // Building the request calls refreshToken and getDeviceSettings, which may throw. The flag
        // is reset before rethrowing so later attempts are not blocked for good. This exception
        // leaves initialize unwrapped, not as a failed Result.
        val deviceSettingsRequest = try {
            DeviceSettingsRequest(
                accountManager.getUserEmail(),
                editionRepository.getEditionId(),
                systemRepository.getScc(),
                systemRepository.getNcc(),
                appInfoRepository.getAppVersionCode(),
                map[UserSetting.BREAKING_NEWS],
                map[UserSetting.EDITOR_PICK],
                map[UserSetting.INTERACTIVE_CONTENT],
                userRepository.refreshToken(),
                userRepository.getDeviceSettings()
            )
        } catch (e: Throwable) {
            isInitializing = false
            throw e
        }
        return withContext(dispatcher) {
            runCatching {
                Log.i(logger.getTag(), logger.getPrefix() + LogFormatter.format("initialize start", 0))
                // Only a non-null body records the user level, which is what makes isInitialized
                // true. A null body still yields Result.success(null), so the next
                // ensureInitialized runs the initialization again.
                val response = accountApi.initDeviceSettings(deviceSettingsRequest).execute().body()
                if (response != null) {
                    Log.w(logger.getTag(), logger.getPrefix() + LogFormatter.format("initialize response $response", 0))
                    saveDeviceSettings(response, true)
                    enqueueActivateAllPushIfNeeded(response)
                    userDataSource.updateUserLevel(appInfoRepository.getAppVersionCode())
                }
                Log.i(logger.getTag(), logger.getPrefix() + LogFormatter.format("initialize done", 0))
                // The timestamp is updated even when the body was null.
                userDataSource.updateUserTimestamp(systemRepository.currentTimeMillis())
                Result.success(response)
            }.onFailure {
                Log.e(
                    logger.getTag(),
                    logger.getPrefix() + LogFormatter.format("Failed to init user settings sync : " + it.message, 0)
                )
            }.getOrElse {
                // The inner Result.success is the value of runCatching. getOrElse unwraps it, or
                // turns a thrown exception into a failed Result. The also block then clears the
                // flag on both paths.
                Result.failure(it)
            }.also {
                isInitializing = false
            }
        }
    }

    override suspend fun initialize(): Result<DeviceSettingsResponse?> {
        // The push states are read at call time, so the server receives whatever pushRepository
        // reports right now.
        return initializeDeviceSettings(collectNotificationSettings())
    }

    override suspend fun getDefaultPushEnabled(): Boolean {
        if (!ensureInitialized() || !isAccountValid()) {
            return false
        }
        val defaultPushEnabled = withContext(dispatcher) {
            runCatching {
                val response = accountApi.getDefaultPushEnabled(
                    accountManager.getUserEmail(),
                    editionRepository.getEditionId(),
                    systemRepository.getScc(),
                    systemRepository.getNcc(),
                    appInfoRepository.getAppVersionCode()
                ).execute()
                // A non-successful HTTP status gives true, and so does an exception, through
                // getOrDefault. Only a successful response whose body is missing or whose field is
                // not true gives false.
                if (response.isSuccessful) {
                    response.body()?.defaultPushEnabled == true
                } else {
                    true
                }
            }.onFailure {
                Log.e(
                    logger.getTag(),
                    logger.getPrefix() + LogFormatter.format("Failed to get `defaultPushEnabled`: " + it.message, 0)
                )
            }.getOrDefault(true)
        }
        Log.i(logger.getTag(), logger.getPrefix() + LogFormatter.format("defaultPushEnabled: $defaultPushEnabled", 0))
        return defaultPushEnabled
    }

    override suspend fun isInitialized(): Boolean {
        // A new app version code makes this false, so the next call that uses ensureInitialized
        // initializes again for that version.
        val initializedVersion = userDataSource.observeUserLevel().first()
        return appInfoRepository.getAppVersionCode() == initializedVersion
    }

    override suspend fun sendNotificationSettings(map: Map<UserSetting, Boolean?>) {
        if (!ensureInitialized() || !isAccountValid()) {
            return
        }
        // A map whose values are all null is not sent at all. For example, {BREAKING_NEWS=null} is
        // skipped, while {BREAKING_NEWS=true} is sent with the other two fields as null.
        if (map.filterValues { it != null }.isEmpty()) {
            Log.w(logger.getTag(), logger.getPrefix() + LogFormatter.format("Notification settings data is empty!", 0))
            return
        }
        val deviceSettingsRequest = DeviceSettingsRequest(
            accountManager.getUserEmail(),
            editionRepository.getEditionId(),
            systemRepository.getScc(),
            systemRepository.getNcc(),
            appInfoRepository.getAppVersionCode(),
            map[UserSetting.BREAKING_NEWS],
            map[UserSetting.EDITOR_PICK],
            map[UserSetting.INTERACTIVE_CONTENT]
        )
        withContext(dispatcher) {
            runCatching {
                // The HTTP status is not checked here. Any completed call updates the timestamp,
                // and failures are only logged, never reported to the caller.
                accountApi.updateNotificationSettings(deviceSettingsRequest).execute()
                userDataSource.updateUserTimestamp(systemRepository.currentTimeMillis())
            }.onFailure {
                Log.e(
                    logger.getTag(),
                    logger.getPrefix() + LogFormatter.format("Failed to send user settings : " + it.message, 0)
                )
            }
        }
    }

    override suspend fun sendDefaultPushEnabled(): Boolean {
        if (!ensureInitialized() || !isAccountValid()) {
            return false
        }
        val request = DeviceSettingsDefaultEnabledRequest(
            accountManager.getUserEmail(),
            editionRepository.getEditionId(),
            systemRepository.getScc(),
            systemRepository.getNcc(),
            appInfoRepository.getAppVersionCode()
        )
        return withContext(dispatcher) {
            runCatching {
                // Activation is recorded only after an HTTP success. Exceptions are logged and
                // give false.
                val isSuccessful = accountApi.updateDefaultPushEnabled(request).execute().isSuccessful
                if (isSuccessful) {
                    pushActivationRepository.setActivation(true)
                }
                isSuccessful
            }.onFailure {
                Log.e(
                    logger.getTag(),
                    logger.getPrefix() + LogFormatter.format("Failed to send `defaultPushEnabled`: " + it.message, 0)
                )
            }.getOrDefault(false)
        }
    }

    /**
     * A success with a null body still counts as initialized here, even though isInitialized stays
     * false. An exception thrown while building the request inside initialize propagates to the
     * caller.
     */
    private suspend fun ensureInitialized(): Boolean {
        if (isInitialized()) {
            return true
        }
        val result = initialize()
        result.onSuccess {
            Log.i(logger.getTag(), logger.getPrefix() + LogFormatter.format("ensureInit success", 0))
        }.onFailure {
            Log.i(logger.getTag(), logger.getPrefix() + LogFormatter.format("ensureInit failed due to " + it.message, 0))
        }
        return result.isSuccess
    }

    private suspend fun collectNotificationSettings(): Map<UserSetting, Boolean?> {
        // LinkedHashMap keeps the three settings in insertion order. The fetchers run one after
        // another in this coroutine, and a null fetcher would store null for its type.
        val settings = LinkedHashMap<UserSetting, Boolean?>()
        for ((type, fetcher) in listOf(
            SettingFetcher(UserSetting.BREAKING_NEWS) { isPushEnabled(PushType.BreakingNews) },
            SettingFetcher(UserSetting.EDITOR_PICK) { isPushEnabled(PushType.EditorPick) },
            SettingFetcher(UserSetting.INTERACTIVE_CONTENT) { isPushEnabled(PushType.Interactive) }
        )) {
            settings[type] = fetcher?.invoke()
        }
        return settings
    }
}
