/*
 * Reads Cursor rows into lists of annotated data holders by reflection and wraps the outcome in
 * ApiResult. parseCursor builds one T per row through its no-arg constructor and fills each
 * ContractKey field through Cursor.get, applying an optional ContractMapper converter. It returns
 * ERROR as soon as a mandatory field fails or any other exception escapes.
 * parseCursorForSingleResult reduces that list to its first element, while loopCursor runs a
 * caller-supplied task on each row instead. All three close the cursor through use and begin at
 * the first row via isAvailable.
 */
package com.samsung.android.rubin.sdk.util

import android.database.Cursor
import com.samsung.android.rubin.sdk.common.ContractKey
import com.samsung.android.rubin.sdk.common.ContractMapper
import com.samsung.android.rubin.sdk.common.ContractMapperInterface
import com.samsung.android.rubin.sdk.common.RunestoneLogger
import com.samsung.android.rubin.sdk.common.result.ApiResult
import com.samsung.android.rubin.sdk.common.result.RunestoneApiResultCode
import java.lang.reflect.ParameterizedType

fun <T> Cursor.get(
    key: String,
    clazz: Class<T>,
    mapper: ContractMapperInterface<Any, Any>? = null
): Any? {

    val index = this.getColumnIndex(key)
    // The lambda throws IllegalArgumentException itself before check can build an
    // IllegalStateException, so callers see IllegalArgumentException, which parseCursor catches
    // per field.
    check(index >= 0) { throw IllegalArgumentException("Key not exist : [$key]") }

    // Get mapping instance's class, type
    val supperInterface = mapper?.javaClass?.genericInterfaces?.get(0)
    val mappingTypes = supperInterface as? ParameterizedType
    val mappingClazzType = mappingTypes?.actualTypeArguments?.get(0)

    // Get field type
    val type = mappingClazzType?.let { (mappingClazzType as Class<*>).simpleName } ?: clazz.simpleName
    var result: Any? = null
    // There is no boolean or list branch, so fields of those types fail with "Unsupported type".
    when (type) {
        "int", "Integer" -> getInt(index)
        "long", "Long" -> getLong(index)
        "float", "Float" -> getFloat(index)
        "double", "Double" -> getDouble(index)
        "String" -> getString(index)
        else -> {
            throw IllegalArgumentException("Unsupported type : $type")
        }
    }?.let {
        // isNull is consulted after reading because numeric getters give no null for a NULL
        // column; the result stays null, and the field is left unset instead of being written as
        // 0.
        result = if (isNull(index).not()) {
            // If the mapper returns null, the unmapped column value is used.
            mapper?.map(it) ?: it
        } else {
            null
        }
    }
    return result
}

/**
 * count is checked first so an empty cursor is never moved; moveToFirst positions the first row so
 * the do-while loops read it before calling moveToNext.
 */
fun Cursor.isAvailable(): Boolean = count > 0 && moveToFirst()

inline fun <reified T : Any, reified ResultCode> parseCursor(logger: RunestoneLogger, resultCode: RunestoneApiResultCode<ResultCode>, rawCursor: Cursor?): ApiResult<List<T>, ResultCode> {
    val dataList = mutableListOf<T>()
    val fields = T::class.java.declaredFields
    val constructor = T::class.java.getConstructor()
    // A null or empty cursor still yields SUCCESS with an empty list.
    rawCursor?.use { cursor ->
        if (cursor.isAvailable()) {
            logger.d("Cursor count: ${rawCursor.count}")
            do {
                try {
                    // A fresh holder per row keeps rows from sharing or overwriting one object.
                    val dataHolder = constructor.newInstance()
                    for (field in fields) {
                        field.isAccessible = true
                        val contractKeyAnnotation = field.getAnnotation(ContractKey::class.java)
                        val contractMapperAnnotation = field.getAnnotation(ContractMapper::class.java)
                        val contractMapper = contractMapperAnnotation?.value?.java?.getConstructor()?.newInstance()

                        try {
                            val dataGetFunction = contractKeyAnnotation?.key?.let {
                                cursor.get(it, field.type, contractMapper)
                            }
                            if (contractKeyAnnotation != null && dataGetFunction != null) {
                                field.set(dataHolder, dataGetFunction)
                            }
                        } catch (e: IllegalArgumentException) {
                            logger.e("Cursor parsing error -> ${e.message} for ${field.name}")
                            // A non-mandatory failure skips only that field; the row is still
                            // added with that field at its default.
                            if (contractKeyAnnotation?.isMandatory == true) {
                                // The data which defined mandatory flag is failed to assign to proper field. Send ERROR
                                return ApiResult.ERROR(resultCode.resultNotDefinedError)
                            }
                        }
                    }
                    dataList.add(dataHolder)
                } catch (e: Exception) {
                    // Handle all exceptions. Must check all field are valid unless send ERROR.
                    logger.e("Uncaught exception occurred while parse cursor : $e")
                    e.printStackTrace()
                    // Any other exception, such as field.set rejecting a value of the wrong type
                    // or a mapper throwing, discards every row parsed so far.
                    return ApiResult.ERROR(resultCode.resultNotDefinedError)
                }
            } while (cursor.moveToNext())
        }
    }
    return ApiResult.SUCCESS(dataList, resultCode)
}

inline fun <reified T : Any, reified ResultCode> parseCursorForSingleResult(logger: RunestoneLogger, resultCode: RunestoneApiResultCode<ResultCode>, rawCursor: Cursor?): ApiResult<T?, ResultCode> {
    val result: ApiResult<List<T>, ResultCode> = parseCursor(logger, resultCode, rawCursor)
    when (result) {
        is ApiResult.SUCCESS -> {
            // Zero rows give SUCCESS with null data rather than ERROR; with three rows only the
            // first is returned.
            return if(result.toSuccess().data.isEmpty()) {
                ApiResult.SUCCESS(null, resultCode)
            } else {
                ApiResult.SUCCESS(result.toSuccess().data[0], resultCode)
            }
        }
        is ApiResult.ERROR -> return ApiResult.ERROR(result.code)
    }
}

inline fun loopCursor(cursor: Cursor?, logger: RunestoneLogger, task: (Cursor) -> Unit, onError: (Exception) -> Unit) {
    cursor?.use { usedCursor ->
        if (usedCursor.isAvailable()) {
            logger.d("Cursor count: ${cursor.count}")
            do {
                try {
                    // A failing row is handed to onError and the loop moves on; an exception
                    // thrown from onError leaves the loop, and use still closes the cursor.
                    task(usedCursor)
                } catch (e: Exception) {
                    onError(e)
                }
            } while (usedCursor.moveToNext())
        }
    }
}

const val UNKNOWN = "UNKNOWN"
const val UNKNOWN_ID = -1L
const val UNKNOWN_VALUE = -1
const val UNKNOWN_CONFIDENCE = -1.0f
const val UNKNOWN_TIMESTAMP = -1L
const val UNKNOWN_JSON_STRING = "{}"
