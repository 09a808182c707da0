/*
 * Reads cooking event rows from a content provider and builds one CookingEvent per row through
 * reflection, matching ContractKey column names to fields. It also registers a broadcast receiver
 * for change notices from that provider. Both the query and the registration get their Context
 * from the service locator map through a lazily created lookup lambda. A query returns either the
 * full list or an error, never a partial list.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.cooking.cookingtime

import android.content.BroadcastReceiver
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Build
import android.os.PatternMatcher
import com.samsung.android.rubin.contracts.context.CookingEventContract
import com.samsung.android.rubin.sdk.common.ContractKey
import com.samsung.android.rubin.sdk.common.ContractMapper
import com.samsung.android.rubin.sdk.common.RequireRunestone
import com.samsung.android.rubin.sdk.common.RunestoneBroadcastReceiver
import com.samsung.android.rubin.sdk.common.RunestoneLogger
import com.samsung.android.rubin.sdk.common.result.ApiResult
import com.samsung.android.rubin.sdk.common.result.CommonCode
import com.samsung.android.rubin.sdk.common.servicelocator.NotRegisteredException
import com.samsung.android.rubin.sdk.common.servicelocator.RunestoneSdkSL
import com.samsung.android.rubin.sdk.common.servicelocator.getContentResolver
import com.samsung.android.rubin.sdk.module.inferenceengine.cooking.model.CookingEvent
import com.samsung.android.rubin.sdk.util.get
import com.samsung.android.rubin.sdk.util.isAvailable
import kotlin.jvm.functions.Function0

@RequireRunestone("2.6")
class V26CookingEventModule() : CookingEventModule {

    /**
     * The lazy value is the lambda, not the Context, so each ctx() call reads the map again. A
     * missing or wrongly typed entry fails the cast and is rethrown as NotRegisteredException.
     */
    private val ctx: () -> Context by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        {
            try {
                RunestoneSdkSL.moduleMap[Context::class.java] as Context
            } catch (e: Exception) {
                throw NotRegisteredException(e.message ?: "")
            }
        }
    }
    /**
     * Uses the same lookup pattern as ctx, for the logger.
     */
    private val logger: () -> RunestoneLogger by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        {
            try {
                RunestoneSdkSL.moduleMap[RunestoneLogger::class.java] as RunestoneLogger
            } catch (e: Exception) {
                throw NotRegisteredException(e.message ?: "")
            }
        }
    }

    override val uris: List<Uri> = listOf(CookingEventContract.CookingEvent2.uri)

    @Throws(NoSuchMethodException::class)
    override fun getCookingEvents(): ApiResult<List<CookingEvent>, CommonCode> {
        // Zero for both bounds means no timestamp filter, so every row is returned.
        return getCookingEvents(0, 0)
    }

    @Throws(NoSuchMethodException::class)
    override fun getCookingEvents(startTimestamp: Long, endTimestamp: Long): ApiResult<List<CookingEvent>, CommonCode> {
        var selection: String? = null
        var selectionArgs: Array<String>? = null
        // Both bounds must be non-zero to filter, and both are inclusive. Start 1000 with end 0
        // drops the filter and returns all rows.
        if (startTimestamp != 0L && endTimestamp != 0L) {
            selection = "timestamp >= ? AND timestamp <= ?"
            selectionArgs = arrayOf(startTimestamp.toString(), endTimestamp.toString())
        }
        val cursor = ctx.getContentResolver()
            .query(
                CookingEventContract.CookingEvent2.uri,
                null,
                selection,
                selectionArgs,
                null
            )
        val log = logger()
        val code = CommonCode.Companion
        val list = ArrayList<CookingEvent>()
        val fields = CookingEvent::class.java.declaredFields
        // This sits outside the try, so if CookingEvent lacks a public no-argument constructor,
        // NoSuchMethodException reaches the caller.
        val constructor = CookingEvent::class.java.getConstructor()
        // A null cursor yields SUCCESS with an empty list. use closes the cursor on every exit,
        // including the early error returns.
        cursor?.use { c ->
            if (c.isAvailable()) {
                log.d("Cursor count: " + cursor.count)
                // The do-while reads the row the cursor is on before advancing.
                do {
                    try {
                        val item = constructor.newInstance()
                        // Fill every field annotated with ContractKey from its cursor column
                        for (field in fields) {
                            field.isAccessible = true
                            val contractKey = field.getAnnotation(ContractKey::class.java)
                            val mapper = field.getAnnotation(ContractMapper::class.java)
                                ?.value?.java?.getConstructor()?.newInstance()
                            // Fields without ContractKey keep their constructor values, and so do
                            // fields whose column value comes back null.
                            if (contractKey != null) {
                                try {
                                    val value = c.get(contractKey.key, field.type, mapper)
                                    if (value != null) {
                                        field.set(item, value)
                                    }
                                } catch (e: IllegalArgumentException) {
                                    log.e("Cursor parsing error -> " + e.message + " for " + field.name)
                                    // A failed optional field is logged and skipped. A failed
                                    // mandatory field discards the whole list and returns an
                                    // error.
                                    if (contractKey.isMandatory) {
                                        return ApiResult.ERROR(code.resultNotDefinedError)
                                    }
                                }
                            }
                        }
                        list.add(item)
                    } catch (e: Exception) {
                        log.e("Uncaught exception occurred while parse cursor : $e")
                        e.printStackTrace()
                        return ApiResult.ERROR(code.resultNotDefinedError)
                    }
                } while (c.moveToNext())
            }
        }
        return ApiResult.SUCCESS(list, code)
    }

    override fun registerListener(onReceived: Function0<Unit>): ApiResult<BroadcastReceiver, CommonCode> {
        val br = RunestoneBroadcastReceiver(onReceived)
        // The filter matches provider-change broadcasts for content URIs of that authority whose
        // path starts with /cooking_event. For example, /cooking_event2 matches, because .* in a
        // simple glob matches any trailing text.
        val filter = IntentFilter(Intent.ACTION_PROVIDER_CHANGED).apply {
            addDataScheme(ContentResolver.SCHEME_CONTENT)
            addDataAuthority("com.samsung.android.rubin.context.cookingevent", null)
            addDataPath("/cooking_event.*", PatternMatcher.PATTERN_SIMPLE_GLOB)
        }
        // From API 33, a receiver registered at runtime must state whether it is exported.
        // Exported lets broadcasts sent from another app reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ctx.invoke().registerReceiver(br, filter, Context.RECEIVER_EXPORTED)
        } else {
            ctx.invoke().registerReceiver(br, filter)
        }
        // Each call registers a new receiver, and the returned one is what the caller can pass to
        // unregisterReceiver.
        return ApiResult.SUCCESS(br, CommonCode.Companion)
    }
}
