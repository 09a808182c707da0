/*
 * Exposes preferred-web and preferred-domain queries by handing each call to one
 * PreferredWebsModule implementation chosen when the object is built. Construction first stores
 * the application context in RunestoneSdkSL.moduleMap. It then reads the installed Runestone app
 * version through that stored context and instantiates the newest module class whose declared
 * version does not exceed it. Every public method runs the same wrapper: log which API method
 * reached the module, forward the call, and turn a missing module or a thrown exception into an
 * ApiResult.ERROR with a CommonCode. The module is never re-selected after init, so a version
 * change after construction is not seen by this instance.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.preferred

import android.content.BroadcastReceiver
import android.content.Context

import com.samsung.android.rubin.sdk.common.AppVersion
import com.samsung.android.rubin.sdk.common.OnRunestoneEventReceiver
import com.samsung.android.rubin.sdk.common.RunestoneModule
import com.samsung.android.rubin.sdk.common.RunestoneVersion
import com.samsung.android.rubin.sdk.common.SupportedRunestoneApi
import com.samsung.android.rubin.sdk.common.TpoContext
import com.samsung.android.rubin.sdk.common.UNKNOWN_VERSION
import com.samsung.android.rubin.sdk.common.getRunestoneVersion
import com.samsung.android.rubin.sdk.common.result.ApiResult
import com.samsung.android.rubin.sdk.common.result.ApiResultNotAvailableException
import com.samsung.android.rubin.sdk.common.result.CommonCode
import com.samsung.android.rubin.sdk.common.servicelocator.NotRegisteredException
import com.samsung.android.rubin.sdk.common.servicelocator.RunestoneSdkSL
import com.samsung.android.rubin.sdk.common.servicelocator.e
import com.samsung.android.rubin.sdk.common.servicelocator.i
import com.samsung.android.rubin.sdk.module.generalpreference.GeneralPreferenceResultCode
import com.samsung.android.rubin.sdk.module.inferenceengine.preferred.model.PreferredWeb
import com.samsung.android.rubin.sdk.module.inferenceengine.preferred.webs.PreferredWebsModule
import com.samsung.android.rubin.sdk.module.inferenceengine.preferred.webs.getPreferredWebsModules

/**
 * The passed ctx is used only in init, where its application context is written into the shared
 * service-locator map that injectContext reads back.
 */
class RunestonePreferredWebsApi(ctx: Context) : SupportedRunestoneApi {

    /**
     * Lazily builds a lambda rather than a Context, so each injectContext() call reads moduleMap
     * again. A failed cast, including one where the lookup yields null, is rethrown as
     * NotRegisteredException carrying the original message, or an empty message when there is
     * none.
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
     * Null when no candidate's version fits, when the chosen class has no constructor, or when the
     * instance is not a PreferredWebsModule; every public method then returns
     * resultNotSupportedRunestoneVersion.
     */
    private val preferredWebsModule: PreferredWebsModule?

    override val modules: List<Any?> by lazy {
        // Holds the one selected module, possibly null, and is built on first access, after init
        // has assigned preferredWebsModule.
        listOf(preferredWebsModule)
    }

    init {
        // Must run before the AppVersion lookup below, because injectContext() reads this entry;
        // the map receives ctx.applicationContext rather than ctx.
        RunestoneSdkSL.moduleMap[Context::class.java] = ctx.applicationContext as Any

        // Candidate module classes; each is paired below with the Runestone version it declares.
        val preferredWebsModules = getPreferredWebsModules()
        // Installed Runestone app version, read through the context stored just above; the
        // selection step compares every candidate's version against this value.
        val appVersion = AppVersion(RunestoneVersion(injectContext()).appVersion)
        // Pick the newest module implementation the installed Runestone version supports
        preferredWebsModule = preferredWebsModules.map {
            RunestoneModule(
                it,
                it.getRunestoneVersion() ?: UNKNOWN_VERSION
            )
        }.filter { it.version <= appVersion }
            .maxByOrNull { it.version }?.let {
                // Calls the first entry of the class's constructors array with no arguments. A
                // constructor that needs arguments or throws makes newInstance throw, and nothing
                // in init catches it, so constructing this class fails.
                it.clazz.constructors.firstOrNull()?.newInstance() as? PreferredWebsModule
            }
    }

