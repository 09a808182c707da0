/*
 * Declares the contract for preferred-device queries: the full list, or lists filtered by
 * DeviceType, by a TpoContext, by a timestamp or across all conditions, plus listener
 * registration. Each query returns an ApiResult holding a List of PreferredDevice with a
 * CommonCode and declares NoSuchMethodException.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.preferred.device

import android.content.BroadcastReceiver

import com.samsung.android.rubin.sdk.common.TpoContext
import com.samsung.android.rubin.sdk.common.UsingUri
import com.samsung.android.rubin.sdk.common.result.ApiResult
import com.samsung.android.rubin.sdk.common.result.CommonCode
import com.samsung.android.rubin.sdk.module.inferenceengine.preferred.model.DeviceType
import com.samsung.android.rubin.sdk.module.inferenceengine.preferred.model.PreferredDevice

interface PreferredDeviceModule : UsingUri {
    @Throws(NoSuchMethodException::class)
    fun getPreferredDevices(
    ): ApiResult<List<PreferredDevice>, CommonCode>

    /**
     * This overload of getPreferredDevices takes a DeviceType filter and has the same return type
     * as the unfiltered call.
     */
    @Throws(NoSuchMethodException::class)
    fun getPreferredDevices(
        deviceType: DeviceType,
    ): ApiResult<List<PreferredDevice>, CommonCode>

    @Throws(NoSuchMethodException::class)
    fun getPreferredDevicesForTpoContext(
        tpoContext: TpoContext,
    ): ApiResult<List<PreferredDevice>, CommonCode>

    @Throws(NoSuchMethodException::class)
    fun getPreferredDevicesForTimeRange(
        timestamp: Long,
    ): ApiResult<List<PreferredDevice>, CommonCode>

    @Throws(NoSuchMethodException::class)
    fun getPreferredDevicesForAllConditions(
    ): ApiResult<List<PreferredDevice>, CommonCode>

    /**
     * Returns the BroadcastReceiver in an ApiResult and, unlike the queries, declares no
     * NoSuchMethodException.
     */
    fun registerListener(
        onReceived: () -> Unit,
    ): ApiResult<BroadcastReceiver, CommonCode>
}
