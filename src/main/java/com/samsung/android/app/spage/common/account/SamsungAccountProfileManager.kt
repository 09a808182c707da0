package com.samsung.android.app.spage.common.account

import android.content.Context
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.debug.LogUtils
import java.util.concurrent.CancellationException
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withTimeout
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * A class that manages the state and fetching operations for Samsung Account profiles.
 * Uses a coroutine-native Mutex for thread-safe operations and a StateFlow to hold the result.
 */
class SamsungAccountProfileManager(
    private val context: Context,
    private val manager: AccountManagerHelper,
    private val requestInfoProvider: AccountInfo
) : KoinComponent {

    private val logger by lazy {
        DebugLog().apply { tag = "SamsungAccountProfileManager" }
    }

    private val mutex = Mutex()

    private val profileService: AccountTokenProvider by inject()

    /**
     * Holds the latest refresh result: null before the first refresh and after any failed one.
     */
    val profileState = MutableStateFlow<SamsungAccountProfile?>(null)

    private suspend fun fetchProfileWithTimeout(isRetry: Boolean): ProfileResponse? {
        logger.d("getProfileData - isRetry: $isRetry")
        var result: ProfileResponse? = null
        // A retry waits 5000 ms here on top of the 300 ms in queryWithRetry, so it starts about
        // 5.3 s after the first failure.
        if (isRetry) delay(5000)

        try {
            // Each attempt is capped at 5000 ms; on timeout result stays null, which callers treat
            // as failure.
            withTimeout(5000) {
                result = profileService.requestAccessToken(requestInfoProvider.getRefreshToken())
                logger.d(LogUtils.filterPrivacy("getProfileData - $result"))
            }
        } catch (e: TimeoutCancellationException) {
            logger.e("TimeoutCancellationException from datasource $e")
        } catch (e: CancellationException) {
            logger.e("CancellationException from datasource $e")
            throw e
        }
        return result
    }

    private suspend fun updateProfileData(isRetry: Boolean): ProfileResponse? =
        fetchProfileWithTimeout(isRetry)?.takeIf { it.isSuccess }?.also {
            logger.d(LogUtils.filterPrivacy("updateProfileData - $it"))
        }

    private suspend fun queryWithRetry(): ProfileResponse? = updateProfileData(isRetry = false)?.also {
            logger.d("succeeded at first try")
        } ?: run {
            logger.e("query has failed")
            // Retries only while an account is still on the device; otherwise returns null without
            // waiting.
            if (!manager.hasAccount(context)) {
                logger.e("failed to retry, account does not exist")
                return null
            }
            logger.d("account exists! retry!")
            delay(300)
            updateProfileData(isRetry = true)
        }

    /**
     * Refreshes the Samsung Account profile data.
     *
     * This method is thread-safe and can be called from multiple coroutines. It will automatically
     * handle mutual exclusion, ensuring that only one fetch operation is active at a time.
     *
     * @return The [SamsungAccountProfile] object if the fetch was successful, or null if it failed or the account does not exist.
     */
    suspend fun refreshProfile(): SamsungAccountProfile? = mutex.withLock {
        logger.d("queryProfile")
        val response = queryWithRetry()

        val newState = if (response?.isSuccess == true) {
            SamsungAccountProfile(
                givenName = response.givenName,
                familyName = response.familyName,
                nickName = response.nickName,
                gender = response.gender
            )
        } else {
            null
        }

        // Written even when newState is null, so a failed refresh clears a previously held
        // profile.
        profileState.value = newState
        newState
    }

}
