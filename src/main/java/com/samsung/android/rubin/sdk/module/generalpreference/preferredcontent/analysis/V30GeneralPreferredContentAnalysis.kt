/*
 * Asks the preferred-content provider to analyze data for one model by sending the model under
 * "extra_model" through ContentResolver.call, using method "analysis" on
 * PreferredContentContract.uri. The int under "extra_result" in the reply is turned into an
 * ApiResult by toApiResult. The suspending variant runs the same blocking call on a new thread and
 * resumes the coroutine with its value or its exception.
 */
package com.samsung.android.rubin.sdk.module.generalpreference.preferredcontent.analysis

import android.content.Context
import android.net.Uri
import android.os.Bundle
import kotlin.concurrent.thread
import kotlin.coroutines.suspendCoroutine
import com.samsung.android.rubin.contracts.persona.PreferredContentContract
import com.samsung.android.rubin.sdk.common.RequireRunestone
import com.samsung.android.rubin.sdk.common.RunestoneLogger
import com.samsung.android.rubin.sdk.common.result.ApiResult
import com.samsung.android.rubin.sdk.common.servicelocator.NotRegisteredException
import com.samsung.android.rubin.sdk.common.servicelocator.RunestoneSdkSL
import com.samsung.android.rubin.sdk.common.servicelocator.getContentResolver
import com.samsung.android.rubin.sdk.module.generalpreference.GeneralPreferenceResultCode

@RequireRunestone(version = "3.0")
internal class V30GeneralPreferredContentAnalysis(private val model: String) : GeneralPreferredContentAnalysis {
    // Resolved from the service locator on first use.
    private val ctx: () -> Context by lazy<() -> Context>(LazyThreadSafetyMode.SYNCHRONIZED) {
        {
            // The lazy caches only this lambda, so the moduleMap lookup and cast run again each
            // time ctx is invoked, and a missing entry fails the cast.
            try {
                RunestoneSdkSL.moduleMap[Context::class.java] as Context
            } catch (e: Exception) {
                // Any lookup or cast failure is rethrown as NotRegisteredException, keeping the
                // original message when there is one.
                throw NotRegisteredException(e.message ?: "")
            }
        }
    }

    private val logger: () -> RunestoneLogger by lazy<() -> RunestoneLogger>(LazyThreadSafetyMode.SYNCHRONIZED) {
        {
            try {
                RunestoneSdkSL.moduleMap[RunestoneLogger::class.java] as RunestoneLogger
            } catch (e: Exception) {
                throw NotRegisteredException(e.message ?: "")
            }
        }
    }

    override val uris: List<Uri> = listOf(PreferredContentContract.uri)

    init {
        // Makes sure the service locator is loaded.
        RunestoneSdkSL
    }

    /**
     * Runs analyzeBlocking on a separate worker thread and suspends until it completes, so the
     * provider call does not run on the caller's thread.
     */
    override suspend fun analyzeAsynchronous(): ApiResult<Unit, GeneralPreferenceResultCode> =
        suspendCoroutine { cont -> thread { cont.resumeWith(runCatching { analyzeBlocking() }) } }

    /**
     * Blocks the calling thread, and exceptions from the locator or resolver propagate;
     * analyzeAsynchronous hands them to the coroutine.
     */
    override fun analyzeBlocking(): ApiResult<Unit, GeneralPreferenceResultCode> {
        val bundle = Bundle()
        bundle.putString("extra_model", model)
        val resultBundle = ctx.getContentResolver().call(PreferredContentContract.uri, "analysis", null, bundle)
        // A null reply bundle is treated as code 9, and toApiResult alone decides whether a code
        // means success or error.
        return GeneralPreferenceResultCode.toApiResult(resultBundle?.getInt("extra_result") ?: 9)
    }
}
