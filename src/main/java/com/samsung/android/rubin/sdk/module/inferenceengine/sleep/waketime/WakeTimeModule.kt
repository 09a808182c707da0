/*
 * Defines the wake-time contract: fetching wake-up records, registering a change listener, and
 * exposing URIs through UsingUri. wakeTimeModules holds the implementing classes as Class objects,
 * and V30WakeTimeModule is its single entry.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.sleep.waketime

import android.content.BroadcastReceiver
import com.samsung.android.rubin.sdk.common.UsingUri
import com.samsung.android.rubin.sdk.common.result.ApiResult
import com.samsung.android.rubin.sdk.common.result.CommonCode
import com.samsung.android.rubin.sdk.module.inferenceengine.sleep.model.WakeTime

interface WakeTimeModule : UsingUri {
    @Throws(NoSuchMethodException::class)
    fun getWakeTimes(): ApiResult<List<WakeTime>, CommonCode>
    fun registerListener(
        onReceived: () -> Unit
    ): ApiResult<BroadcastReceiver, CommonCode>
}

val wakeTimeModules: List<Class<out WakeTimeModule>> = listOf(
    V30WakeTimeModule::class.java
)
