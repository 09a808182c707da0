/*
 * Keeps a per-edition table of news publishers in the local database in step with the remote
 * publisher list and with the user's follow and enable choices, and copies summary values into
 * preferences. Construction starts a background job that fetches the remote list, merges it into
 * the table by id, and then writes order data. loadPublisher, and so every single-row change,
 * waits for that job first. Queries use the edition id read from EditionRepository at call time.
 * After a successful change, methods emit on the shared following flow and refresh preference
 * data.
 */
package com.samsung.android.app.spage.news.data.publisher.repository

import com.samsung.android.app.spage.common.domain.system.repository.SystemRepository2
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.news.data.db.PublisherDao
import com.samsung.android.app.spage.news.data.publisher.datasource.PublisherPreferences
import com.samsung.android.app.spage.news.data.publisher.datasource.PublishersDataSource
import com.samsung.android.app.spage.news.domain.common.entity.FollowingWhat
import com.samsung.android.app.spage.news.domain.common.entity.FollowingWhatWhere
import com.samsung.android.app.spage.news.domain.common.entity.PublisherCategory2
import com.samsung.android.app.spage.news.domain.edition.repository.EditionRepository
import com.samsung.android.app.spage.news.domain.publisher.entity.NewsPublisherEntity
import com.samsung.android.app.spage.news.domain.publisher.entity.NewsPublisherResponse
import com.samsung.android.app.spage.news.domain.publisher.entity.PublisherData
import com.samsung.android.app.spage.news.domain.publisher.repository.PublisherRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Dependencies come from Koin on first use. Only the dispatcher for the startup load is passed in,
 * so tests can supply their own.
 */
