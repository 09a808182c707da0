package com.samsung.android.app.spage.news.ui.following.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.samsung.android.app.spage.common.domain.system.repository.SystemRepository2
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.DurationChecker
import com.samsung.android.app.spage.common.util.property.SavedStateDelegateWithDefault
import com.samsung.android.app.spage.news.domain.category.usecase.FollowCategoryUseCase
import com.samsung.android.app.spage.news.domain.category.usecase.ObserveCategoryUpdatesUseCase
import com.samsung.android.app.spage.news.domain.category.usecase.ObserveFollowedCategoriesUseCase
import com.samsung.android.app.spage.news.domain.category.usecase.ObserveSelectedCategoriesUseCase
import com.samsung.android.app.spage.news.domain.category.usecase.RefreshCategoriesUseCase
import com.samsung.android.app.spage.news.domain.category.usecase.UnfollowCategoryUseCase
import com.samsung.android.app.spage.news.domain.category.usecase.UpdateCategoriesUseCase
import com.samsung.android.app.spage.news.domain.config.repository.ConfigRepository
import com.samsung.android.app.spage.news.domain.follow.repository.FollowRepository
import com.samsung.android.app.spage.news.domain.follow.repository.FollowSyncRepository
import com.samsung.android.app.spage.news.domain.localregion.repository.LocalRegionRepository
import com.samsung.android.app.spage.news.domain.localregion.usecase.FollowLocalRegionUseCase
import com.samsung.android.app.spage.news.domain.localregion.usecase.ObserveLocalRegionsUseCase
import com.samsung.android.app.spage.news.domain.localregion.usecase.RefreshLocalRegionsUseCase
import com.samsung.android.app.spage.news.domain.localregion.usecase.UnfollowLocalRegionUseCase
import com.samsung.android.app.spage.news.domain.localregion.usecase.UpdateLocalRegionsUseCase
import com.samsung.android.app.spage.news.domain.publisher.usecase.FollowPublisherUseCase
import com.samsung.android.app.spage.news.domain.publisher.usecase.ObserveEnabledPublishersUseCase
import com.samsung.android.app.spage.news.domain.publisher.usecase.ObserveFollowedPublishersUseCase
import com.samsung.android.app.spage.news.domain.publisher.usecase.ObservePublishersUseCase
import com.samsung.android.app.spage.news.domain.publisher.usecase.RefreshPublishersUseCase
import com.samsung.android.app.spage.news.domain.publisher.usecase.UnfollowPublisherUseCase
import com.samsung.android.app.spage.news.domain.publisher.usecase.UpdatePublishersUseCase

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.launch

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * ViewModel for the Following screen.
 *
 * Manages:
 * - Publisher, category, and local region preference observation
 * - Dynamic recommendations loading
 * - Refresh coordination with rate limiting (once per day)
 * - One-shot event emission
 *
 * UI flags survive process death via SavedStateDelegateWithDefault.
 *
 * @param savedStateHandle State persistence across process death
 */
