/*
 * Answers queries about preferred music, artists and genres, and registers receivers for their
 * events, by forwarding each call to one of three module objects picked when the class is
 * constructed. createVersionedInstance takes a list of candidate classes, keeps those whose
 * version is not above the installed Runestone app version, and builds the newest one
 * reflectively. The constructor first registers the application context in RunestoneSdkSL, then
 * builds the three modules from it. A module stays null when no candidate fits. Every public
 * method checks its module for null, passes a description of the calling frame to i, delegates to
 * the module, and turns thrown exceptions into ApiResult.ERROR codes rather than letting them
 * escape.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.preferred

import android.content.BroadcastReceiver
import android.content.Context
import com.samsung.android.rubin.sdk.common.AppVersion
import com.samsung.android.rubin.sdk.common.OnRunestoneEventReceiver
import com.samsung.android.rubin.sdk.common.RunestoneModule
import com.samsung.android.rubin.sdk.common.RunestoneVersion
import com.samsung.android.rubin.sdk.common.SupportedRunestoneApi
import com.samsung.android.rubin.sdk.common.TpoContext
import com.samsung.android.rubin.sdk.common.UNKNOWN_VERSION
import com.samsung.android.rubin.sdk.common.getRunestoneVersion
import com.samsung.android.rubin.sdk.common.result.ApiResult
import com.samsung.android.rubin.sdk.common.result.ApiResultNotAvailableException
import com.samsung.android.rubin.sdk.common.result.CommonCode
import com.samsung.android.rubin.sdk.common.servicelocator.RunestoneSdkSL
import com.samsung.android.rubin.sdk.common.servicelocator.e
import com.samsung.android.rubin.sdk.common.servicelocator.i
import com.samsung.android.rubin.sdk.module.generalpreference.GeneralPreferenceResultCode
import com.samsung.android.rubin.sdk.module.inferenceengine.preferred.model.PreferredMusic
import com.samsung.android.rubin.sdk.module.inferenceengine.preferred.model.PreferredMusicArtist
import com.samsung.android.rubin.sdk.module.inferenceengine.preferred.model.PreferredMusicGenre
import com.samsung.android.rubin.sdk.module.inferenceengine.preferred.music.PreferredMusicArtistsModule
import com.samsung.android.rubin.sdk.module.inferenceengine.preferred.music.PreferredMusicGenreModule
import com.samsung.android.rubin.sdk.module.inferenceengine.preferred.music.PreferredMusicModule
import com.samsung.android.rubin.sdk.module.inferenceengine.preferred.music.preferredMusicArtistsModules
import com.samsung.android.rubin.sdk.module.inferenceengine.preferred.music.preferredMusicGenreModules
import com.samsung.android.rubin.sdk.module.inferenceengine.preferred.music.preferredMusicModules

// Instantiates the newest module class whose version does not exceed the installed Runestone version.
private inline fun <reified T> createVersionedInstance(
    context: Context,
    versionedModules: List<Class<*>>,
    vararg args: Any
): T? {
    // Read afresh on each call, so the three module fields of the class each query the installed
    // version separately during construction.
    val appVersion = AppVersion(RunestoneVersion(context).appVersion)
    // A candidate whose version can't be read gets UNKNOWN_VERSION rather than being dropped, so
    // whether it survives the filter depends on how that constant compares. Example: candidates
    // tagged v1 < v2 < v3 with an installed version between v2 and v3 leave v1 and v2, and v2's
    // class is built. The result is null for an empty list, for no passing candidate, for a class
    // with no constructors, or for an instance that is not a T. An exception from newInstance is
    // not caught here. The first declared constructor gets args, which every call site leaves
    // empty.
    return versionedModules
        .map { RunestoneModule(it, getRunestoneVersion(it) ?: UNKNOWN_VERSION) }
        .filter { it.version <= appVersion }
        .maxByOrNull { it.version }
        ?.clazz
        ?.constructors
        ?.firstOrNull()
        ?.newInstance(*args) as? T
}

/**
 * ctx is a plain constructor parameter, not a property, so the instance keeps no reference to it;
 * only ctx.applicationContext is handed to RunestoneSdkSL. modules is the only
 * SupportedRunestoneApi member overridden here.
 */
