/*
 * Reads wake-up events from the sleep-event content provider and registers a receiver for changes
 * to that data. getWakeTimes queries the wake-up URI and builds one WakeTime per cursor row by
 * reflection. Each field annotated with @ContractKey is filled from the column named by its key,
 * optionally through a @ContractMapper. registerListener matches provider-change broadcasts for
 * the wakeupevent paths and returns the receiver it registered. The Context and logger come from
 * service-locator providers that are invoked at call time.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.sleep.waketime

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent.ACTION_PROVIDER_CHANGED
import android.content.IntentFilter
import android.net.Uri
import android.os.Build
import android.os.PatternMatcher
import com.samsung.android.rubin.contracts.context.SleepEventContract
import com.samsung.android.rubin.sdk.common.ContractKey
import com.samsung.android.rubin.sdk.common.ContractMapper
import com.samsung.android.rubin.sdk.common.RequireRunestone
import com.samsung.android.rubin.sdk.common.RunestoneBroadcastReceiver
import com.samsung.android.rubin.sdk.common.RunestoneLogger
import com.samsung.android.rubin.sdk.common.result.ApiResult
import com.samsung.android.rubin.sdk.common.result.CommonCode
import com.samsung.android.rubin.sdk.common.servicelocator.RunestoneSdkSL
import com.samsung.android.rubin.sdk.common.servicelocator.getContentResolver
import com.samsung.android.rubin.sdk.module.inferenceengine.sleep.model.WakeTime
import com.samsung.android.rubin.sdk.util.get
import com.samsung.android.rubin.sdk.util.isAvailable

@RequireRunestone(version = "3.0")
class V30WakeTimeModule : WakeTimeModule {
    override val uris: List<Uri> = listOf(SleepEventContract.WakeupEvent.uri)

    /**
     * This is a provider function rather than a Context, so each call resolves the Context anew
     * instead of keeping one from construction.
     */
    private val contextProvider: () -> Context by RunestoneSdkSL.inject()
    private val loggerProvider: () -> RunestoneLogger by RunestoneSdkSL.inject()

    @Throws(NoSuchMethodException::class)
    override fun getWakeTimes(): ApiResult<List<WakeTime>, CommonCode> {
        val cursor = getContentResolver(contextProvider)
            .query(
                SleepEventContract.WakeupEvent.uri,
                null,
                null,
                null,
                null
            )
        val logger = loggerProvider()
        val list = ArrayList<WakeTime>()
        // Field and constructor lookups are done once per call and reused for every row.
        val fields = WakeTime::class.java.declaredFields
        val constructor = WakeTime::class.java.getConstructor()
        // A null cursor skips parsing and yields SUCCESS with an empty list. use closes the cursor
        // on every exit, including the early ERROR returns inside the loop.
        cursor?.use { current ->
            if (current.isAvailable()) {
                logger.d("Cursor count: " + current.count)
                // The current row is parsed before moveToNext is called, so parsing begins at
                // wherever the cursor sits after the availability check.
                do {
                    try {
                        val item = constructor.newInstance()
                        // Fill every field annotated with @ContractKey from the column of that key
                        for (field in fields) {
                            field.isAccessible = true
                            val contractKey = field.getAnnotation(ContractKey::class.java)
                            // A new mapper is created through its no-arg constructor for each
                            // field of each row. Fields without @ContractMapper pass null.
                            val mapper = field.getAnnotation(ContractMapper::class.java)
                                ?.value?.java?.getConstructor()?.newInstance()
                            if (contractKey != null) {
                                try {
                                    contractKey.key.let { key ->
                                        current.get(key, field.type, mapper)?.let {
                                            field.set(item, it)
                                        }
                                    }
                                } catch (e: IllegalArgumentException) {
                                    logger.e("Cursor parsing error -> ${e.message} for ${field.name}")
                                    // On an optional key the error is only logged and the field
                                    // keeps its default. On a mandatory key the whole call fails,
                                    // and any rows already collected are discarded.
                                    if (contractKey.isMandatory) {
                                        return ApiResult.ERROR(CommonCode.resultNotDefinedError)
                                    }
                                }
                            }
                        }
                        list.add(item)
                    } catch (e: Exception) {
                        // Any other exception, such as a reflection failure, fails the whole
                        // result rather than skipping the row.
                        logger.e("Uncaught exception occurred while parse cursor : $e")
                        e.printStackTrace()
                        return ApiResult.ERROR(CommonCode.resultNotDefinedError)
                    }
                } while (current.moveToNext())
            }
        }
        return ApiResult.SUCCESS(list, CommonCode)
    }

    override fun registerListener(
        onReceived: () -> Unit
    ): ApiResult<BroadcastReceiver, CommonCode> {
        return RunestoneBroadcastReceiver(onReceived).let {
            // The filter matches content URIs on the sleepevent authority, with a null port
            // meaning any port. Under PATTERN_SIMPLE_GLOB, ".*" matches any trailing characters,
            // so both /wakeupevent and /wakeupevent/5 match.
            val intentFilter = IntentFilter(ACTION_PROVIDER_CHANGED)
            intentFilter.addDataScheme("content")
            intentFilter.addDataAuthority("com.samsung.android.rubin.context.sleepevent", null)
            intentFilter.addDataPath("/wakeupevent.*", PatternMatcher.PATTERN_SIMPLE_GLOB)

            // From API 33 the export flag is passed explicitly. RECEIVER_EXPORTED lets broadcasts
            // sent by other apps, such as the provider's, reach this receiver.
            if (Build.VERSION.SDK_INT >= 33) {
                contextProvider().registerReceiver(
                    it, intentFilter, Context.RECEIVER_EXPORTED
                )
            } else {
                contextProvider().registerReceiver(it, intentFilter)
            }
            // The receiver stays registered after this returns, until it is unregistered through a
            // Context.
            ApiResult.SUCCESS(it, CommonCode)
        }
    }
}
