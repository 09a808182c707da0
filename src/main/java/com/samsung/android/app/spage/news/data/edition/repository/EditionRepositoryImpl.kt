/*
 * Keeps the selected news edition and its locale consistent across a remote edition list, a
 * database DAO, preferences and an in-memory cache. Remote fetches refresh the cache and, when the
 * list differs, replace the database rows and re-check the current edition. Edition id, selected
 * edition and locale are read from the cache first; when absent they are resolved by blocking on
 * the preference and config flows and then cached. Changing the edition persists it, derives its
 * locale from the cached list and applies that locale to the string source. Two small Flow
 * wrappers substitute defaults for missing edition ids and map database entities to domain
 * editions.
 */
package com.samsung.android.app.spage.news.data.edition.repository

import android.util.Log
import com.samsung.android.app.spage.common.domain.system.repository.SystemRepository2
import com.samsung.android.app.spage.common.util.LocaleParser
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.debug.indent
import com.samsung.android.app.spage.news.data.db.EditionDao
import com.samsung.android.app.spage.news.data.edition.datasource.EditionCacheDataSource
import com.samsung.android.app.spage.news.data.edition.datasource.EditionPreferences
import com.samsung.android.app.spage.news.data.edition.datasource.EditionRemoteDataSource
import com.samsung.android.app.spage.news.data.edition.datasource.LocalizedContext
import com.samsung.android.app.spage.news.domain.app_info.AppInfoProvider
import com.samsung.android.app.spage.news.domain.config.repository.ConfigRepository
import com.samsung.android.app.spage.news.domain.edition.entity.NewsEdition
import com.samsung.android.app.spage.news.domain.edition.entity.NewsEditionEntity
import com.samsung.android.app.spage.news.domain.edition.entity.NewsEditionResponse
import com.samsung.android.app.spage.news.domain.edition.repository.EditionRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * Implementation of [EditionRepository].
 */
