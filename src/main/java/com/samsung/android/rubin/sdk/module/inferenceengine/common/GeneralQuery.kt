/*
 * Maps rows from a content provider onto Kotlin objects by reflection, with one entry point per
 * query shape: newest row, rows matching a selection, one row matching a selection, all rows, or
 * the first row. Each reader runs the query through the resolver built from ctx, creates a new T
 * for every row with T's public no-arg constructor, and fills each field marked with ContractKey
 * from the cursor. A field may also name a ContractMapper class that converts the raw value.
 * SelectionBuilder turns column/value pairs into the selection string and argument array that the
 * selection readers take.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.common

import android.database.Cursor
import android.net.Uri
import com.samsung.android.rubin.sdk.common.ContractKey
import com.samsung.android.rubin.sdk.common.ContractMapper
import com.samsung.android.rubin.sdk.common.ContractMapperInterface
import com.samsung.android.rubin.sdk.common.RunestoneLogger
import com.samsung.android.rubin.sdk.common.result.ApiResult
import com.samsung.android.rubin.sdk.common.result.CommonCode
import com.samsung.android.rubin.sdk.common.servicelocator.NotRegisteredException
import com.samsung.android.rubin.sdk.common.servicelocator.RunestoneSdkSL
import com.samsung.android.rubin.sdk.common.servicelocator.getContentResolver
import com.samsung.android.rubin.sdk.util.get
import com.samsung.android.rubin.sdk.util.isAvailable
import android.content.Context

internal object GeneralQuery {
    /**
     * The lazy value caches only the lambda, so every ctx() call looks Context up in the module
     * map again. A failed lookup or cast surfaces as NotRegisteredException, carrying the original
     * message when there is one.
     */
    val ctx: () -> Context by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        {
            try {
                RunestoneSdkSL.moduleMap[Context::class.java] as Context
            } catch (e: Exception) {
                throw NotRegisteredException(e.message ?: "")
            }
        }
    }
    /**
     * Same pattern as ctx: each logger() call fetches the registered RunestoneLogger anew. A
     * failure to find or cast it is rethrown as NotRegisteredException.
     */
    val logger: () -> RunestoneLogger by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        {
            try {
                RunestoneSdkSL.moduleMap[RunestoneLogger::class.java] as RunestoneLogger
            } catch (e: Exception) {
                throw NotRegisteredException(e.message ?: "")
            }
        }
    }

    /**
     * Joins clauses with " AND " and adds no separator before the first. For example, "a = ?" and
     * then "c = ?" give "a = ? AND c = ?".
     */
    private fun appendSelection(
        buffer: StringBuilder,
        stringToAppend: String
    ) {
        if (buffer.isNotEmpty()) buffer.append(" AND $stringToAppend") else buffer.append(
            stringToAppend
        )
    }

    /**
     * Returns the single row that sorts first by sortColumn in the given order, with newest _id by
     * default, as SUCCESS holding a T. It returns SUCCESS(null) when the cursor is null or yields
     * nothing, and ERROR when parsing fails.
     */
    inline fun <reified T> readLastRecord(
        uri: Uri,
        sortColumn: String = "_id",
        order: String = "DESC"
    ): ApiResult<T, CommonCode> {
        // " LIMIT 1" is appended to the sort clause, so with the defaults the provider gets "_id
        // DESC LIMIT 1" and is asked for one row only.
        val cursor =
            getContentResolver(ctx).query(uri, null, null, null, "$sortColumn $order LIMIT 1")
        val log = logger()
        val result = mutableListOf<T>()
        // getDeclaredFields lists only fields declared on T itself, so annotated fields inherited
        // from a superclass are never filled.
        val fieldArr = T::class.java.declaredFields
        val clazz = T::class.java
        // This lookup and the query above run outside the try below. If T has no public no-arg
        // constructor, NoSuchMethodException reaches the caller instead of becoming an ERROR
        // result.
        val instance = clazz.getConstructor()
        // Each row becomes a new T whose ContractKey fields are filled from the cursor
        cursor?.use { cursor ->
            if (cursor.isAvailable()) {
                log.d("Cursor count: ${cursor.count}")
                // The do/while handles the row the cursor is on before calling moveToNext, and it
                // stops when moveToNext returns false.
                do {
                    try {
                        val newInstance = instance.newInstance()
                        fieldArr.forEach { field ->
                            field.isAccessible = true
                            val keyAnnotation = field.getAnnotation(ContractKey::class.java)
                            // A fresh mapper is built through its no-arg constructor for every
                            // annotated field on every row. If that construction fails, the outer
                            // catch turns the failure into an ERROR result.
                            val mapper = field.getAnnotation(ContractMapper::class.java)?.value
                            val parser: ContractMapperInterface? =
                                mapper?.let { clazz ->
                                    val constructor = clazz.getConstructor()
                                    constructor.newInstance() as ContractMapperInterface
                                }
                            // Fields without ContractKey keep whatever T's constructor gave them.
                            // So does a field whose key is null or whose cursor value comes back
                            // null.
                            keyAnnotation?.let { it ->
                                try {
                                    it.key?.let { key ->
                                        cursor.get(key, field.type, parser)?.let { value ->
                                            field.set(newInstance, value)
                                        }
                                    }
                                } catch (e: IllegalArgumentException) {
                                    // Only IllegalArgumentException is handled per field. For an
                                    // optional field the error is logged and the field keeps its
                                    // default, so parsing goes on to the next field.
                                    log.e("Cursor parsing error -> ${e.message} for ${field.name}")
                                    if (it.isMandatory) {
                                        // This is a non-local return from the inline function,
                                        // allowed because forEach and let are inline. Rows parsed
                                        // so far are dropped, use still closes the cursor, and the
                                        // outer catch does not see it because a return is not an
                                        // exception.
                                        return ApiResult.ERROR(CommonCode.resultNotDefinedError)
                                    }
                                }
                            }
                        }
                        // A row is added only after all its fields are processed without a
                        // mandatory failure.
                        result.add(newInstance)
                    } catch (e: Exception) {
                        // Any other exception from instantiation, reflection or the mapper ends
                        // the whole read with ERROR, even if earlier rows parsed fine.
                        log.e("Uncaught exception occurred while parse cursor : $e")
                        e.printStackTrace()
                        return ApiResult.ERROR(CommonCode.resultNotDefinedError)
                    }
                } while (cursor.moveToNext())
            }
        }
        // result holds at most one element here only if the provider honoured the limit; otherwise
        // the first row in sort order is returned.
        return if (result.isNullOrEmpty()) {
            ApiResult.SUCCESS(null, CommonCode)
        } else {
            ApiResult.SUCCESS(result[0], CommonCode)
        }
    }

    /**
     * Returns every row matching selection, ordered ascending by sortColumn by default, as a list.
     * The list is empty when the cursor is null or has no rows; the per-row parsing and error
     * rules match readLastRecord.
     */
    inline fun <reified T> readRecordsBySelection(
        uri: Uri,
        selection: String,
        selectionArgs: Array<String>,
        sortColumn: String = "_id",
        order: String = "ASC"
    ): ApiResult<List<T>, CommonCode> {
        // selection uses "?" placeholders that the resolver fills from selectionArgs in order,
        // which is the pair SelectionBuilder produces.
        val cursor = getContentResolver(ctx).query(
            uri,
            null,
            selection,
            selectionArgs,
            "$sortColumn $order"
        )
        val log = logger()
        val result = mutableListOf<T>()
        val fieldArr = T::class.java.declaredFields
        val clazz = T::class.java
        val instance = clazz.getConstructor()
        // Each row becomes a new T whose ContractKey fields are filled from the cursor
        cursor?.use { cursor ->
            if (cursor.isAvailable()) {
                log.d("Cursor count: ${cursor.count}")
                do {
                    try {
                        val newInstance = instance.newInstance()
                        fieldArr.forEach { field ->
                            field.isAccessible = true
                            val keyAnnotation = field.getAnnotation(ContractKey::class.java)
                            val mapper = field.getAnnotation(ContractMapper::class.java)?.value
                            val parser: ContractMapperInterface? =
                                mapper?.let { clazz ->
                                    val constructor = clazz.getConstructor()
                                    constructor.newInstance() as ContractMapperInterface
                                }
                            keyAnnotation?.let { it ->
                                try {
                                    it.key?.let { key ->
                                        cursor.get(key, field.type, parser)?.let { value ->
                                            field.set(newInstance, value)
                                        }
                                    }
                                } catch (e: IllegalArgumentException) {
                                    log.e("Cursor parsing error -> ${e.message} for ${field.name}")
                                    if (it.isMandatory) {
                                        return ApiResult.ERROR(CommonCode.resultNotDefinedError)
                                    }
                                }
                            }
                        }
                        result.add(newInstance)
                    } catch (e: Exception) {
                        log.e("Uncaught exception occurred while parse cursor : $e")
                        e.printStackTrace()
                        return ApiResult.ERROR(CommonCode.resultNotDefinedError)
                    }
                } while (cursor.moveToNext())
            }
        }
        // A null cursor and a cursor with no rows both give SUCCESS with an empty list rather than
        // ERROR.
        return ApiResult.SUCCESS(result, CommonCode)
    }

    /**
     * Parses every matching row but returns only the first in the sort order. With the default
     * "_id DESC", that is the match with the highest _id. No LIMIT is appended, so all matches are
     * read and converted.
     */
    inline fun <reified T> readSingleRecordBySelection(
        uri: Uri,
        selection: String,
        selectionArgs: Array<String>,
        sortColumn: String = "_id",
        order: String = "DESC"
    ): ApiResult<T, CommonCode> {
        val cursor = getContentResolver(ctx).query(
            uri,
            null,
            selection,
            selectionArgs,
            "$sortColumn $order"
        )
        val log = logger()
        val result = mutableListOf<T>()
        val fieldArr = T::class.java.declaredFields
        val clazz = T::class.java
        val instance = clazz.getConstructor()
        // Each row becomes a new T whose ContractKey fields are filled from the cursor
        cursor?.use { cursor ->
            if (cursor.isAvailable()) {
                log.d("Cursor count: ${cursor.count}")
                do {
                    try {
                        val newInstance = instance.newInstance()
                        fieldArr.forEach { field ->
                            field.isAccessible = true
                            val keyAnnotation = field.getAnnotation(ContractKey::class.java)
                            val mapper = field.getAnnotation(ContractMapper::class.java)?.value
                            val parser: ContractMapperInterface? =
                                mapper?.let { clazz ->
                                    val constructor = clazz.getConstructor()
                                    constructor.newInstance() as ContractMapperInterface
                                }
                            keyAnnotation?.let { it ->
                                try {
                                    it.key?.let { key ->
                                        cursor.get(key, field.type, parser)?.let { value ->
                                            field.set(newInstance, value)
                                        }
                                    }
                                } catch (e: IllegalArgumentException) {
                                    log.e("Cursor parsing error -> ${e.message} for ${field.name}")
                                    if (it.isMandatory) {
                                        return ApiResult.ERROR(CommonCode.resultNotDefinedError)
                                    }
                                }
                            }
                        }
                        result.add(newInstance)
                    } catch (e: Exception) {
                        log.e("Uncaught exception occurred while parse cursor : $e")
                        e.printStackTrace()
                        return ApiResult.ERROR(CommonCode.resultNotDefinedError)
                    }
                } while (cursor.moveToNext())
            }
        }
        // A failure on any row, even after the first, still yields ERROR, because the first row is
        // picked only after the loop.
        return if (result.isNullOrEmpty()) {
            ApiResult.SUCCESS(null, CommonCode)
        } else {
            ApiResult.SUCCESS(result[0], CommonCode)
        }
    }

    /**
     * Each pair is (argument value, column name). A pair whose value is null is left out entirely.
     * For example, [("5","a"), (null,"b"), ("x","c")] gives selection "a = ? AND c = ?" and args
     * ["5","x"].
     */
    class SelectionBuilder(
        selectionPair: List<Pair<String?, String>>
    ) {
        /**
         * Holds argument values in the same order as their "?" placeholders in selection, which is
         * the order the pairs were given.
         */
        private val selectionArgsArrayList = ArrayList<String>()

        val selection: String
        /**
         * Builds a new array from the list on each access.
         */
        val selectionArgs: Array<String>
            get() {
                return selectionArgsArrayList.toTypedArray()
            }

        /**
         * Both conditions hold together whenever every pair had a null value, because each kept
         * pair adds both a clause and an argument. An empty input list also gives true.
         */
        val isEmpty: Boolean
            get() = selectionArgsArrayList.isEmpty() && selection.isEmpty()

        init {
            val buffer = StringBuilder()
            selectionPair.forEach { pairs ->
                val key = if (pairs.first != null) pairs.first as String else null
                val column = pairs.second
                // The column name is inserted into the SQL text as given, while only the value
                // travels as a bound argument.
                if (key != null) {
                    appendSelection(buffer, "$column = ?")
                    selectionArgsArrayList.add(key)
                }
            }
            // Assigned once after all pairs are processed, so selection is complete before any
            // caller can read it.
            selection = buffer.toString()
        }
    }

    /**
     * Reads every row under the uri with no selection and no sort order, so rows come in whatever
     * order the provider returns. It returns an empty list when there is nothing to read.
     */
    inline fun <reified T> readRecords(
        uri: Uri
    ): ApiResult<List<T>, CommonCode> {
        // All query arguments except the uri are null: every column, every row, default order.
        val cursor = getContentResolver(ctx).query(uri, null, null, null, null)
        val log = logger()
        val result = mutableListOf<T>()
        val fieldArr = T::class.java.declaredFields
        val clazz = T::class.java
        val instance = clazz.getConstructor()
        // Each row becomes a new T whose ContractKey fields are filled from the cursor
        cursor?.use { cursor ->
            if (cursor.isAvailable()) {
                log.d("Cursor count: ${cursor.count}")
                do {
                    try {
                        val newInstance = instance.newInstance()
                        fieldArr.forEach { field ->
                            field.isAccessible = true
                            val keyAnnotation = field.getAnnotation(ContractKey::class.java)
                            val mapper = field.getAnnotation(ContractMapper::class.java)?.value
                            val parser: ContractMapperInterface? =
                                mapper?.let { clazz ->
                                    val constructor = clazz.getConstructor()
                                    constructor.newInstance() as ContractMapperInterface
                                }
                            keyAnnotation?.let { it ->
                                try {
                                    it.key?.let { key ->
                                        cursor.get(key, field.type, parser)?.let { value ->
                                            field.set(newInstance, value)
                                        }
                                    }
                                } catch (e: IllegalArgumentException) {
                                    log.e("Cursor parsing error -> ${e.message} for ${field.name}")
                                    if (it.isMandatory) {
                                        return ApiResult.ERROR(CommonCode.resultNotDefinedError)
                                    }
                                }
                            }
                        }
                        result.add(newInstance)
                    } catch (e: Exception) {
                        log.e("Uncaught exception occurred while parse cursor : $e")
                        e.printStackTrace()
                        return ApiResult.ERROR(CommonCode.resultNotDefinedError)
                    }
                } while (cursor.moveToNext())
            }
        }
        return ApiResult.SUCCESS(result, CommonCode)
    }

    /**
     * Like readRecords, it queries the whole uri without selection, order or limit. It parses
     * every row and returns the first one the provider yields, or SUCCESS(null) when there are
     * none.
     */
    inline fun <reified T> readSingleRecord(
        uri: Uri
    ): ApiResult<T, CommonCode> {
        val cursor = getContentResolver(ctx).query(uri, null, null, null, null)
        val log = logger()
        val result = mutableListOf<T>()
        val fieldArr = T::class.java.declaredFields
        val clazz = T::class.java
        val instance = clazz.getConstructor()
        // Each row becomes a new T whose ContractKey fields are filled from the cursor
        cursor?.use { cursor ->
            if (cursor.isAvailable()) {
                log.d("Cursor count: ${cursor.count}")
                do {
                    try {
                        val newInstance = instance.newInstance()
                        fieldArr.forEach { field ->
                            field.isAccessible = true
                            val keyAnnotation = field.getAnnotation(ContractKey::class.java)
                            val mapper = field.getAnnotation(ContractMapper::class.java)?.value
                            val parser: ContractMapperInterface? =
                                mapper?.let { clazz ->
                                    val constructor = clazz.getConstructor()
                                    constructor.newInstance() as ContractMapperInterface
                                }
                            keyAnnotation?.let { it ->
                                try {
                                    it.key?.let { key ->
                                        cursor.get(key, field.type, parser)?.let { value ->
                                            field.set(newInstance, value)
                                        }
                                    }
                                } catch (e: IllegalArgumentException) {
                                    log.e("Cursor parsing error -> ${e.message} for ${field.name}")
                                    if (it.isMandatory) {
                                        return ApiResult.ERROR(CommonCode.resultNotDefinedError)
                                    }
                                }
                            }
                        }
                        result.add(newInstance)
                    } catch (e: Exception) {
                        log.e("Uncaught exception occurred while parse cursor : $e")
                        e.printStackTrace()
                        return ApiResult.ERROR(CommonCode.resultNotDefinedError)
                    }
                } while (cursor.moveToNext())
            }
        }
        // Which row counts as first depends only on the provider's default ordering, since no sort
        // clause was sent.
        return if (result.isNullOrEmpty()) {
            ApiResult.SUCCESS(null, CommonCode)
        } else {
            ApiResult.SUCCESS(result[0], CommonCode)
        }
    }
}
