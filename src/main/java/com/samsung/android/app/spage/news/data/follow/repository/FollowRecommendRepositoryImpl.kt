/*
 * Builds follow recommendations for local regions, categories and publishers in two forms. The
 * dynamic list is fetched using the user's current follow and block state and is published through
 * a state flow. The static list is fetched using only the hashed product name and is kept in a
 * plain field. Each load runs as a coroutine in the class's own scope, and a job reference for
 * each list stops a second load of that list from starting while one is still running. Both
 * builders turn response items into FollowRecommend values by looking up each id in its
 * repository, and they drop any id that does not resolve.
 */
package com.samsung.android.app.spage.news.data.follow.repository

import android.util.Log
import com.samsung.android.app.spage.common.domain.system.repository.SystemRepository2
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.debug.LogUtils2
import com.samsung.android.app.spage.news.data.follow.datasource.FollowRecommendDataSource
import com.samsung.android.app.spage.news.domain.category.repository.CategoryRepository
import com.samsung.android.app.spage.news.domain.follow.entity.FollowRecommend
import com.samsung.android.app.spage.news.domain.follow.entity.FollowRecommendItemResponse
import com.samsung.android.app.spage.news.domain.follow.entity.FollowRecommendResponse
import com.samsung.android.app.spage.news.domain.follow.entity.FollowStatus
import com.samsung.android.app.spage.news.domain.follow.repository.FollowRepository
import com.samsung.android.app.spage.news.domain.follow.repository.FollowSyncRepository
import com.samsung.android.app.spage.news.domain.localregion.repository.LocalRegionRepository
import com.samsung.android.app.spage.news.domain.publisher.repository.PublisherRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * The coroutine scope is delegated to a scope built on the given dispatcher (Default unless
 * another is passed), so launched loads do not run on the caller's thread. Koin resolves the
 * collaborators lazily, on first use.
 */