class FollowingViewModel(
    savedStateHandle: SavedStateHandle,
) : ViewModel(),
    KoinComponent {
    /**
     * Built on first use, and the tag is set once.
     */
    private val logger by lazy { createLogger() }

    companion object

    // One-shot events
    // Use MutableSharedFlow with no replay so new collectors do not receive past events
    private val _refreshEvents = MutableSharedFlow<FollowingEvent>()
    /**
     * Read-only view, so only this ViewModel can emit events.
     */
    val refreshEvents = _refreshEvents.asSharedFlow()

    // ── SavedStateDelegateWithDefault properties ───────────────────────────────────
    // Scalar UI flags → survive process death via SavedStateHandle.

    var isEditMode by
        SavedStateDelegateWithDefault(savedStateHandle, false)
    /**
     * Defaults to true until set, so shouldShowSyncPrompt can pass before any network check has
     * run.
     */
    var isNetworkAvailable by
        SavedStateDelegateWithDefault(savedStateHandle, true)

    /**
     * Feeds getNotificationCenterFlag, which adds 1 to the preference totals when true.
     */
    var isSupportNotificationCenter by
        SavedStateDelegateWithDefault(savedStateHandle, true) // default: supported

    /**
     * Kept in SavedStateHandle, so the daily limit holds across process death. 0L means no refresh
     * recorded yet, which makes the first refresh() always run.
     */
    private var latestRefreshTime by
        SavedStateDelegateWithDefault(savedStateHandle, 0L)

    // Preference counts
    var localNewsPrefSize by IntStateDelegate()
    var publisherPrefSize by IntStateDelegate()
    var categoryPrefSize by IntStateDelegate()
    /**
     * Plain fields, not saved state, so they reset to 0 after process death. Example: flag 1, 2
     * local, 1 pending local gives getTotalPrefCount() = 4; adding 3 categories and 0 pending
     * gives getAllPrefCount() = 7.
     */
    var _pendingLocalCount = 0
    var _pendingCategoryCount = 0
    /**
     * Not kept in SavedStateHandle, so it is true again after process death, unlike the flags
     * above.
     */
    private var _isFirstLoad = true

    /** 1 if Notification Center is supported, otherwise 0 */
    fun getNotificationCenterFlag(): Int = if (isSupportNotificationCenter) 1 else 0

    /** Notification Center flag plus local news count, including pending local items */
    fun getTotalPrefCount(): Int = getNotificationCenterFlag() + localNewsPrefSize + _pendingLocalCount

    /** Total count including pending categories */
    fun getAllPrefCount(): Int = getTotalPrefCount() + categoryPrefSize + _pendingCategoryCount

    /** First-load flag */
    var isFirstLoad: Boolean
        get() = _isFirstLoad
        set(value) {
            _isFirstLoad = value
        }


    // ── Dependency Injection via Koin ────────────────────────────────────────
    private val configRepository: ConfigRepository by inject()
    private val systemRepository: SystemRepository2 by inject()
    private val followSettingsRepository: FollowSyncRepository by inject()
    private val followedItemsRepository: FollowRepository by inject()

    // ── Use Cases ───────────────────────────────────────
    // Observed follow state
    private val publisherFollowStateUseCase: ObserveEnabledPublishersUseCase by inject()
    private val categoryFollowStateUseCase: ObserveCategoryUpdatesUseCase by inject()
    private val localRegionFollowStateUseCase: ObserveLocalRegionsUseCase by inject()
    // Followed lists and ordering
    private val followedCategoryListUseCase: ObserveSelectedCategoriesUseCase by inject()
    private val followedPublisherListUseCase: ObserveFollowedPublishersUseCase by inject()
    private val publisherListUseCase: UpdatePublishersUseCase by inject()
    private val categoryListUseCase: UpdateCategoriesUseCase by inject()
    private val localRegionListUseCase: UpdateLocalRegionsUseCase by inject()
    // Unfollow
    private val publisherUnfollowUseCase: UnfollowPublisherUseCase by inject()
    private val categoryUnfollowUseCase: UnfollowCategoryUseCase by inject()
    private val localRegionUnfollowUseCase: UnfollowLocalRegionUseCase by inject()
    // Refresh
    private val localRegionRefreshUseCase: RefreshLocalRegionsUseCase by inject()
    private val publisherRefreshUseCase: RefreshPublishersUseCase by inject()
    private val categoryRefreshUseCase: RefreshCategoriesUseCase by inject()
    // Follow
    private val localRegionFollowUseCase: FollowLocalRegionUseCase by inject()
    private val categoryFollowUseCase: FollowCategoryUseCase by inject()
    private val publisherFollowUseCase: FollowPublisherUseCase by inject()
    private val categoryFollowedCheckUseCase: ObserveFollowedCategoriesUseCase by inject()
    private val publisherFollowedCheckUseCase: ObservePublishersUseCase by inject()
    private val localRegionRepository: LocalRegionRepository by inject()

    /**
     * Client-version events from [ConfigRepository].
     */
    val configFlow = configRepository.observeClientVersion()

    /**
     * Combined followed categories and publishers.
     */
    val combinedPrefsFlow by lazy {
        // Emits only after both sources have emitted, then again whenever either one changes. This
        // flow is not shared, so each collector subscribes anew.
        combine(
            followedCategoryListUseCase.observeSelectedCategories(),
            followedPublisherListUseCase.observeFollowedPublishers(),
            ListPairCombiner()::combineLists,
        )
    }

    /**
     * Followed local regions, shared while subscribed.
     */
    val localRegionPrefsFlow by lazy {
        // WhileSubscribed with its default timeout stops the upstream as soon as the last
        // collector leaves. With no replay, a late collector waits for the next upstream emission.
        // lazy creates one shared flow on first access.
        LocalRegionFlowMapper(localRegionFollowStateUseCase.observeLocalRegions())
            .shareIn(
                viewModelScope,
                SharingStarted.WhileSubscribed(),
            )
    }

    /**
     * Followed publishers, shared while subscribed.
     */
    val publisherVisibilityFlow by lazy {
        PublisherFlowMapper(publisherFollowStateUseCase.observeEnabledPublishers()).shareIn(
            viewModelScope,
            SharingStarted.WhileSubscribed(),
        )
    }

    /**
     * Followed categories, shared while subscribed.
     */
    val categoryFlow by lazy {
        CategoryFlowMapper(categoryFollowStateUseCase.observeCategoryUpdates()).shareIn(
            viewModelScope,
            SharingStarted.WhileSubscribed(),
        )
    }

    /**
     * Combined follow state of all items; repeated equal snapshots are skipped before mapping.
     */
    val recommendationFlow by lazy {
        // combine emits only after all four sources have emitted once. This flow is not shared, so
        // each collector starts its own upstream subscriptions, including a second
        // observeLocalRegions() besides localRegionPrefsFlow. distinctUntilChanged runs before
        // map, so FollowingFlowMapper runs only for a changed snapshot.
        FollowingFlowMapper(
            combine(
                followedItemsRepository.observeFollows(),
                localRegionFollowStateUseCase.observeLocalRegions(),
                categoryFollowedCheckUseCase.observeFollowedCategories(),
                publisherFollowedCheckUseCase.observePublishers(),
                FollowingListCombiner::combine,
            ).distinctUntilChanged(),
        )
    }

    /**
     * Whether local news, category and publisher counts are each at most one.
     */
    fun isPrefCountLow(): Boolean = localNewsPrefSize <= 1 && categoryPrefSize <= 1 && publisherPrefSize <= 1

    /**
     * Whether the network is available, sync is off and at least one item is followed.
     */
    fun shouldShowSyncPrompt(): Boolean =
        isNetworkAvailable &&
            followSettingsRepository.isSyncing() == false &&
            followedItemsRepository.getFollowedIds().isNotEmpty()

    /**
     * Checks the local region state and emits the matching event.
     */
    fun checkLocalRegion() {
        viewModelScope.launch {
            // The event is chosen only after syncRegions returns: true gives Dismiss, false gives
            // LoadMore.
            val canFollowMore = localRegionRepository.syncRegions()
            if (canFollowMore) {
                emitEvent(FollowingEvent.Dismiss)
            } else {
                emitEvent(FollowingEvent.LoadMore)
            }
        }
    }

    /**
     * Loads dynamic recommendations.
     */
    fun loadDynamicRecommendList() {
        logger.d("loadDynamicRecommendList")
        // Called directly on the caller's thread, not in viewModelScope.
        followedItemsRepository.refresh()
    }

    /**
     * Follows a category.
     */
    fun followCategory(id: String) {
        viewModelScope.launch {
            categoryFollowUseCase.followCategory(id)
        }
    }

    /**
     * Follows a local region.
     */
    fun followLocalRegion(id: String) {
        viewModelScope.launch {
            localRegionFollowUseCase.followLocalRegion(id)
        }
    }

    /**
     * Refreshes local regions, categories and publishers.
     * Rate limited to once per day.
     */
    fun refresh() {
        // Read on the calling thread for the gate only; the stored timestamp is read again inside
        // the coroutine.
        val nowMillis = systemRepository.currentTimeMillis()
        val shouldRefresh =
            latestRefreshTime == 0L ||
                DurationChecker.isAtLeastDays(nowMillis, latestRefreshTime, 1)

        if (shouldRefresh) {
            // The saved time is written before the three refresh calls, so another refresh() made
            // while they run sees a recent time and skips. The calls run one after another in this
            // coroutine, each starting only after the previous one returns.
            viewModelScope.launch {
                logger.i("refresh")
                latestRefreshTime = systemRepository.currentTimeMillis()

                localRegionRefreshUseCase.refreshLocalRegions()
                categoryRefreshUseCase.refreshCategories()
                publisherRefreshUseCase.refresh()
            }
        }
    }

    /**
     * Follows a publisher.
     * @param id Publisher to follow
     */
    fun followPublisher(id: String) {
        viewModelScope.launch {
            publisherFollowUseCase.followPublisher(id)
        }
    }

    /**
     * Emits a one-shot event.
     */
    fun emitEvent(event: FollowingEvent) {
        viewModelScope.launch {
            // With no replay and no buffer, emit suspends until every current collector takes the
            // event, and the event is dropped when nobody is collecting. Launching here keeps
            // callers from suspending.
            _refreshEvents.emit(event)
        }
    }

    /**
     * Unfollows a category.
     *
     * @param id Category ID to unfollow
     */
    fun unfollowCategory(id: String) {
        viewModelScope.launch {
            categoryUnfollowUseCase.unfollowCategory(id)
        }
    }

    /**
     * Unfollows a local region.
     *
     * @param id Region ID to unfollow
     */
    fun unfollowLocalRegion(id: String) {
        viewModelScope.launch {
            localRegionUnfollowUseCase.unfollowLocalRegion(id)
        }
    }

    /**
     * Unfollows a publisher.
     *
     * @param publisherId Publisher ID to unfollow
     */
    fun unfollowPublisher(publisherId: String) {
        viewModelScope.launch {
            publisherUnfollowUseCase.unfollowPublisher(publisherId)
        }
    }

    /**
     * Updates the order of followed categories.
     */
    fun updateCategoryOrder(list: List<CategoryUiModel>) {
        viewModelScope.launch {
            // map keeps list order, so the order of the given list is the order passed to the
            // update.
            categoryListUseCase.updateCategories(list.map { it.toEntity() })
        }
    }

    /**
     * Updates the order of followed publishers.
     */
    fun updatePublisherOrder(list: List<PublisherUiModel>) {
        viewModelScope.launch {
            // map keeps list order, so the order of the given list is the order passed to the
            // update.
            publisherListUseCase.updatePublishers(list.map { it.toEntity() })
        }
    }

    /**
     * Updates the order of followed local regions.
     */
    fun updateLocalRegionOrder(list: List<LocalRegionUiModel>) {
        viewModelScope.launch {
            // map keeps list order, so the order of the given list is the order passed to the
            // update.
            localRegionListUseCase.updateLocalRegions(list.map { it.toEntity() })
        }
    }

    /**
     * Creates a DebugLog instance configured for this ViewModel.
     *
     * @return Configured DebugLog instance
     */
    private fun createLogger(): DebugLog =
        DebugLog().apply {
            tag = "FollowingViewModel"
        }
}
