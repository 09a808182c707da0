package com.samsung.android.app.spage.common.account

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import androidx.preference.PreferenceManager
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.debug.ErrorLogger
import com.samsung.android.app.spage.common.util.debug.LogUtils
import java.util.concurrent.CancellationException
import kotlin.math.abs
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withTimeout
import org.koin.core.component.KoinComponent

abstract class SamsungAccountRepositoryImpl(
    private val context: Context,
    private val requestInfoProvider: AccountInfo,
    private val dispatcher: CoroutineDispatcher = Dispatchers.Default,
    private val manager: AccountManagerHelper = AccountManagerHelper,
    private val pref: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
) : AccountRepository, KoinComponent {
    private val logger by lazy { createLogger() }

    private val repositoryHelper by lazy {
        SamsungAccountProfileManager(context, manager, requestInfoProvider)
    }

    /**
     * SupervisorJob keeps one failed child from cancelling the scope and with it the eagerly
     * shared flows.
     */
    val coroutineScope: CoroutineScope = CoroutineScope(dispatcher + SupervisorJob())

    private val authMutex = Mutex()
    private val authDataState = MutableStateFlow<AuthResponse?>(null)

    /**
     * Each flow is derived from the one declared before it and must stay below it, because
     * property initializers run in declaration order. Eagerly keeps the values current even with
     * no collectors.
     */
    private val signInStateFlow: StateFlow<AccountResult> = AccountResultFlow(authDataState, this)
        .stateIn(coroutineScope, SharingStarted.Eagerly, AccountResult.NotInitialized)

    private val accountStateFlow: StateFlow<SamsungAccountData?> = AuthResultFlow(signInStateFlow)
        .stateIn(coroutineScope, SharingStarted.Eagerly, null)

    private val accountResultFlow: StateFlow<AuthResponse?> = AuthTokenFlow(accountStateFlow, this)
        .stateIn(coroutineScope, SharingStarted.Eagerly, null)

    private var refreshJob: Job? = null

    private var lastCacheTimeMillis: Long = 0

    /**
     * This is a snapshot taken at construction. It changes only through setAccountExistCached, and
     * isConsentAccepted returns it as is.
     */
    private var _isAccountExistCached: Boolean = manager.hasAccount(context)

    private fun createLogger(): DebugLog = DebugLog().apply { tag = "SamsungAccountRepositoryImpl" }

    override fun getSession(): SamsungAccountData? = accountStateFlow.value

    override fun getUserName(): String = manager.getAccountName(context)

    override fun getAccount(): SignState = SignState().apply {
            isSignIn = pref.getBoolean(PREF_KEY_SIGN_IN_STATE, false)
            accountName = pref.getString(PREF_KEY_SIGN_IN_ID, "") as String
            guid = pref.getString(PREF_KEY_SIGN_IN_GUID, "") as String
            latestGuid = pref.getString(PREF_KEY_SIGN_IN_LATEST_GUID, "") as String
            apiServerUrl = pref.getString(PREF_KEY_SIGN_IN_APISERVICEURL, "") as String
        }

    override fun getSignOutFlow(): StateFlow<AccountResult> = signInStateFlow

    override fun getSignInFlow(): StateFlow<SamsungAccountData?> = accountStateFlow

    override fun getTokenFlow(): StateFlow<AuthResponse?> = accountResultFlow

    override fun getLoginStateFlow(): StateFlow<*> = repositoryHelper.profileState

    override fun isLoggedIn(): Boolean = manager.hasAccount(context)

    override fun signOut() {
        // Without an account on the device this does nothing.
        if (isLoggedIn.not()) return

        coroutineScope.launch {
            logger.d("updateAccountIfNeeded")
            val sa = session
            // An update runs when there is no session, the session is not signed in, the cache is
            // older than a day, or the stored auth data is not valid.
            val needsUpdate = sa == null ||
                    !sa.isSignedIn ||
                    isCacheExpired() ||
                    authDataState.value?.isValid != true

            if (needsUpdate) {
                updateAccountInfo()
            }
        }
    }

    override suspend fun updateConsent(useAccessToken: Boolean): AccountAuth {
        updateAccountInfo(if (useAccessToken) session?.auth?.accessToken else null)
        // With no session, an empty AccountAuth is returned rather than null.
        return session?.auth ?: AccountAuth()
    }

    override suspend fun setMarketingConsent(useCache: Boolean): SamsungAccountConsentData? {
        return try {
            val consentData = requestConsent(useCache)
            // A null or non-mandatory consent result is reported as null.
            if (consentData != null && consentData.mandatory) consentData
            else {
                logger.i("This consent is not mandatory")
                null
            }
        } catch (e: Throwable) {
            currentCoroutineContext().ensureActive()
            logger.e("hasRequiredConsent onFailure [$e]")

            // On an invalid token, the account info is reloaded with the current token marked as
            // expired, and the consent request is tried once more. A second failure yields null
            // instead of throwing.
            if (e is InvalidTokenException) {
                logger.e("hasRequiredConsent : InvalidTokenException ")
                updateAccountInfo(session?.auth?.accessToken)
                kotlin.runCatching {
                    requestConsent(useCache)?.takeIf { it.mandatory }
                }.getOrNull()
            } else {
                null
            }

        }.also {
            logger.d("hasRequiredConsent result [$it]")
        }
    }

    override fun getUserEmail(): String {
        return session?.auth?.guid.orEmpty()
    }

    override fun isConsentAccepted(): Boolean {
        return _isAccountExistCached
    }

    /**
     * Requests the authentication data from the Samsung account service, giving up after five seconds.
     *
     * @param accountName The access token known to be expired, or null.
     * @param isRetry Whether or not this is a retry of the authentication request.
     * @return An [AuthResponse] object containing the authentication data or the error, or null if the request was canceled.
     */
    private suspend fun getAuthData(accountName: String?, isRetry: Boolean): AuthResponse? {
        logger.d("getAuthData - isRetry: $isRetry")

        var authData: AuthResponse? = null
        val authRequest = SaRequestTokenHelper(accountName, requestInfoProvider)

        try {
            // The whole token request is bounded to 5000 ms. On expiry an AuthResponse carrying
            // NO_RESPONSE is returned rather than null.
            withTimeout(5000L) {
                authData = authRequest.requestAccessToken(context, isRetry, userName)
            }
        } catch (timeoutException: TimeoutCancellationException) {
            logger.e("exception while getAuthData $timeoutException")
            // Only the retry's timeout is reported, so a first-try timeout that is retried is not
            // logged twice.
            if (isRetry) {
                ErrorLogger.logError(
                    "6000",
                    AccessTokenErrorCode.TOKEN_REQUEST_TIMEOUT.code,
                    AccessTokenErrorCode.TOKEN_REQUEST_TIMEOUT.code
                )
            }
            authData =
                AuthResponse(error = AccessTokenError(AccessTokenErrorCode.NO_RESPONSE.code, "TimeoutCancellationException"))
        } catch (cancellationException: CancellationException) {
            logger.e("auth request is canceled $cancellationException")
            currentCoroutineContext().ensureActive()
        } catch (accountException: AccountCallbackException) {
            logger.e("SACallbackException $accountException")
            authData = AuthResponse(error = AccessTokenError(accountException.errorCode, accountException.errorMessage))
        } catch (accountRequestException: AccountRequestException) {
            logger.e("SARequestException $accountRequestException")
            authData =
                AuthResponse(error = AccessTokenError(AccessTokenErrorCode.NO_RESPONSE.code, accountRequestException.errorMessage))
        } finally {
            // This runs on every path, success included, so each helper serves exactly one
            // request.
            authRequest.cancelRequest()
        }

        return authData
    }

    /**
     * Requests the authentication data and stores it in the authentication data state.
     *
     * @return The received [AuthResponse], or null if nothing was received.
     */
    private suspend fun updateAuthData(accountName: String?, isRetry: Boolean): AuthResponse? {
        val authData = getAuthData(accountName, isRetry)
        logger.d("updateAuthData - guid length: ${authData?.guid?.length}")
        return if (authData != null) {
            authDataState.value = authData
            logger.d(LogUtils.filterPrivacy("updateAuthData - ${authDataState.value}"))
            authData
        } else {
            // A null result clears the stored data, so the derived flows fall back to
            // NotInitialized.
            authDataState.value = null
            null
        }
    }

    /**
     * Retrieves the [MutableStateFlow] holding the current authentication data.
     *
     * @return The flow whose current value is the authentication data, or null if no data is available.
     */
    fun getAuthDataState(): MutableStateFlow<AuthResponse?> {
        return authDataState
    }

    fun toAccountResult(authResponse: AuthResponse?): AccountResult {
        val result = when {
            authResponse == null -> AccountResult.NotInitialized
            authResponse.isSuccess && authResponse.isValid -> AccountResult.Success(SamsungAccountData(authResponse, context))
            // This branch is reached only when the response is successful but not valid.
            authResponse.isSuccess && authResponse.birthday.isNullOrEmpty() -> AccountResult.Failure(AccountException.NeedBirthdayUpdateException())
            else -> AccountResult.Failure(authResponse.toException())
        }

        logger.d("getAccountResult [$result] - [$authResponse]")
        return result
    }

    /**
     * Extension function to convert an [AuthResponse] object to an [AccountException] object.
     *
     * @receiver [AuthResponse] object to convert.
     * @return The converted [AccountException] object.
     */
    private fun AuthResponse?.toException(): AccountException {
        return this?.error?.toAccountException() ?: AccountException.UnavailableException.DEFAULT
    }

    private fun checkAuthCondition(accountName: String?): AuthCondition {
        return when {
            // Order matters here. A non-null argument always forces a request, even when the
            // stored data would otherwise be reused.
            accountName != null -> {
                logger.d("checkAuthCondition - SA Token is expired.")
                AuthCondition.EXPIRED_TOKEN
            }

            isAccountNameChanged(authDataState.value?.accountName.orEmpty(), userName) -> {
                logger.d("checkAuthCondition - User changed.")
                AuthCondition.ACCOUNT_NAME_CHANGED
            }

            // Both the guid and the access token must be present for stored data to be reused.
            session?.auth?.guid.isNullOrEmpty() || session?.auth?.accessToken.isNullOrEmpty() -> {
                logger.d("checkAuthCondition - guid or SA token is null/empty")
                AuthCondition.GUID_OR_TOKEN_IS_EMPTY
            }

            isCacheExpired() -> {
                logger.d("checkAuthCondition - cache expired")
                AuthCondition.EXPIRED_TOKEN
            }

            else -> {
                logger.d("checkAuthCondition - reuse data without update")
                AuthCondition.NO_UPDATE
            }
        }
    }

    /**
     * Checks if the current account name is different from the previous account name.
     *
     * @param prev the previous account name.
     * @param currAccountName the current account name.
     * @return true if the account names are different, if either is empty or if no account exists, false otherwise.
     */
    fun isAccountNameChanged(prev: String, currAccountName: String?): Boolean {
        logger.d(LogUtils.filterPrivacy("isAccountNameChanged - prev: $prev, current: $currAccountName"))
        // A missing account, an empty stored name or an empty response name all count as a change,
        // which forces a new request.
        return isLoggedIn.not() ||
                prev.isEmpty() ||
                currAccountName.isNullOrEmpty() ||
                prev != currAccountName
    }

    /**
     * Checks if the account cache is more than a day old.
     *
     * @return `true` if the account cache has expired, `false` otherwise.
     */
    fun isCacheExpired(): Boolean {
        // abs() makes a clock moved back by more than a day also count as expired.
        // lastCacheTimeMillis starts at 0, so the cache is expired until the first valid response.
        // The limit is 24*60*60*1000 = 86,400,000 ms.
        val result = abs(lastCacheTimeMillis - System.currentTimeMillis()) > FULL_DAY_TIME_MILLIS
        if (result) {
            logger.i("account cache expired !")
        }
        return result
    }

    /**
     * Handles a change of the user's Samsung account information by reloading the account data.
     */
    fun observeAccountChange() {
        coroutineScope.launch {
            logger.i("Samsung account information changed")
            // The cached flag is updated first, so isConsentAccepted reflects the new account
            // state before the query starts.
            updateCachedFlag()
            updateAccountInfo()
            // The refresh only makes sense while an account exists. Without one, updateAccountInfo
            // has already reset the data.
            if (isLoggedIn) {
                refreshAccountInfo()
            }
        }
    }

    /**
     * Queries and caches authentication data for the user's account.
     *
     * This function locks the `authMutex` to ensure exclusive access to the authentication data.
     *
     * @param accountName The access token known to be expired, or null.
     * @return An [AuthResponse] object containing the authentication data, or null if no data is available.
     */
    open suspend fun queryAuth(accountName: String?): AuthResponse? {
        // The lock serializes queries, so concurrent callers never issue parallel token requests.
        // A caller that waited re-runs checkAuthCondition against the state the previous holder
        // stored.
        return authMutex.withLock {
            logger.d("queryAuth")
            when (checkAuthCondition(accountName)) {
                AuthCondition.EXPIRED_TOKEN,
                AuthCondition.ACCOUNT_NAME_CHANGED,
                AuthCondition.GUID_OR_TOKEN_IS_EMPTY -> {
                    requestAuthData(accountName)
                }

                AuthCondition.NO_UPDATE -> authDataState.value
            }
        }
    }

    /**
     * Cancels any running profile refresh and starts a new one.
     */
    @Synchronized
    private fun refreshAccountInfo() {
        refreshJob?.cancel()
        refreshJob = coroutineScope.launch {
            repositoryHelper.refreshProfile()
        }
    }

    /**
     * Updates the cache time of the Samsung account data.
     */
    private fun updateCacheTime() {
        lastCacheTimeMillis = System.currentTimeMillis()
    }

    /**
     * Resets the user's Samsung account data and cancels any pending refresh job.
     */
    private fun resetAccountData() {
        logger.d("resetAccountData")
        authDataState.value = null
        // Clearing the job as well lets the next refreshAccountInfo start without cancelling a
        // finished job.
        refreshJob?.cancel()
        refreshJob = null
    }

    override fun setAccount(signState: SignState) {
        logger.i("setSignState ${signState.isSignIn}")
        pref.edit { putBoolean(PREF_KEY_SIGN_IN_STATE, signState.isSignIn) }
        pref.edit { putString(PREF_KEY_SIGN_IN_LATEST_GUID, signState.latestGuid) }
        pref.edit { putString(PREF_KEY_SIGN_IN_GUID, signState.guid) }
        pref.edit { putString(PREF_KEY_SIGN_IN_ID, signState.accountName) }
        pref.edit { putString(PREF_KEY_SIGN_IN_APISERVICEURL, signState.apiServerUrl) }
    }

    /**
     * Runs the given [call]; if it yields nothing and the account exists, retries it once after a short delay.
     *
     * @param callType A string describing the type of call being made.
     * @param call The suspending call to make, told whether it is the retry.
     * @return The result of the call, or null if the call fails and cannot be retried.
     */
    private suspend fun retryAuthQuery(callType: String, call: suspend (isRetry: Boolean) -> AuthResponse?): AuthResponse? {
        val result = call(false)
        if (result != null) {
            logger.d("$callType - succeeded at first try")
            return result
        }

        logger.e("$callType - query has failed")
        // A retry is attempted only while an account exists. It happens once, 300 ms after the
        // first null result.
        if (!isLoggedIn) {
            logger.e("$callType - failed to retry, account does not exist")
            return null
        }

        logger.d("$callType - account exists! retry!")
        delay(300L)
        return call(true)
    }

    /**
     * Updates the account information for the currently logged in user.
     *
     * @param accountName The access token known to be expired, or null to reuse loaded data.
     * @return An [AccountResult] object containing the updated account information.
     */
    suspend fun updateAccountInfo(accountName: String? = null): AccountResult {
        if (isLoggedIn.not()) {
            logger.i("updateAccountInfo - account does not exist")
            resetAccountData()
            return AccountResult.NotInitialized
        }

        // A successful result counts as loaded only while its cache is under a day old and it
        // belongs to the account now on the device.
        val isAuthDataloaded = (signInStateFlow.value is AccountResult.Success) && !isCacheExpired() &&
                !isAccountNameChanged(authDataState.value?.accountName.orEmpty(), userName)
        val isCallerRequiredData = (accountName == null)

        // Only a call with a null argument may reuse an already successful result. A non-null
        // argument always goes through queryAuth.
        if (isCallerRequiredData && isAuthDataloaded) {
            logger.i("updateAccountInfo - data is already loaded")
            return signInStateFlow.value
        }

        logger.i("updateAccountInfo - query auth")
        val authResponse = queryAuth(accountName)
        val accountResult = toAccountResult(authResponse)

        logger.d(
            "updateAccountInfo is finished\n                        |is auth valid?:${authDataState.value?.isValid}\n                       \n                        |result: ${accountResult}\n                        "
                .trimMargin()
        )
        // Every completed query restarts the profile refresh, cancelling any refresh still
        // running.
        refreshAccountInfo()
        return accountResult
    }

    /**
     * Alias of [updateAccountInfo] without any parameters.
     */
    override suspend fun refreshToken(): AccountResult {
        return updateAccountInfo()
    }

    private suspend fun requestAuthData(accountName: String?): AuthResponse? {
        return retryAuthQuery("auth") { isRetry -> updateAuthData(accountName, isRetry) }
            .also { if (it?.isValid == true) updateCacheTime() }
    }

    private suspend fun requestConsent(useCache: Boolean): SamsungAccountConsentData? {
        val accessToken = session?.auth?.accessToken
        val applicationRegion = session?.auth?.regionCountryIso3
        val requestHelper = SaRequestConsentHelper(accessToken, applicationRegion, useCache, requestInfoProvider)
        return try {
            requestHelper.requestConsentAgreement(context)
        } finally {
            // The consent helper is cancelled whether the request returned or threw.
            requestHelper.cancelActiveRequest()
        }
    }

    private fun updateCachedFlag() {
        setAccountExistCached(manager.hasAccount(context))
    }

    fun setAccountExistCached(value: Boolean) {
        _isAccountExistCached = value
        logger.d("_isAccountExistCached : $value")
    }

    companion object {
        private const val FULL_DAY_TIME_MILLIS: Long = 24L * 60L * 60L * 1000L

        private const val PREF_KEY_SIGN_IN_STATE = "pref.user.signin.state"
        private const val PREF_KEY_SIGN_IN_LATEST_GUID = "pref.user.signin.latest.guid"
        private const val PREF_KEY_SIGN_IN_GUID = "pref.user.signin.guid"
        private const val PREF_KEY_SIGN_IN_ID = "pref.user.signin.id"
        private const val PREF_KEY_SIGN_IN_APISERVICEURL = "pref.user.signin.apiserviceurl"
    }
}
