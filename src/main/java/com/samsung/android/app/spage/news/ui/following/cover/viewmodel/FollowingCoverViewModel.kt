/*
 * Builds the item list for a following cover screen from followed IDs, tracks which items the user
 * selects, and applies those selections through follow and unfollow use cases on sync.
 * refreshCoverItems fetches entries and splits them by FollowStatus into local region, category
 * and publisher sections. Before sorting, it resolves the single already followed local region
 * once. toggleFollow edits the three selection lists and enforces the local region limit. Results
 * and refusals reach the screen as integer codes on events. Selections and alreadyFollowedLocal
 * are held through SavedStateHandle delegates, while impression keys live only in memory.
 */
package com.samsung.android.app.spage.news.ui.following.cover.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.samsung.android.app.spage.SpageStringIds
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.flow.asFlow
import com.samsung.android.app.spage.common.util.flow.newEventFlow
import com.samsung.android.app.spage.common.util.property.SavedStateDelegate
import com.samsung.android.app.spage.common.util.property.SavedStateDelegateWithDefault
import com.samsung.android.app.spage.news.domain.category.usecase.FollowCategoryUseCase
import com.samsung.android.app.spage.news.domain.follow.entity.FollowRecommend
import com.samsung.android.app.spage.news.domain.follow.entity.FollowStatus
import com.samsung.android.app.spage.news.domain.follow.repository.FollowRepository
import com.samsung.android.app.spage.news.domain.localregion.usecase.FollowLocalRegionUseCase
import com.samsung.android.app.spage.news.domain.localregion.usecase.ObserveLocalRegionsUseCase
import com.samsung.android.app.spage.news.domain.localregion.usecase.UnfollowLocalRegionUseCase
import com.samsung.android.app.spage.news.domain.publisher.usecase.FollowPublisherUseCase
import com.samsung.android.app.spage.news.ui.following.impression.ImpressionData
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Dependencies come from Koin through inject(), so none are passed to the constructor except the
 * SavedStateHandle.
 */
internal class FollowingCoverViewModel(savedStateHandle: SavedStateHandle) : ViewModel(), KoinComponent {
    private val logger: DebugLog by lazy { DebugLog().apply { tag = TAG } }
    private val followRepository: FollowRepository by inject()
    private val localRegionUseCase: FollowLocalRegionUseCase by inject()
    private val followLocalRegionUseCase: UnfollowLocalRegionUseCase by inject()
    private val localRegionRepository: ObserveLocalRegionsUseCase by inject()
    private val categoryUseCase: FollowCategoryUseCase by inject()
    private val publisherUseCase: FollowPublisherUseCase by inject()
    /**
     * Holds a mix of CoverSummary, CoverGroup and FooterSection objects, and stays empty until
     * refreshCoverItems completes.
     */
    private val _coverItems = MutableStateFlow<List<Any>>(emptyList())
    val coverItems: StateFlow<List<Any>> = _coverItems.asStateFlow()

    /**
     * Each list holds the IDs selected on this screen for one section, starts as an empty
     * ArrayList, and is mutated in place rather than reassigned.
     */
    val localRegionFollowedList: MutableList<String> by SavedStateDelegateWithDefault(savedStateHandle, ArrayList<String>())
    val categoryFollowedList: MutableList<String> by SavedStateDelegateWithDefault(savedStateHandle, ArrayList<String>())
    val publisherFollowedList: MutableList<String> by SavedStateDelegateWithDefault(savedStateHandle, ArrayList<String>())
    /**
     * Null until loadAlreadyFollowedLocal finds a followed region. Its isRecommended flag picks
     * which limit toggleFollow applies, and its isFollowed flag decides whether sync unfollows it.
     */
    var alreadyFollowedLocal: AlreadyFollowed? by SavedStateDelegate(savedStateHandle)

    private val _events = newEventFlow<Int>()
    /**
     * Null emissions are dropped, so collectors see only the EVENT_ codes from the companion
     * object.
     */
    val events = _events.asFlow().filterNotNull()

    /**
     * Impression keys recorded so far; lookups scan the whole list.
     */
    private val impressedIds = mutableListOf<String>()

