/*
 * Declares preferred-content analysis as a blocking call and a suspending call, both returning
 * ApiResult of Unit or a GeneralPreferenceResultCode, and lists the classes that implement it.
 */
package com.samsung.android.rubin.sdk.module.generalpreference.preferredcontent.analysis

import com.samsung.android.rubin.sdk.common.UsingUri
import com.samsung.android.rubin.sdk.common.result.ApiResult
import com.samsung.android.rubin.sdk.module.generalpreference.GeneralPreferenceResultCode

internal interface GeneralPreferredContentAnalysis : UsingUri {

    /**
     * Analyze the content.
     */
    fun analyzeBlocking(): ApiResult<Unit, GeneralPreferenceResultCode>

    /**
     * Analyze the content.
     */
    suspend fun analyzeAsynchronous(): ApiResult<Unit, GeneralPreferenceResultCode>
}

/**
 * Holds only the V30 implementation class.
 */
internal val analysisModules = listOf<Class<out GeneralPreferredContentAnalysis>>(
    V30GeneralPreferredContentAnalysis::class.java
)
