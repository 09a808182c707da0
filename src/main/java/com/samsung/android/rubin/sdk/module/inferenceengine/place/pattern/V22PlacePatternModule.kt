/*
 * Adds Wi-Fi pattern reads and change notifications on top of V10PlacePatternModule. Both Wi-Fi
 * getters query the same content URI and map each cursor row onto a fresh AnalyzedWifi by
 * reflection. Each field annotated with @ContractKey is filled from the column of that key,
 * optionally through its @ContractMapper. The listener registers for provider-change broadcasts on
 * the Wi-Fi paths, and the uris list gains the Wi-Fi URI alongside the inherited ones.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.place.pattern

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.PatternMatcher

import com.samsung.android.rubin.contracts.persona.PlacePatternContract
import com.samsung.android.rubin.sdk.common.ContractKey
import com.samsung.android.rubin.sdk.common.ContractMapper
import com.samsung.android.rubin.sdk.common.ContractMapperInterface
import com.samsung.android.rubin.sdk.common.RequireRunestone
import com.samsung.android.rubin.sdk.common.RunestoneBroadcastReceiver
import com.samsung.android.rubin.sdk.common.RunestoneLogger
import com.samsung.android.rubin.sdk.common.result.ApiResult
import com.samsung.android.rubin.sdk.common.result.CommonCode
import com.samsung.android.rubin.sdk.common.result.RunestoneApiResultCode
import com.samsung.android.rubin.sdk.common.servicelocator.getContentResolver
import com.samsung.android.rubin.sdk.module.inferenceengine.common.GeneralQuery
import com.samsung.android.rubin.sdk.module.inferenceengine.place.model.AnalyzedWifi
import com.samsung.android.rubin.sdk.util.get
import com.samsung.android.rubin.sdk.util.isAvailable

@RequireRunestone(version = "2.2")
open class V22PlacePatternModule : V10PlacePatternModule() {

    /**
     * The inherited URIs come first, and the Wi-Fi pattern URI is appended to them rather than
     * replacing them.
     */
    override val uris: List<Uri> = super.uris +
            PlacePatternContract.WifiPattern.uri

    @Throws(NoSuchMethodException::class)
    override fun getAllAnalyzedWifi(): ApiResult<List<AnalyzedWifi>, CommonCode> {
        val query = GeneralQuery
        // A null projection, selection and sort order ask for every column of every row, in the
        // provider's default order.
        val cursor: Cursor? = getContentResolver(query.ctx)
            .query(PlacePatternContract.WifiPattern.uri, null, null, null, null)
        val logger: RunestoneLogger = query.logger()
        val code: RunestoneApiResultCode<CommonCode> = CommonCode
        val list = ArrayList<AnalyzedWifi>()
        val fields = AnalyzedWifi::class.java.declaredFields
        // getConstructor needs a public no-argument constructor on AnalyzedWifi, and it runs
        // outside the try blocks, so its NoSuchMethodException reaches the caller as @Throws
        // declares.
        val constructor = AnalyzedWifi::class.java.getConstructor()

        // use closes the cursor even when a return inside the loop leaves the method early,
        // because the inline lambda runs inside a try/finally. A null cursor, or one that is not
        // available, leaves the list empty and gives SUCCESS with no items.
        cursor?.use { openCursor ->
            if (openCursor.isAvailable()) {
                logger.d("Cursor count: " + openCursor.count)
                // The do/while parses the current row before calling moveToNext, so the row the
                // cursor sits on when the check passes is not skipped.
                do {
                    try {
                        val item = constructor.newInstance()
                        for (field in fields) {
                            // Needed to write the private backing fields of the Kotlin properties.
                            field.isAccessible = true
                            val contractKey = field.getAnnotation(ContractKey::class.java)
                            val mapperClass = field.getAnnotation(ContractMapper::class.java)?.value?.java
                            // A new mapper is built for every field of every row; a field without
                            // @ContractMapper gets null, which is passed to get as it is.
                            val mapper = mapperClass?.getConstructor()?.newInstance() as ContractMapperInterface<*>?
                            if (contractKey != null) {
                                try {
                                    val key = contractKey.key
                                    if (key != null) {
                                        val value = openCursor.get(key, field.type, mapper)
                                        // A null value leaves the default from the no-argument
                                        // constructor in place.
                                        if (value != null) {
                                            field.set(item, value)
                                        }
                                    }
                                } catch (e: IllegalArgumentException) {
                                    logger.e("Cursor parsing error -> " + e.message + " for " + field.name)
                                    // A failure on an optional field is logged, and the field
                                    // keeps its default. A failure on a mandatory field fails the
                                    // whole call: with three rows where row two has a bad
                                    // mandatory column, row one is discarded too and the result is
                                    // ERROR.
                                    if (contractKey.isMandatory) {
                                        return ApiResult.ERROR(code.resultNotDefinedError)
                                    }
                                }
                            }
                        }
                        list.add(item)
                    } catch (e: Exception) {
                        logger.e("Uncaught exception occurred while parse cursor : $e")
                        e.printStackTrace()
                        return ApiResult.ERROR(code.resultNotDefinedError)
                    }
                } while (openCursor.moveToNext())
            }
        }
        return ApiResult.SUCCESS(list, code)
    }

    @Throws(NoSuchMethodException::class)
    override fun getAllAnalyzedWifiForPlace(placeId: Long): ApiResult<List<AnalyzedWifi>, CommonCode> {
        // The id is bound as a string to the ? placeholder, so placeId 42 becomes selectionArgs
        // ["42"] and the provider matches place_id = 42.
        val selectionArgs = arrayOf(placeId.toString())
        val selection = "place_id = ?"

        val query = GeneralQuery
        val cursor: Cursor? = getContentResolver(query.ctx)
            .query(PlacePatternContract.WifiPattern.uri, null, selection, selectionArgs, "_id ASC")
        val logger: RunestoneLogger = query.logger()
        val code: RunestoneApiResultCode<CommonCode> = CommonCode
        val list = ArrayList<AnalyzedWifi>()
        val fields = AnalyzedWifi::class.java.declaredFields
        val constructor = AnalyzedWifi::class.java.getConstructor()

        cursor?.use { openCursor ->
            if (openCursor.isAvailable()) {
                logger.d("Cursor count: " + openCursor.count)
                do {
                    try {
                        val item = constructor.newInstance()
                        for (field in fields) {
                            field.isAccessible = true
                            val contractKey = field.getAnnotation(ContractKey::class.java)
                            val mapperClass = field.getAnnotation(ContractMapper::class.java)?.value?.java
                            val mapper = mapperClass?.getConstructor()?.newInstance() as ContractMapperInterface<*>?
                            if (contractKey != null) {
                                try {
                                    val key = contractKey.key
                                    if (key != null) {
                                        val value = openCursor.get(key, field.type, mapper)
                                        if (value != null) {
                                            field.set(item, value)
                                        }
                                    }
                                } catch (e: IllegalArgumentException) {
                                    logger.e("Cursor parsing error -> " + e.message + " for " + field.name)
                                    if (contractKey.isMandatory) {
                                        return ApiResult.ERROR(code.resultNotDefinedError)
                                    }
                                }
                            }
                        }
                        list.add(item)
                    } catch (e: Exception) {
                        logger.e("Uncaught exception occurred while parse cursor : $e")
                        e.printStackTrace()
                        return ApiResult.ERROR(code.resultNotDefinedError)
                    }
                } while (openCursor.moveToNext())
            }
        }
        return ApiResult.SUCCESS(list, code)
    }

    override fun registerAnalyzedWifiListener(onReceived: () -> Unit):
            ApiResult<BroadcastReceiver, CommonCode> {
        // Wraps the callback, and the same receiver object is returned so the caller can
        // unregister it.
        val receiver = RunestoneBroadcastReceiver(onReceived = onReceived)

        IntentFilter(Intent.ACTION_PROVIDER_CHANGED).apply {
            addDataScheme("content")
            addDataAuthority("com.samsung.android.rubin.persona.placepattern", null)
            // With PATTERN_SIMPLE_GLOB, ".*" matches any run of characters, so /wifi, /wifi/7 and
            // any other path starting with /wifi all match.
            addDataPath("/wifi.*", PatternMatcher.PATTERN_SIMPLE_GLOB)

            ctx().let {
                // From API 33 the overload that takes an export flag is used, and
                // RECEIVER_EXPORTED lets broadcasts sent by other apps reach this receiver; older
                // versions have no flag argument.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    it.registerReceiver(receiver, this, Context.RECEIVER_EXPORTED)
                } else {
                    it.registerReceiver(receiver, this)
                }
            }
        }
        return ApiResult.SUCCESS(receiver, CommonCode)
    }
}