    fun syncFollowedItems() {
        viewModelScope.launch {
            // toList() iterates a snapshot, so toggleFollow can change the live list without
            // disturbing the loop.
            localRegionFollowedList.toList().forEach { id ->
                localRegionUseCase.followLocalRegion(id)
            }
            categoryFollowedList.toList().forEach { id ->
                categoryUseCase.followCategory(id)
            }
            publisherFollowedList.toList().forEach { id ->
                publisherUseCase.followPublisher(id)
            }

            // A local copy is needed because smart casts do not apply to a delegated property, and
            // it keeps one value for the whole check.
            val alreadyFollowedLocal = alreadyFollowedLocal
            if (alreadyFollowedLocal != null) {
                // Only a deselected region is unfollowed; if it stays selected, its ID is in
                // localRegionFollowedList and the loop above follows it again.
                if (!alreadyFollowedLocal.isFollowed) {
                    followLocalRegionUseCase.unfollowLocalRegion(alreadyFollowedLocal.id)
                }
            }

            // Sent after every follow and unfollow call in this coroutine has returned.
            sendEvent(EVENT_FOLLOW_CHANGED)
        }
    }

    /**
     * Each non-empty section gets a header followed by rows of at most three items. For example, 7
     * local regions give a header and then rows of 3, 3 and 1, and if all inputs are empty only
     * the footer remains.
     */
    private fun buildCoverItems(
        remainingLocalRegionItems: List<FollowRecommend>,
        followedCategoryItems: List<FollowRecommend>,
        followedPublisherItems: List<FollowRecommend>
    ): List<Any> {
        val coverItems = mutableListOf<Any>()

        if (remainingLocalRegionItems.isNotEmpty()) {
            coverItems.add(
                CoverSummary(
                    SpageStringIds.locations,
                    SpageStringIds.local_news_cover_sub_title
                )
            )
            // An item starts selected when its ID is already in the section's selection list,
            // which keeps checkmarks after a rebuild.
            remainingLocalRegionItems.chunked(3).map { rowItems ->
                coverItems.add(CoverGroup(rowItems.map { FollowingCoverItem(it, localRegionFollowedList.contains(it.id)) }))
            }
        }

        if (followedCategoryItems.isNotEmpty()) {
            coverItems.add(
                CoverSummary(
                    SpageStringIds.topics,
                    SpageStringIds.category_cover_sub_title
                )
            )
            followedCategoryItems.chunked(3).map { rowItems ->
                coverItems.add(CoverGroup(rowItems.map { FollowingCoverItem(it, categoryFollowedList.contains(it.id)) }))
            }
        }

        if (followedPublisherItems.isNotEmpty()) {
            coverItems.add(
                CoverSummary(
                    SpageStringIds.sources,
                    SpageStringIds.publisher_cover_sub_title
                )
            )
            followedPublisherItems.chunked(3).map { rowItems ->
                coverItems.add(CoverGroup(rowItems.map { FollowingCoverItem(it, publisherFollowedList.contains(it.id)) }))
            }
        }

        // The footer is always added last, even when every section is empty.
        coverItems.add(FooterSection())
        return coverItems
    }

    /**
     * Runs its lookup at most once per saved state, because it is skipped once
     * alreadyFollowedLocal is set or when nothing is recommended. It reads only the first emission
     * and then the first region from it.
     */
    private suspend fun loadAlreadyFollowedLocal(recommendedLocals: List<FollowRecommend>) {
        if (recommendedLocals.isNotEmpty() && alreadyFollowedLocal == null) {
            val followedLocals = localRegionRepository.observeLocalRegions().first()
            if (followedLocals.isNotEmpty()) {
                val followedLocal = followedLocals.first()
                AlreadyFollowed(followedLocal)
                    .apply {
                        // When the followed region is also among the recommendations, it is
                        // preselected by adding its ID to the selection list, so it counts toward
                        // the limit.
                        val found = recommendedLocals.find { it.id == id }
                        if (found != null) {
                            isRecommended = true
                            localRegionFollowedList.add(id)
                        }
                    }
                    .also {
                        alreadyFollowedLocal = it
                    }
                logger.d { "alreadyFollowedLocal : $alreadyFollowedLocal" }
            }
            // Sent whenever the lookup ran, even if no followed region was found.
            sendEvent(EVENT_LOAD_ALREADY_FOLLOWED_LOCAL_COMPLETED)
        }
    }

    /**
     * Only ImpressionData items count, and each key triggers onImpression at most once for the
     * life of this view model.
     */
    fun handleImpressions(impressedList: List<CoverItem>) {
        impressedList.forEach {
            if (it is ImpressionData) {
                val key = it.impressionKey

                if (!isImpressed(key)) {
                    addImpressed(key)
                    it.onImpression()
                }
            }
        }
    }

    fun isImpressed(impressedId: String) = impressedId in impressedIds.toList()

    private fun addImpressed(impressedId: String) {
        impressedIds.add(impressedId)
    }

