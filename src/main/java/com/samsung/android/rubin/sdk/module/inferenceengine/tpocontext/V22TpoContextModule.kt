/*
 * Reads TPO context events from a content provider, either as history or as snapshots, optionally
 * filtered by category and subcategory, and builds a TpoContextEvent from each cursor row by
 * reflection over its ContractKey-annotated fields. It also parses snapshot bundles carried in an
 * intent extra. It can register a receiver for provider-change broadcasts that hands the triggered
 * event and the full snapshot to a callback. Both query methods feed into one private row-mapping
 * method, and the injected context and logger are held as function values that are invoked when
 * used.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.tpocontext

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Build
import android.os.Bundle

import com.samsung.android.rubin.contracts.context.TpoContextContract
import com.samsung.android.rubin.sdk.common.ContractKey
import com.samsung.android.rubin.sdk.common.ContractMapper
import com.samsung.android.rubin.sdk.common.ContractMapperInterface
import com.samsung.android.rubin.sdk.common.RequireRunestone
import com.samsung.android.rubin.sdk.common.RunestoneBroadcastReceiver
import com.samsung.android.rubin.sdk.common.RunestoneLogger
import com.samsung.android.rubin.sdk.common.TpoCategory
import com.samsung.android.rubin.sdk.common.TpoSubCategory
import com.samsung.android.rubin.sdk.common.result.ApiResult
import com.samsung.android.rubin.sdk.common.result.CommonCode
import com.samsung.android.rubin.sdk.common.servicelocator.d
import com.samsung.android.rubin.sdk.common.servicelocator.e
import com.samsung.android.rubin.sdk.common.servicelocator.getContentResolver
import com.samsung.android.rubin.sdk.common.servicelocator.i
import com.samsung.android.rubin.sdk.common.servicelocator.inject
import com.samsung.android.rubin.sdk.module.inferenceengine.common.GeneralQuery
import com.samsung.android.rubin.sdk.module.inferenceengine.tpocontext.model.TpoContextEvent
import com.samsung.android.rubin.sdk.util.get
import com.samsung.android.rubin.sdk.util.isAvailable
import com.samsung.android.rubin.sdk.util.parseBundle

@RequireRunestone(version = "2.2")
class V22TpoContextModule : TpoContextModule {

    private val ctx: () -> Context by inject<Context>()
    private val logger: () -> RunestoneLogger by inject<RunestoneLogger>()

    override val uris: List<Uri> = listOf(
        TpoContextContract.TpoContextEvent2.uri,
        TpoContextContract.TpoContextEvent2.snapshotUri,
    )

    override fun getTpoContextHistory(
        category: TpoCategory?,
        subCategory: TpoSubCategory?,
    ): ApiResult<List<TpoContextEvent>, CommonCode> {
        // Pairs each filter value with its column name, where the value is null when that filter
        // is not given, and isEmpty() chooses between an unfiltered and a filtered query.
        val builder = GeneralQuery.SelectionBuilder(
            listOf(
                category?.toString() to "category",
                subCategory?.toString() to "subcategory",
            )
        )
        return if (builder.isEmpty()) {
            // With no filter the query passes no sort order, so rows come in the provider's order,
            // while the filtered branch sorts by _id ascending.
            queryTpoContextEvents(TpoContextContract.TpoContextEvent2.uri, null, null, null)
        } else {
            queryTpoContextEvents(
                TpoContextContract.TpoContextEvent2.uri,
                builder.selection,
                builder.selectionArgs,
                "_id ASC",
            )
        }
    }

    /**
     * Mirrors getTpoContextHistory but targets snapshotUri instead of the history uri.
     */
    override fun getTpoContextSnapshots(
        category: TpoCategory?,
        subCategory: TpoSubCategory?,
    ): ApiResult<List<TpoContextEvent>, CommonCode> {
        val builder = GeneralQuery.SelectionBuilder(
            listOf(
                category?.toString() to "category",
                subCategory?.toString() to "subcategory",
            )
        )
        return if (builder.isEmpty()) {
            queryTpoContextEvents(TpoContextContract.TpoContextEvent2.snapshotUri, null, null, null)
        } else {
            queryTpoContextEvents(
                TpoContextContract.TpoContextEvent2.snapshotUri,
                builder.selection,
                builder.selectionArgs,
                "_id ASC",
            )
        }
    }

    // Reads every row into a TpoContextEvent, filling the fields annotated with ContractKey.
    private fun queryTpoContextEvents(
        uri: Uri,
        selection: String?,
        selectionArgs: Array<String>?,
        sortOrder: String?,
    ): ApiResult<List<TpoContextEvent>, CommonCode> {
        // A null cursor skips the use block, so the method returns SUCCESS with an empty list.
        val cursor = GeneralQuery.ctx.getContentResolver().query(uri, null, selection, selectionArgs, sortOrder)
        val queryLogger = GeneralQuery.logger() as RunestoneLogger
        val events = ArrayList<TpoContextEvent>()
        // The fields and the no-arg constructor are looked up once and reused for every row;
        // getConstructor sits outside the try, so a missing public no-arg constructor throws out
        // of this method.
        val fields = TpoContextEvent::class.java.declaredFields
        val constructor = TpoContextEvent::class.java.getConstructor()
        cursor?.use {
            // The do-while reads the row the cursor is on before its first moveToNext call.
            if (it.isAvailable()) {
                queryLogger.d("Cursor count: ${cursor.count}")
                do {
                    try {
                        val event = constructor.newInstance()
                        for (field in fields) {
                            // Making each field accessible lets private fields of the event be
                            // set.
                            field.isAccessible = true
                            val contractKey = field.getAnnotation(ContractKey::class.java)
                            // A new mapper is built for every field on every row; it is null when
                            // the field has no ContractMapper annotation.
                            val mapper = field.getAnnotation(ContractMapper::class.java)?.value
                                ?.java?.getConstructor()?.newInstance() as ContractMapperInterface?
                            if (contractKey != null) {
                                try {
                                    // A null key skips this field without reading the cursor.
                                    val key = contractKey.key ?: continue
                                    // A null value leaves the field as the constructor set it.
                                    it.get(key, field.type, mapper)?.let { value -> field.set(event, value) }
                                } catch (e: IllegalArgumentException) {
                                    queryLogger.e("Cursor parsing error -> ${e.message} for ${field.name}")
                                    // A parse failure on a mandatory key fails the whole query,
                                    // while on an optional key it is only logged and the row is
                                    // still added.
                                    if (contractKey.isMandatory) {
                                        return ApiResult.ERROR(CommonCode.resultNotDefinedError)
                                    }
                                }
                            }
                        }
                        events.add(event)
                    } catch (e: Exception) {
                        queryLogger.e("Uncaught exception occurred while parse cursor : $e")
                        e.printStackTrace()
                        return ApiResult.ERROR(CommonCode.resultNotDefinedError)
                    }
                } while (it.moveToNext())
            }
        }
        return ApiResult.SUCCESS(events, CommonCode)
    }

    override fun parseTpoSnapshot(intent: Intent?): ApiResult<List<TpoContextEvent>, CommonCode> {
        // A null intent or a missing "tpo_snapshot" extra yields SUCCESS with an empty list, and
        // bundles that parseBundle maps to null are dropped.
        val events = intent
            ?.getParcelableArrayListExtra<Bundle>("tpo_snapshot")
            ?.mapNotNull {
                it.parseBundle<TpoContextEvent>()
            }
            ?: emptyList()
        return ApiResult.SUCCESS(events, CommonCode)
    }

    override fun registerListener(
        onListen: (TpoContextEvent, List<TpoContextEvent>) -> Unit
    ): ApiResult<BroadcastReceiver, CommonCode> {
        val listener = { intent: Intent? ->
            logger.i("TPO Changed")

            val bundles = intent?.getParcelableArrayListExtra<Bundle>("tpo_snapshot")
            if (bundles != null) {
                val events = bundles.mapNotNull {
                    it.parseBundle<TpoContextEvent>()
                }
                logger.d("TPO Snapshot : $events")
                // Only the first triggered event becomes the first argument; for example, if the
                // second of three events is triggered, onListen gets that event plus all three.
                val triggered = events.firstOrNull { it.isTriggeredContext }
                if (triggered != null) {
                    onListen(triggered, events)
                } else {
                    logger.e("Empty triggered TPO!! do not trigger onListen")
                }
            } else {
                logger.e("Bundle empty!! do not trigger onListen")
            }
        }
        val receiver = RunestoneBroadcastReceiver(listener)
        // Matches PROVIDER_CHANGED broadcasts for content URIs of this authority, whatever the
        // path.
        val filter = IntentFilter("android.intent.action.PROVIDER_CHANGED")
        filter.addDataScheme("content")
        filter.addDataAuthority("com.samsung.android.rubin.context.tpocontext", null)
        if (Build.VERSION.SDK_INT >= 33) {
            // 2 = Context.RECEIVER_EXPORTED
            ctx().registerReceiver(receiver, filter, 2)
        } else {
            ctx().registerReceiver(receiver, filter)
        }
        // The returned receiver is the very instance that was registered, which is what
        // unregisterReceiver needs.
        return ApiResult.SUCCESS(receiver, CommonCode)
    }
}
