/*
 * Reads refreshing events from a content provider and maps each cursor row into a RefreshingEvent
 * by reflection. It also registers a receiver that fires when that provider announces a change.
 * Both getRefreshingEvents overloads differ only in the URI they query. Each creates one object
 * per row and fills every field that carries a ContractKey from the column named by that key,
 * optionally converted by the field's ContractMapper class. The three specific-event methods query
 * nothing.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.refreshing.event

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Build
import android.os.PatternMatcher

import com.samsung.android.rubin.contracts.context.RefreshingEventContract
import com.samsung.android.rubin.sdk.common.ContractKey
import com.samsung.android.rubin.sdk.common.ContractMapper
import com.samsung.android.rubin.sdk.common.RequireRunestone
import com.samsung.android.rubin.sdk.common.RunestoneBroadcastReceiver
import com.samsung.android.rubin.sdk.common.result.ApiResult
import com.samsung.android.rubin.sdk.common.result.CommonCode
import com.samsung.android.rubin.sdk.common.servicelocator.RunestoneSdkSL
import com.samsung.android.rubin.sdk.common.servicelocator.getContentResolver
import com.samsung.android.rubin.sdk.module.inferenceengine.common.GeneralQuery
import com.samsung.android.rubin.sdk.module.inferenceengine.refreshing.model.RefreshingCategory
import com.samsung.android.rubin.sdk.module.inferenceengine.refreshing.model.RefreshingEvent
import com.samsung.android.rubin.sdk.module.inferenceengine.refreshing.model.SpecificRefreshingEvent
import com.samsung.android.rubin.sdk.util.get
import com.samsung.android.rubin.sdk.util.isAvailable

@RequireRunestone(version = "1.6")
internal open class V16RefreshingEventModule : RefreshingEventModule {

    private val ctx: () -> Context by RunestoneSdkSL.inject<Context>()

    override val uris: List<Uri> = listOf(RefreshingEventContract.RefreshingEvent2.CONTENT_URI)

    override fun registerListener(onReceived: () -> Unit): ApiResult<BroadcastReceiver,CommonCode> {
        // Nothing in this class unregisters the receiver; the caller owns it from here on.
        val receiver = RunestoneBroadcastReceiver(onReceived)
        // Accepts change broadcasts only for content URIs under this authority whose path starts
        // with /refreshing_event. In a simple glob '.*' matches any run of characters, so
        // /refreshing_event2/7 passes and /other does not. The null port accepts any port.
        val filter = IntentFilter(Intent.ACTION_PROVIDER_CHANGED).apply {
            addDataScheme("content")
            addDataAuthority("com.samsung.android.rubin.context.refreshingevent", null)
            addDataPath("/refreshing_event.*", PatternMatcher.PATTERN_SIMPLE_GLOB)
        }

        // The flag argument exists from API 33 onward. RECEIVER_EXPORTED lets broadcasts sent by
        // other apps reach this receiver, while older versions use the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ctx().registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED)
        } else {
            ctx().registerReceiver(receiver, filter)
        }
        return ApiResult.SUCCESS(receiver, CommonCode)
    }


    @Throws(NoSuchMethodException::class)
    override fun getRefreshingEvents(): ApiResult<List<RefreshingEvent>, CommonCode> {
        // Null projection, selection and sort order read every column of every row the provider
        // returns. The resolver comes from GeneralQuery's ctx, not from this class's injected ctx.
        // A null cursor skips parsing entirely and yields SUCCESS with an empty list.
        val cTs = GeneralQuery
        val cursor = cTs.ctx.getContentResolver()
            .query(RefreshingEventContract.RefreshingEvent2.CONTENT_URI, null, null, null, null)
        val logger = GeneralQuery.logger()
        val sourceClass = RefreshingEvent::class.java
        val resultCode = CommonCode
        val result = ArrayList<RefreshingEvent>()

        // getConstructor requires a public no-arg constructor and throws NoSuchMethodException
        // otherwise. Fields and constructor are looked up once and reused for every row.
        val fields = sourceClass.declaredFields
        val objConstructor = sourceClass.getConstructor()

        // use closes the cursor on every exit, including the early ERROR returns inside the loop.
        cursor?.use {
            if (it.isAvailable()) {
                logger.d("Cursor count: ${cursor.count}")
                // The first pass reads whatever row the cursor is on after the isAvailable()
                // check. The loop ends when moveToNext reports no further row.
                do {
                    try {
                        val item = objConstructor.newInstance()
                        fields.forEach { field ->
                            field.isAccessible = true
                            val contractKey = field.getAnnotation(ContractKey::class.java)
                            // A fresh transformer is built for every field on every row through
                            // the mapper's no-arg constructor; fields without ContractMapper pass
                            // null.
                            val transformer =
                                field.getAnnotation(ContractMapper::class.java)?.value?.java?.getConstructor()
                                    ?.newInstance()
                            // A field without ContractKey, with a null key, or whose get returns
                            // null keeps the value the constructor gave it.
                            contractKey?.let { cKey ->
                                    try {
                                        cKey.key?.let { key ->
                                            it.get(key, field.type, transformer)?.let { ret ->
                                                field.set(item, ret)
                                            }
                                        }
                                    } catch (e: IllegalArgumentException) {
                                        // An IllegalArgumentException can come from reading the
                                        // column or from field.set on a type mismatch. For a
                                        // mandatory key it ends the whole call with ERROR and
                                        // drops rows already parsed. For an optional key the field
                                        // keeps its default and the row is still added.
                                        logger.e("Cursor parsing error -> ${e.message} for ${field.name}")
                                        if (cKey.isMandatory) {
                                            return ApiResult.ERROR(resultCode.getResultNotDefinedError())
                                        }
                                    }
                            }
                        }
                        result.add(item)
                    } catch (e: Exception) {
                        // Any other failure, such as a mapper constructor throwing, also aborts
                        // the whole call. For example, with three rows and a failure on the
                        // second, the caller gets ERROR rather than one event.
                        logger.e("Uncaught exception occurred while parse cursor : $e")
                        e.printStackTrace()
                        return ApiResult.ERROR(resultCode.getResultNotDefinedError())
                    }
                } while (it.moveToNext())
            }
        }
        return ApiResult.SUCCESS(result, resultCode)
    }

    @Throws(NoSuchMethodException::class)
    override fun getRefreshingEvents(eventId: Long): ApiResult<List<RefreshingEvent>, CommonCode> {
        val cTs = GeneralQuery
        // Appends the id as a path segment, so eventId 42 gives CONTENT_URI/42. The parsing below
        // matches the no-argument overload, so every row returned is added.
        val uri = Uri.withAppendedPath(
            RefreshingEventContract.RefreshingEvent2.CONTENT_URI,
            eventId.toString()
        )
        val cursor = cTs.ctx.getContentResolver().query(uri, null, null, null, null)
        val logger = GeneralQuery.logger()
        val sourceClass = RefreshingEvent::class.java
        val resultCode = CommonCode
        val result = ArrayList<RefreshingEvent>()

        val fields = sourceClass.declaredFields
        val objConstructor = sourceClass.getConstructor()

        cursor?.use {
            if (it.isAvailable()) {
                logger.d("Cursor count: ${cursor.count}")
                do {
                    try {
                        val item = objConstructor.newInstance()
                        fields.forEach { field ->
                            field.isAccessible = true
                            val contractKey = field.getAnnotation(ContractKey::class.java)
                            val transformer =
                                field.getAnnotation(ContractMapper::class.java)?.value?.java?.getConstructor()
                                    ?.newInstance()
                            contractKey?.let { cKey ->
                                    try {
                                        cKey.key?.let { key ->
                                            it.get(key, field.type, transformer)?.let { ret ->
                                                field.set(item, ret)
                                            }
                                        }
                                    } catch (e: IllegalArgumentException) {
                                        logger.e("Cursor parsing error -> ${e.message} for ${field.name}")
                                        if (cKey.isMandatory) {
                                            return ApiResult.ERROR(resultCode.getResultNotDefinedError())
                                        }
                                    }
                            }
                        }
                        result.add(item)
                    } catch (e: Exception) {
                        logger.e("Uncaught exception occurred while parse cursor : $e")
                        e.printStackTrace()
                        return ApiResult.ERROR(resultCode.getResultNotDefinedError())
                    }
                } while (it.moveToNext())
            }
        }
        return ApiResult.SUCCESS(result, resultCode)
    }

    /**
     * Returns ERROR with RESULT_NOT_SUPPORTED_RUNESTONE_VERSION without querying or throwing, as
     * do the two methods below.
     */
    @Throws(NoSuchMethodException::class)
    override fun getSpecificRefreshingEvents(): ApiResult<List<SpecificRefreshingEvent>, CommonCode> {
        return ApiResult.ERROR(CommonCode.RESULT_NOT_SUPPORTED_RUNESTONE_VERSION)
    }
    @Throws(NoSuchMethodException::class)
    override fun getSpecificRefreshingEvents(eventId: Long): ApiResult<List<SpecificRefreshingEvent>, CommonCode> {
        return ApiResult.ERROR(CommonCode.RESULT_NOT_SUPPORTED_RUNESTONE_VERSION)
    }
    @Throws(NoSuchMethodException::class)
    override fun getSpecificRefreshingEventsByCategory(category: RefreshingCategory): ApiResult<List<SpecificRefreshingEvent>, CommonCode> {
        return ApiResult.ERROR(CommonCode.RESULT_NOT_SUPPORTED_RUNESTONE_VERSION)
    }
}
