/*
 * Helpers for Runestone SDK calls: they pass an ApiResult to the matching listener callback, rerun
 * a failing task a set number of times, and wrap a module call so that a missing module, a null
 * result or a thrown exception comes back as an ApiResult.ERROR built from the caller's
 * result-code set.
 */
package com.samsung.android.rubin.sdk.util

import com.samsung.android.rubin.sdk.common.result.ApiResult
import com.samsung.android.rubin.sdk.common.result.ApiResultListener
import com.samsung.android.rubin.sdk.common.result.ApiResultNotAvailableException
import com.samsung.android.rubin.sdk.common.result.RunestoneApiResultCode
import com.samsung.android.rubin.sdk.common.RunestoneLogger
import com.samsung.android.rubin.sdk.common.servicelocator.NotRegisteredException
import com.samsung.android.rubin.sdk.common.servicelocator.RunestoneSdkSL
import com.samsung.android.rubin.sdk.common.servicelocator.e
import com.samsung.android.rubin.sdk.common.servicelocator.i
import com.samsung.android.rubin.sdk.module.generalpreference.GeneralPreferenceResultCode

/**
 * An ERROR result goes to onError and a SUCCESS result goes to onSuccess.
 */
fun <ResponseData, ResultCode> ApiResult<ResponseData, ResultCode>.notifyListener(listener: ApiResultListener<ResponseData, ResultCode>) {
    when (this) {
        is ApiResult.ERROR -> listener.onError(this)
        is ApiResult.SUCCESS -> listener.onSuccess(this)
    }
}

/**
 * Runs task up to retryCount times and returns its first value. Exceptions on earlier attempts are
 * dropped, and the exception from the last attempt goes to onError, whose value is returned. With
 * the default of 3, two failures followed by a success yield that success. With a retryCount of 0
 * or less the range is empty, so task never runs and the result is null.
 */
inline fun <T> retry(retryCount: Int = 3, task: () -> T, onError: (Exception) -> T?): T? {
    val retryableRangeEnd = 1..retryCount
    for (count in retryableRangeEnd) {
        try {
            return task()
        } catch (e: Exception) {
            if (count == retryCount) {
                return onError(e)
            }
        }
    }
    return null
}

inline fun <ReturnType, ModuleType, ResultCodeType> withCheckRunestonePrecondition(
    runestoneModule: ModuleType?,
    runestoneResultCode: RunestoneApiResultCode<ResultCodeType>,
    task: (runestoneModule: ModuleType) -> ApiResult<ReturnType, ResultCodeType>?
): ApiResult<ReturnType, ResultCodeType> {
    return try {
        // Any failure to read the logger from the module map is rethrown as a
        // NotRegisteredException that carries the original message.
        val logger: () -> RunestoneLogger = {
            try {
                RunestoneSdkSL.moduleMap[RunestoneLogger::class.java] as RunestoneLogger
            } catch (e: Exception) {
                throw NotRegisteredException(e.message ?: "")
            }
        }
        runestoneModule?.let { module ->
            // Logs which Runestone API class on the call stack invoked the module
            Thread.currentThread().stackTrace
                .map { it.toString() }
                .firstOrNull { it.contains(Regex("""\.Runestone.+Api\.""")) }?.let {
                    // The greedy pattern captures what follows the last fitting Api. segment. For
                    // example, the frame .RunestoneFooApi.getBar(Foo.kt:10) gives
                    // getBar(Foo.kt:10).
                    val clazz = Regex("""\.Runestone.+Api\.([^kt].+)""").find(it)?.groupValues?.get(1)
                    i(logger, "[1.3.38]Called module : ${module::class.simpleName} -> $clazz")
                }
            // A null from task makes let yield null, so the elvis returns the unsupported-version
            // error, just as it does for a null module.
            task(module)
        } ?: return ApiResult.ERROR(runestoneResultCode.resultNotSupportedRunestoneVersion)
    } catch (se: SecurityException) {
        // A SecurityException returns the not-allowed-package code without logging. The two
        // handlers below log first and then return the undefined-error code.
        return ApiResult.ERROR(runestoneResultCode.resultNotAllowedPackage)
    } catch (noe: ApiResultNotAvailableException) {
        e(GeneralPreferenceResultCode.logger, "Api result not available, ${noe.message}")
        return ApiResult.ERROR(runestoneResultCode.resultNotDefinedError)
    } catch (e: Exception) {
        e(GeneralPreferenceResultCode.logger, "Error occurred while using api")
        e(GeneralPreferenceResultCode.logger, e.stackTraceToString())
        return ApiResult.ERROR(runestoneResultCode.resultNotDefinedError)
    }
}
