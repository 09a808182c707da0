/*
 * Exposes preferred-place queries and one event-receiver registration through a facade backed by a
 * module chosen by app version. Construction stores the application context in the shared
 * RunestoneSdkSL.moduleMap, reads it back through injectContext to get the installed app version,
 * and creates one PreferredPlacesModule by reflection. Every public method runs its module call
 * through checkRunestonePrecondition and turns exceptions into ApiResult.ERROR values, so callers
 * get a result instead of a throw. The two init blocks run in declaration order, and the context
 * must be stored before the module is selected.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.preferred

import android.content.BroadcastReceiver
import android.content.Context

import com.samsung.android.rubin.sdk.common.AppVersion
import com.samsung.android.rubin.sdk.common.OnRunestoneEventReceiver
import com.samsung.android.rubin.sdk.common.RunestoneModule
import com.samsung.android.rubin.sdk.common.RunestoneVersion
import com.samsung.android.rubin.sdk.common.SupportedRunestoneApi
import com.samsung.android.rubin.sdk.common.getRunestoneVersion
import com.samsung.android.rubin.sdk.common.UNKNOWN_VERSION
import com.samsung.android.rubin.sdk.common.result.ApiResult
import com.samsung.android.rubin.sdk.common.result.ApiResultNotAvailableException
import com.samsung.android.rubin.sdk.common.result.CommonCode
import com.samsung.android.rubin.sdk.common.servicelocator.NotRegisteredException
import com.samsung.android.rubin.sdk.common.servicelocator.RunestoneSdkSL
import com.samsung.android.rubin.sdk.common.servicelocator.e
import com.samsung.android.rubin.sdk.common.servicelocator.i
import com.samsung.android.rubin.sdk.module.generalpreference.GeneralPreferenceResultCode
import com.samsung.android.rubin.sdk.module.inferenceengine.preferred.model.PreferredPlace
import com.samsung.android.rubin.sdk.module.inferenceengine.preferred.places.PreferredPlacesModule
import com.samsung.android.rubin.sdk.module.inferenceengine.preferred.places.preferredPlacesModules

class RunestonePreferredPlacesApi(ctx: Context) : SupportedRunestoneApi {

    init {
        // The second init block reads this entry through injectContext, so this block must stay
        // above it.
        RunestoneSdkSL.moduleMap[Context::class.java] = ctx.applicationContext as Any
    }

    /**
     * The lazy value is a lambda, not a Context, so each invoke reads the map again; a missing or
     * wrongly typed entry makes the cast throw, which is rethrown as NotRegisteredException.
     */
    private val injectContext: () -> Context by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        {
            try {
                RunestoneSdkSL.moduleMap[Context::class.java] as Context
            } catch (e: Exception) {
                throw NotRegisteredException(e.message ?: "")
            }
        }
    }

    /**
     * Null when no module qualifies, in which case every public method returns
     * resultNotSupportedRunestoneVersion.
     */
    private val preferredPlacesModule: PreferredPlacesModule?

    init {
        val moduleClasses = preferredPlacesModules
        // This init block has no try, so any exception while reading the version escapes the
        // constructor.
        val appVersion = AppVersion(RunestoneVersion(injectContext.invoke()).appVersion)

        // Pick the newest module whose required version the installed app satisfies
        preferredPlacesModule = moduleClasses
            .map { rtModule -> RunestoneModule(rtModule, rtModule.getRunestoneVersion() ?: UNKNOWN_VERSION) }
            .filter { it.version <= appVersion }
            .maxByOrNull { it.version }
            ?.clazz?.constructors
            ?.firstOrNull()?.newInstance() as? PreferredPlacesModule
    }

    /**
     * Holds a single element, which is null when no module was chosen.
     */
    override val modules: List<Any?> by lazy { listOf(preferredPlacesModule) }

    // Logs the calling API method, then runs the block on the module if one is available
    private inline fun <T> checkRunestonePrecondition(
        block: (PreferredPlacesModule) -> ApiResult<T, CommonCode>?
    ): ApiResult<T, CommonCode> {
        val module = preferredPlacesModule
        if (module != null) {
            // Because this function is inline, its body runs in the public method's frame, so the
            // first matching frame is that API method, e.g.
            // "...RunestonePreferredPlacesApi.getPreferredPlaces(RunestonePreferredPlacesApi.kt:84)".
            val caller = Thread.currentThread().stackTrace
                .map { it.toString() }
                .firstOrNull { stack -> Regex("\\.Runestone.+Api\\.").containsMatchIn(stack) }
            if (caller != null) {
                // The [^kt] class stops the greedy match from ending at "Api.kt" in the file name,
                // so for the frame above the group is
                // "getPreferredPlaces(RunestonePreferredPlacesApi.kt:84)".
                val calledMethod = Regex("\\.Runestone.+Api\\.([^kt].+)").find(caller)?.groupValues?.get(1)
                GeneralPreferenceResultCode.logger.i(
                    "[1.3.38]Called module : " + module::class.simpleName + " -> " + calledMethod
                )
            }
            // A null from the block falls through to the same not-supported error as a missing
            // module.
            val result = block(module)
            if (result != null) {
                return result
            }
        }
        return ApiResult.ERROR(CommonCode.resultNotSupportedRunestoneVersion)
    }

    fun getPreferredPlaces(): ApiResult<List<PreferredPlace>, CommonCode> {
        // The catches run in order: SecurityException first, then ApiResultNotAvailableException,
        // then any other Exception.
        return try {
            checkRunestonePrecondition {
                it.getPreferredPlaces()
            }
        } catch (e: SecurityException) {
            // This branch returns without a log call, unlike the two below.
            ApiResult.ERROR(CommonCode.resultNotAllowedPackage)
        } catch (e: ApiResultNotAvailableException) {
            GeneralPreferenceResultCode.logger.e("Api result not available, ${e.message}")
            ApiResult.ERROR(CommonCode.resultNotDefinedError)
        } catch (e: Exception) {
            GeneralPreferenceResultCode.logger.e("Error occurred while using api")
            // The full stack trace is passed as one string after the fixed message.
            GeneralPreferenceResultCode.logger.e(e.stackTraceToString())
            ApiResult.ERROR(CommonCode.resultNotDefinedError)
        }
    }

    /**
     * Same wrapping and error mapping as getPreferredPlaces; only the module method differs.
     */
    fun getPreferredPlacesForAllConditions(): ApiResult<List<PreferredPlace>, CommonCode> {
        return try {
            checkRunestonePrecondition {
                it.getPreferredPlacesForAllConditions()
            }
        } catch (e: SecurityException) {
            ApiResult.ERROR(CommonCode.resultNotAllowedPackage)
        } catch (e: ApiResultNotAvailableException) {
            GeneralPreferenceResultCode.logger.e("Api result not available, ${e.message}")
            ApiResult.ERROR(CommonCode.resultNotDefinedError)
        } catch (e: Exception) {
            GeneralPreferenceResultCode.logger.e("Error occurred while using api")
            GeneralPreferenceResultCode.logger.e(e.stackTraceToString())
            ApiResult.ERROR(CommonCode.resultNotDefinedError)
        }
    }

    /**
     * timestamp is passed to the module unchanged; no range check is done here.
     */
    fun getPreferredPlacesForTimeRange(timestamp: Long): ApiResult<List<PreferredPlace>, CommonCode> {
        return try {
            checkRunestonePrecondition {
                it.getPreferredPlacesForTimeRange(timestamp)
            }
        } catch (e: SecurityException) {
            ApiResult.ERROR(CommonCode.resultNotAllowedPackage)
        } catch (e: ApiResultNotAvailableException) {
            GeneralPreferenceResultCode.logger.e("Api result not available, ${e.message}")
            ApiResult.ERROR(CommonCode.resultNotDefinedError)
        } catch (e: Exception) {
            GeneralPreferenceResultCode.logger.e("Error occurred while using api")
            GeneralPreferenceResultCode.logger.e(e.stackTraceToString())
            ApiResult.ERROR(CommonCode.resultNotDefinedError)
        }
    }

    /**
     * Same as getPreferredPlacesForTimeRange but calls the module's WithWeekType variant.
     */
    fun getPreferredPlacesForTimeRangeWithWeekType(timestamp: Long): ApiResult<List<PreferredPlace>, CommonCode> {
        return try {
            checkRunestonePrecondition {
                it.getPreferredPlacesForTimeRangeWithWeekType(timestamp)
            }
        } catch (e: SecurityException) {
            ApiResult.ERROR(CommonCode.resultNotAllowedPackage)
        } catch (e: ApiResultNotAvailableException) {
            GeneralPreferenceResultCode.logger.e("Api result not available, ${e.message}")
            ApiResult.ERROR(CommonCode.resultNotDefinedError)
        } catch (e: Exception) {
            GeneralPreferenceResultCode.logger.e("Error occurred while using api")
            GeneralPreferenceResultCode.logger.e(e.stackTraceToString())
            ApiResult.ERROR(CommonCode.resultNotDefinedError)
        }
    }

    fun registerPreferredPlacesReceiver(onReceivedListener: OnRunestoneEventReceiver): ApiResult<BroadcastReceiver, CommonCode> {
        return try {
            checkRunestonePrecondition {
                // The bound reference keeps the given listener instance; the BroadcastReceiver in
                // the result comes straight from the module's ApiResult.
                it.registerListener(onReceivedListener::onReceived)
            }
        } catch (e: SecurityException) {
            ApiResult.ERROR(CommonCode.resultNotAllowedPackage)
        } catch (e: ApiResultNotAvailableException) {
            GeneralPreferenceResultCode.logger.e("Api result not available, ${e.message}")
            ApiResult.ERROR(CommonCode.resultNotDefinedError)
        } catch (e: Exception) {
            GeneralPreferenceResultCode.logger.e("Error occurred while using api")
            GeneralPreferenceResultCode.logger.e(e.stackTraceToString())
            ApiResult.ERROR(CommonCode.resultNotDefinedError)
        }
    }
}
