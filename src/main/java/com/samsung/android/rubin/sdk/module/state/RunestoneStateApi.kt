package com.samsung.android.rubin.sdk.module.state

import android.content.Context
import com.samsung.android.rubin.contracts.StateContract
import com.samsung.android.rubin.sdk.common.result.ApiResult
import com.samsung.android.rubin.sdk.common.result.CommonCode
import com.samsung.android.rubin.sdk.common.servicelocator.RunestoneSdkSL
import com.samsung.android.rubin.sdk.module.state.model.RunestoneEnableCondition
import com.samsung.android.rubin.sdk.module.state.model.RunestoneState
import com.samsung.android.rubin.sdk.module.state.observer.StateListener
import com.samsung.android.rubin.sdk.module.state.observer.StateObserver
import com.samsung.android.rubin.sdk.module.state.observer.stateObserverModules

/** Reads Runestone's state from its state provider and tells listeners when it is turned on or off. */
class RunestoneStateApi(context: Context) {
    private val ctx: Context = context.applicationContext

    init {
        RunestoneSdkSL.addSingleton(ctx, Context::class.java)
    }

    private val stateObserver: StateObserver by lazy {
        stateObserverModules.first().getDeclaredConstructor().newInstance()
    }

    /** The state, or ERROR when the provider is missing or gives no answer. */
    val runestoneState: ApiResult<RunestoneState, CommonCode>
        get() {
            val extras = try {
                ctx.contentResolver.call(StateContract.stateUri, StateContract.METHOD_GET_RUBIN_STATE, null, null)
            } catch (e: Exception) {
                RunestoneSdkSL.logger.e("getRubinState failed: $e")
                null
            } ?: return ApiResult.ERROR(CommonCode.resultNotDefinedError)

            val condition = extras.getString(StateContract.KEY_CURRENT_RUBIN_STATE)?.let { name ->
                RunestoneEnableCondition.entries.firstOrNull { it.name == name }
            }
            val enabled = if (extras.containsKey(StateContract.KEY_ENABLED_IN_SUPPORTED_APPS)) {
                extras.getBoolean(StateContract.KEY_ENABLED_IN_SUPPORTED_APPS)
            } else {
                null
            }
            return ApiResult.SUCCESS(RunestoneState(enabled, condition), CommonCode)
        }

    fun registerIcsObserver(listener: StateListener): ApiResult<Unit, CommonCode> = stateObserver.registerListener(listener)

    fun unregisterIcsObserver(listener: StateListener): ApiResult<Unit, CommonCode> = stateObserver.unregisterListener(listener)
}
