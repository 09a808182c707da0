/*
 * Works out which onboarding screen or state to show by combining five sources: the account-only
 * setting, a country-change flag, sign-in events, server legal results and a developer-set state
 * name. Any emission from any source re-runs one transform. That transform first applies a
 * developer override. If there is none, it checks login, refreshes the account token, reloads
 * server legal data, and then compares server consent with the local PN profile. The result is an
 * OnBoardingState per emission. The legal and sign-in values only trigger re-evaluation; the
 * decision reads fresh values through direct repository calls.
 */
package com.samsung.android.app.spage.news.domain.onboarding.usecase

import android.util.Log
import com.samsung.android.app.spage.common.account.AccountRepository
import com.samsung.android.app.spage.common.account.AccountResult
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.debug.LogUtils2
import com.samsung.android.app.spage.news.domain.common.entity.Result
import com.samsung.android.app.spage.news.domain.config.entity.LegalResponse
import com.samsung.android.app.spage.news.domain.developer.model.DevOnBoardingConfig
import com.samsung.android.app.spage.news.domain.developer.repository.DeveloperRepository
import com.samsung.android.app.spage.news.domain.onboarding.entitiy.ConsentType
import com.samsung.android.app.spage.news.domain.onboarding.entitiy.OnBoardingState
import com.samsung.android.app.spage.news.domain.onboarding.repository.OnboardingLocalSource
import com.samsung.android.app.spage.news.domain.onboarding.repository.OnboardingRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import org.koin.core.component.KoinComponent

/**
 * Use case that builds the onboarding state flow from four injected repositories; it keeps no
 * state of its own between emissions.
 */
