/*
 * Decides whether a set of SDK modules can be used on this device and whether the service is
 * switched on. It gets its logger, context, condition repositories and state API factory from
 * RunestoneSdkSL. The support checks first reject a device where the China or lite condition holds
 * and the implementer has not opted in, then judge the modules by whether they are null.
 * isTurnedOn reads the operation mode, state and additional state in turn, and
 * isFeatureSupportDeviceRunestone asks a content provider about each distinct module URI.
 */
package com.samsung.android.rubin.sdk.common

import android.content.Context
import android.net.Uri
import android.os.Bundle
import com.samsung.android.rubin.contracts.StateContract
import com.samsung.android.rubin.sdk.common.condition.ChinaConditionRepository
import com.samsung.android.rubin.sdk.common.condition.RunestoneLiteConditionRepository
import com.samsung.android.rubin.sdk.common.result.ApiResult
import com.samsung.android.rubin.sdk.common.result.CommonCode
import com.samsung.android.rubin.sdk.common.servicelocator.RunestoneSdkSL
import com.samsung.android.rubin.sdk.common.servicelocator.getContentResolver
import com.samsung.android.rubin.sdk.common.servicelocator.i
import com.samsung.android.rubin.sdk.module.state.RunestoneStateApi
import com.samsung.android.rubin.sdk.module.state.model.RunestoneOperationMode
import com.samsung.android.rubin.sdk.module.state.model.RunestoneState

internal interface SupportedRunestoneApi {
    /**
     * A null entry counts as an unsupported module, and an entry that implements UsingUri
     * contributes its URIs to the feature check.
     */
    val modules: List<Any?>

    /**
     * Every module must be non-null, and an empty list passes the module check because any on an
     * empty list is false.
     */
    fun isFullySupported(): Boolean {
        if (isChinaDeviceInjector().invoke().isChinaDevice && !isChinaSupported()) {
            i(RunestoneSdkSL.get<RunestoneLogger>(), "CN device check -> false")

            return false
        }

        if (isRunestoneLiteInjector().invoke().isLiteVersion(RunestoneSdkSL.get<Context>().invoke()) && !isRunestoneLiteSupported()) {
            i(RunestoneSdkSL.get<RunestoneLogger>(), "RunestoneLite check -> false")

            return false
        }

        if (isModuleSupportedList().any { isSupported -> !isSupported }) {
            i(RunestoneSdkSL.get<RunestoneLogger>(), "Module support list check -> false")

            return false
        }

        return true
    }

    // Supported when at least one module is available
    fun isPartiallySupported(): Boolean {
        if (isChinaDeviceInjector().invoke().isChinaDevice && !isChinaSupported()) return false
        if (isRunestoneLiteInjector().invoke().isLiteVersion(RunestoneSdkSL.get<Context>().invoke()) && !isRunestoneLiteSupported()) return false
        // With an empty module list, none returns true, so partial support is false even though
        // full support can be true.
        if (isModuleSupportedList().none { isSupported -> isSupported }) return false

        return true
    }