internal class NewsPublisherRepositoryImpl(
    defaultDispatcher: CoroutineDispatcher = Dispatchers.Default
) : PublisherRepository, KoinComponent {

    private val logger by lazy {
        DebugLog().apply { setTag("NewsPublisherRepository") }
    }

    private val dao: PublisherDao by inject()

    private val remoteDataSource: PublishersDataSource by inject()

    private val localDataSource: PublisherPreferences by inject()

    private val systemRepository by inject<SystemRepository2>()

    private val editionRepository by inject<EditionRepository>()

    /**
     * Built with no replay and no buffer. Each emit suspends until current collectors take the
     * value, and a value emitted while nobody collects is dropped.
     */
    private val followingFlow = MutableSharedFlow<FollowingWhatWhere>()

    private val initJob: Job

    /**
     * Re-read on every access. If the edition changes between two reads in one operation, the
     * reads can target different editions.
     */
    private val editionKey: String get() = editionRepository.getEditionId()

    init {
        logger.i("init")
        // The startup load forces a remote refresh. loadPublisher joins this job while it is
        // active.
        initJob = CoroutineScope(defaultDispatcher).launch {
            setSubscribed(true, "class_init")
            logger.i("init finished")
        }
    }

    override suspend fun setSubscribed(forceRefresh: Boolean, reason: String?) {
        logger.i("loadFromRemote : $forceRefresh")
        // A failed fetch returns here without touching the table or the preference data.
        val newsPublishersResponse = remoteDataSource.fetchPublishers(forceRefresh, reason).getOrNull()
            ?: return

        logger.d("loadFromRemote : $newsPublishersResponse")

        val publishers = newsPublishersResponse.publishers
        // The merge compares against every listed row of the edition, hidden ones included.
        val prevList = observePublishers().first()
        mergeRemoteAndDataSource(publishers, prevList)

        // Order data is written only after the merge, so it counts the merged rows.
        updatePublishersOrder()
    }

    override suspend fun loadPublisher(id: String): NewsPublisherEntity? {
        // Lookups wait until the initial remote load has been merged
        if (initJob.isActive) {
            logger.i("init waiting")
            initJob.join()
            logger.i("init joined")
        }
        // Takes one snapshot of the row for this id in the current edition. It is null when no
        // such row exists.
        return dao.observePublisherVisits(id, editionKey).first()
    }

    override suspend fun applyChanges(
        publisher: PublisherData,
        enabled: Boolean,
        category: PublisherCategory2?
    ): Boolean {
        val prev = loadPublisher(publisher.publisherId)
        // An unknown id gets a new row, created not followed and with the literal logo
        // "not_syndicated". A known row only has its enabled flag changed.
        val isUpdated = if (prev == null) {
            logger.i("setEnabled insert")
            val favorites: NewsPublisherEntity = createFavorites(publisher.publisherId, publisher.publisherName, "not_syndicated")
            favorites.isEnabled = enabled
            dao.insertPublishers(favorites).size == 1
        } else {
            logger.i("setEnabled update")
            prev.isEnabled = enabled
            dao.updatePublishers(prev) == 1
        }
        // On a failed write, no event is emitted and preferences are left alone.
        if (!isUpdated) return false

        observeFollowing().emit(FollowingWhatWhere(FollowingWhat.PUBLISHER_ENABLE, category))
        syncLocalOrder()
        return true
    }

    /**
     * Clears the follow state: not followed, time 0 and order -1. It returns false when the row is
     * missing or the update changes other than one row.
     */
    override suspend fun savePublisher(id: String, category: PublisherCategory2?): Boolean {
        val publisherData = loadPublisher(id)
        val isUpdated = if (publisherData == null) {
            false
        } else {
            publisherData.isFollowed = false
            publisherData.followedTime = 0L
            publisherData.order = -1

            dao.updatePublishers(publisherData) == 1
        }
        if (!isUpdated) return false

        observeFollowing().emit(FollowingWhatWhere(FollowingWhat.PUBLISHER_FOLLOW, category))
        // Only the page value and the followed-id list are refreshed here. Rank and edition counts
        // are not.
        ensureLocalSynced()
        return true
    }

    override suspend fun updateSubscription(id: String, category: PublisherCategory2?): Boolean {
        // If the first attempt fails, the remote list is force-reloaded so a missing row can
        // appear, then one retry is made. For id "abc", the reload reason is "follow_retry_abc".
        var isFollowed = setFavorite(id)
        if (!isFollowed) {
            logger.i("follow retry")
            setSubscribed(true, "follow_retry_$id")
            isFollowed = setFavorite(id)
        }
        if (!isFollowed) return false

        observeFollowing().emit(FollowingWhatWhere(FollowingWhat.PUBLISHER_FOLLOW, category))
        ensureLocalSynced()
        return true
    }

    override suspend fun unsubscribe(id: String): Boolean {
        // Reports the row's current follow flag. It is false when the row does not exist.
        return loadPublisher(id)?.isFollowed ?: false
    }

    override suspend fun loadArticles(id: String): Boolean {
        // True exactly when a row for this id exists in the current edition.
        return loadPublisher(id) != null
    }

    override fun observePublishers(): Flow<List<NewsPublisherEntity>> {
        // Each emission of the edition list switches to a fresh DAO query. The edition key is
        // re-read at that moment, so the list follows edition changes.
        return editionRepository.observeEditionList().flatMapLatest {
            dao.observeAll(editionKey)
        }
    }

    override fun observeFollowedCount(): Flow<Int> {
        return editionRepository.observeEditionList().flatMapLatest {
            dao.observePublisherCount(editionKey)
        }
    }

    override fun observePublisher(nameFilter: String): Flow<List<NewsPublisherEntity>> {
        return editionRepository.observeEditionList().flatMapLatest {
            dao.observeByName(nameFilter, editionKey)
        }
    }

    /**
     * This flow is not tied to the edition list. The edition key is fixed when this method is
     * called.
     */
    override fun observeArticles(id: String): Flow<NewsPublisherEntity?> {
        return dao.observePublisherVisits(id, editionKey)
    }

    override fun observeSubscribed(): Flow<List<NewsPublisherEntity>> {
        return editionRepository.observeEditionList().flatMapLatest {
            dao.observeSubscribed(editionKey)
        }
    }

    /**
     * Backed by the DAO's disabled-publisher query.
     */
    override fun observeUnread(): Flow<List<NewsPublisherEntity>> {
        return editionRepository.observeEditionList().flatMapLatest {
            dao.observeDisabled(editionKey)
        }
    }

    /**
     * Runs the same DAO query as observeSubscribed.
     */
    override fun observeFavorites(): Flow<List<NewsPublisherEntity>> {
        return editionRepository.observeEditionList().flatMapLatest {
            dao.observeSubscribed(editionKey)
        }
    }

    override fun observeFollowing(): MutableSharedFlow<FollowingWhatWhere> {
        return followingFlow
    }

    override suspend fun refreshFavorites(): Int = dao.loadPublisherPage(editionKey)

    /**
     * The order event is emitted even when only some rows were written. An empty list returns
     * true, because 0 equals 0.
     */
    override suspend fun subscribeAll(list: List<NewsPublisherEntity>): Boolean {
        val updateCount = dao.updatePublishers(*list.toTypedArray())
        val isUpdated = updateCount == list.size
        observeFollowing().emit(FollowingWhatWhere(FollowingWhat.PUBLISHER_ORDER, PublisherCategory2.FOLLOW_SETTING))
        if (!isUpdated) {
            logger.e("updatedCount : $updateCount, list.size : ${list.size}")
        }
        return isUpdated
    }

    override suspend fun syncSubscriptions(favoriteIds: List<String>?, disabledIds: List<String>?) {
        // Passing null for both lists means there is nothing to sync. A null for one list leaves
        // that attribute untouched in the loop below.
        if (favoriteIds == null && disabledIds == null) {
            logger.d("empty sync data")
            return
        }

        val prevIds = resetSubscriptions()

        // List equality depends on order. The followed ids ["a","b"] do not match the incoming
        // ["b","a"], so a pure reordering is still applied.
        if (prevIds == favoriteIds) {
            val beforeDisabledIds = refreshAll()

            if (beforeDisabledIds == disabledIds) {
                logger.d("already applied sync data")
                return
            }
        }

        logger.d("applyDownSyncData : $favoriteIds, $disabledIds")

        // The remote list is reloaded without forcing, so rows exist before flags are set on the
        // snapshot read next.
        setSubscribed(false, "sync")
        val list: List<NewsPublisherEntity> = observePublishers().first()

        list.forEach { entity ->
            if (favoriteIds != null) {
                if (favoriteIds.contains(entity.publisherId)) {
                    entity.isFollowed = true
                    // The order is the id's position in the incoming list. With ["b","a"], "b"
                    // gets 0 and "a" gets 1. A duplicated id takes its first position.
                    entity.order = favoriteIds.indexOf(entity.publisherId)
                } else {
                    entity.isFollowed = false
                    entity.order = -1
                }
            }

            if (disabledIds != null) {
                val isEnabled: Boolean = !disabledIds.contains(entity.publisherId)
                entity.isEnabled = isEnabled
            }
        }

        // Ids that do not match a listed row are ignored.
        dao.updatePublishers(*list.toTypedArray())

        updatePublishersOrder()
    }

    /**
     * Returns the followed ids of the current edition in the order the DAO query returns them.
     */
    override suspend fun resetSubscriptions(): List<String> {
        return observeFavorites()
            .first()
            .map { it.publisherId }
    }

    override suspend fun refreshAll(): List<String> {
        return observeUnread()
            .first()
            .map { it.publisherId }
    }

    /**
     * Returns followed ids joined with the given separator. ensureLocalSynced stores them joined
     * with ",".
     */
    override suspend fun deletePublisher(separator: String): String {
        return observeFavorites()
            .first()
            .joinToString(separator) { it.publisherId }
    }

    /**
     * Returns the disabled ids joined with "|".
     */
    override suspend fun clearCache(): String {
        return observeUnread()
            .first()
            .joinToString("|") { it.publisherId }
    }

    private suspend fun mergeRemoteAndDataSource(
        response: List<NewsPublisherResponse>,
        publisherList: List<NewsPublisherEntity>
    ) {
        val insertList = ArrayList<NewsPublisherEntity>()
        val updateList = ArrayList<NewsPublisherEntity>()
        val deleteList = ArrayList<NewsPublisherEntity>()

        // Each remote entry is matched by a linear scan of the existing rows. New ids are queued
        // for insert, and rows whose name or logo differ are queued for update. Rows that already
        // match are skipped.
        response.forEach { publisher: NewsPublisherResponse ->
            val old = publisherList.firstOrNull { item ->
                item.publisherId == publisher.id
            }

            if (old == null) {
                // A null remote logo is stored as an empty string.
                insertList.add(createFavorites(publisher.id, publisher.name, publisher.logo ?: ""))
            } else {
                if (old.publisherName == publisher.name && old.logo == publisher.logo) return@forEach

                old.publisherName = publisher.name
                old.logo = publisher.logo ?: ""
                updateList.add(old)
            }
        }

        // Only enabled rows that are absent from the remote list are deleted. Disabled rows stay
        // even after the remote list drops them.
        publisherList.forEach { publisher ->
            if (publisher.isEnabled && response.none { it.id == publisher.publisherId }) {
                deleteList.add(publisher)
            }
        }

        // Writes run in order: updates, then inserts, then deletes. Each batch is skipped when it
        // is empty.
        if (updateList.isNotEmpty()) {
            logger.d("updateList : $updateList")
            dao.updatePublishers(*updateList.toTypedArray())
        }

        if (insertList.isNotEmpty()) {
            logger.d("insertList : $insertList")
            dao.insertPublishers(*insertList.toTypedArray())
        }

        if (deleteList.isEmpty()) return

        logger.d("deleteList : $deleteList")
        dao.deletePublishers(*deleteList.toTypedArray())
    }

    private suspend fun setFavorite(id: String): Boolean {
        // Following also enables the row and stamps the current time. Order is reset to -1, so
        // positions are not assigned here.
        val prev = loadPublisher(id)
        return if (prev == null) {
            false
        } else {
            logger.i("follow update")
            prev.isFollowed = true
            prev.isEnabled = true
            prev.followedTime = systemRepository.currentTimeMillis()
            prev.order = -1

            dao.updatePublishers(prev) == 1
        }
    }

    /**
     * Builds a row for the current edition, enabled and not followed, with time 0 and order -1.
     * Nothing is written to the database.
     */
    fun createFavorites(id: String, name: String, logo: String): NewsPublisherEntity {
        return NewsPublisherEntity(
            publisherId = id,
            publisherName = name,
            isEnabled = true,
            isFollowed = false,
            followedTime = 0L,
            order = -1,
            edition = editionKey,
            logo = logo
        )
    }

    private suspend fun updatePublishersOrder() {
        ensureLocalSynced()
        syncLocalOrder()
    }

    private suspend fun ensureLocalSynced() {
        // The edition is read once, so the page value and the id list are both saved under the
        // same edition.
        val editionKey = editionKey
        val page = dao.loadPublisherPage(editionKey)

        localDataSource.saveEditionCode(page, editionKey)
        localDataSource.savePublishers(deletePublisher(","), editionKey)
    }

    suspend fun syncLocalOrder() {
        // Stores the DAO count for the current edition as the rank. It then builds one entry per
        // known edition id, using 0 where the DAO has no count. With editions ["x","y"] and only x
        // counted as 3, the entries are x→3 and y→0. They are saved joined with commas in their
        // string form.
        val rank = dao.loadPublisherCount(editionKey)
        localDataSource.saveRank(rank)

        val items = dao.loadEditionCounts()
        val edition = getEditionIds().map { editionId ->
            PublisherDao.EditionCount(editionId, items.firstOrNull { it.edition == editionId }?.count ?: 0)
        }
        localDataSource.saveDetail(edition.joinToString(","))
    }

    suspend fun getEditionIds(): List<String> {
        // Copies the refreshed edition ids into a list, keeping their order.
        return editionRepository.refreshEdition().toList()
    }
}
