/*
 * Combines the account session, the onboarding state and device-settings sync into one
 * AccountSignInState, exposed through signInStateFlow. Each emitSignInState call computes the
 * state in a coroutine through getSignInState. The first check starts a background token refresh
 * and reports the account as still loading. Later checks may start a device-settings sync and
 * report that sync is needed. Both background jobs call emitSignInState again when they finish, so
 * observers see the state move forward without polling.
 */
package com.samsung.android.app.spage.news.ui.account

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.samsung.android.app.spage.common.account.AccountException
import com.samsung.android.app.spage.common.account.AccountRepository
import com.samsung.android.app.spage.common.account.AccountResult
import com.samsung.android.app.spage.common.account.AccountUtils
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.debug.toDebugString
import com.samsung.android.app.spage.news.common.sync.DeviceSettingsSyncManager
import com.samsung.android.app.spage.news.domain.common.entity.Result as ResponseResult
import com.samsung.android.app.spage.news.domain.onboarding.entitiy.OnBoardingState
import com.samsung.android.app.spage.news.domain.onboarding.usecase.GetOnBoardingStateFlowUseCase
import com.samsung.android.app.spage.news.domain.user.entity.RefreshPolicy
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class AccountStateViewModel : ViewModel(), KoinComponent {
    private val logger by lazy { DebugLog(toDebugString()) }

    private val accountManager: AccountRepository by inject()
    private val onBoardingUseCase: GetOnBoardingStateFlowUseCase by inject()
    private val syncManager: DeviceSettingsSyncManager by inject()

    /**
     * Stays NONE until the first emitSignInState coroutine finishes.
     */
    private val signInStateSource = MutableStateFlow(AccountSignInState.NONE)
    val signInStateFlow: StateFlow<AccountSignInState> by lazy {
        signInStateSource.asStateFlow()
    }

    /**
     * Empty means no token refresh has started yet; Loading means one is running; Success or Error
     * holds its outcome. syncResult uses the same steps for the device-settings sync.
     */
    private var accountResult: ResponseResult<Boolean> = ResponseResult.Empty
    private var syncResult: ResponseResult<Boolean> = ResponseResult.Empty

    /**
     * Set by the sign-in screen while the account app's sign-in or verification it started is
     * open, so that a second one is not started.
     */
    var isAccountLoading: Boolean = false

    init {
        initialize()
    }

    private fun initialize() {
        initAccountResult()
    }

    /**
     * A session that is not signed out is treated as already loaded, so no refresh starts. A
     * signed-out session leaves Empty, so the next state check starts a refresh.
     */
    fun initAccountResult() {
        accountResult = if (AccountUtils.isSignedOut(accountManager.getSession())) {
            ResponseResult.Empty
        } else {
            ResponseResult.Success(true)
        }
        logger.d("initAccountResult: $accountResult")
    }

    private suspend fun getOnBoardingState(): OnBoardingState {
        return onBoardingUseCase.getOnBoardingStateFlow().first().also {
            logger.d("OnBoardingState: $it")
        }
    }

    private suspend fun getSignInState(): AccountSignInState {
        val signedOut = !accountManager.isLoggedIn()
        logger.d("getSignInState  accountResult[$accountResult]")
        // Order matters: checkAccountLoading may launch the refresh, and the sync check is reached
        // only when the account result is neither Empty, Loading nor Error.
        return when {
            signedOut -> AccountSignInState.REQUIRE_ACCOUNT_SIGN_IN
            checkAccountLoading() -> AccountSignInState.ACCOUNT_AUTH_IN_PROGRESS

            accountResult is ResponseResult.Error -> toSignInState(accountResult as ResponseResult.Error)
            checkUserDataSync() -> AccountSignInState.REQUIRE_USER_DATA_SYNC
            else -> AccountSignInState.COMPLETED
        }.also { state ->
            logger.d("SignInState [$state]")
        }
    }

    private fun toSignInState(error: ResponseResult.Error) = when (error.exception) {
        is AccountException.NeedVerificationException -> AccountSignInState.NEED_ACCOUNT_VERIFICATION
        else -> AccountSignInState.ERROR_LOAD_ACCOUNT_INFO_FAILED
    }

    /**
     * Setting Loading before launching means a later call sees Loading and returns true without
     * starting a second refresh. Both the first call and any call while the refresh runs return
     * true.
     */
    private suspend fun checkAccountLoading(): Boolean {
        return if (accountResult == ResponseResult.Empty) {
            accountResult = ResponseResult.Loading
            viewModelScope.launch {
                loadAccountData()
            }
            logger.d("isAccountLoading true")
            true
        } else accountResult == ResponseResult.Loading
    }

    /**
     * Returns true only on the check that finds fetchDeviceSettings false and starts the sync. Any
     * non-Empty syncResult returns false, so the fetch runs at most once. The two skipped
     * onboarding states return early and leave syncResult Empty.
     */
    private suspend fun checkUserDataSync(): Boolean {
        val state = getOnBoardingState()
        if (state == OnBoardingState.WELCOME || state == OnBoardingState.NEED_ACCOUNT_SIGN_IN_DIALOG) {
            logger.d("no need to sync user data $state")
            return false
        }
        if (syncResult != ResponseResult.Empty) {
            return false
        }

        val result = syncManager.fetchDeviceSettings()
        logger.d("deviceSettingsManager isInitialized : $result")

        return if (!result) {
            syncResult = ResponseResult.Loading
            syncUserData()
            true
        } else {
            syncResult = ResponseResult.Success(true)
            false
        }
    }

    private suspend fun loadAccountData() {
        logger.d("loadAccountData")
        val result = accountManager.refreshToken()
        logger.d("accountResult : $result")
        // Result types other than Success or Failure keep the current value.
        accountResult = when (result) {
            is AccountResult.Success -> ResponseResult.Success(true)
            is AccountResult.Failure -> ResponseResult.Error(result.error)
            else -> accountResult
        }
        // Re-evaluates now that accountResult has left Loading, so observers move past
        // ACCOUNT_AUTH_IN_PROGRESS.
        emitSignInState()
    }

    private fun syncUserData() {
        viewModelScope.launch {
            logger.d("syncUserData")
            syncManager.syncDeviceSettings(RefreshPolicy(true, 0L))
            // Marking Success before re-emitting makes checkUserDataSync return false, so the
            // state moves on from REQUIRE_USER_DATA_SYNC.
            syncResult = ResponseResult.Success(true)
            emitSignInState()
        }
    }

    /**
     * Each call launches its own coroutine. StateFlow drops a value equal to the current one, so
     * an unchanged state is not delivered again.
     */
    fun emitSignInState() {
        viewModelScope.launch {
            val state = getSignInState()
            signInStateSource.emit(state)
        }
    }
}
