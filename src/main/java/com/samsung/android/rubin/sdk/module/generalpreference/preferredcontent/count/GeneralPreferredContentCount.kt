package com.samsung.android.rubin.sdk.module.generalpreference.preferredcontent.count

import com.samsung.android.rubin.sdk.common.UsingUri
import com.samsung.android.rubin.sdk.common.result.ApiResult
import com.samsung.android.rubin.sdk.module.generalpreference.GeneralPreferenceResultCode

internal interface GeneralPreferredContentCount : UsingUri {

    /**
     * Get the counts of preferred contents.
     *
     * @return [ApiResult.SUCCESS] with the count,
     * [ApiResult.ERROR] with the [GeneralPreferenceResultCode]
     *
     */
    fun count(): ApiResult<Int, GeneralPreferenceResultCode>
}

internal val countModules = listOf<Class<out GeneralPreferredContentCount>>(
    V30GeneralPreferredContentCount::class.java
)
