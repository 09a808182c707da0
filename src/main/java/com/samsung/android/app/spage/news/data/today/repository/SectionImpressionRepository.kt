/*
 * Decides, per section type, whether a section should be skipped because it was shown recently, by
 * comparing the last impression time from the local data source with a duration chosen per type.
 * The entry-point duration comes from the server config, falling back to one day; daily briefing
 * uses six hours and every other type one week. Each evaluation in observeArticles is written into
 * an in-memory map that isCached reads synchronously, so isCached stays false for a type until its
 * flow has seen a non-null time. fetchCache resets that map and the data source's preferences,
 * while position calls go straight to the data source.
 */
package com.samsung.android.app.spage.news.data.today.repository

import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.news.data.today.datasource.ImpressionDurations
import com.samsung.android.app.spage.news.data.today.datasource.SectionImpressionContract
import com.samsung.android.app.spage.news.data.today.datasource.SectionImpressionLocalDataSource
import com.samsung.android.app.spage.news.domain.common.entity.Result
import com.samsung.android.app.spage.news.domain.common.entity.SectionType
import com.samsung.android.app.spage.news.domain.config.entity.ConfigContent
import com.samsung.android.app.spage.news.domain.config.repository.ConfigRepository
import com.samsung.android.app.spage.news.domain.today.repository.TodayCacheRepository
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class SectionImpressionRepository :
    TodayCacheRepository,
    KoinComponent,
    CoroutineScope {
    /**
     * Each instance takes its context from a fresh scope on the IO dispatcher.
     */
    override val coroutineContext: CoroutineContext = CoroutineScope(Dispatchers.IO).coroutineContext

    private val logger: DebugLog by lazy { createLogger() }
    val sectionDataSource: SectionImpressionLocalDataSource by inject()
    private val configRepository: ConfigRepository by inject()
    /**
     * Built on first access, which happens at the first EntryPoint evaluation; because the
     * returned flow is cold, every collection subscribes to the config flow again.
     */
    val entryFlow: Flow<SectionImpressionContract> by lazy { createEntryFlow() }

    private fun createLogger(): DebugLog =
        DebugLog().apply {
            setTag(TAG)
        }

    private fun createEntryFlow(): Flow<SectionImpressionContract> {
        val configFlow = configRepository.observeConfig()
        return object : Flow<SectionImpressionContract> {
            override suspend fun collect(collector: FlowCollector<SectionImpressionContract>) =
                configFlow.collect(object : FlowCollector<Result<ConfigContent>> {
                    override suspend fun emit(value: Result<ConfigContent>) {
                        // Null when the result is not a Success or any field along the chain is
                        // null, so a failed config load ends up on the one-day default.
                        val interval =
                            (value as? Result.Success)?.data
                                ?.newsConfig
                                ?.electionTabEntryBannerInterval
                        val config =
                            if (interval != null) {
                                val duration =
                                    interval.toLong().also {
                                        logger.d("electionTabEntryBannerInterval serverConfig:$it")
                                    }
                                // The server interval is wrapped as is, with no unit conversion,
                                // and is later read back through durationMillis.
                                SectionImpressionContract(duration)
                            } else {
                                val defaultValue = ImpressionDurations.ONE_DAY
                                logger.d("electionTabEntryBannerInterval is empty. use default value")
                                defaultValue
                            }
                        collector.emit(config)
                    }
                })
        }
    }
    /**
     * Written only by observeArticles emissions, read by isCached and emptied by fetchCache;
     * clearCache leaves it untouched.
     */
    private val skipCache = hashMapOf<SectionType, Boolean>()

    companion object {
        private const val TAG = "SectionImpressionTracker"
    }

    /**
     * Clears the in-memory skip results before the stored data, so isCached reports false for
     * every type until observeArticles emits again.
     */
    override suspend fun fetchCache() {
        skipCache.clear()
        sectionDataSource.clearPreferences()
    }

    override fun putPosition(
        sectionId: String,
        position: Int,
    ) {
        sectionDataSource.setPageIndex(sectionId, position)
    }

    override fun getPosition(sectionId: String): Int? = sectionDataSource.getPageIndex(sectionId)

    override suspend fun saveArticles(sectionType: SectionType) {
        sectionDataSource.recordImpression(sectionType)
    }

    /**
     * A type that has never been evaluated has no entry and counts as not cached.
     */
    override fun isCached(sectionType: SectionType): Boolean = skipCache[sectionType] ?: false

    override fun observeArticles(sectionType: SectionType): Flow<Boolean?> {
        val sectionImpressionFlow = sectionDataSource.observeLastTime(sectionType)
        return object : Flow<Boolean?> {
            override suspend fun collect(collector: FlowCollector<Boolean?>) =
                sectionImpressionFlow
                    .collect(
                        object : FlowCollector<Long?> {
                            override suspend fun emit(value: Long?) {
                                // A null last time means no recorded impression; it skips this
                                // block, emits false and leaves the map unchanged.
                                value?.let { lastUpdateTimeMs ->
                                    val duration =
                                        when (sectionType) {
                                            // Suspends until the config flow yields its first
                                            // value, and takes a fresh value on every emission.
                                            SectionType.EntryPoint -> entryFlow.first()
                                            SectionType.DailyBriefing -> ImpressionDurations.SIX_HOURS
                                            else -> ImpressionDurations.ONE_WEEK
                                        }
                                    // The section is skipped while its last impression is still within the duration.
                                    val requestLimitTime = lastUpdateTimeMs + duration.durationMillis
                                    // The comparison is strict: with a last impression at 1000 and
                                    // a duration of 500, the limit is 1500, so a current time of
                                    // 1499 gives true and 1500 gives false.
                                    val shouldSkip = requestLimitTime > System.currentTimeMillis()
                                    skipCache[sectionType] = shouldSkip
                                    logger.d("shouldSkip $sectionType : $shouldSkip")
                                    collector.emit(shouldSkip)
                                    // Returning here keeps the trailing emit(false) for null times
                                    // from also running.
                                    return
                                }
                                collector.emit(false)
                            }
                        },
                    )
        }
    }

    /**
     * Only the stored page indexes are cleared; skip results and impression times remain.
     */
    override fun clearCache() {
        sectionDataSource.clearPageIndexes()
    }
}