    /**
     * Shares one wrapper with every public method below, which differ only in the forwarded call.
     * A null module gives resultNotSupportedRunestoneVersion, and a SecurityException gives
     * resultNotAllowedPackage without logging. Any other exception is logged and becomes
     * resultNotDefinedError.
     */
    fun getPreferredDomains(): ApiResult<List<PreferredWeb>, CommonCode> =
        try {
            // run makes the module the innermost receiver, so this::class names the module class.
            // In the log below, a frame such as
            // ...preferred.RunestonePreferredWebsApi.getPreferredDomains(RunestonePreferredWebsApi.kt:…)
            // matches. The greedy capture backs off from the final "Api.kt" because [^kt] rejects
            // the k, which leaves "getPreferredDomains(…)" as the logged method. If no frame
            // matches, nothing is logged.
            preferredWebsModule?.run {
                // Log the module together with the API method that called it
                Thread.currentThread().stackTrace.map { trace -> "$trace" }.firstOrNull { st ->
                    Regex("\\.Runestone.+Api\\.").containsMatchIn(st)
                }?.let { line ->
                    i(RunestoneSdkSL.get(), "[1.3.38]Called module : ${this::class.simpleName} -> ${
                        Regex("\\.Runestone.+Api\\.([^kt].+)").find(line)?.groupValues?.get(1)
                    }")
                }
                // Resolves to the module's getPreferredDomains, not to this method, because the
                // run receiver is searched before the outer class; its ApiResult is returned
                // unchanged.
                getPreferredDomains()
            } ?: ApiResult.ERROR(CommonCode.resultNotSupportedRunestoneVersion)
        } catch (e: SecurityException) {
            ApiResult.ERROR(CommonCode.resultNotAllowedPackage)
        } catch (e: ApiResultNotAvailableException) {
            // Only the exception message is logged here, not the stack trace.
            e(GeneralPreferenceResultCode.logger, "Api result not available, ${e.message}")
            ApiResult.ERROR(CommonCode.resultNotDefinedError)
        } catch (e: Exception) {
            // Unexpected failures log a fixed line and then the full stack trace as a second
            // entry, before mapping to the same generic code.
            e(GeneralPreferenceResultCode.logger, "Error occurred while using api")
            e(GeneralPreferenceResultCode.logger, "${e.stackTraceToString()}")
            ApiResult.ERROR(CommonCode.resultNotDefinedError)
        }

    /**
     * Same wrapper as getPreferredDomains; the logged name comes from this method's own stack
     * frame, so each public method logs its own name.
     */
    fun getPreferredDomainsForAllConditions(): ApiResult<List<PreferredWeb>, CommonCode> =
        try {
            preferredWebsModule?.run {
                // Log the module together with the API method that called it
                Thread.currentThread().stackTrace.map { trace -> "$trace" }.firstOrNull { st ->
                    Regex("\\.Runestone.+Api\\.").containsMatchIn(st)
                }?.let { line ->
                    i(RunestoneSdkSL.get(), "[1.3.38]Called module : ${this::class.simpleName} -> ${
                        Regex("\\.Runestone.+Api\\.([^kt].+)").find(line)?.groupValues?.get(1)
                    }")
                }
                // Resolves to the module's method of the same name, and its result passes through
                // unchanged.
                getPreferredDomainsForAllConditions()
            } ?: ApiResult.ERROR(CommonCode.resultNotSupportedRunestoneVersion)
        } catch (e: SecurityException) {
            // The SecurityException mapping is the only catch that returns a code other than
            // resultNotDefinedError.
            ApiResult.ERROR(CommonCode.resultNotAllowedPackage)
        } catch (e: ApiResultNotAvailableException) {
            e(GeneralPreferenceResultCode.logger, "Api result not available, ${e.message}")
            ApiResult.ERROR(CommonCode.resultNotDefinedError)
        } catch (e: Exception) {
            e(GeneralPreferenceResultCode.logger, "Error occurred while using api")
            e(GeneralPreferenceResultCode.logger, "${e.stackTraceToString()}")
            ApiResult.ERROR(CommonCode.resultNotDefinedError)
        }

