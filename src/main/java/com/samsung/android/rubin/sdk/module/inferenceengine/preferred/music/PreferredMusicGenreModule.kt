/*
 * Mirrors the artist contract for music genres. Five queries each return an ApiResult that pairs a
 * list of PreferredMusicGenre with a CommonCode. The filters are none, a genre id, all conditions,
 * a timestamp and a TpoContext. registerListener gives back a BroadcastReceiver the same way.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.preferred.music

import android.content.BroadcastReceiver
import com.samsung.android.rubin.sdk.common.TpoContext
import com.samsung.android.rubin.sdk.common.UsingUri
import com.samsung.android.rubin.sdk.common.result.ApiResult
import com.samsung.android.rubin.sdk.common.result.CommonCode
import com.samsung.android.rubin.sdk.module.inferenceengine.preferred.model.PreferredMusicGenre

interface PreferredMusicGenreModule : UsingUri {
    @Throws(NoSuchMethodException::class)
    fun getPreferredMusicGenres(): ApiResult<List<PreferredMusicGenre>, CommonCode>
    @Throws(NoSuchMethodException::class)
    fun getPreferredMusicGenres(musicGenreId: Long): ApiResult<List<PreferredMusicGenre>, CommonCode>
    @Throws(NoSuchMethodException::class)
    fun getPreferredMusicGenresForAllConditions(): ApiResult<List<PreferredMusicGenre>, CommonCode>
    @Throws(NoSuchMethodException::class)
    fun getPreferredMusicGenresForTimeRange(timestamp: Long): ApiResult<List<PreferredMusicGenre>, CommonCode>
    @Throws(NoSuchMethodException::class)
    fun getPreferredMusicGenresForTpoContext(tpoContext: TpoContext): ApiResult<List<PreferredMusicGenre>, CommonCode>
    fun registerListener(onReceived: () -> Unit): ApiResult<BroadcastReceiver, CommonCode>
}

/**
 * Has exactly one entry, and it is a Class reference, not an instance.
 */
val preferredMusicGenreModules: List<Class<out PreferredMusicGenreModule>> = listOf(
    V15PreferredMusicGenreModule::class.java,
)
