/*
 * Asks the preferred-content provider for the count of preferred contents for one model by sending
 * the model under "extra_model" through ContentResolver.call, using method "count". The
 * "extra_result" code in the reply picks the outcome: only 1 gives SUCCESS carrying
 * "result_contents", and every other code becomes ERROR. Context and logger are looked up in the
 * RunestoneSdkSL module map each time they are invoked.
 */
package com.samsung.android.rubin.sdk.module.generalpreference.preferredcontent.count

import android.content.Context
import android.net.Uri
import android.os.Bundle
import com.samsung.android.rubin.contracts.persona.PreferredContentContract
import com.samsung.android.rubin.sdk.common.RequireRunestone
import com.samsung.android.rubin.sdk.common.RunestoneLogger
import com.samsung.android.rubin.sdk.common.result.ApiResult
import com.samsung.android.rubin.sdk.common.servicelocator.NotRegisteredException
import com.samsung.android.rubin.sdk.common.servicelocator.RunestoneSdkSL
import com.samsung.android.rubin.sdk.common.servicelocator.d
import com.samsung.android.rubin.sdk.common.servicelocator.getContentResolver
import com.samsung.android.rubin.sdk.module.generalpreference.GeneralPreferenceResultCode

@RequireRunestone(version = "3.0")
internal class V30GeneralPreferredContentCount(private val model: String) : GeneralPreferredContentCount {
    override val uris: List<Uri> = listOf(PreferredContentContract.uri)

    // Resolved from the service locator on first use.
    private val ctx: () -> Context by lazy<() -> Context>(LazyThreadSafetyMode.SYNCHRONIZED) {
        {
            // Only the lambda is cached, so the lookup reruns on every invocation, and failures
            // surface as NotRegisteredException.
            try {
                RunestoneSdkSL.moduleMap[Context::class.java] as Context
            } catch (e: Exception) {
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

    init {
        // Makes sure the service locator is loaded.
        RunestoneSdkSL
    }

    override fun count(): ApiResult<Int, GeneralPreferenceResultCode> {
        logger.d("Count")
        val bundle = Bundle()
        bundle.putString("extra_model", model)
        val resultBundle = ctx.getContentResolver().call(PreferredContentContract.uri, "count", null, bundle)
        // A null reply yields 9, which goes to the ERROR branch.
        val result = resultBundle?.getInt("extra_result") ?: 9

        // For example, a reply with extra_result=1 and result_contents=5 yields SUCCESS carrying
        // 5.
        return if (result == 1) {
            // resultBundle is non-null here, because a null bundle gives 9. Bundle.getInt reads an
            // absent key as 0.
            val count = resultBundle?.getInt("result_contents") ?: -1
            ApiResult.SUCCESS(count, GeneralPreferenceResultCode)
        } else {
            // Every other code, including the 9 from a missing reply, is mapped by
            // fromContractCode.
            ApiResult.ERROR(GeneralPreferenceResultCode.fromContractCode(result))
        }
    }
}
