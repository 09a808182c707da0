/*
 * Implements the preferred-places API by reading a content provider through GeneralQuery's
 * resolver and turning each cursor row into a PreferredPlace by reflection. Each of the four query
 * methods builds its URI, creates one instance per row, and fills every field annotated with
 * ContractKey from the matching column, converting through a ContractMapper when one is declared.
 * The parsed list comes back wrapped in ApiResult. Listener registration instead uses a Context
 * fetched from the service locator. The only state held between calls is that lazily built lookup
 * function and the fixed URI list.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.preferred.places

import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter
import android.net.Uri
import android.os.Build
import android.os.PatternMatcher
import com.samsung.android.rubin.contracts.persona.PreferredPlacesContract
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
import com.samsung.android.rubin.sdk.module.inferenceengine.common.GeneralQuery
import com.samsung.android.rubin.sdk.module.inferenceengine.preferred.model.PreferredPlace
import com.samsung.android.rubin.sdk.util.get
import com.samsung.android.rubin.sdk.util.isAvailable

/**
 * The uris list below declares every content URI that the query methods read.
 */
@RequireRunestone(version = "1.0")
class V10PreferredPlacesModule : PreferredPlacesModule {
    // Resolves the Context registered in the service locator on each call
    private val ctx: () -> Context by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        {
            // The lambda is built once, but the map lookup runs on every ctx() call, so a Context
            // registered after this object is created is still found.
            try {
                RunestoneSdkSL.moduleMap[Context::class.java] as Context
            } catch (e: Exception) {
                // Any lookup or cast failure, such as a missing Context entry, surfaces as
                // NotRegisteredException, with an empty message when the cause has none.
                throw NotRegisteredException(e.message ?: "")
            }
        }
    }

    override val uris: List<Uri> = listOf(
        PreferredPlacesContract.PreferredPlaces.CONTENT_URI,
        PreferredPlacesContract.PreferredPlaces.ALL_CONDITIONS_CONTENT_URI,
        PreferredPlacesContract.PreferredPlaces.TIME_RANGE_CONTENT_URI,
        PreferredPlacesContract.PreferredPlaces.TIME_RANGE_WITH_WEEK_TYPE_CONTENT_URI
    )

    /**
     * NoSuchMethodException comes from getConstructor when PreferredPlace has no public
     * no-argument constructor; it is thrown before any row is read.
     */
    @Throws(NoSuchMethodException::class)
    override fun getPreferredPlaces(): ApiResult<List<PreferredPlace>, CommonCode> {
        val uri = PreferredPlacesContract.PreferredPlaces.CONTENT_URI
        // Null projection, selection and sort order ask the provider for all columns of all rows.
        val cursor = GeneralQuery.ctx.getContentResolver().query(uri, null, null, null, null)
        val logger: RunestoneLogger = GeneralQuery.logger()
        val code = CommonCode
        val list = ArrayList<PreferredPlace>()
        // declaredFields covers only fields declared on PreferredPlace itself, not inherited ones.
        val fields = PreferredPlace::class.java.declaredFields
        val constructor = PreferredPlace::class.java.getConstructor()
        // A null cursor skips parsing, so the method returns SUCCESS with an empty list.
        cursor?.use {
            // When isAvailable is false the rows are skipped and an empty list is still reported
            // as SUCCESS.
            if (it.isAvailable()) {
                logger.d("Cursor count: ${it.count}")
                // The do-while reads the row the cursor is on before calling moveToNext, so the
                // first row processed is wherever isAvailable left the cursor.
                do {
                    try {
                        val instance = constructor.newInstance()
                        for (field in fields) {
                            // Access is forced so that private fields can be written by
                            // reflection.
                            field.isAccessible = true
                            val contractKey = field.getAnnotation(ContractKey::class.java)
                            // A new mapper instance is built per field and per row; a mapper class
                            // without a public no-argument constructor throws here and ends the
                            // query through the outer catch.
                            val mapper = field.getAnnotation(ContractMapper::class.java)
                                ?.value?.java?.getConstructor()?.newInstance()
                            // Fields without ContractKey keep whatever value the no-argument
                            // constructor gave them.
                            if (contractKey != null) {
                                try {
                                    // A null value from get leaves the field at its constructor
                                    // default.
                                    it.get(contractKey.key, field.type, mapper)?.let { value ->
                                        field.set(instance, value)
                                    }
                                } catch (e: IllegalArgumentException) {
                                    logger.e("Cursor parsing error -> ${e.message} for ${field.name}")
                                    // A bad optional column is only logged, and the row is still
                                    // added. A bad mandatory column aborts the whole query: if row
                                    // 3 of 5 fails, rows 1 and 2 are discarded and only the error
                                    // is returned.
                                    if (contractKey.isMandatory) {
                                        return ApiResult.ERROR(code.resultNotDefinedError)
                                    }
                                }
                            }
                        }
                        list.add(instance)
                    } catch (e: Exception) {
                        // Any other failure, including a rejected field.set or a mapper error,
                        // ends the query with the same error code and no partial list.
                        logger.e("Uncaught exception occurred while parse cursor : $e")
                        e.printStackTrace()
                        return ApiResult.ERROR(code.resultNotDefinedError)
                    }
                } while (it.moveToNext())
            }
        }
        // The CommonCode object itself travels as the code of a successful result.
        return ApiResult.SUCCESS(list, code)
    }

    /**
     * Parses rows exactly as getPreferredPlaces does, but from the all-conditions URI.
     */
    @Throws(NoSuchMethodException::class)
    override fun getPreferredPlacesForAllConditions(): ApiResult<List<PreferredPlace>, CommonCode> {
        val uri = PreferredPlacesContract.PreferredPlaces.ALL_CONDITIONS_CONTENT_URI
        val cursor = GeneralQuery.ctx.getContentResolver().query(uri, null, null, null, null)
        val logger: RunestoneLogger = GeneralQuery.logger()
        val code = CommonCode
        val list = ArrayList<PreferredPlace>()
        val fields = PreferredPlace::class.java.declaredFields
        val constructor = PreferredPlace::class.java.getConstructor()
        cursor?.use {
            if (it.isAvailable()) {
                logger.d("Cursor count: ${it.count}")
                do {
                    try {
                        val instance = constructor.newInstance()
                        for (field in fields) {
                            field.isAccessible = true
                            val contractKey = field.getAnnotation(ContractKey::class.java)
                            val mapper = field.getAnnotation(ContractMapper::class.java)
                                ?.value?.java?.getConstructor()?.newInstance()
                            if (contractKey != null) {
                                try {
                                    it.get(contractKey.key, field.type, mapper)?.let { value ->
                                        field.set(instance, value)
                                    }
                                } catch (e: IllegalArgumentException) {
                                    logger.e("Cursor parsing error -> ${e.message} for ${field.name}")
                                    if (contractKey.isMandatory) {
                                        return ApiResult.ERROR(code.resultNotDefinedError)
                                    }
                                }
                            }
                        }
                        list.add(instance)
                    } catch (e: Exception) {
                        logger.e("Uncaught exception occurred while parse cursor : $e")
                        e.printStackTrace()
                        return ApiResult.ERROR(code.resultNotDefinedError)
                    }
                } while (it.moveToNext())
            }
        }
        return ApiResult.SUCCESS(list, code)
    }

    @Throws(NoSuchMethodException::class)
    override fun getPreferredPlacesForTimeRange(timestamp: Long): ApiResult<List<PreferredPlace>, CommonCode> {
        // The timestamp becomes an extra path segment, so 12345 queries TIME_RANGE_CONTENT_URI
        // followed by "/12345", and -5 gives "/-5".
        val uri = Uri.withAppendedPath(PreferredPlacesContract.PreferredPlaces.TIME_RANGE_CONTENT_URI, timestamp.toString())
        val cursor = GeneralQuery.ctx.getContentResolver().query(uri, null, null, null, null)
        val logger: RunestoneLogger = GeneralQuery.logger()
        val code = CommonCode
        val list = ArrayList<PreferredPlace>()
        val fields = PreferredPlace::class.java.declaredFields
        val constructor = PreferredPlace::class.java.getConstructor()
        // From here on, parsing, error handling and the empty-cursor result match
        // getPreferredPlaces.
        cursor?.use {
            if (it.isAvailable()) {
                logger.d("Cursor count: ${it.count}")
                do {
                    try {
                        val instance = constructor.newInstance()
                        for (field in fields) {
                            field.isAccessible = true
                            val contractKey = field.getAnnotation(ContractKey::class.java)
                            val mapper = field.getAnnotation(ContractMapper::class.java)
                                ?.value?.java?.getConstructor()?.newInstance()
                            if (contractKey != null) {
                                try {
                                    it.get(contractKey.key, field.type, mapper)?.let { value ->
                                        field.set(instance, value)
                                    }
                                } catch (e: IllegalArgumentException) {
                                    logger.e("Cursor parsing error -> ${e.message} for ${field.name}")
                                    if (contractKey.isMandatory) {
                                        return ApiResult.ERROR(code.resultNotDefinedError)
                                    }
                                }
                            }
                        }
                        list.add(instance)
                    } catch (e: Exception) {
                        logger.e("Uncaught exception occurred while parse cursor : $e")
                        e.printStackTrace()
                        return ApiResult.ERROR(code.resultNotDefinedError)
                    }
                } while (it.moveToNext())
            }
        }
        return ApiResult.SUCCESS(list, code)
    }

    @Throws(NoSuchMethodException::class)
    override fun getPreferredPlacesForTimeRangeWithWeekType(timestamp: Long): ApiResult<List<PreferredPlace>, CommonCode> {
        // The timestamp is appended as a path segment in the same way as in
        // getPreferredPlacesForTimeRange, but to the week-type URI.
        val uri = Uri.withAppendedPath(
            PreferredPlacesContract.PreferredPlaces.TIME_RANGE_WITH_WEEK_TYPE_CONTENT_URI,
            timestamp.toString()
        )
        val cursor = GeneralQuery.ctx.getContentResolver().query(uri, null, null, null, null)
        val logger: RunestoneLogger = GeneralQuery.logger()
        val code = CommonCode
        val list = ArrayList<PreferredPlace>()
        val fields = PreferredPlace::class.java.declaredFields
        val constructor = PreferredPlace::class.java.getConstructor()
        // Row parsing and error handling are identical to the other three query methods.
        cursor?.use {
            if (it.isAvailable()) {
                logger.d("Cursor count: ${it.count}")
                do {
                    try {
                        val instance = constructor.newInstance()
                        for (field in fields) {
                            field.isAccessible = true
                            val contractKey = field.getAnnotation(ContractKey::class.java)
                            val mapper = field.getAnnotation(ContractMapper::class.java)
                                ?.value?.java?.getConstructor()?.newInstance()
                            if (contractKey != null) {
                                try {
                                    it.get(contractKey.key, field.type, mapper)?.let { value ->
                                        field.set(instance, value)
                                    }
                                } catch (e: IllegalArgumentException) {
                                    logger.e("Cursor parsing error -> ${e.message} for ${field.name}")
                                    if (contractKey.isMandatory) {
                                        return ApiResult.ERROR(code.resultNotDefinedError)
                                    }
                                }
                            }
                        }
                        list.add(instance)
                    } catch (e: Exception) {
                        logger.e("Uncaught exception occurred while parse cursor : $e")
                        e.printStackTrace()
                        return ApiResult.ERROR(code.resultNotDefinedError)
                    }
                } while (it.moveToNext())
            }
        }
        return ApiResult.SUCCESS(list, code)
    }

    override fun registerListener(onReceived: () -> Unit): ApiResult<BroadcastReceiver, CommonCode> {
        // The receiver runs onReceived whenever a matching provider-change broadcast arrives.
        val receiver = RunestoneBroadcastReceiver(onReceived)
        // The filter matches PROVIDER_CHANGED intents whose data is a content URI under this
        // authority with a path starting "/places".
        val filter = IntentFilter("android.intent.action.PROVIDER_CHANGED").apply {
            addDataScheme("content")
            addDataAuthority("com.samsung.android.rubin.persona.preferredplaces", null)
            // In a simple glob, ".*" means any characters, so "/places", "/places/42" and
            // "/placesX" all match.
            addDataPath("/places.*", PatternMatcher.PATTERN_SIMPLE_GLOB)
        }
        // The overload that takes flags exists only from API 33; RECEIVER_EXPORTED lets broadcasts
        // sent by other apps, such as the provider's, reach this receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // ctx() throws NotRegisteredException when no Context is registered; it propagates out
            // of this method instead of becoming an ERROR result.
            ctx().registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED)
        } else {
            ctx().registerReceiver(receiver, filter)
        }
        // This class keeps no reference to the receiver, so only the caller can unregister it.
        return ApiResult.SUCCESS(receiver, CommonCode)
    }
}