    /**
     * timestamp is forwarded as given; this class does no range or sign check on it.
     */
    fun getPreferredDomainsForTimeRange(timestamp: Long): ApiResult<List<PreferredWeb>, CommonCode> =
        try {
            preferredWebsModule?.run {
                // Log the module together with the API method that called it
                Thread.currentThread().stackTrace.map { trace -> "$trace" }.firstOrNull { st ->
                    Regex("\\.Runestone.+Api\\.").containsMatchIn(st)
                }?.let { line ->
                    i(RunestoneSdkSL.get(), "[1.3.38]Called module : ${this::class.simpleName} -> ${
                        Regex("\\.Runestone.+Api\\.([^kt].+)").find(line)?.groupValues?.get(1)
                    }")
                }
                // Same receiver resolution as above, with timestamp passed straight through.
                getPreferredDomainsForTimeRange(timestamp)
            } ?: ApiResult.ERROR(CommonCode.resultNotSupportedRunestoneVersion)
        } catch (e: SecurityException) {
            ApiResult.ERROR(CommonCode.resultNotAllowedPackage)
        } catch (e: ApiResultNotAvailableException) {
            e(GeneralPreferenceResultCode.logger, "Api result not available, ${e.message}")
            ApiResult.ERROR(CommonCode.resultNotDefinedError)
        } catch (e: Exception) {
            e(GeneralPreferenceResultCode.logger, "Error occurred while using api")
            e(GeneralPreferenceResultCode.logger, "${e.stackTraceToString()}")
            ApiResult.ERROR(CommonCode.resultNotDefinedError)
        }

    /**
     * tpoContext is handed to the module unchanged; this class does no check on it and does not
     * copy it.
     */
    fun getPreferredDomainsForTpoContext(tpoContext: TpoContext): ApiResult<List<PreferredWeb>, CommonCode> =
        try {
            preferredWebsModule?.run {
                // Log the module together with the API method that called it
                Thread.currentThread().stackTrace.map { trace -> "$trace" }.firstOrNull { st ->
                    Regex("\\.Runestone.+Api\\.").containsMatchIn(st)
                }?.let { line ->
                    i(RunestoneSdkSL.get(), "[1.3.38]Called module : ${this::class.simpleName} -> ${
                        Regex("\\.Runestone.+Api\\.([^kt].+)").find(line)?.groupValues?.get(1)
                    }")
                }
                // Forwards to the module's TPO-context query with the caller's argument.
                getPreferredDomainsForTpoContext(tpoContext)
            } ?: ApiResult.ERROR(CommonCode.resultNotSupportedRunestoneVersion)
        } catch (e: SecurityException) {
            ApiResult.ERROR(CommonCode.resultNotAllowedPackage)
        } catch (e: ApiResultNotAvailableException) {
            e(GeneralPreferenceResultCode.logger, "Api result not available, ${e.message}")
            ApiResult.ERROR(CommonCode.resultNotDefinedError)
        } catch (e: Exception) {
            e(GeneralPreferenceResultCode.logger, "Error occurred while using api")
            e(GeneralPreferenceResultCode.logger, "${e.stackTraceToString()}")
            ApiResult.ERROR(CommonCode.resultNotDefinedError)
        }

    /**
     * Web counterpart of getPreferredDomains; both return List<PreferredWeb> and differ only in
     * which module method is forwarded.
     */
    fun getPreferredWebs(): ApiResult<List<PreferredWeb>, CommonCode> =
        try {
            preferredWebsModule?.run {
                // Log the module together with the API method that called it
                Thread.currentThread().stackTrace.map { trace -> "$trace" }.firstOrNull { st ->
                    Regex("\\.Runestone.+Api\\.").containsMatchIn(st)
                }?.let { line ->
                    i(RunestoneSdkSL.get(), "[1.3.38]Called module : ${this::class.simpleName} -> ${
                        Regex("\\.Runestone.+Api\\.([^kt].+)").find(line)?.groupValues?.get(1)
                    }")
                }
                // The module's result is returned as is; an empty list is not turned into an
                // error, since only exceptions and a null module are.
                getPreferredWebs()
            } ?: ApiResult.ERROR(CommonCode.resultNotSupportedRunestoneVersion)
        } catch (e: SecurityException) {
            ApiResult.ERROR(CommonCode.resultNotAllowedPackage)
        } catch (e: ApiResultNotAvailableException) {
            e(GeneralPreferenceResultCode.logger, "Api result not available, ${e.message}")
            ApiResult.ERROR(CommonCode.resultNotDefinedError)
        } catch (e: Exception) {
            e(GeneralPreferenceResultCode.logger, "Error occurred while using api")
            e(GeneralPreferenceResultCode.logger, "${e.stackTraceToString()}")
            ApiResult.ERROR(CommonCode.resultNotDefinedError)
        }

