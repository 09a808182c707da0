/*
 * Runs an account sign-in flow with no UI of its own beyond a Compose screen. It collects
 * AccountSignInState values from AccountStateViewModel and turns each one into a step: launching
 * the sign-in popup, showing the verification dialog, launching verification, or finishing. When a
 * launched activity returns, its result handler clears isAccountLoading and asks the view model to
 * emit the state again, so the flow repeats until a state ends the activity. onResume and
 * onboarding events also trigger a fresh emission.
 */
package com.samsung.android.app.spage.news.ui.account

import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.activity.OnBackPressedCallback
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.Modifier
import com.samsung.android.app.spage.common.account.util.SamsungAccountIntents
import com.samsung.android.app.spage.common.ktx.lifecycle.launchWhenCreated
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.news.common.account.AccountKeyProvider
import com.samsung.android.app.spage.news.common.analytics.OnBoardingAnalytics
import com.samsung.android.app.spage.news.common.systemui.SystemUiController
import com.samsung.android.app.spage.news.ui.common.base.BaseActivity
import com.samsung.android.app.spage.news.ui.onboarding.ktx.obtainOnboardingViewModel
import com.samsung.android.app.spage.news.ui.onboarding.viewmodel.OnBoardingViewModel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class AccountSignInActivity : BaseActivity() {

    private val logger by lazy { DebugLog("AccountSignInActivity") }
    private val viewModel by viewModels<AccountStateViewModel>()

    /**
     * Enabled from construction and registered in onCreate, this consumes every back press, so the
     * activity can only end through finishCanceled or finishSuccess.
     */
    private val backCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            logger.d("back key blocked")
        }
    }

    // 활동 결과 수신 전용 런처
    private val signInLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        onSignInResult(result)
    }
    /**
     * Like signInLauncher, this is registered at construction time, before the activity starts,
     * and passes its result to handleVerifyResult.
     */
    private val verifyLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        onVerifyResult(result)
    }

    /**
     * A missing "needVerify" key reads as false, so any answer other than an explicit true cancels
     * the whole activity.
     */
    private fun onVerificationDialogResult(requestKey: String, bundle: Bundle) {
        val needVerify = bundle.getBoolean("needVerify")
        if (needVerify) {
            launchVerifyAccount()
        } else {
            finishCanceled()
        }
    }

    private fun onSignInResult(result: ActivityResult) {
        logger.d("onResult: $result")
        handleSignInResult(result.resultCode)
    }

    private fun onVerifyResult(result: ActivityResult) {
        logger.d("onResult: $result")
        handleVerifyResult(result.resultCode)
    }

    private val onboardingViewModel: OnBoardingViewModel by lazy { obtainOnboardingViewModel() }

    /**
     * When the extra is absent it defaults to false, and every state then goes straight to
     * handleSignInState.
     */
    private val isSkipErrorCheck by lazy {
        intent.getBooleanExtra("skip_error_check", false)
    }

    /**
     * With the skip flag set, two states take a different path. A load failure finishes as
     * canceled instead of as success. A verification need launches verification directly, without
     * the dialog. Any other state, or no flag, falls through to handleSignInState.
     */
    fun onSignInStateChanged(state: AccountSignInState) {
        logger.i("onSignInStateChanged $state [isSkipError: $isSkipErrorCheck]")
        if (isSkipErrorCheck) {
            // 일부 에러는 skip error 처리
            when (state) {
                AccountSignInState.ERROR_LOAD_ACCOUNT_INFO_FAILED -> {
                    logger.i("skip state handling $state")
                    finishCanceled()
                    return
                }

                AccountSignInState.NEED_ACCOUNT_VERIFICATION -> {
                    logger.i("openVerifyAccountActivity")
                    // isAccountLoading stays true while a launched activity is pending, so
                    // repeated emissions, such as the one from onResume, do not launch it a second
                    // time.
                    if (!signInViewModel.isAccountLoading) {
                        launchVerifyAccount()
                    }
                    return
                }

                else -> Unit
            }
        }
        handleSignInState(state)
    }

    /**
     * The flag is set before launching so that states emitted while the popup is open are ignored;
     * handleSignInResult clears it again.
     */
    fun launchSignIn() {
        signInViewModel.isAccountLoading = true
        signInLauncher.launch(SamsungAccountIntents.createSignInPopupIntent(AccountKeyProvider.INSTANCE.getKey()))
    }

    fun launchVerifyAccount() {
        signInViewModel.isAccountLoading = true
        verifyLauncher.launch(SamsungAccountIntents.createAccessTokenIntent(AccountKeyProvider.INSTANCE.getKey()))
    }

    /**
     * The dialog's answer comes back as a fragment result under the "NeedVerificationDialog" key
     * and is routed to onVerificationDialogResult.
     */
    fun showNeedVerificationDialog() {
        NeedVerificationDialog.show(supportFragmentManager)
        supportFragmentManager.setFragmentResultListener(
            "NeedVerificationDialog",
            this,
        ) { requestKey, bundle ->
            onVerificationDialogResult(requestKey, bundle)
        }
    }

    /**
     * Both finish methods set the same action intent, so the caller tells the outcomes apart only
     * by the result code.
     */
    fun finishCanceled() {
        logger.i("finish result:Canceled")
        setResult(
            RESULT_CANCELED,
            Intent("com.samsung.android.app.spage.action.SIGN_IN_ACCOUNT"),
        )
        finish()
    }

    fun finishSuccess() {
        logger.i("finish result:Success")
        setResult(
            RESULT_OK,
            Intent("com.samsung.android.app.spage.action.SIGN_IN_ACCOUNT"),
        )
        finish()
    }

    /**
     * The back callback is added before any state is handled, and collectSignInState runs last so
     * that the view models exist before collection starts.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        onBackPressedDispatcher.addCallback(this, backCallback)
        SystemUiController.setupNavigationBar(this)
        setContent {
            Box(modifier = Modifier.fillMaxSize()) {
                AccountSignInMainScreen(signInViewModel)
            }
        }
        collectSignInState()
    }

    override fun onDestroy() {
        logger.i("onDestroy")
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        logger.i("onPause")
    }

    /**
     * Re-emitting here re-evaluates the state each time the user returns from a launched activity;
     * the isAccountLoading checks stop this from causing a duplicate launch.
     */
    override fun onResume() {
        super.onResume()
        logger.i("onResume")
        signInViewModel.emitSignInState()
    }

    val signInViewModel: AccountStateViewModel get() = viewModel

    /**
     * Both a load failure and COMPLETED finish with RESULT_OK. A verification need opens the
     * dialog and a sign-in requirement opens the popup, each only when nothing is pending. Every
     * other state is ignored.
     */
    fun handleSignInState(state: AccountSignInState) {
        when (state) {
            AccountSignInState.ERROR_LOAD_ACCOUNT_INFO_FAILED -> {
                finishSuccess()
            }

            AccountSignInState.NEED_ACCOUNT_VERIFICATION -> {
                if (!signInViewModel.isAccountLoading) {
                    showNeedVerificationDialog()
                }
            }

            AccountSignInState.REQUIRE_ACCOUNT_SIGN_IN -> {
                if (!signInViewModel.isAccountLoading) {
                    launchSignIn()
                }
            }

            AccountSignInState.COMPLETED -> {
                finishSuccess()
            }

            else -> Unit
        }
    }

    /**
     * Two child coroutines run side by side. Because of collectLatest, a newer state cancels a
     * handler that is still running. Onboarding events only trigger a re-emission, and the
     * resulting state arrives through the first collector.
     */
    fun collectSignInState() {
        launchWhenCreated {
            launch {
                signInViewModel.signInStateFlow.collectLatest { state ->
                    logger.d("signInState [$state]")
                    onSignInStateChanged(state)
                }
            }
            launch {
                // On BoardingActivity 의 account 관련 event 모니터링
                onboardingViewModel.eventChannel.collectLatest {
                    signInViewModel.emitSignInState()
                }
            }
        }
    }

    /**
     * The flag is cleared first so the re-emitted state is allowed to launch the next step. On any
     * code other than RESULT_OK, the cancel is logged and the activity finishes as canceled.
     */
    fun handleSignInResult(resultCode: Int) {
        signInViewModel.isAccountLoading = false
        if (resultCode == RESULT_OK) {
            // 1. 앱 내에서 로그인 버튼을 클릭하여 로그인한 경우
            OnBoardingAnalytics.onSignedInByApp()
            signInViewModel.emitSignInState()
        } else {
            // 2. 로그인 취소
            OnBoardingAnalytics.logSignInCancel()
            finishCanceled()
        }
    }

    /**
     * Every result code other than RESULT_OK, including the user backing out of verification,
     * finishes the activity as canceled.
     */
    fun handleVerifyResult(resultCode: Int) {
        signInViewModel.isAccountLoading = false
        if (resultCode == RESULT_OK) { // resultCode == Activity.RESULT_OK: -1
            // initAccountResult runs before emitSignInState, so the state follows it.
            signInViewModel.initAccountResult()
            signInViewModel.emitSignInState()
        } else {
            finishCanceled()
        }
    }
}
