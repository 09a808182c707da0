/*
 * Declares the contract for preferred-contact queries: the full list, or lists filtered by contact
 * id, by an array of contact numbers, by a TpoContext, by a timestamp or across all conditions,
 * plus listener registration. Every query returns an ApiResult that holds a List of
 * PreferredContact together with a CommonCode.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.preferred.contacts

import android.content.BroadcastReceiver

import com.samsung.android.rubin.sdk.common.TpoContext
import com.samsung.android.rubin.sdk.common.UsingUri
import com.samsung.android.rubin.sdk.common.result.ApiResult
import com.samsung.android.rubin.sdk.common.result.CommonCode
import com.samsung.android.rubin.sdk.module.inferenceengine.preferred.model.PreferredContact

interface PreferredContactsModule : UsingUri {
    @Throws(NoSuchMethodException::class)
    fun getPreferredContacts(
    ): ApiResult<List<PreferredContact>, CommonCode>

    @Throws(NoSuchMethodException::class)
    fun getPreferredContactsByContactId(
        contactId: Long,
    ): ApiResult<List<PreferredContact>, CommonCode>

    @Throws(NoSuchMethodException::class)
    fun getPreferredContactsByRecommendation(
        contactNumbers: Array<String>,
    ): ApiResult<List<PreferredContact>, CommonCode>

    @Throws(NoSuchMethodException::class)
    fun getPreferredContactsForTpoContext(
        tpoContext: TpoContext,
    ): ApiResult<List<PreferredContact>, CommonCode>

    @Throws(NoSuchMethodException::class)
    fun getPreferredContactsForTimeRange(
        timestamp: Long,
    ): ApiResult<List<PreferredContact>, CommonCode>

    @Throws(NoSuchMethodException::class)
    fun getPreferredContactsForAllConditions(
    ): ApiResult<List<PreferredContact>, CommonCode>

    /**
     * Unlike the queries, this returns the BroadcastReceiver itself inside an ApiResult, paired
     * with a CommonCode.
     */
    fun registerListener(
        onReceived: () -> Unit,
    ): ApiResult<BroadcastReceiver, CommonCode>
}