class GetOnBoardingStateFlowUseCase(
    private val legalRepository: OnboardingRepository,
    private val oobeRepository: OnboardingLocalSource,
    private val accountRepository: AccountRepository,
    private val developerRepository: DeveloperRepository,
) : KoinComponent {

    /**
     * Created lazily; its tag and prefix start every log line below.
     */
    private val log by lazy { DebugLog(TAG) }

    fun getOnBoardingStateFlow(): Flow<OnBoardingState> {
        val isAccountOnlyFlow = oobeRepository.observeConfig()
        val countryChangeFlow = legalRepository.observeState()
        val accountSignInFlow = accountRepository.getSignInFlow()

        val serverLegalFlow = legalRepository.observeLegal()
        // Non-Success results become null here; this flow's value is discarded in the transform
        // but its emissions still re-trigger it.
        val legalFlow: Flow<LegalResponse?> = serverLegalFlow.toLegalResponseFlow()

        val onboardingFlow: Flow<String?> =
            developerRepository.observeServerConfig().toNameFlow()

        // combine emits nothing until all five flows have emitted at least once, then re-runs the
        // transform on every later emission, repeating the suspend calls such as refreshToken each
        // time.
        return combine(
            isAccountOnlyFlow,
            countryChangeFlow,
            accountSignInFlow,
            legalFlow,
            onboardingFlow,
            transform = {
                    isAccountOnly,
                    countryChanged,
                    accountResult,
                    _, // legalResponse: skip
                    onBoardingStateString: String?,
                ->
                // region NOTE: On-boarding state override from developer settings
                if (onBoardingStateString.isNullOrEmpty().not()) {
                    // Matching is exact and case-sensitive against enum names: "COMPLETED" yields
                    // COMPLETED, while "completed" or an unknown name falls through to the normal
                    // logic.
                    val override = OnBoardingState.entries.find { it.name == onBoardingStateString }
                    if (override != null) {
                        Log.w(
                            log.tag,
                            log.prefix + LogUtils2.format("dev mode OnBoardingState : $override", 0),
                        )

                        // An override skips every account and legal check below.
                        return@combine override
                    }
                }
                // endregion

                lateinit var retOnBoardingState: OnBoardingState
                run {
                    // Login is read directly here rather than from the accountResult emitted by
                    // the sign-in flow.
                    val isAccountExist = accountRepository.isLoggedIn()
                    Log.d(log.tag, log.prefix + LogUtils2.format("accountExist: $isAccountExist", 0))
                    if (isAccountExist.not()) {
                        // Not logged in gives NEED_ACCOUNT_SIGN_IN_DIALOG in account-only mode,
                        // otherwise WELCOME.
                        retOnBoardingState = if (isAccountOnly) {
                            // only account is enable
                            OnBoardingState.NEED_ACCOUNT_SIGN_IN_DIALOG
                        } else {
                            OnBoardingState.WELCOME
                        }
                        return@run
                    }

                    // isAccountExist --> true
                    val accountData = accountRepository.refreshToken()
                    // A token result that is not yet initialized yields NONE, meaning no state is
                    // decided yet.
                    if (accountData == AccountResult.NotInitialized) {
                        Log.d(log.tag, log.prefix + LogUtils2.format("account not ready $accountData", 0))
                        retOnBoardingState = OnBoardingState.NONE
                        return@run
                    }

                    // A token failure is treated like being signed out, with the same account-only
                    // split as above.
                    if (accountData is AccountResult.Failure) {
                        if (isAccountOnly) {
                            // only account is enable
                            retOnBoardingState = OnBoardingState.NEED_ACCOUNT_SIGN_IN_DIALOG
                            Log.i(
                                log.tag,
                                log.prefix + LogUtils2.format("accountData Failure --> $retOnBoardingState", 0),
                            )
                        } else {
                            retOnBoardingState = OnBoardingState.WELCOME
                            Log.i(
                                log.tag,
                                log.prefix + LogUtils2.format("accountData Failure --> $retOnBoardingState", 0),
                            )
                        }
                        return@run
                    } else if (accountData is AccountResult.Success) {
                        Log.d(log.tag, log.prefix + LogUtils2.format("SamsungAccountResult.Success", 0))

                        // refresh Legal
                        legalRepository.loadServerLegal()

                        // Here the legal reload has already been requested, but a country change
                        // still short-circuits to NONE.
                        if (countryChanged) {
                            Log.w(log.tag, log.prefix + LogUtils2.format("countryChanged : OnBoardingState.NONE", 0))
                            retOnBoardingState = OnBoardingState.NONE
                            return@run
                        } else {
                            // first() takes the current legal value instead of waiting for a new
                            // one; a missing or non-Success result yields NONE.
                            val serverLegalResponse = legalRepository.observeLegal()
                                .toLegalResponseFlow()
                                .first()

                            if (serverLegalResponse == null) {
                                retOnBoardingState = OnBoardingState.NONE
                                return@run
                            } else {
                                val hasConsented = serverLegalResponse.hasConsented
                                // Only the PN consent profile is consulted; a null profile yields
                                // NONE.
                                val localProfile = legalRepository.observeProfile(
                                    consentType = ConsentType.PN,
                                ).first()

                                if (localProfile == null) {
                                    retOnBoardingState = OnBoardingState.NONE
                                    return@run
                                }

                                // If the server says consented, the result is NEED_PN_UPDATE when
                                // the local profile still needs consent, otherwise COMPLETED. If
                                // the server says not consented, account-only mode follows the
                                // local consented flag and any other mode gives WELCOME.
                                retOnBoardingState = if (hasConsented) {
                                    when {
                                        localProfile.isNeedConsent() -> {
                                            OnBoardingState.NEED_PN_UPDATE
                                        }

                                        else -> {
                                            OnBoardingState.COMPLETED
                                        }
                                    }
                                } else {
                                    if (isAccountOnly) {
                                        // Only an exact true counts as consented; any other value
                                        // leads to NEED_PN_UPDATE.
                                        when (localProfile.consented) {
                                            true -> {
                                                OnBoardingState.COMPLETED
                                            }

                                            else -> {
                                                OnBoardingState.NEED_PN_UPDATE
                                            }
                                        }
                                    } else {
                                        OnBoardingState.WELCOME
                                    }
                                }

                                return@run
                            }
                        }
                    } else {
                        // Any other AccountResult type throws here, which terminates the combined
                        // flow with this exception.
                        throw NoWhenBranchMatchedException()
                    }
                }

                return@combine retOnBoardingState
            },
        )
    }

    companion object {
        /**
         * Tag handed to DebugLog for all log output of this use case.
         */
        private const val TAG = "GetOnBoardingStateFlowUseCase"

        /**
         * Success data is cast to LegalResponse?, so a Success carrying another type would throw
         * ClassCastException inside the flow.
         */
        private fun Flow<Result<*>>.toLegalResponseFlow(): Flow<LegalResponse?> {
            return map { result ->
                if (result is Result.Success) {
                    result.data as LegalResponse?
                } else {
                    null
                }
            }
        }

        private fun Flow<DevOnBoardingConfig>.toNameFlow(): Flow<String?> {
            // Exposes only the developer-configured state name, which may be null or empty when no
            // override is set.
            return map { entity -> entity.onBoardingState }
        }
    }
}
