/*
 * Reads the Runestone state and its change events through the Runestone SDK's state API, behind
 * the same RunestoneDataSource contract as the content-provider variant. A single lazily created
 * RunestoneStateApi serves both the snapshot read in fetchRunestone and the listener registered by
 * observeRunestone. SDK results are mapped to RuneStoneState with condition names as plain
 * strings, so RuneStoneRepository can compare the state against "OK". Eligibility comes from the
 * injected country use case and availability from the SDK's package check.
 */
package com.samsung.android.app.spage.news.data.runestone

import android.content.Context
import android.util.Log
import com.samsung.android.app.spage.common.domain.system.usecase.CountryIdentificationUseCase
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.debug.LogUtils2
import com.samsung.android.app.spage.news.domain.runestone.RuneStoneState
import com.samsung.android.rubin.sdk.RunestoneSDK
import com.samsung.android.rubin.sdk.common.result.ApiResult
import com.samsung.android.rubin.sdk.module.state.RunestoneStateApi
import com.samsung.android.rubin.sdk.module.state.model.RunestoneEnableCondition
import com.samsung.android.rubin.sdk.module.state.observer.StateListener
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class RuneStoneSdkDataSource(private val context: Context) :
    RunestoneDataSource,
    KoinComponent {
    private val useCase: CountryIdentificationUseCase by inject()
    private val logger: DebugLog by lazy { DebugLog().apply { tag = "RuneStoneSdkDataSource" } }
    /**
     * Created on first access, so constructing this data source does not touch the SDK until a
     * method needs the API.
     */
    private val stateApi: RunestoneStateApi by lazy { RunestoneStateApi(context) }

    /**
     * Any result other than SUCCESS yields null, which RuneStoneRepository turns into its default
     * state.
     */
    override suspend fun fetchRunestone(): RuneStoneState? =
        when (val runestoneState = stateApi.runestoneState) {
            is ApiResult.SUCCESS -> {
                runestoneState
                    .data
                    .let {
                        RuneStoneState(
                            isEnabled = it.isEnabledInSupportedApps ?: false,
                            state = it.currentRubinState.toConditionName(),
                        ).also {
                            Log.d(logger.tag, logger.prefix + LogUtils2.format("getRuneStoneState : $it", 0))
                        }
                    }
            }

            else -> null
        }

    override fun isLoaded(): Boolean = RunestoneSDK.isRunestonePackageAvailable(context)

    override fun observeRunestone(): Flow<Boolean> =
        callbackFlow {
            val listener =
                StateListener { isEnabled ->
                    Log.i(logger.tag, logger.prefix + LogUtils2.format("onChange : $isEnabled", 0))
                    // Each callback value is forwarded as it arrives, with no deduplication such
                    // as the provider variant applies.
                    trySend(isEnabled!!)
                }

            stateApi.registerIcsObserver(listener)
            // The listener is unregistered when collection ends, so each collection registers and
            // removes exactly one listener.
            awaitClose { stateApi.unregisterIcsObserver(listener) }
        }

    /**
     * True only when the use case identifies one of these three countries.
     */
    override fun isEnabled(): Boolean = useCase.isAustralia() || useCase.isJapan() || useCase.isGermany()

    /**
     * Maps each listed condition to its enum name, and null or any unlisted value to "ERROR", the
     * same string used by the repository's default state and the provider variant's fallback.
     */
    private fun RunestoneEnableCondition?.toConditionName() =
        when (this) {
            RunestoneEnableCondition.OK -> "OK"
            RunestoneEnableCondition.USER_NOT_ENABLE_RUBIN_IN_DEVICE -> "USER_NOT_ENABLE_RUBIN_IN_DEVICE"
            RunestoneEnableCondition.USER_NOT_CONSENT_TO_COLLECT_DATA -> "USER_NOT_CONSENT_TO_COLLECT_DATA"
            RunestoneEnableCondition.CRITICAL_UPDATE_NEEDED -> "CRITICAL_UPDATE_NEEDED"
            RunestoneEnableCondition.ACCOUNT_NOT_SIGNED_IN -> "ACCOUNT_NOT_SIGNED_IN"
            else -> "ERROR"
        }
}
