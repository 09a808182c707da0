/*
 * Declares a contract for reading preferred settings and for registering a change callback, on top
 * of UsingUri. Every query wraps its list of PreferredSetting in an ApiResult with a CommonCode. A
 * top-level list names the implementing classes.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.preferred.setting

import android.content.BroadcastReceiver
import com.samsung.android.rubin.sdk.common.TpoContext
import com.samsung.android.rubin.sdk.common.UsingUri
import com.samsung.android.rubin.sdk.common.result.ApiResult
import com.samsung.android.rubin.sdk.common.result.CommonCode
import com.samsung.android.rubin.sdk.module.inferenceengine.preferred.model.PreferredSetting

interface PreferredSettingModule : UsingUri {

    /**
     * Each query declares NoSuchMethodException for Java callers; registerListener does not.
     */
    @Throws(NoSuchMethodException::class)
    fun getPreferredSettingForTpoContext(tpoContext: TpoContext): ApiResult<List<PreferredSetting>, CommonCode>

    @Throws(NoSuchMethodException::class)
    fun getPreferredSetting(): ApiResult<List<PreferredSetting>, CommonCode>

    @Throws(NoSuchMethodException::class)
    fun getPreferredSetting(timestamp: Long): ApiResult<List<PreferredSetting>, CommonCode>

    @Throws(NoSuchMethodException::class)
    fun getPreferredSettingForTimeRange(timestamp: Long): ApiResult<List<PreferredSetting>, CommonCode>

    @Throws(NoSuchMethodException::class)
    fun getPreferredSettingForAllConditions(): ApiResult<List<PreferredSetting>, CommonCode>

    /**
     * The callback takes no arguments; a successful result carries the BroadcastReceiver rather
     * than any settings.
     */
    fun registerListener(onReceived: () -> Unit): ApiResult<BroadcastReceiver, CommonCode>
}
/**
 * Holds exactly one implementation class; these are Class objects, so nothing is constructed here.
 */
val preferredSettingModules: List<Class<out PreferredSettingModule>> = listOf(
    V15PreferredSettingModule::class.java
)
