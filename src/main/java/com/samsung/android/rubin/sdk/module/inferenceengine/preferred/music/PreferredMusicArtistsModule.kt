/*
 * Declares one contract for reading preferred music artists and lists the classes that implement
 * it. Each query returns an ApiResult that pairs a list of PreferredMusicArtist with a CommonCode.
 * The queries differ only by filter: none, an artist id, all conditions, a timestamp or a
 * TpoContext.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.preferred.music

import android.content.BroadcastReceiver
import com.samsung.android.rubin.sdk.common.TpoContext
import com.samsung.android.rubin.sdk.common.UsingUri
import com.samsung.android.rubin.sdk.common.result.ApiResult
import com.samsung.android.rubin.sdk.common.result.CommonCode
import com.samsung.android.rubin.sdk.module.inferenceengine.preferred.model.PreferredMusicArtist

interface PreferredMusicArtistsModule : UsingUri {
    @Throws(NoSuchMethodException::class)
    fun getPreferredMusicArtists(): ApiResult<List<PreferredMusicArtist>, CommonCode>
    @Throws(NoSuchMethodException::class)
    fun getPreferredMusicArtists(musicArtistId: Long): ApiResult<List<PreferredMusicArtist>, CommonCode>
    @Throws(NoSuchMethodException::class)
    fun getPreferredMusicArtistsForAllConditions(): ApiResult<List<PreferredMusicArtist>, CommonCode>
    @Throws(NoSuchMethodException::class)
    fun getPreferredMusicArtistsForTimeRange(timestamp: Long): ApiResult<List<PreferredMusicArtist>, CommonCode>
    @Throws(NoSuchMethodException::class)
    fun getPreferredMusicArtistsForTpoContext(tpoContext: TpoContext): ApiResult<List<PreferredMusicArtist>, CommonCode>
    fun registerListener(onReceived: () -> Unit): ApiResult<BroadcastReceiver, CommonCode>
}

/**
 * Holds Class objects rather than instances, and has exactly one entry.
 */
val preferredMusicArtistsModules: List<Class<out PreferredMusicArtistsModule>> = listOf(
    V15PreferredMusicArtistsModule::class.java,
)