internal class FollowRecommendRepositoryImpl(private val defaultDispatcher: CoroutineDispatcher = Dispatchers.Default) :
    FollowRepository, KoinComponent, CoroutineScope by CoroutineScope(defaultDispatcher) {

    private val logger by lazy {
        DebugLog().apply {
            tag = "FollowRepository-Recommend"
        }
    }

    private val localRegionRepository: LocalRegionRepository by inject()
    private val categoryRepository: CategoryRepository by inject()
    private val publisherRepository: PublisherRepository by inject()
    private val systemRepository: SystemRepository2 by inject()
    private val followRepository: FollowSyncRepository by inject()
    private val datasource: FollowRecommendDataSource by inject()

    /**
     * Null means the static list has never been loaded, or the last static load failed or returned
     * no body; syncFollows sets it to an empty list instead.
     */
    private var staticList: List<FollowRecommend>? = null
    /**
     * Starts empty, so collectors see an empty list until the first dynamic load finishes; a
     * failure also resets it to empty rather than keeping the previous list.
     */
    private val dynamicListState: MutableStateFlow<List<FollowRecommend>> = MutableStateFlow(emptyList())

    /**
     * Each launched job is stored only so isActive can be checked; once a job has finished or
     * failed, the next call starts a new load.
     */
    private var loadStaticJob: Job? = null
    private var loadDynamicJob: Job? = null

    override fun reloadFollows() {
        // A call made while a dynamic load is active is dropped, not queued, so follow changes
        // made during that load show up only after a later call.
        if (loadDynamicJob?.isActive == true) return

        loadDynamicJob = launch {
            Log.i(logger.tag, logger.prefix + LogUtils2.format("loadDynamicList", 0))
            // Follow state is pulled first, and its followed and blocked categories and
            // publishers, plus its local regions, are sent with the request.
            val followInfo = followRepository.pullFollows()
            datasource.fetchDynamicRecommend(
                systemRepository.getHashedProductName(),
                followInfo.followingCategories,
                followInfo.blockedCategories,
                followInfo.followingPublishers,
                followInfo.blockedPublishers,
                followInfo.localRegions,
            ).onSuccess { result: FollowRecommendResponse? ->
                dynamicListState.value = result?.let { buildDynamicList(it) } ?: emptyList()
                Log.i(logger.tag, logger.prefix + LogUtils2.format("loadDynamicList success ${dynamicListState.value.size}", 0))
            }.onFailure { e ->
                dynamicListState.value = emptyList()
                Log.e(logger.tag, logger.prefix + LogUtils2.format("loadDynamicList failure : $e", 0))
            }
        }
    }

    override fun clearFollows() {
        dynamicListState.value = emptyList()
    }

    override fun observeFollows(): Flow<List<FollowRecommend>> = dynamicListState

    /**
     * Returns an empty list before the first static load, after a failed load, and after an empty
     * response, so callers cannot tell these cases apart.
     */
    override fun getFollowedIds(): List<FollowRecommend> = staticList ?: emptyList()

    /**
     * Resets the cached static list to empty without fetching anything; only a later refresh fills
     * it again.
     */
    override fun syncFollows() {
        staticList = emptyList()
    }

    override fun refresh() {
        // Uses the same guard as reloadFollows: a refresh made while the static load is running is
        // ignored.
        if (loadStaticJob?.isActive == true) return

        loadStaticJob = launch {
            Log.i(logger.tag, logger.prefix + LogUtils2.format("loadStaticList", 0))
            datasource.fetchStaticRecommend(
                systemRepository.getHashedProductName(),
            ).onSuccess { result ->
                val staticListResult = result?.let { it -> buildStaticList(it) }
                // A successful call with a null body stores null, which is the same result as a
                // failure.
                staticList = staticListResult
                Log.i(logger.tag, logger.prefix + LogUtils2.format("loadStaticList success ${staticList?.size}", 0))
            }.onFailure { e ->
                staticList = null
                Log.e(logger.tag, logger.prefix + LogUtils2.format("loadStaticList failure : $e", 0))
            }
        }
    }

    /**
     * Appends local regions, then categories, then publishers, so the list keeps that grouping and
     * each group keeps the response's order. Lookups run one item at a time, an item whose id its
     * repository cannot find is skipped, and a missing section adds nothing. Passing true for
     * useIcon makes images come from the repositories rather than the response.
     */
    private suspend fun buildDynamicList(result: FollowRecommendResponse): List<FollowRecommend> {
        val list: MutableList<FollowRecommend> = ArrayList()

        Log.d(logger.tag, logger.prefix + LogUtils2.format("dynamic localRegions ${result.localRegions?.items}", 0))

        // The !! re-reads localRegions, which the safe call just before it found to be non-null.
        result.localRegions?.items?.mapNotNull {
            transformLocalRegionItem(it, result.localRegions!!.algoId, true)
        }?.forEach {
            Log.d(logger.tag, logger.prefix + LogUtils2.format("dynamic localRegion added $it", 0))
            list.add(it)
        }

        Log.d(logger.tag, logger.prefix + LogUtils2.format("dynamic categories ${result.categories?.items}", 0))

        result.categories?.items?.mapNotNull {
            transformCategoryItem(it, result.categories!!.algoId, true)
        }?.forEach {
            Log.d(logger.tag, logger.prefix + LogUtils2.format("dynamic category added $it", 0))
            list.add(it)
        }

        Log.d(logger.tag, logger.prefix + LogUtils2.format("dynamic publishers ${result.publishers?.items}", 0))

        result.publishers?.items?.mapNotNull {
            transformPublisherItem(it, result.publishers!!.algoId, true)
        }?.forEach {
            Log.d(logger.tag, logger.prefix + LogUtils2.format("dynamic publisher added $it", 0))
            list.add(it)
        }

        return list
    }

    /**
     * Uses the same section order and skipping as buildDynamicList, but passes false for useIcon,
     * so the response's image URL is used wherever the transforms allow it.
     */
    private suspend fun buildStaticList(result: FollowRecommendResponse): List<FollowRecommend> {
        val list: MutableList<FollowRecommend> = ArrayList()

        Log.d(logger.tag, logger.prefix + LogUtils2.format("static localRegion ${result.localRegions?.items}", 0))

        result.localRegions?.items?.mapNotNull {
            transformLocalRegionItem(it, result.localRegions!!.algoId, false)
        }?.forEach {
            Log.d(logger.tag, logger.prefix + LogUtils2.format("static localRegion added $it", 0))
            list.add(it)
        }

        Log.d(logger.tag, logger.prefix + LogUtils2.format("static categories ${result.categories?.items}", 0))

        result.categories?.items?.mapNotNull {
            transformCategoryItem(it, result.categories!!.algoId, false)
        }?.forEach {
            Log.d(logger.tag, logger.prefix + LogUtils2.format("static category added $it", 0))
            list.add(it)
        }

        Log.d(logger.tag, logger.prefix + LogUtils2.format("static publishers ${result.publishers?.items}", 0))

        result.publishers?.items?.mapNotNull {
            transformPublisherItem(it, result.publishers!!.algoId, false)
        }?.forEach {
            Log.d(logger.tag, logger.prefix + LogUtils2.format("static publisher added $it", 0))
            list.add(it)
        }

        return list
    }

    /**
     * Category entries are marked Followed; with useIcon they take the category's own iconUrl,
     * otherwise the item's imageUrl, which may be null.
     */
    private suspend fun transformCategoryItem(
        item: FollowRecommendItemResponse,
        algoId: String?,
        useIcon: Boolean,
    ): FollowRecommend? {
        return categoryRepository.fetchCategory(item.id)?.let { category ->
            FollowRecommend(
                category.id, FollowStatus.Followed, category.name, if (useIcon) category.iconUrl else item.imageUrl, algoId
            )
        }
    }

    /**
     * Local region entries are marked NotFollowed; with useIcon they get no image at all,
     * otherwise they get the item's imageUrl.
     */
    private suspend fun transformLocalRegionItem(
        item: FollowRecommendItemResponse,
        algoId: String?,
        useIcon: Boolean,
    ): FollowRecommend? {
        return localRegionRepository.fetchRegion(item.id)?.let { localRegion ->
            FollowRecommend(localRegion.id, FollowStatus.NotFollowed, localRegion.name, if (useIcon) null else item.imageUrl, algoId)
        }
    }

    /**
     * Publisher entries are marked Pending and keyed by publisherId. The elvis operator binds
     * inside the else branch, so with useIcon the logo is always used, and without it the item's
     * imageUrl wins, with the logo filling in only when imageUrl is null. For example, an item
     * whose imageUrl is null gets publisher.logo in both cases.
     */
    private suspend fun transformPublisherItem(
        item: FollowRecommendItemResponse,
        algoId: String?,
        useIcon: Boolean,
    ): FollowRecommend? {
        return publisherRepository.loadPublisher(item.id)?.let { publisher ->
            FollowRecommend(
                publisher.publisherId,
                FollowStatus.Pending,
                publisher.publisherName,
                if (useIcon) publisher.logo else item.imageUrl ?: publisher.logo, algoId
            )
        }
    }
}