    /**
     * A SecurityException thrown by the module surfaces here as resultNotAllowedPackage, as it
     * does in every wrapper.
     */
    fun getPreferredWebsForAllConditions(): ApiResult<List<PreferredWeb>, CommonCode> =
        try {
            preferredWebsModule?.run {
                // Log the module together with the API method that called it
                Thread.currentThread().stackTrace.map { trace -> "$trace" }.firstOrNull { st ->
                    Regex("\\.Runestone.+Api\\.").containsMatchIn(st)
                }?.let { line ->
                    i(RunestoneSdkSL.get(), "[1.3.38]Called module : ${this::class.simpleName} -> ${
                        Regex("\\.Runestone.+Api\\.([^kt].+)").find(line)?.groupValues?.get(1)
                    }")
                }
                // Forwards to the module's all-conditions web query.
                getPreferredWebsForAllConditions()
            } ?: ApiResult.ERROR(CommonCode.resultNotSupportedRunestoneVersion)
        } catch (e: SecurityException) {
            ApiResult.ERROR(CommonCode.resultNotAllowedPackage)
        } catch (e: ApiResultNotAvailableException) {
            e(GeneralPreferenceResultCode.logger, "Api result not available, ${e.message}")
            ApiResult.ERROR(CommonCode.resultNotDefinedError)
        } catch (e: Exception) {
            e(GeneralPreferenceResultCode.logger, "Error occurred while using api")
            e(GeneralPreferenceResultCode.logger, "${e.stackTraceToString()}")
            ApiResult.ERROR(CommonCode.resultNotDefinedError)
        }

    /**
     * Forwards to the module's most-visit query, with the same error mapping as the other
     * wrappers.
     */
    fun getPreferredWebsForMostVisit(): ApiResult<List<PreferredWeb>, CommonCode> =
        try {
            preferredWebsModule?.run {
                // Log the module together with the API method that called it
                Thread.currentThread().stackTrace.map { trace -> "$trace" }.firstOrNull { st ->
                    Regex("\\.Runestone.+Api\\.").containsMatchIn(st)
                }?.let { line ->
                    i(RunestoneSdkSL.get(), "[1.3.38]Called module : ${this::class.simpleName} -> ${
                        Regex("\\.Runestone.+Api\\.([^kt].+)").find(line)?.groupValues?.get(1)
                    }")
                }
                // Nothing in this class orders or limits the list the module returns.
                getPreferredWebsForMostVisit()
            } ?: ApiResult.ERROR(CommonCode.resultNotSupportedRunestoneVersion)
        } catch (e: SecurityException) {
            ApiResult.ERROR(CommonCode.resultNotAllowedPackage)
        } catch (e: ApiResultNotAvailableException) {
            e(GeneralPreferenceResultCode.logger, "Api result not available, ${e.message}")
            ApiResult.ERROR(CommonCode.resultNotDefinedError)
        } catch (e: Exception) {
            e(GeneralPreferenceResultCode.logger, "Error occurred while using api")
            e(GeneralPreferenceResultCode.logger, "${e.stackTraceToString()}")
            ApiResult.ERROR(CommonCode.resultNotDefinedError)
        }

    /**
     * Same timestamp pass-through as getPreferredDomainsForTimeRange, but for webs.
     */
    fun getPreferredWebsForTimeRange(timestamp: Long): ApiResult<List<PreferredWeb>, CommonCode> =
        try {
            preferredWebsModule?.run {
                // Log the module together with the API method that called it
                Thread.currentThread().stackTrace.map { trace -> "$trace" }.firstOrNull { st ->
                    Regex("\\.Runestone.+Api\\.").containsMatchIn(st)
                }?.let { line ->
                    i(RunestoneSdkSL.get(), "[1.3.38]Called module : ${this::class.simpleName} -> ${
                        Regex("\\.Runestone.+Api\\.([^kt].+)").find(line)?.groupValues?.get(1)
                    }")
                }
                // Forwards timestamp unchanged to the module.
                getPreferredWebsForTimeRange(timestamp)
            } ?: ApiResult.ERROR(CommonCode.resultNotSupportedRunestoneVersion)
        } catch (e: SecurityException) {
            ApiResult.ERROR(CommonCode.resultNotAllowedPackage)
        } catch (e: ApiResultNotAvailableException) {
            e(GeneralPreferenceResultCode.logger, "Api result not available, ${e.message}")
            ApiResult.ERROR(CommonCode.resultNotDefinedError)
        } catch (e: Exception) {
            e(GeneralPreferenceResultCode.logger, "Error occurred while using api")
            e(GeneralPreferenceResultCode.logger, "${e.stackTraceToString()}")
            ApiResult.ERROR(CommonCode.resultNotDefinedError)
        }