    fun refreshCoverItems() {
        viewModelScope.launch {
            val coverGroups = followRepository.getFollowedIds()

            val recommendedLocals = coverGroups.filter { it.type == FollowStatus.NotFollowed }
            // Must finish before the sort below, which reads alreadyFollowedLocal to move that
            // region to the front.
            loadAlreadyFollowedLocal(recommendedLocals)

            // The already followed local region comes first.
            val remainingLocalRegionItems =
                recommendedLocals
                    .sortedWith(compareByDescending { recommend ->
                        recommend.id == alreadyFollowedLocal?.id
                    })
            // Categories are the Followed entries and publishers are the Pending ones, matching
            // the branches in toggleFollow.
            val followedCategoryItems = coverGroups.filter { it.type == FollowStatus.Followed }
            val followedPublisherItems = coverGroups.filter { it.type == FollowStatus.Pending }

            _coverItems.value = buildCoverItems(
                remainingLocalRegionItems,
                followedCategoryItems,
                followedPublisherItems
            )
        }
    }

    /**
     * Emits in its own coroutine, so the non-suspending toggleFollow can still send events.
     */
    private fun sendEvent(event: Int) {
        viewModelScope.launch {
            logger.d {
                "sendEvent : $event"
            }
            _events.emit(event)
        }
    }

    /**
     * Returns false and leaves the model unchanged when the local limit blocks a selection, and
     * true otherwise. Only selecting a NotFollowed item is checked; deselecting is always allowed.
     */
    fun toggleFollow(model: FollowingCoverItem): Boolean {
        logger.d {
            "toggleFollow : $model"
        }
        val selected = !model.selected

        if (selected && model.type == FollowStatus.NotFollowed) {
            val followedSize = localRegionFollowedList.size
            logger.d {
                "followedSize : $followedSize, alreadyFollowedLocal : $alreadyFollowedLocal"
            }
            // With no prior region, or with a recommended one already counted in the list, up to 3
            // IDs fit. With 3 selected, a fourth is refused with code 2.
            if (alreadyFollowedLocal == null || alreadyFollowedLocal?.isRecommended == true) {
                if (followedSize >= MAX_LOCAL_REGION_FOLLOWED_EXCLUDING_ALREADY_FOLLOWED) {
                    sendEvent(EVENT_FOLLOW_LOCAL_MAX_LIMITED)
                    return false
                }
            }

            // A prior region outside the recommendations still uses a slot, so with 2 selected the
            // check gives 2 + 1 >= 3 and refuses with code 3.
            if (alreadyFollowedLocal != null && alreadyFollowedLocal?.isRecommended == false) {
                if (followedSize + 1 >= MAX_LOCAL_REGION_FOLLOWED_EXCLUDING_ALREADY_FOLLOWED) {
                    sendEvent(EVENT_FOLLOW_LOCAL_MAX_EXCLUDING_ALREADY_FOLLOWED_LIMITED)
                    return false
                }
            }
        }
        // Set only after the limit checks pass, so a refused tap never flips the item.
        model.selected = selected

        when (model.type) {
            FollowStatus.NotFollowed -> {
                if (selected) localRegionFollowedList.add(model.coverId) else localRegionFollowedList.remove(
                    model.coverId
                )
                // Records whether the already followed region stays selected, which
                // syncFollowedItems reads to decide on unfollowing it.
                if (model.coverId == alreadyFollowedLocal?.id) {
                    alreadyFollowedLocal?.isFollowed = selected
                }
            }

            FollowStatus.Followed -> {
                if (selected) categoryFollowedList.add(model.coverId) else categoryFollowedList.remove(
                    model.coverId
                )
            }

            FollowStatus.Pending -> {
                if (selected) publisherFollowedList.add(model.coverId) else publisherFollowedList.remove(
                    model.coverId
                )
            }
        }

        return true
    }

    companion object {
        /**
         * Codes sent through events: 1 after sync, 2 and 3 for the two limit refusals, and 4 after
         * the followed-region lookup.
         */
        const val EVENT_FOLLOW_CHANGED = 1
        const val EVENT_FOLLOW_LOCAL_MAX_LIMITED = 2
        const val EVENT_FOLLOW_LOCAL_MAX_EXCLUDING_ALREADY_FOLLOWED_LIMITED = 3
        const val EVENT_LOAD_ALREADY_FOLLOWED_LOCAL_COMPLETED = 4

        /**
         * A selection of a local region is refused once localRegionFollowedList reaches this size,
         * or this size minus one when an unrecommended followed region exists.
         */
        const val MAX_LOCAL_REGION_FOLLOWED_EXCLUDING_ALREADY_FOLLOWED = 3
        private const val TAG = "FollowingCoverViewModel"
    }
}
