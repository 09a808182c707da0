/*
 * Has the same shape as the artist and genre contracts, but for single pieces of music. Each query
 * returns an ApiResult that pairs a list of PreferredMusic with a CommonCode. Even the overload
 * that takes a musicId returns a list, not a single item.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.preferred.music

import android.content.BroadcastReceiver
import com.samsung.android.rubin.sdk.common.TpoContext
import com.samsung.android.rubin.sdk.common.UsingUri
import com.samsung.android.rubin.sdk.common.result.ApiResult
import com.samsung.android.rubin.sdk.common.result.CommonCode
import com.samsung.android.rubin.sdk.module.inferenceengine.preferred.model.PreferredMusic

interface PreferredMusicModule : UsingUri {
    @Throws(NoSuchMethodException::class)
    fun getPreferredMusic(): ApiResult<List<PreferredMusic>, CommonCode>
    @Throws(NoSuchMethodException::class)
    fun getPreferredMusic(musicId: Long): ApiResult<List<PreferredMusic>, CommonCode>
    @Throws(NoSuchMethodException::class)
    fun getPreferredMusicForAllConditions(): ApiResult<List<PreferredMusic>, CommonCode>
    @Throws(NoSuchMethodException::class)
    fun getPreferredMusicForTimeRange(timestamp: Long): ApiResult<List<PreferredMusic>, CommonCode>
    @Throws(NoSuchMethodException::class)
    fun getPreferredMusicForTpoContext(tpoContext: TpoContext): ApiResult<List<PreferredMusic>, CommonCode>
    fun registerListener(onReceived: () -> Unit): ApiResult<BroadcastReceiver, CommonCode>
}

/**
 * Lists Class objects of implementations, with exactly one entry.
 */
val preferredMusicModules: List<Class<out PreferredMusicModule>> = listOf(
    V15PreferredMusicModule::class.java,
)