    /**
     * Web variant of getPreferredDomainsForTpoContext; tpoContext is forwarded unchanged.
     */
    fun getPreferredWebsForTpoContext(tpoContext: TpoContext): ApiResult<List<PreferredWeb>, CommonCode> =
        try {
            preferredWebsModule?.run {
                // Log the module together with the API method that called it
                Thread.currentThread().stackTrace.map { trace -> "$trace" }.firstOrNull { st ->
                    Regex("\\.Runestone.+Api\\.").containsMatchIn(st)
                }?.let { line ->
                    i(RunestoneSdkSL.get(), "[1.3.38]Called module : ${this::class.simpleName} -> ${
                        Regex("\\.Runestone.+Api\\.([^kt].+)").find(line)?.groupValues?.get(1)
                    }")
                }
                // Forwards the caller's context to the module.
                getPreferredWebsForTpoContext(tpoContext)
            } ?: ApiResult.ERROR(CommonCode.resultNotSupportedRunestoneVersion)
        } catch (e: SecurityException) {
            ApiResult.ERROR(CommonCode.resultNotAllowedPackage)
        } catch (e: ApiResultNotAvailableException) {
            e(GeneralPreferenceResultCode.logger, "Api result not available, ${e.message}")
            ApiResult.ERROR(CommonCode.resultNotDefinedError)
        } catch (e: Exception) {
            e(GeneralPreferenceResultCode.logger, "Error occurred while using api")
            e(GeneralPreferenceResultCode.logger, "${e.stackTraceToString()}")
            ApiResult.ERROR(CommonCode.resultNotDefinedError)
        }

    /**
     * Unlike the query methods, this one returns the BroadcastReceiver result of the module's
     * registerListener, wrapped in ApiResult, with the same error mapping.
     */
    fun registerPreferredWebsListener(onReceivedListener: OnRunestoneEventReceiver): ApiResult<BroadcastReceiver, CommonCode> =
        try {
            // A null module means no listener is registered and resultNotSupportedRunestoneVersion
            // is returned.
            preferredWebsModule?.run {
                // Log the module together with the API method that called it
                Thread.currentThread().stackTrace.map { trace -> "$trace" }.firstOrNull { st ->
                    Regex("\\.Runestone.+Api\\.").containsMatchIn(st)
                }?.let { line ->
                    i(RunestoneSdkSL.get(), "[1.3.38]Called module : ${this::class.simpleName} -> ${
                        Regex("\\.Runestone.+Api\\.([^kt].+)").find(line)?.groupValues?.get(1)
                    }")
                }
                // Adapts onReceivedListener into the lambda that registerListener takes. An
                // exception thrown by onReceived() is caught here only if the module invokes the
                // lambda before registerListener returns.
                registerListener {
                    onReceivedListener.onReceived()
                }
            } ?: ApiResult.ERROR(CommonCode.resultNotSupportedRunestoneVersion)
        } catch (e: SecurityException) {
            // Permission failures during registration map to resultNotAllowedPackage like the
            // queries.
            ApiResult.ERROR(CommonCode.resultNotAllowedPackage)
        } catch (e: ApiResultNotAvailableException) {
            e(GeneralPreferenceResultCode.logger, "Api result not available, ${e.message}")
            ApiResult.ERROR(CommonCode.resultNotDefinedError)
        } catch (e: Exception) {
            // Registration failures other than the two above are logged with their stack trace and
            // reported as resultNotDefinedError.
            e(GeneralPreferenceResultCode.logger, "Error occurred while using api")
            e(GeneralPreferenceResultCode.logger, "${e.stackTraceToString()}")
            ApiResult.ERROR(CommonCode.resultNotDefinedError)
        }
}
