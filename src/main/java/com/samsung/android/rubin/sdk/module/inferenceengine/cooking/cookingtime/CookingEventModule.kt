/*
 * Declares how cooking events are read, either all of them or within a timestamp range, and how a
 * caller is told when they change.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.cooking.cookingtime

import android.content.BroadcastReceiver
import com.samsung.android.rubin.sdk.common.UsingUri
import com.samsung.android.rubin.sdk.common.result.ApiResult
import com.samsung.android.rubin.sdk.common.result.CommonCode
import com.samsung.android.rubin.sdk.module.inferenceengine.cooking.model.CookingEvent
import kotlin.jvm.functions.Function0

interface CookingEventModule : UsingUri {
    @Throws(NoSuchMethodException::class)
    fun getCookingEvents(): ApiResult<List<CookingEvent>, CommonCode>

    /**
     * V26CookingEventModule treats a zero bound as no range filter.
     */
    @Throws(NoSuchMethodException::class)
    fun getCookingEvents(startTimestamp: Long, endTimestamp: Long): ApiResult<List<CookingEvent>, CommonCode>

    /**
     * The receiver that was registered is returned so the caller can keep hold of it.
     */
    fun registerListener(onReceived: Function0<Unit>): ApiResult<BroadcastReceiver, CommonCode>
}
