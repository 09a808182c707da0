package com.samsung.android.rubin.sdk.module.inferenceengine.preferred.values

import android.content.BroadcastReceiver
import com.samsung.android.rubin.sdk.common.TpoContext
import com.samsung.android.rubin.sdk.common.UsingUri
import com.samsung.android.rubin.sdk.common.result.ApiResult
import com.samsung.android.rubin.sdk.common.result.CommonCode
import com.samsung.android.rubin.sdk.module.inferenceengine.preferred.model.PreferredValue

/**
 * A class that provides functions to get and receive preferred values
 */
interface PreferredValuesModule : UsingUri {
    /**
     * Get list of [PreferredValue].
     * @return Returns [ApiResult] object, which contains [PreferredValue], or [CommonCode], which defines an error
     */
    @Throws(NoSuchMethodException::class)
    fun getPreferredValues(): ApiResult<List<PreferredValue>, CommonCode>

    /**
     * Get list of [PreferredValue] for preferred values Id.
     * @param valuesId Preferred values id.
     * @return Returns [ApiResult] object, which contains [PreferredValue], or [CommonCode], which defines an error
     */
    @Throws(NoSuchMethodException::class)
    fun getPreferredValues(valuesId: Long): ApiResult<List<PreferredValue>, CommonCode>

    /**
     * Get list of [PreferredValue] for all conditions.
     * @return Returns [ApiResult] object, which contains [PreferredValue], or [CommonCode], which defines an error
     */
    @Throws(NoSuchMethodException::class)
    fun getPreferredValuesForAllConditions(): ApiResult<List<PreferredValue>, CommonCode>

    /**
     * Get list of [PreferredValue] for a time range.
     * @param timestamp calculates if the time falls into any time range.
     * @return Returns [ApiResult] object, which contains [PreferredValue], or [CommonCode], which defines an error
     */
    @Throws(NoSuchMethodException::class)
    fun getPreferredValuesForTimeRange(timestamp: Long): ApiResult<List<PreferredValue>, CommonCode>

    /**
     * @param tpoContext was build before [getPreferredValuesForTpoContext] calling
     * @return Returns [ApiResult] object, which contains [PreferredValue], or [CommonCode], which defines an error
     */
    @Throws(NoSuchMethodException::class)
    fun getPreferredValuesForTpoContext(tpoContext: TpoContext): ApiResult<List<PreferredValue>, CommonCode>

    /**
     * Registers [onReceived] to be called when preferred values change; returns the registered receiver.
     */
    fun registerListener(onReceived: () -> Unit): ApiResult<BroadcastReceiver, CommonCode>
}

/**
 * Registry of implementation classes returned as-is by getPreferredValuesModules, so every caller
 * shares this one read-only list. It holds Class objects rather than instances, so no module is
 * created until a caller instantiates one. Each entry must implement PreferredValuesModule, which
 * the Class<out PreferredValuesModule> type enforces at compile time. V15PreferredValuesModule is
 * the only entry, so a new implementation is not offered to callers until it is added here.
 */
private val preferredValuesModules = listOf<Class<out PreferredValuesModule>>(
    V15PreferredValuesModule::class.java
)

/**
 * Get list of modules
 */
fun getPreferredValuesModules(): List<Class<out PreferredValuesModule>> = preferredValuesModules
