/*
 * Declares the API for reading preferred websites and preferred domains, and for listening for
 * changes to them. Every read wraps a list of PreferredWeb in an ApiResult with a CommonCode, and
 * domain reads return that same PreferredWeb type. Variants either take an id, a timestamp or a
 * TpoContext, or select the all-conditions or most-visit forms. Implementations also inherit the
 * uris member from UsingUri.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.preferred.webs

import android.content.BroadcastReceiver

import com.samsung.android.rubin.sdk.common.TpoContext
import com.samsung.android.rubin.sdk.common.UsingUri
import com.samsung.android.rubin.sdk.common.result.ApiResult
import com.samsung.android.rubin.sdk.common.result.CommonCode
import com.samsung.android.rubin.sdk.module.inferenceengine.preferred.model.PreferredWeb

interface PreferredWebsModule : UsingUri {
    /**
     * The receiver is handed back inside the result, so the caller holds it and can unregister it
     * later.
     */
    fun registerListener(onReceived: () -> Unit): ApiResult<BroadcastReceiver,CommonCode>
    /**
     * The read methods declare NoSuchMethodException so that an implementation can let reflection
     * failures escape while it builds result objects.
     */
    @Throws(NoSuchMethodException::class)
    fun getPreferredWebs(): ApiResult<List<PreferredWeb>,CommonCode>
    @Throws(NoSuchMethodException::class)
    fun getPreferredWebs(webId: Long): ApiResult<List<PreferredWeb>, CommonCode>
    @Throws(NoSuchMethodException::class)
    fun getPreferredWebsForAllConditions(): ApiResult<List<PreferredWeb>,CommonCode>
    @Throws(NoSuchMethodException::class)
    fun getPreferredWebsForTimeRange(timestamp: Long): ApiResult<List<PreferredWeb>,CommonCode>
    @Throws(NoSuchMethodException::class)
    fun getPreferredWebsForTpoContext(tpoContext: TpoContext): ApiResult<List<PreferredWeb>,CommonCode>
    @Throws(NoSuchMethodException::class)
    fun getPreferredWebsForMostVisit(): ApiResult<List<PreferredWeb>,CommonCode>

    @Throws(NoSuchMethodException::class)
    fun getPreferredDomains(): ApiResult<List<PreferredWeb>,CommonCode>
    @Throws(NoSuchMethodException::class)
    fun getPreferredDomainsForAllConditions(): ApiResult<List<PreferredWeb>,CommonCode>
    @Throws(NoSuchMethodException::class)
    fun getPreferredDomainsForTimeRange(timestamp: Long): ApiResult<List<PreferredWeb>,CommonCode>
    @Throws(NoSuchMethodException::class)
    fun getPreferredDomainsForTpoContext(tpoContext: TpoContext): ApiResult<List<PreferredWeb>,CommonCode>
}