class EditionRepositoryImpl(
    defaultDispatcher: CoroutineDispatcher = Dispatchers.Default,
) : EditionRepository,
    KoinComponent {
    /** Logger instance for debug logging */
    private val logger: DebugLog by lazy {
        DebugLog().apply { tag = "NewsEditionRepository" }
    }

    /**
     * Each collaborator is fetched from Koin on first access, so constructing the repository does
     * not itself resolve them.
     */
    private val configRepository: ConfigRepository by lazy {
        get()
    }
    private val systemRepository: SystemRepository2 by lazy {
        get()
    }
    private val appInfoRepository: AppInfoProvider by lazy {
        get()
    }
    val remoteDataSource: EditionRemoteDataSource by lazy {
        get()
    }
    val editionDb: EditionDao by lazy {
        get()
    }
    val editionStore: EditionPreferences by lazy {
        get()
    }
    val stringSource: LocalizedContext by lazy {
        get()
    }
    /**
     * In-memory state shared by every method; a null editionId, locale or selectedEdition makes
     * the matching resolve method fill it, often via runBlocking.
     */
    val editionCache = EditionCacheDataSource()

    /**
     * Fire-and-forget work such as remote fetches and locale saves runs here, independent of any
     * caller's scope, so it continues after the caller is cancelled.
     */
    private val scope = CoroutineScope(defaultDispatcher)
    /**
     * With no replay or buffer, values emitted while nothing collects are dropped.
     */
    private val editionEvents = MutableSharedFlow<NewsEdition>()

    /**
     * Null when the config flow's first value, or its newsConfig, is null.
     */
    suspend fun getConfigLocale() = configRepository.observeClientVersion().first()?.newsConfig?.editionLocale

    suspend fun getConfigEdition() = configRepository.observeClientVersion().first()?.newsConfig?.edition

    /**
     * Falls back to resolveDefaultEdition, which blocks the calling thread on the database lookup.
     */
    fun getCurrentEditionItem() = NewsEdition(editionCache.selectedEdition ?: resolveDefaultEdition())

    suspend fun fetchEditionsFromRemote() {
        Log.i(logger.tag, logger.prefix + "loadEditionFromRemote".indent(0))

        // Any failure returns here and leaves both the database and the cache unchanged.
        // In the config service's order: the MCC, the CSC, SIM and network countries, the operator,
        // the app's version code, the locale and the model.
        val remoteResponse = remoteDataSource.fetchEditions(
            systemRepository.getMcc(),
            systemRepository.getCcc(),
            systemRepository.getScc(),
            systemRepository.getNcc(),
            systemRepository.getCarrierId(),
            appInfoRepository.getAppVersionCode(),
            systemRepository.getManufacturer(),
            systemRepository.getVersionCode(),
        ).getOrNull() ?: return
        val remoteEditionList = remoteResponse.editions
        // Takes only the current database snapshot, not later updates.
        val localEditionList = editionDb.getEditions().first()
        updateEditionList(remoteEditionList, localEditionList)
    }

    /**
     * Updates the local edition list from remote response if changed.
     *
     * @param remoteList Edition list from remote
     * @param localList Current local edition list from database
     */
    private suspend fun updateEditionList(
        remoteList: List<NewsEditionResponse>,
        localList: List<NewsEditionEntity>,
    ) {
        Log.d(logger.tag, logger.prefix + "remoteList : $remoteList".indent(0))
        Log.d(logger.tag, logger.prefix + "dbList : $localList".indent(0))

        val remoteEntities = remoteList.map { NewsEditionEntity(it) }
        // The cache takes the remote list even when the database already matches, so findEdition
        // and findLocaleTag see the newest editions.
        editionCache.editions = remoteEntities

        // List equality is element by element and order-sensitive, so a reordered remote list also
        // triggers the rewrite.
        if (remoteEntities != localList) {
            Log.d(logger.tag, logger.prefix + "update edition list".indent(0))
            editionDb.clear()
            editionDb.insert(remoteEntities.toTypedArray())
            // Runs after the cache holds the new list, so an edition removed remotely is replaced
            // by the default.
            validateEdition()
        }
    }

    suspend fun saveEdition2(locale: String) {
        editionStore.saveLocale(locale)
    }

    /**
     * Sets the edition locale, updates app locale, and saves to preferences.
     *
     * @param locale Locale tag to apply
     */
    fun applyEdition(locale: String) {
        // Cache and string source change immediately, while the preference write below is launched
        // asynchronously, so an immediate loadEditions can still return the previous locale.
        editionCache.locale = locale
        stringSource.applyLocale(LocaleParser.toLocale(locale))
        scope.launch {
            saveEdition2(locale)
        }
    }

    /**
     * If the cached list does not contain the current id, switches to the config edition or en_US
     * through saveEdition, which also reapplies the locale. Example: list [en_US, ko_KR], current
     * fr_FR, no config edition: saves en_US.
     */
    suspend fun validateEdition() {
        val editionId = getEditionId()
        if (editionCache.findEdition(editionId) != null) {
            return
        }

        val defaultEdition = getConfigEdition() ?: "en_US"
        Log.d(
            logger.tag,
            logger.prefix + "$editionId is invalid edition, change to $defaultEdition".indent(0),
        )
        saveEdition(defaultEdition)
    }

    /**
     * Returns the stored edition for the given id, or a default en_US edition.
     *
     * @param editionId Edition ID to look up
     * @return Resolved edition entity
     */
    suspend fun findEditionOrDefault(editionId: String): NewsEditionEntity =
        editionDb.getEdition(editionId) ?: NewsEditionEntity("en_US", "United states", "US", "English", "en")

    /**
     * Resolves the current edition id from the stored edition flow and caches it.
     *
     * @return Resolved edition id
     */
    fun resolveEdition(): String {
        // Blocks the calling thread until the stored edition flow emits; the EditionFlow wrapper
        // guarantees a non-empty id.
        val editionId = runBlocking {
            observeEditionList().first()
        }
        editionCache.editionId = editionId
        editionStore.saveEditionLocally(editionId)
        return editionId
    }

    /**
     * Resolves via getEditionId, which may itself block in resolveEdition, then caches the entity
     * so getCurrentEditionItem skips the lookup next time.
     */
    fun resolveDefaultEdition(): NewsEditionEntity {
        val defaultEdition = runBlocking {
            findEditionOrDefault(getEditionId())
        }
        editionCache.selectedEdition = defaultEdition
        return defaultEdition
    }

    fun resolveLocale(): String {
        val defaultLocale = runBlocking {
            // Precedence: stored locale, then config locale, then en-US.
            loadEditions() ?: getConfigLocale() ?: "en-US"
        }
        editionCache.locale = defaultLocale
        return defaultLocale
    }

    /**
     * Only the first call without a cached id touches preferences; later calls return the cached
     * value.
     */
    override fun getEditionId(): String = editionCache.editionId ?: resolveEdition()

    override suspend fun fetchEdition() {
        editionEvents.emit(getCurrentEditionItem())
    }

    /**
     * Every call launches a new remote fetch; the returned flow follows the database and refreshes
     * the cached edition list on each emission.
     */
    override fun observeEdition(): Flow<List<NewsEdition>> {
        scope.launch {
            fetchEditionsFromRemote()
        }

        return MappedEditionFlow(
            editionDb.getEditions().onEach {
                editionCache.editions = it
            },
        )
    }

    /**
     * Wraps the stored edition flow so collectors never see null or empty ids.
     */
    private class EditionFlow(private val flow: Flow<String?>, private val repo: EditionRepositoryImpl) :
        Flow<String> {
        override suspend fun collect(collector: FlowCollector<String>) {
            flow.collect(EditionFlowCollector(collector, repo))
        }

        private class EditionFlowCollector(
            private val collector: FlowCollector<String>,
            private val repo: EditionRepositoryImpl,
        ) : FlowCollector<String?> {
            override suspend fun emit(value: String?) {
                // A null or empty stored value becomes the config edition, or en_US when config
                // has none; for example null with no config yields en_US.
                val next = value?.takeIf { it.isNotEmpty() } ?: (repo.getConfigEdition() ?: "en_US")
                collector.emit(next)
            }
        }
    }

    override fun observeEditionList(): Flow<String> =
        EditionFlow(editionStore.editionFlow(), this).onEach {
            editionCache.editionId = it
        }

    /**
     * The cache is set before persisting, so getEditionId reflects the new id at once.
     */
    override suspend fun saveEdition(editionId: String) {
        Log.i(logger.tag, logger.prefix + "setEdition : $editionId".indent(0))
        editionCache.editionId = editionId

        editionStore.saveEdition(editionId)
        // Null when the id is not in the cached list, in which case resolveLocale supplies the
        // stored, config or en-US locale.
        val locale = editionCache.findLocaleTag(editionId)

        applyEdition(locale ?: resolveLocale())
    }

    /**
     * Reads the stored edition id without modifying it, returning an empty string when none is
     * stored.
     */
    override suspend fun clearEdition() = editionStore.editionFlow().first() ?: ""

    override suspend fun refreshEdition(): List<String> {
        // Returns the first database emission, which can precede the remote fetch that
        // observeEdition launches.
        val observer = observeEdition().first()
        return observer.map { it.id }
    }

    override suspend fun loadEditions() = editionStore.localeFlow().first()

    /**
     * The first call without a cached locale resolves and applies one, blocking on preferences and
     * config.
     */
    override fun getString(id: Int): String {
        if (editionCache.locale == null) {
            applyEdition(resolveLocale())
        }

        return stringSource.getStringResource(id)
    }

    /**
     * Converts each database emission into domain editions, one NewsEdition per entity, preserving
     * order.
     */
    private class MappedEditionFlow(private val flow: Flow<List<NewsEditionEntity>>) : Flow<List<NewsEdition>> {
        override suspend fun collect(collector: FlowCollector<List<NewsEdition>>) {
            flow.collect(MappedEditionCollector(collector))
        }

        private class MappedEditionCollector(private val collector: FlowCollector<List<NewsEdition>>) :
            FlowCollector<List<NewsEditionEntity>> {
            override suspend fun emit(value: List<NewsEditionEntity>) {
                collector.emit(value.map { NewsEdition(it) })
            }
        }
    }

    companion object
}
