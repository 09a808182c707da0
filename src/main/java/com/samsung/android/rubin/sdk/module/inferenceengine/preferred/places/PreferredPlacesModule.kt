/*
 * Defines the preferred-places API: registering a change listener that yields a BroadcastReceiver,
 * and four queries that each yield a list of PreferredPlace wrapped in an ApiResult with a
 * CommonCode. The trailing list names the classes that implement it.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.preferred.places

import android.content.BroadcastReceiver
import com.samsung.android.rubin.sdk.common.UsingUri
import com.samsung.android.rubin.sdk.common.result.ApiResult
import com.samsung.android.rubin.sdk.common.result.CommonCode
import com.samsung.android.rubin.sdk.module.inferenceengine.preferred.model.PreferredPlace

interface PreferredPlacesModule : UsingUri {
    fun registerListener(onReceived: () -> Unit): ApiResult<BroadcastReceiver, CommonCode>

    @Throws(NoSuchMethodException::class)
    fun getPreferredPlaces(): ApiResult<List<PreferredPlace>, CommonCode>

    @Throws(NoSuchMethodException::class)
    fun getPreferredPlacesForAllConditions(): ApiResult<List<PreferredPlace>, CommonCode>

    @Throws(NoSuchMethodException::class)
    fun getPreferredPlacesForTimeRange(timestamp: Long): ApiResult<List<PreferredPlace>, CommonCode>

    @Throws(NoSuchMethodException::class)
    fun getPreferredPlacesForTimeRangeWithWeekType(timestamp: Long): ApiResult<List<PreferredPlace>, CommonCode>
}

/**
 * Holds a single implementation class, V10PreferredPlacesModule.
 */
val preferredPlacesModules: List<Class<out PreferredPlacesModule>> = listOf(V10PreferredPlacesModule::class.java)
