/*
 * Keeps a cached flag of whether the user follows any category, publisher or extra local region,
 * and exposes sync operations and flows built from the injected repositories. A coroutine started
 * at construction waits two seconds, then combines three count flows into that flag and asks the
 * follow repository to reload whenever it turns false. pushFollows and pullFollows run fixed
 * sequences of suspend calls, while observeSyncState and observePendingCount return flows
 * assembled from the repositories' observers.
 */
package com.samsung.android.app.spage.news.data.follow.repository

import android.util.Log
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.debug.LogUtils2
import com.samsung.android.app.spage.news.domain.category.repository.CategoryRepository
import com.samsung.android.app.spage.news.domain.follow.entity.FollowingAllData
import com.samsung.android.app.spage.news.domain.follow.entity.FollowingInfo
import com.samsung.android.app.spage.news.domain.follow.repository.FollowRepository
import com.samsung.android.app.spage.news.domain.follow.repository.FollowSyncRepository
import com.samsung.android.app.spage.news.domain.localregion.repository.LocalRegionRepository
import com.samsung.android.app.spage.news.domain.publisher.repository.PublisherRepository
import com.samsung.android.app.spage.news.domain.user.repository.UserLocalRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/*
    Aggregates the followed categories, publishers and local regions
    and tracks whether the user follows anything at all.
 */
public class FollowRepositoryImpl(
    dispatcher: CoroutineDispatcher = Dispatchers.IO,
) : FollowSyncRepository,
    KoinComponent {

    /**
     * Stays null until the first combined value arrives, so isSyncing returns null for at least
     * the two-second startup delay.
     */
    private var hasFollowing: Boolean? = null

    private val logger by lazy { DebugLog().also { it.setTag("FollowRepository") } }

    private val localRegionRepo: LocalRegionRepository by inject()
    private val categoryRepo: CategoryRepository by inject()
    private val publisherRepo: PublisherRepository by inject()
    private val followRepo: FollowRepository by inject()
    private val userRepo: UserLocalRepository by inject()

    private val scope = CoroutineScope(dispatcher)

    init {
        scope.launch {
            // Start observing the following state after a short startup delay
            delay(2000)

            // combine emits only after each of the three flows has emitted once; with regions 1,
            // categories 0 and publishers 0 the result is false, while a second region alone makes
            // it true.
            combine(
                localRegionRepo.observeRegions(),
                categoryRepo.observeCategories(),
                publisherRepo.observeFollowedCount(),
            ) { regions, categories, publishers ->
                regions > 1 || categories > 0 || publishers != 0
            }.distinctUntilChanged()
                .collect {
                    hasFollowing = it
                    Log.i(
                        logger.getTag(),
                        logger.getPrefix() + LogUtils2.format("onHasFollowingChanged : $it", 0)
                    )
                    // Because of distinctUntilChanged above, the reload runs once each time the
                    // flag changes to false, not on every upstream emission.
                    if (hasFollowing == false) {
                        followRepo.reloadFollows()
                    }
                }
        }
    }

    /**
     * merge forwards each upstream value as it arrives, without pairing them, so subscribers get
     * an interleaved stream of values from three sources.
     */
    private val followFlow = merge(
        categoryRepo.observeCategoryOrder(),
        publisherRepo.observeFollowing(),
        localRegionRepo.observeRegionList(),
    )

    /**
     * The calls run in this order, each suspending until it finishes before the next one starts.
     */
    override suspend fun pushFollows() {
        followRepo.syncFollows()
        followRepo.clearFollows()
        publisherRepo.setSubscribed(false, "edition_changed")
        categoryRepo.setCategoryEnabled(false, "edition_changed")
        localRegionRepo.updateRegion(false, "edition_changed")
        userRepo.loadDeviceSettings(0L)
        followRepo.refresh()
        followRepo.reloadFollows()
    }

    override suspend fun pullFollows(): FollowingInfo {
        val categoryName = categoryRepo.getCategoryName("|")
        val updatedCategories = categoryRepo.resetCategories()

        val deletedPublisherName = publisherRepo.deletePublisher("|")
        val updatedPublishers = publisherRepo.clearCache()

        val deletedRegion = localRegionRepo.removeRegion("|")

        // The arguments are positional, so their order must match the FollowingInfo constructor.
        return FollowingInfo(
            categoryName,
            updatedCategories,
            deletedPublisherName,
            updatedPublishers,
            deletedRegion,
        )
    }

    /**
     * Returns the flag cached by the observer coroutine rather than querying the repositories.
     */
    override fun isSyncing(): Boolean? {
        return hasFollowing
    }

    override fun observeSyncState() = followFlow

    /**
     * Emits a new FollowingAllData whenever any of the three selections changes, once all three
     * have emitted at least once.
     */
    override fun observePendingCount(): Flow<FollowingAllData> {

        return combine(
            categoryRepo.observeSelectedCategories(),
            publisherRepo.observeSubscribed(),
            localRegionRepo.observeSelectedRegion()
        ) { categories, publishers, region ->
            FollowingAllData(
                categories, publishers, region
            )
        }
    }

    companion object
}
