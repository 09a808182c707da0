/*
 * Answers preferred-contact queries by handing a fixed or path-extended content URI to
 * GeneralQuery.queryList and returning its ApiResult unchanged. It also lets callers watch for
 * provider changes. The ID, timestamp and TPO-context getters append their argument to a
 * PreferredContacts base URI as the last path segment. registerListener subscribes a
 * RunestoneBroadcastReceiver through the injected Context and hands back the receiver.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.preferred.contacts

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Build
import android.os.PatternMatcher

import com.samsung.android.rubin.contracts.persona.PreferredContactsContract.PreferredContacts
import com.samsung.android.rubin.sdk.common.RequireRunestone
import com.samsung.android.rubin.sdk.common.RunestoneBroadcastReceiver
import com.samsung.android.rubin.sdk.common.TpoContext
import com.samsung.android.rubin.sdk.common.result.ApiResult
import com.samsung.android.rubin.sdk.common.result.CommonCode
import com.samsung.android.rubin.sdk.common.servicelocator.RunestoneSdkSL
import com.samsung.android.rubin.sdk.module.inferenceengine.common.GeneralQuery
import com.samsung.android.rubin.sdk.module.inferenceengine.preferred.model.PreferredContact

@RequireRunestone("1.5")
internal class V15PreferredContactsModule : PreferredContactsModule {

    /**
     * The Context is resolved through the service locator and called as ctx() each time
     * registerListener runs.
     */
    private val ctx by RunestoneSdkSL.inject<Context>()

    /**
     * Lists every URI this module queries, including the base URIs that the getters extend with a
     * path segment.
     */
    override val uris: List<Uri> = listOf(
        PreferredContacts.CONTENT_URI,
        PreferredContacts.contactsByIdUri,
        PreferredContacts.ALL_CONDITIONS_CONTENT_URI,
        PreferredContacts.contactsTimeRangeUri,
        PreferredContacts.contactsTpoContextUri,
        PreferredContacts.RECOMMENDATION_CONTENT_URI
    )

    @Throws(NoSuchMethodException::class)
    override fun getPreferredContacts(): ApiResult<List<PreferredContact>, CommonCode> {
        return GeneralQuery.queryList(PreferredContacts.CONTENT_URI)
    }

    @Throws(NoSuchMethodException::class)
    override fun getPreferredContactsByContactId(contactId: Long): ApiResult<List<PreferredContact>, CommonCode> {
        // For example, contactId 42 yields contactsByIdUri with "42" appended as the final
        // segment.
        return GeneralQuery.queryList(Uri.withAppendedPath(PreferredContacts.contactsByIdUri, contactId.toString()))
    }

    @Throws(NoSuchMethodException::class)
    override fun getPreferredContactsByRecommendation(contactNumbers: Array<String>): ApiResult<List<PreferredContact>, CommonCode> {
        // The phone numbers travel as selection arguments, not in the URI, and rows come back
        // ordered by _id ascending.
        return GeneralQuery.queryList(
            uri = PreferredContacts.RECOMMENDATION_CONTENT_URI,
            selection = "",
            selectionArg = contactNumbers,
            sortOrder = "_id ASC"
        )
    }

    @Throws(NoSuchMethodException::class)
    override fun getPreferredContactsForAllConditions(): ApiResult<List<PreferredContact>, CommonCode> {
        return GeneralQuery.queryList(PreferredContacts.ALL_CONDITIONS_CONTENT_URI)
    }

    @Throws(NoSuchMethodException::class)
    override fun getPreferredContactsForTimeRange(timestamp: Long): ApiResult<List<PreferredContact>, CommonCode> {
        return GeneralQuery.queryList(Uri.withAppendedPath(PreferredContacts.contactsTimeRangeUri, timestamp.toString()))
    }

    @Throws(NoSuchMethodException::class)
    override fun getPreferredContactsForTpoContext(tpoContext: TpoContext): ApiResult<List<PreferredContact>, CommonCode> {
        // The appended segment is whatever tpoContext.toString() produces.
        return GeneralQuery.queryList(Uri.withAppendedPath(PreferredContacts.contactsTpoContextUri, tpoContext.toString()))
    }

    override fun registerListener(onReceived: () -> Unit): ApiResult<BroadcastReceiver, CommonCode> {
        val receiver = RunestoneBroadcastReceiver(onReceived)
        // Matches provider-changed broadcasts for content URIs under this authority on any port,
        // whose path begins with "/contacts".
        IntentFilter(Intent.ACTION_PROVIDER_CHANGED).apply {
            addDataScheme("content")
            addDataAuthority("com.samsung.android.rubin.persona.preferredcontacts", null)
            addDataPath("/contacts.*", PatternMatcher.PATTERN_SIMPLE_GLOB)
            // From Android 13 on, a receiver for non-system broadcasts must declare whether it is
            // exported. RECEIVER_EXPORTED lets broadcasts from other apps reach it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                ctx().registerReceiver(receiver, this, Context.RECEIVER_EXPORTED)
            } else {
                ctx().registerReceiver(receiver, this)
            }
        }
        // Always reports success. The caller keeps the receiver so it can unregister it later.
        return ApiResult.SUCCESS(receiver, CommonCode)
    }
}