class RunestonePreferredMusicApi(ctx: Context) :
    SupportedRunestoneApi {
    init {
        // This block runs before the property initializers below because it is declared first. The
        // module fields get their Context through injectContext, so moving this block after them
        // would make that lookup run before anything is registered.
        RunestoneSdkSL.addSingleton(ctx.applicationContext, Context::class.java)
    }

    /**
     * Resolved from RunestoneSdkSL on first use rather than taken from ctx directly. SYNCHRONIZED
     * makes concurrent first reads share one resolved value. The first read happens inside the
     * preferredMusicModule initializer during construction.
     */
    private val injectContext by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { RunestoneSdkSL.get<Context>() }

    /**
     * Chosen once at construction from preferredMusicModules. When no candidate fits the installed
     * version it is null, and each method backed by it then returns
     * resultNotSupportedRunestoneVersion. An existing instance does not pick up a later change to
     * the installed app.
     */
    private val preferredMusicModule =
        createVersionedInstance<PreferredMusicModule>(
            context = injectContext(),
            versionedModules = preferredMusicModules
        )
    /**
     * Backs the artist queries and registerPreferredMusicArtistsReceiver. It uses the same
     * selection rule as preferredMusicModule, but over preferredMusicArtistsModules.
     */
    private val preferredMusicArtistsModule =
        createVersionedInstance<PreferredMusicArtistsModule>(
            context = injectContext(),
            versionedModules = preferredMusicArtistsModules
        )

    /**
     * Backs the genre queries and also registerPreferredGenresArtistsReceiver, which routes
     * through this field rather than through the artists module.
     */
    private val preferredMusicGenreModule =
        createVersionedInstance<PreferredMusicGenreModule>(
            context = injectContext(),
            versionedModules = preferredMusicGenreModules
        )

    /**
     * Lazy, so it captures the three fields as they stand after construction. It always has three
     * entries in this order, and any of them can be null when no module suited the installed
     * version.
     */
    override val modules by lazy {
        listOf(preferredMusicModule, preferredMusicArtistsModule,preferredMusicGenreModule)
    }

    /**
     * On success the module's ApiResult is returned unchanged. A null module short-circuits to
     * resultNotSupportedRunestoneVersion without walking the stack or touching the module. The
     * three catch clauses cover failures in the stack-trace step, in the call to i and in the
     * module call alike.
     */
    fun getPreferredMusic(): ApiResult<List<PreferredMusic>, CommonCode> =
        try {
            if (preferredMusicModule != null) {
                // Turns the current thread's frames into strings, top first, and keeps the first
                // one containing a '.Runestone…Api.' segment. On a direct call that is this
                // method's own frame, because the Thread.getStackTrace and runtime frames above it
                // do not match.
                Thread.currentThread().stackTrace.map {
                    it.toString()
                }.find {
                    // The Regex is rebuilt for every frame examined. It also matches other
                    // Runestone…Api classes deeper in the stack, but find stops at the first
                    // match.
                    val regex = Regex("\\.Runestone.+Api\\.")
                    it.contains(regex)
                }?.let {
                    // Take a frame such as
                    // '…preferred.RunestonePreferredMusicApi.getPreferredMusic(RunestonePreferredMusicApi.kt:…)'.
                    // The greedy .+ first tries the last 'Api.', which is followed by 'k' and
                    // rejected by [^kt]. Backtracking to the earlier 'Api.' then captures
                    // 'getPreferredMusic(RunestonePreferredMusicApi.kt:…)'. If no frame matched,
                    // let is skipped and i is not called. A failed capture interpolates the text
                    // 'null'.
                    i(
                        RunestoneSdkSL.get(),
                        "[1.3.38]Called module : ${preferredMusicModule::class.simpleName} -> ${
                            "\\.Runestone.+Api\\.([^kt].+)".toRegex().find(it)?.groupValues?.get(1)
                        }"
                    )
                }

                // Reached only when the module is non-null; the smart cast is allowed because the
                // field is a private val.
                preferredMusicModule.getPreferredMusic()

            } else {
                ApiResult.ERROR(CommonCode.resultNotSupportedRunestoneVersion)
            }
        } catch (e: SecurityException) {
            // SecurityException gets its own code, and unlike the other two branches nothing is
            // passed to e. As a RuntimeException it has to stay above the Exception clause, or
            // that broader clause would take it.
            ApiResult.ERROR(CommonCode.resultNotAllowedPackage)
        } catch (e: ApiResultNotAvailableException) {
            // Only the exception message goes to e, not its stack trace. The caller gets the same
            // resultNotDefinedError as for an unexpected exception, so the two cases differ only
            // in what reaches e.
            e(GeneralPreferenceResultCode.logger, "Api result not available, ${e.message}")
            ApiResult.ERROR(CommonCode.resultNotDefinedError)
        } catch (e: Exception) {
            e(GeneralPreferenceResultCode.logger, "Error occurred while using api")

            // stackTraceToString includes the cause chain, so the whole failure reaches e as one
            // string after the fixed text above.
            e(GeneralPreferenceResultCode.logger, e.stackTraceToString())

            ApiResult.ERROR(CommonCode.resultNotDefinedError)
        }

    /**
     * Same guard, frame capture and error mapping as getPreferredMusic, applied to the artists
     * module. The captured frame names this method, since its own frame is the first match.
     */
    fun getPreferredMusicArtists(): ApiResult<List<PreferredMusicArtist>, CommonCode> =
        try {
            if (preferredMusicArtistsModule != null) {
                Thread.currentThread().stackTrace.map {
                    it.toString()
                }.find {
                    val regex = Regex("\\.Runestone.+Api\\.")
                    it.contains(regex)
                }?.let {
                    i(
                        RunestoneSdkSL.get(),
                        "[1.3.38]Called module : ${preferredMusicArtistsModule::class.simpleName} -> ${
                            "\\.Runestone.+Api\\.([^kt].+)".toRegex().find(it)?.groupValues?.get(1)
                        }"
                    )
                }

                // The artists module's ApiResult is passed back as-is, including any error code
                // the module itself produced.
                preferredMusicArtistsModule.getPreferredMusicArtists()

            } else {
                ApiResult.ERROR(CommonCode.resultNotSupportedRunestoneVersion)
            }
        } catch (e: SecurityException) {
            ApiResult.ERROR(CommonCode.resultNotAllowedPackage)
        } catch (e: ApiResultNotAvailableException) {
            e(GeneralPreferenceResultCode.logger, "Api result not available, ${e.message}")
            ApiResult.ERROR(CommonCode.resultNotDefinedError)
        } catch (e: Exception) {
            e(GeneralPreferenceResultCode.logger, "Error occurred while using api")

            e(GeneralPreferenceResultCode.logger, e.stackTraceToString())

            ApiResult.ERROR(CommonCode.resultNotDefinedError)
        }

    /**
     * A null genre module yields resultNotSupportedRunestoneVersion even when the music and artist
     * modules exist, because each field is selected independently from its own candidate list.
     */
    fun getPreferredMusicGenres(): ApiResult<List<PreferredMusicGenre>, CommonCode> =
        try {
            if (preferredMusicGenreModule != null) {
                Thread.currentThread().stackTrace.map {
                    it.toString()
                }.find {
                    val regex = Regex("\\.Runestone.+Api\\.")
                    it.contains(regex)
                }?.let {
                    i(
                        RunestoneSdkSL.get(),
                        "[1.3.38]Called module : ${preferredMusicGenreModule::class.simpleName} -> ${
                            "\\.Runestone.+Api\\.([^kt].+)".toRegex().find(it)?.groupValues?.get(1)
                        }"
                    )
                }

                // Reached only after the genre module passes its null check.
                preferredMusicGenreModule.getPreferredMusicGenres()

            } else {
                ApiResult.ERROR(CommonCode.resultNotSupportedRunestoneVersion)
            }
        } catch (e: SecurityException) {
            ApiResult.ERROR(CommonCode.resultNotAllowedPackage)
        } catch (e: ApiResultNotAvailableException) {
            e(GeneralPreferenceResultCode.logger, "Api result not available, ${e.message}")
            ApiResult.ERROR(CommonCode.resultNotDefinedError)
        } catch (e: Exception) {
            e(GeneralPreferenceResultCode.logger, "Error occurred while using api")

            e(GeneralPreferenceResultCode.logger, e.stackTraceToString())

            ApiResult.ERROR(CommonCode.resultNotDefinedError)
        }

    /**
     * The musicId overload passes the id through without checks, so zero, negative or unknown ids
     * are left to the module.
     */
    fun getPreferredMusic(musicId: Long): ApiResult<List<PreferredMusic>, CommonCode> =
        try {
            if (preferredMusicModule != null) {
                Thread.currentThread().stackTrace.map {
                    it.toString()
                }.find {
                    val regex = Regex("\\.Runestone.+Api\\.")
                    it.contains(regex)
                }?.let {
                    // Both getPreferredMusic overloads share one simple method name, so the
                    // captured text tells them apart only by the file position in the frame.
                    i(
                        RunestoneSdkSL.get(),
                        "[1.3.38]Called module : ${preferredMusicModule::class.simpleName} -> ${
                            "\\.Runestone.+Api\\.([^kt].+)".toRegex().find(it)?.groupValues?.get(1)
                        }"
                    )
                }

                // Any exception thrown from the module call, including from its handling of
                // musicId, ends in one of the three catch clauses below.
                preferredMusicModule.getPreferredMusic(musicId)

            } else {
                ApiResult.ERROR(CommonCode.resultNotSupportedRunestoneVersion)
            }
        } catch (e: SecurityException) {
            ApiResult.ERROR(CommonCode.resultNotAllowedPackage)
        } catch (e: ApiResultNotAvailableException) {
            e(GeneralPreferenceResultCode.logger, "Api result not available, ${e.message}")
            ApiResult.ERROR(CommonCode.resultNotDefinedError)
        } catch (e: Exception) {
            e(GeneralPreferenceResultCode.logger, "Error occurred while using api")

            e(GeneralPreferenceResultCode.logger, e.stackTraceToString())

            ApiResult.ERROR(CommonCode.resultNotDefinedError)
        }

    /**
     * Artists for one musicId. Like the other overloads, it adds no validation of its own before
     * delegating.
     */
    fun getPreferredMusicArtists(musicId: Long): ApiResult<List<PreferredMusicArtist>, CommonCode> =
        try {
            if (preferredMusicArtistsModule != null) {
                Thread.currentThread().stackTrace.map {
                    it.toString()
                }.find {
                    val regex = Regex("\\.Runestone.+Api\\.")
                    it.contains(regex)
                }?.let {
                    i(
                        RunestoneSdkSL.get(),
                        "[1.3.38]Called module : ${preferredMusicArtistsModule::class.simpleName} -> ${
                            "\\.Runestone.+Api\\.([^kt].+)".toRegex().find(it)?.groupValues?.get(1)
                        }"
                    )
                }

                // Forwards musicId unchanged to the artists module.
                preferredMusicArtistsModule.getPreferredMusicArtists(musicId)

            } else {
                ApiResult.ERROR(CommonCode.resultNotSupportedRunestoneVersion)
            }
        } catch (e: SecurityException) {
            ApiResult.ERROR(CommonCode.resultNotAllowedPackage)
        } catch (e: ApiResultNotAvailableException) {
            e(GeneralPreferenceResultCode.logger, "Api result not available, ${e.message}")
            ApiResult.ERROR(CommonCode.resultNotDefinedError)
        } catch (e: Exception) {
            e(GeneralPreferenceResultCode.logger, "Error occurred while using api")

            e(GeneralPreferenceResultCode.logger, e.stackTraceToString())

            ApiResult.ERROR(CommonCode.resultNotDefinedError)
        }

    /**
     * Genres for one musicId, guarded only by preferredMusicGenreModule.
     */
    fun getPreferredMusicGenres(musicId: Long): ApiResult<List<PreferredMusicGenre>, CommonCode> =
        try {
            if (preferredMusicGenreModule != null) {
                Thread.currentThread().stackTrace.map {
                    it.toString()
                }.find {
                    val regex = Regex("\\.Runestone.+Api\\.")
                    it.contains(regex)
                }?.let {
                    i(
                        RunestoneSdkSL.get(),
                        "[1.3.38]Called module : ${preferredMusicGenreModule::class.simpleName} -> ${
                            "\\.Runestone.+Api\\.([^kt].+)".toRegex().find(it)?.groupValues?.get(1)
                        }"
                    )
                }

                // Forwards musicId unchanged to the genre module.
                preferredMusicGenreModule.getPreferredMusicGenres(musicId)

            } else {
                ApiResult.ERROR(CommonCode.resultNotSupportedRunestoneVersion)
            }
        } catch (e: SecurityException) {
            ApiResult.ERROR(CommonCode.resultNotAllowedPackage)
        } catch (e: ApiResultNotAvailableException) {
            e(GeneralPreferenceResultCode.logger, "Api result not available, ${e.message}")
            ApiResult.ERROR(CommonCode.resultNotDefinedError)
        } catch (e: Exception) {
            e(GeneralPreferenceResultCode.logger, "Error occurred while using api")

            e(GeneralPreferenceResultCode.logger, e.stackTraceToString())

            ApiResult.ERROR(CommonCode.resultNotDefinedError)
        }

    /**
     * Takes no input. The wrapper handles it the same way as the plain getPreferredMusicArtists;
     * only the module method called differs.
     */
    fun getPreferredMusicArtistsForAllConditions(): ApiResult<List<PreferredMusicArtist>, CommonCode> =
        try {
            if (preferredMusicArtistsModule != null) {
                Thread.currentThread().stackTrace.map {
                    it.toString()
                }.find {
                    val regex = Regex("\\.Runestone.+Api\\.")
                    it.contains(regex)
                }?.let {
                    i(
                        RunestoneSdkSL.get(),
                        "[1.3.38]Called module : ${preferredMusicArtistsModule::class.simpleName} -> ${
                            "\\.Runestone.+Api\\.([^kt].+)".toRegex().find(it)?.groupValues?.get(1)
                        }"
                    )
                }

                // Calls the artists module's all-conditions query.
                preferredMusicArtistsModule.getPreferredMusicArtistsForAllConditions()

            } else {
                ApiResult.ERROR(CommonCode.resultNotSupportedRunestoneVersion)
            }
        } catch (e: SecurityException) {
            ApiResult.ERROR(CommonCode.resultNotAllowedPackage)
        } catch (e: ApiResultNotAvailableException) {
            e(GeneralPreferenceResultCode.logger, "Api result not available, ${e.message}")
            ApiResult.ERROR(CommonCode.resultNotDefinedError)
        } catch (e: Exception) {
            e(GeneralPreferenceResultCode.logger, "Error occurred while using api")

            e(GeneralPreferenceResultCode.logger, e.stackTraceToString())

            ApiResult.ERROR(CommonCode.resultNotDefinedError)
        }

    /**
     * timestamp is forwarded as-is; nothing here checks its unit or range.
     */
    fun getPreferredMusicArtistsForTimeRange(timestamp: Long): ApiResult<List<PreferredMusicArtist>, CommonCode> =
        try {
            if (preferredMusicArtistsModule != null) {
                Thread.currentThread().stackTrace.map {
                    it.toString()
                }.find {
                    val regex = Regex("\\.Runestone.+Api\\.")
                    it.contains(regex)
                }?.let {
                    i(
                        RunestoneSdkSL.get(),
                        "[1.3.38]Called module : ${preferredMusicArtistsModule::class.simpleName} -> ${
                            "\\.Runestone.+Api\\.([^kt].+)".toRegex().find(it)?.groupValues?.get(1)
                        }"
                    )
                }

                // Calls the artists module's time-range query with the unmodified timestamp.
                preferredMusicArtistsModule.getPreferredMusicArtistsForTimeRange(timestamp)

            } else {
                ApiResult.ERROR(CommonCode.resultNotSupportedRunestoneVersion)
            }
        } catch (e: SecurityException) {
            ApiResult.ERROR(CommonCode.resultNotAllowedPackage)
        } catch (e: ApiResultNotAvailableException) {
            e(GeneralPreferenceResultCode.logger, "Api result not available, ${e.message}")
            ApiResult.ERROR(CommonCode.resultNotDefinedError)
        } catch (e: Exception) {
            e(GeneralPreferenceResultCode.logger, "Error occurred while using api")

            e(GeneralPreferenceResultCode.logger, e.stackTraceToString())

            ApiResult.ERROR(CommonCode.resultNotDefinedError)
        }

    /**
     * tpoContext is a non-null Kotlin parameter. A Java caller passing null therefore fails at
     * method entry, before the try, and gets no ApiResult.
     */
    fun getPreferredMusicArtistsForTpoContext(tpoContext: TpoContext): ApiResult<List<PreferredMusicArtist>, CommonCode> =
        try {
            if (preferredMusicArtistsModule != null) {
                Thread.currentThread().stackTrace.map {
                    it.toString()
                }.find {
                    val regex = Regex("\\.Runestone.+Api\\.")
                    it.contains(regex)
                }?.let {
                    i(
                        RunestoneSdkSL.get(),
                        "[1.3.38]Called module : ${preferredMusicArtistsModule::class.simpleName} -> ${
                            "\\.Runestone.+Api\\.([^kt].+)".toRegex().find(it)?.groupValues?.get(1)
                        }"
                    )
                }

                // Calls the artists module's TPO-context query.
                preferredMusicArtistsModule.getPreferredMusicArtistsForTpoContext(tpoContext)

            } else {
                ApiResult.ERROR(CommonCode.resultNotSupportedRunestoneVersion)
            }
        } catch (e: SecurityException) {
            ApiResult.ERROR(CommonCode.resultNotAllowedPackage)
        } catch (e: ApiResultNotAvailableException) {
            e(GeneralPreferenceResultCode.logger, "Api result not available, ${e.message}")
            ApiResult.ERROR(CommonCode.resultNotDefinedError)
        } catch (e: Exception) {
            e(GeneralPreferenceResultCode.logger, "Error occurred while using api")

            e(GeneralPreferenceResultCode.logger, e.stackTraceToString())

            ApiResult.ERROR(CommonCode.resultNotDefinedError)
        }

    /**
     * Music counterpart of getPreferredMusicArtistsForAllConditions, guarded by
     * preferredMusicModule.
     */
    fun getPreferredMusicForAllConditions(): ApiResult<List<PreferredMusic>, CommonCode> =
        try {
            if (preferredMusicModule != null) {
                Thread.currentThread().stackTrace.map {
                    it.toString()
                }.find {
                    val regex = Regex("\\.Runestone.+Api\\.")
                    it.contains(regex)
                }?.let {
                    i(
                        RunestoneSdkSL.get(),
                        "[1.3.38]Called module : ${preferredMusicModule::class.simpleName} -> ${
                            "\\.Runestone.+Api\\.([^kt].+)".toRegex().find(it)?.groupValues?.get(1)
                        }"
                    )
                }

                // Calls the music module's all-conditions query.
                preferredMusicModule.getPreferredMusicForAllConditions()

            } else {
                ApiResult.ERROR(CommonCode.resultNotSupportedRunestoneVersion)
            }
        } catch (e: SecurityException) {
            ApiResult.ERROR(CommonCode.resultNotAllowedPackage)
        } catch (e: ApiResultNotAvailableException) {
            e(GeneralPreferenceResultCode.logger, "Api result not available, ${e.message}")
            ApiResult.ERROR(CommonCode.resultNotDefinedError)
        } catch (e: Exception) {
            e(GeneralPreferenceResultCode.logger, "Error occurred while using api")

            e(GeneralPreferenceResultCode.logger, e.stackTraceToString())

            ApiResult.ERROR(CommonCode.resultNotDefinedError)
        }

    /**
     * timestamp goes to the music module unchanged, with no range or unit check here.
     */
    fun getPreferredMusicForTimeRange(timestamp: Long): ApiResult<List<PreferredMusic>, CommonCode> =
        try {
            if (preferredMusicModule != null) {
                Thread.currentThread().stackTrace.map {
                    it.toString()
                }.find {
                    val regex = Regex("\\.Runestone.+Api\\.")
                    it.contains(regex)
                }?.let {
                    i(
                        RunestoneSdkSL.get(),
                        "[1.3.38]Called module : ${preferredMusicModule::class.simpleName} -> ${
                            "\\.Runestone.+Api\\.([^kt].+)".toRegex().find(it)?.groupValues?.get(1)
                        }"
                    )
                }

                // Calls the music module's time-range query.
                preferredMusicModule.getPreferredMusicForTimeRange(timestamp)

            } else {
                ApiResult.ERROR(CommonCode.resultNotSupportedRunestoneVersion)
            }
        } catch (e: SecurityException) {
            ApiResult.ERROR(CommonCode.resultNotAllowedPackage)
        } catch (e: ApiResultNotAvailableException) {
            e(GeneralPreferenceResultCode.logger, "Api result not available, ${e.message}")
            ApiResult.ERROR(CommonCode.resultNotDefinedError)
        } catch (e: Exception) {
            e(GeneralPreferenceResultCode.logger, "Error occurred while using api")

            e(GeneralPreferenceResultCode.logger, e.stackTraceToString())

            ApiResult.ERROR(CommonCode.resultNotDefinedError)
        }

    /**
     * Music query filtered by a TpoContext; the same non-null parameter rule holds as for the
     * artists variant.
     */
    fun getPreferredMusicForTpoContext(tpoContext: TpoContext): ApiResult<List<PreferredMusic>, CommonCode> =
        try {
            if (preferredMusicModule != null) {
                Thread.currentThread().stackTrace.map {
                    it.toString()
                }.find {
                    val regex = Regex("\\.Runestone.+Api\\.")
                    it.contains(regex)
                }?.let {
                    i(
                        RunestoneSdkSL.get(),
                        "[1.3.38]Called module : ${preferredMusicModule::class.simpleName} -> ${
                            "\\.Runestone.+Api\\.([^kt].+)".toRegex().find(it)?.groupValues?.get(1)
                        }"
                    )
                }

                // Calls the music module's TPO-context query.
                preferredMusicModule.getPreferredMusicForTpoContext(tpoContext)

            } else {
                ApiResult.ERROR(CommonCode.resultNotSupportedRunestoneVersion)
            }
        } catch (e: SecurityException) {
            ApiResult.ERROR(CommonCode.resultNotAllowedPackage)
        } catch (e: ApiResultNotAvailableException) {
            e(GeneralPreferenceResultCode.logger, "Api result not available, ${e.message}")
            ApiResult.ERROR(CommonCode.resultNotDefinedError)
        } catch (e: Exception) {
            e(GeneralPreferenceResultCode.logger, "Error occurred while using api")

            e(GeneralPreferenceResultCode.logger, e.stackTraceToString())

            ApiResult.ERROR(CommonCode.resultNotDefinedError)
        }
    /**
     * Genre counterpart of the all-conditions queries, guarded by preferredMusicGenreModule.
     */
    fun getPreferredMusicGenresForAllConditions(): ApiResult<List<PreferredMusicGenre>, CommonCode> =
        try {
            if (preferredMusicGenreModule != null) {
                Thread.currentThread().stackTrace.map {
                    it.toString()
                }.find {
                    val regex = Regex("\\.Runestone.+Api\\.")
                    it.contains(regex)
                }?.let {
                    i(
                        RunestoneSdkSL.get(),
                        "[1.3.38]Called module : ${preferredMusicGenreModule::class.simpleName} -> ${
                            "\\.Runestone.+Api\\.([^kt].+)".toRegex().find(it)?.groupValues?.get(1)
                        }"
                    )
                }

                // Calls the genre module's all-conditions query.
                preferredMusicGenreModule.getPreferredMusicGenresForAllConditions()

            } else {
                ApiResult.ERROR(CommonCode.resultNotSupportedRunestoneVersion)
            }
        } catch (e: SecurityException) {
            ApiResult.ERROR(CommonCode.resultNotAllowedPackage)
        } catch (e: ApiResultNotAvailableException) {
            e(GeneralPreferenceResultCode.logger, "Api result not available, ${e.message}")
            ApiResult.ERROR(CommonCode.resultNotDefinedError)
        } catch (e: Exception) {
            e(GeneralPreferenceResultCode.logger, "Error occurred while using api")

            e(GeneralPreferenceResultCode.logger, e.stackTraceToString())

            ApiResult.ERROR(CommonCode.resultNotDefinedError)
        }

    /**
     * timestamp goes to the genre module unchanged.
     */
    fun getPreferredMusicGenresForTimeRange(timestamp: Long): ApiResult<List<PreferredMusicGenre>, CommonCode> =
        try {
            if (preferredMusicGenreModule != null) {
                Thread.currentThread().stackTrace.map {
                    it.toString()
                }.find {
                    val regex = Regex("\\.Runestone.+Api\\.")
                    it.contains(regex)
                }?.let {
                    i(
                        RunestoneSdkSL.get(),
                        "[1.3.38]Called module : ${preferredMusicGenreModule::class.simpleName} -> ${
                            "\\.Runestone.+Api\\.([^kt].+)".toRegex().find(it)?.groupValues?.get(1)
                        }"
                    )
                }

                // Calls the genre module's time-range query.
                preferredMusicGenreModule.getPreferredMusicGenresForTimeRange(timestamp)

            } else {
                ApiResult.ERROR(CommonCode.resultNotSupportedRunestoneVersion)
            }
        } catch (e: SecurityException) {
            ApiResult.ERROR(CommonCode.resultNotAllowedPackage)
        } catch (e: ApiResultNotAvailableException) {
            e(GeneralPreferenceResultCode.logger, "Api result not available, ${e.message}")
            ApiResult.ERROR(CommonCode.resultNotDefinedError)
        } catch (e: Exception) {
            e(GeneralPreferenceResultCode.logger, "Error occurred while using api")

            e(GeneralPreferenceResultCode.logger, e.stackTraceToString())

            ApiResult.ERROR(CommonCode.resultNotDefinedError)
        }

    /**
     * Genre query filtered by a TpoContext, passed through as given.
     */
    fun getPreferredMusicGenresForTpoContext(tpoContext: TpoContext): ApiResult<List<PreferredMusicGenre>, CommonCode> =
        try {
            if (preferredMusicGenreModule != null) {
                Thread.currentThread().stackTrace.map {
                    it.toString()
                }.find {
                    val regex = Regex("\\.Runestone.+Api\\.")
                    it.contains(regex)
                }?.let {
                    i(
                        RunestoneSdkSL.get(),
                        "[1.3.38]Called module : ${preferredMusicGenreModule::class.simpleName} -> ${
                            "\\.Runestone.+Api\\.([^kt].+)".toRegex().find(it)?.groupValues?.get(1)
                        }"
                    )
                }

                // Calls the genre module's TPO-context query.
                preferredMusicGenreModule.getPreferredMusicGenresForTpoContext(tpoContext)

            } else {
                ApiResult.ERROR(CommonCode.resultNotSupportedRunestoneVersion)
            }
        } catch (e: SecurityException) {
            ApiResult.ERROR(CommonCode.resultNotAllowedPackage)
        } catch (e: ApiResultNotAvailableException) {
            e(GeneralPreferenceResultCode.logger, "Api result not available, ${e.message}")
            ApiResult.ERROR(CommonCode.resultNotDefinedError)
        } catch (e: Exception) {
            e(GeneralPreferenceResultCode.logger, "Error occurred while using api")

            e(GeneralPreferenceResultCode.logger, e.stackTraceToString())

            ApiResult.ERROR(CommonCode.resultNotDefinedError)
        }
    /**
     * Uses preferredMusicGenreModule. Whether it succeeds or returns
     * resultNotSupportedRunestoneVersion depends on that field alone, not on
     * preferredMusicArtistsModule.
     */
    fun registerPreferredGenresArtistsReceiver(onReceivedListener: OnRunestoneEventReceiver): ApiResult<BroadcastReceiver, CommonCode> =
        try {
            if (preferredMusicGenreModule != null) {
                Thread.currentThread().stackTrace.map {
                    it.toString()
                }.find {
                    val regex = Regex("\\.Runestone.+Api\\.")
                    it.contains(regex)
                }?.let {
                    i(
                        RunestoneSdkSL.get(),
                        "[1.3.38]Called module : ${preferredMusicGenreModule::class.simpleName} -> ${
                            "\\.Runestone.+Api\\.([^kt].+)".toRegex().find(it)?.groupValues?.get(1)
                        }"
                    )
                }
                // The lambda passes each value the module supplies to
                // onReceivedListener.onReceive. The module's ApiResult, which carries a
                // BroadcastReceiver on success, is returned as-is.
                preferredMusicGenreModule.registerListener { onReceivedListener.onReceive(it) }
            } else {
                ApiResult.ERROR(CommonCode.resultNotSupportedRunestoneVersion)
            }
        } catch (e: SecurityException) {
            ApiResult.ERROR(CommonCode.resultNotAllowedPackage)
        } catch (e: ApiResultNotAvailableException) {
            e(GeneralPreferenceResultCode.logger, "Api result not available, ${e.message}")
            ApiResult.ERROR(CommonCode.resultNotDefinedError)
        } catch (e: Exception) {
            e(GeneralPreferenceResultCode.logger, "Error occurred while using api")
            e(GeneralPreferenceResultCode.logger, e.stackTraceToString())
            ApiResult.ERROR(CommonCode.resultNotDefinedError)
        }
    /**
     * Artists registration, guarded by preferredMusicArtistsModule. Each call registers a new
     * listener through the module; this class keeps no record of earlier registrations.
     */
    fun registerPreferredMusicArtistsReceiver(onReceivedListener: OnRunestoneEventReceiver): ApiResult<BroadcastReceiver, CommonCode> =
        try {
            if (preferredMusicArtistsModule != null) {
                Thread.currentThread().stackTrace.map {
                    it.toString()
                }.find {
                    val regex = Regex("\\.Runestone.+Api\\.")
                    it.contains(regex)
                }?.let {
                    i(
                        RunestoneSdkSL.get(),
                        "[1.3.38]Called module : ${preferredMusicArtistsModule::class.simpleName} -> ${
                            "\\.Runestone.+Api\\.([^kt].+)".toRegex().find(it)?.groupValues?.get(1)
                        }"
                    )
                }
                // Wraps onReceivedListener in a new lambda on each call, so two calls with the
                // same listener give the module two distinct callbacks.
                preferredMusicArtistsModule.registerListener { onReceivedListener.onReceive(it) }
            } else {
                ApiResult.ERROR(CommonCode.resultNotSupportedRunestoneVersion)
            }
        } catch (e: SecurityException) {
            ApiResult.ERROR(CommonCode.resultNotAllowedPackage)
        } catch (e: ApiResultNotAvailableException) {
            e(GeneralPreferenceResultCode.logger, "Api result not available, ${e.message}")
            ApiResult.ERROR(CommonCode.resultNotDefinedError)
        } catch (e: Exception) {
            e(GeneralPreferenceResultCode.logger, "Error occurred while using api")

            e(GeneralPreferenceResultCode.logger, e.stackTraceToString())

            ApiResult.ERROR(CommonCode.resultNotDefinedError)
        }
    /**
     * Music registration, guarded by preferredMusicModule. It has the same exception-to-code
     * mapping as the query methods.
     */
    fun registerPreferredMusicReceiver(onReceivedListener: OnRunestoneEventReceiver): ApiResult<BroadcastReceiver, CommonCode> =
        try {
            if (preferredMusicModule != null) {
                Thread.currentThread().stackTrace.map {
                    it.toString()
                }.find {
                    val regex = Regex("\\.Runestone.+Api\\.")
                    it.contains(regex)
                }?.let {
                    i(
                        RunestoneSdkSL.get(),
                        "[1.3.38]Called module : ${preferredMusicModule::class.simpleName} -> ${
                            "\\.Runestone.+Api\\.([^kt].+)".toRegex().find(it)?.groupValues?.get(1)
                        }"
                    )
                }
                // Forwards events from the music module to onReceivedListener.
                preferredMusicModule.registerListener { onReceivedListener.onReceive(it) }
            } else {
                ApiResult.ERROR(CommonCode.resultNotSupportedRunestoneVersion)
            }
        } catch (e: SecurityException) {
            ApiResult.ERROR(CommonCode.resultNotAllowedPackage)
        } catch (e: ApiResultNotAvailableException) {
            e(GeneralPreferenceResultCode.logger, "Api result not available, ${e.message}")
            ApiResult.ERROR(CommonCode.resultNotDefinedError)
        } catch (e: Exception) {
            e(GeneralPreferenceResultCode.logger, "Error occurred while using api")
            // Same two-step hand-off to e as the query methods: fixed text first, then the full
            // trace.
            e(GeneralPreferenceResultCode.logger, e.stackTraceToString())
            ApiResult.ERROR(CommonCode.resultNotDefinedError)
        }
}