    fun isTurnedOn(): Boolean {
        val runestoneStateApi: RunestoneStateApi = getRunestoneStateInjector().invoke().invoke(RunestoneSdkSL.get<Context>().invoke())
        // An error reading the mode becomes UNAVAILABLE, which falls to the else branch below and
        // yields false.
        val runestoneOperationMode = when (val modeResult = runestoneStateApi.getRunestoneOperationMode()) {
            is ApiResult.SUCCESS -> modeResult.data
            is ApiResult.ERROR -> RunestoneOperationMode.UNAVAILABLE
        }

        when (val result = runestoneStateApi.getRunestoneState()) {
            is ApiResult.SUCCESS -> {
                val runestoneState: RunestoneState = result.data

                // A null additional state gives false. An error is treated as on only when its
                // code is RESULT_NOT_SUPPORTED_RUNESTONE_VERSION.
                when (val addResult = runestoneStateApi.getRunestoneAdditionalState()) {
                    is ApiResult.SUCCESS -> addResult.data.let { runestoneAdditionalState ->
                        return runestoneAdditionalState?.isAllPermissionsGranted == true && runestoneAdditionalState.isAltUiPermitted == true && when (runestoneOperationMode) {
                            // DEVICE mode depends on isDeviceRunestoneWorkable, while ACCOUNT and
                            // ORIGINAL depend on isEnabledInSupportedApps.
                            RunestoneOperationMode.DEVICE -> runestoneState.isDeviceRunestoneWorkable == true
                            RunestoneOperationMode.ACCOUNT,
                            RunestoneOperationMode.ORIGINAL,
                            -> runestoneState.isEnabledInSupportedApps == true

                            else -> false
                        }
                    }

                    is ApiResult.ERROR -> return addResult.code == CommonCode.RESULT_NOT_SUPPORTED_RUNESTONE_VERSION
                }
            }

            is ApiResult.ERROR -> return false
        }
    }

    /**
     * Defaults to true, and an implementer can override it so that lite devices fail both support
     * checks.
     */
    fun isRunestoneLiteSupported(): Boolean = true

    private fun isModuleSupportedList(): List<Boolean> {
        return modules.map { module ->
            module != null
        }
    }

    /**
     * Defaults to true, and an implementer can override it so that China devices fail both support
     * checks.
     */
    fun isChinaSupported(): Boolean = true

    fun isFeatureSupportDeviceRunestone(): Boolean {
        // An empty URI list gives true.
        return isUriSupportDeviceRunestoneList().all { supported ->
            supported
        }
    }

    private fun isUriSupportDeviceRunestoneList(): List<Boolean> {
        // A module that does not implement UsingUri, null included, contributes NOT_USING_URI. The
        // URIs are compared as strings and deduplicated, so the provider is called once per
        // distinct URI.
        val uriList = mutableListOf<Uri>().also { list ->
            modules.map { module ->
                when (module) {
                    is UsingUri -> module.getUris()
                    else -> listOf(UsingUri.NOT_USING_URI)
                }
            }.forEach { uris ->
                list.addAll(uris)
            }
        }.map { uri ->
            uri.toString()
        }.distinct()

        return uriList.map { uri ->
            if (uri.isNotEmpty()) {
                // The bundle is used only if it holds the key, and a null bundle or a missing key
                // leads to the prefix match.
                val featureSupportBundle: Bundle? = getContentResolver(RunestoneSdkSL.get<Context>()).call(
                    StateContract.stateUri,
                    "isFeatureSupportDeviceRunestone",
                    uri,
                    null
                )?.takeIf { bundle -> bundle.containsKey("feature_support_device_runestone") }

                if (featureSupportBundle != null) {
                    featureSupportBundle.getBoolean("feature_support_device_runestone", false)
                } else {
                    // Fall back to the known URI prefixes
                    uriSupportDeviceRunestone.any { prefix ->
                        uri.contains(prefix)
                    }
                }
            } else {
                // An empty URI string needs no provider call and counts as supported.
                true
            }
        }
    }

    private fun isRunestoneLiteInjector(): () -> RunestoneLiteConditionRepository {
        // The type argument is inferred from the return type, and the returned factory is invoked
        // on every check.
        return RunestoneSdkSL.get()
    }

    private fun isChinaDeviceInjector(): () -> ChinaConditionRepository {
        return RunestoneSdkSL.get()
    }

    private fun getRunestoneStateInjector(): () -> ((Context) -> RunestoneStateApi) {
        return RunestoneSdkSL.get()
    }

    companion object {
        /**
         * Matching is by substring, so any URI string that contains one of these entries anywhere
         * counts as supported.
         */
        private val uriSupportDeviceRunestone = listOf(
            "com.samsung.android.rubin.persona.sleeppattern",
            "com.samsung.android.rubin.context.sleepevent",
        )
    }
}
