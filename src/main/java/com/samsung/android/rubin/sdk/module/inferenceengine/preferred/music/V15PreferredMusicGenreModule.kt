/*
 * Reads preferred music genres from a content provider and watches that provider for changes. Each
 * public getter builds one URI variant and hands it to a single private routine, which queries the
 * provider and fills a PreferredMusicGenre per row by reflection over its annotated fields. The
 * listener method registers a receiver for provider-change broadcasts, using a Context looked up
 * lazily from the service locator. Every outcome is wrapped in an ApiResult, and the error code is
 * returned when a row cannot be parsed.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.preferred.music

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Build
import android.os.PatternMatcher

import com.samsung.android.rubin.contracts.persona.PreferredMusicContract
import com.samsung.android.rubin.sdk.common.ContractKey
import com.samsung.android.rubin.sdk.common.ContractMapper
import com.samsung.android.rubin.sdk.common.RequireRunestone
import com.samsung.android.rubin.sdk.common.RunestoneBroadcastReceiver
import com.samsung.android.rubin.sdk.common.TpoContext
import com.samsung.android.rubin.sdk.common.result.ApiResult
import com.samsung.android.rubin.sdk.common.result.CommonCode
import com.samsung.android.rubin.sdk.common.servicelocator.NotRegisteredException
import com.samsung.android.rubin.sdk.common.servicelocator.RunestoneSdkSL
import com.samsung.android.rubin.sdk.common.servicelocator.getContentResolver
import com.samsung.android.rubin.sdk.module.inferenceengine.common.GeneralQuery
import com.samsung.android.rubin.sdk.module.inferenceengine.preferred.model.PreferredMusicGenre
import com.samsung.android.rubin.sdk.util.get
import com.samsung.android.rubin.sdk.util.isAvailable

@RequireRunestone(version = "1.5")
class V15PreferredMusicGenreModule : PreferredMusicGenreModule {

    /**
     * The lazy value is a function, so the module map is read again on every ctx() call. A missing
     * or wrongly typed entry makes the cast throw, and that is rethrown as NotRegisteredException
     * with the original message, or an empty one.
     */
    private val ctx: () -> Context by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        {
            try {
                RunestoneSdkSL.moduleMap[Context::class.java] as Context
            } catch (e: Exception) {
                throw NotRegisteredException(e.message ?: "")
            }
        }
    }

    override fun getPreferredMusicGenres(): ApiResult<List<PreferredMusicGenre>, CommonCode> {
        return queryPreferredMusicGenres(PreferredMusicContract.MusicGenres.CONTENT_URI)
    }

    /**
     * The id becomes an extra path segment, so an id of 42 queries CONTENT_URI/42.
     */
    override fun getPreferredMusicGenres(musicGenreId: Long): ApiResult<List<PreferredMusicGenre>, CommonCode> {
        return queryPreferredMusicGenres(
            Uri.withAppendedPath(
                PreferredMusicContract.MusicGenres.CONTENT_URI,
                musicGenreId.toString()
            )
        )
    }

    override fun getPreferredMusicGenresForAllConditions(): ApiResult<List<PreferredMusicGenre>, CommonCode> {
        return queryPreferredMusicGenres(PreferredMusicContract.MusicGenres.ALL_CONDITIONS_CONTENT_URI)
    }

    /**
     * The timestamp is appended as its decimal string, for example 1700 becomes the segment
     * "1700".
     */
    override fun getPreferredMusicGenresForTimeRange(timestamp: Long): ApiResult<List<PreferredMusicGenre>, CommonCode> {
        return queryPreferredMusicGenres(
            Uri.withAppendedPath(
                PreferredMusicContract.MusicGenres.genresTimeRangeUri,
                timestamp.toString()
            )
        )
    }

    /**
     * The path segment is whatever TpoContext.toString() returns for this value.
     */
    override fun getPreferredMusicGenresForTpoContext(tpoContext: TpoContext): ApiResult<List<PreferredMusicGenre>, CommonCode> {
        return queryPreferredMusicGenres(
            Uri.withAppendedPath(
                PreferredMusicContract.MusicGenres.genresTpoContextUri,
                tpoContext.toString()
            )
        )
    }

    // Maps every cursor row onto a PreferredMusicGenre through its @ContractKey fields;
    // a missing cursor yields an empty successful result.
    private fun queryPreferredMusicGenres(uri: Uri): ApiResult<List<PreferredMusicGenre>, CommonCode> {
        // The query runs through GeneralQuery.ctx, not this class's ctx. A null projection
        // requests every column.
        val cursor = getContentResolver(GeneralQuery.ctx).query(uri, null, null, null, null)
        val logger = GeneralQuery.logger()
        val code = CommonCode
        val list = ArrayList<PreferredMusicGenre>()
        val fields = PreferredMusicGenre::class.java.declaredFields
        // This needs a public no-argument constructor. It is looked up outside the per-row try, so
        // a failure here reaches the caller as an exception, not as an ApiResult error.
        val constructor = PreferredMusicGenre::class.java.getConstructor()
        cursor?.use {
            if (it.isAvailable()) {
                logger.d("Cursor count: ${cursor.count}")
                // The do-while reads the row the cursor is on before calling moveToNext, so the
                // first row is processed without a move here.
                do {
                    try {
                        val item = constructor.newInstance()
                        for (field in fields) {
                            // Fields may be private, and field.set would fail without this.
                            field.isAccessible = true
                            val contractKey = field.getAnnotation(ContractKey::class.java)
                            val mapper = field.getAnnotation(ContractMapper::class.java)
                                ?.value?.java?.getConstructor()?.newInstance()
                            if (contractKey != null) {
                                try {
                                    // A null key skips the field. A null value leaves the field at
                                    // the value the constructor gave it.
                                    contractKey.key?.let { key ->
                                        it.get(key, field.type, mapper)?.let { value ->
                                            field.set(item, value)
                                        }
                                    }
                                } catch (e: IllegalArgumentException) {
                                    logger.e("Cursor parsing error -> ${e.message} for ${field.name}")
                                    // A failure on an optional field is only logged. A failure on
                                    // a mandatory field abandons the whole query and drops rows
                                    // already collected.
                                    if (contractKey.isMandatory) {
                                        return ApiResult.ERROR(code.resultNotDefinedError)
                                    }
                                }
                            }
                        }
                        list.add(item)
                    } catch (e: Exception) {
                        // Any other failure while building a row also abandons the whole query
                        // with the same error code.
                        logger.e("Uncaught exception occurred while parse cursor : $e")
                        e.printStackTrace()
                        return ApiResult.ERROR(code.resultNotDefinedError)
                    }
                } while (it.moveToNext())
            }
        }
        // This is an empty list when the provider returns no cursor or the cursor is not
        // available.
        return ApiResult.SUCCESS(list, code)
    }

    /**
     * These are the base URIs. The id, time-range and TPO queries append a segment to three of
     * them.
     */
    override val uris: List<Uri> = listOf(
        PreferredMusicContract.MusicGenres.CONTENT_URI,
        PreferredMusicContract.MusicGenres.ALL_CONDITIONS_CONTENT_URI,
        PreferredMusicContract.MusicGenres.genresTimeRangeUri,
        PreferredMusicContract.MusicGenres.genresTpoContextUri
    )

    override fun registerListener(onReceived: () -> Unit): ApiResult<BroadcastReceiver, CommonCode> {
        val receiver = RunestoneBroadcastReceiver(onReceived)

        IntentFilter(Intent.ACTION_PROVIDER_CHANGED).also { intentFilter ->
            intentFilter.addDataScheme("content")
            intentFilter.addDataAuthority("com.samsung.android.rubin.persona.preferredmusic", null)
            // A simple glob with ".*" matches any run of characters, so every path beginning with
            // /musicgenres triggers the receiver.
            intentFilter.addDataPath("/musicgenres.*", PatternMatcher.PATTERN_SIMPLE_GLOB)
        }.apply {
            // From API 33 on, the exported flag must be stated. Exported lets the provider's
            // broadcasts reach this receiver from another app.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                ctx().registerReceiver(receiver, this, Context.RECEIVER_EXPORTED)
            } else {
                ctx().registerReceiver(receiver, this)
            }
        }

        // The caller receives the registered receiver and is responsible for unregistering it.
        return ApiResult.SUCCESS(receiver, CommonCode)
    }
}
