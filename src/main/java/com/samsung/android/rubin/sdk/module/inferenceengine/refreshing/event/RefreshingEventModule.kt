/*
 * Declares the API for reading refreshing events, either all of them or one id, along with their
 * specific forms, which can also be selected by RefreshingCategory. It also offers a listener for
 * change notifications. Every read wraps its list in an ApiResult with a CommonCode, so an
 * implementation can report an unsupported call as ERROR instead of throwing.
 * V16RefreshingEventModule does this for all three specific-event methods.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.refreshing.event

import android.content.BroadcastReceiver

import com.samsung.android.rubin.sdk.common.UsingUri
import com.samsung.android.rubin.sdk.common.result.ApiResult
import com.samsung.android.rubin.sdk.common.result.CommonCode
import com.samsung.android.rubin.sdk.module.inferenceengine.refreshing.model.RefreshingCategory
import com.samsung.android.rubin.sdk.module.inferenceengine.refreshing.model.RefreshingEvent
import com.samsung.android.rubin.sdk.module.inferenceengine.refreshing.model.SpecificRefreshingEvent

interface RefreshingEventModule : UsingUri {
    fun registerListener(onReceived: () -> Unit): ApiResult<BroadcastReceiver,CommonCode>
    @Throws(NoSuchMethodException::class)
    fun getRefreshingEvents(): ApiResult<List<RefreshingEvent>,CommonCode>
    @Throws(NoSuchMethodException::class)
    fun getSpecificRefreshingEvents(): ApiResult<List<SpecificRefreshingEvent>,CommonCode>
    @Throws(NoSuchMethodException::class)
    fun getRefreshingEvents(eventId: Long): ApiResult<List<RefreshingEvent>,CommonCode>
    @Throws(NoSuchMethodException::class)
    fun getSpecificRefreshingEvents(eventId: Long): ApiResult<List<SpecificRefreshingEvent>,CommonCode>
    @Throws(NoSuchMethodException::class)
    fun getSpecificRefreshingEventsByCategory(category : RefreshingCategory): ApiResult<List<SpecificRefreshingEvent>,CommonCode>
}
