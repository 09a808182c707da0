/*
 * Handles user actions from template pages by launching coroutines in viewModelScope that call
 * injected use cases. These actions are hiding publishers, disabling categories, and following or
 * unfollowing categories, publishers and local regions. Some outcomes become PublisherActionResult
 * events, which are pushed through a shared flow that the UI collects as eventFlow. Analytics
 * calls go to NewsEventLogger and BrazeEventTracker. The page type given at construction sets the
 * log tag, the follow source and the analytics location, and the current edition is read from the
 * repository's flow only when a hide callback or category-hide log needs it.
 */
package com.samsung.android.app.spage.news.ui.template.viewmodel

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.debug.LogUtils2
import com.samsung.android.app.spage.news.common.analytics.NewsEventLogger
import com.samsung.android.app.spage.news.data.analytics.braze.BrazeEventTracker
import com.samsung.android.app.spage.news.domain.category.usecase.FollowCategoryUseCase
import com.samsung.android.app.spage.news.domain.category.usecase.SetCategoryEnabledUseCase
import com.samsung.android.app.spage.news.domain.category.usecase.UnfollowCategoryUseCase
import com.samsung.android.app.spage.news.domain.common.entity.FollowingShortcutsData
import com.samsung.android.app.spage.news.domain.common.entity.IncreaseRequestResult
import com.samsung.android.app.spage.news.domain.common.entity.PublisherCategory2
import com.samsung.android.app.spage.news.domain.common.entity.SectionItem
import com.samsung.android.app.spage.news.domain.common.entity.SectionType
import com.samsung.android.app.spage.news.domain.common.entity.ShortcutType
import com.samsung.android.app.spage.news.domain.common.entity.articleKey
import com.samsung.android.app.spage.news.domain.edition.repository.EditionRepository
import com.samsung.android.app.spage.news.domain.localregion.usecase.FollowLocalRegionUseCase
import com.samsung.android.app.spage.news.domain.localregion.usecase.UnfollowLocalRegionUseCase
import com.samsung.android.app.spage.news.domain.publisher.entity.PublisherData
import com.samsung.android.app.spage.news.domain.publisher.usecase.FollowPublisherUseCase
import com.samsung.android.app.spage.news.domain.publisher.usecase.SetPublisherDisableUseCase
import com.samsung.android.app.spage.news.domain.publisher.usecase.UnfollowPublisherUseCase
import com.samsung.android.app.spage.news.ui.common.model.PageType
import com.samsung.android.app.spage.news.ui.template.mapper.toLocation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class TemplateViewModel(private val pageType: PageType) : ViewModel(), KoinComponent {

    /**
     * Each use case is resolved through Koin's inject delegate, so lookup happens on first access
     * rather than at construction.
     */
    private val categoryShortcutUseCase: SetCategoryEnabledUseCase by inject()

    private val publisherFeedUseCase: SetPublisherDisableUseCase by inject()
    private val categoryUseCase: FollowCategoryUseCase by inject()
    private val publisherUseCase: FollowPublisherUseCase by inject()
    private val localRegionUseCase: FollowLocalRegionUseCase by inject()

    private val categoryFollowUseCase: UnfollowCategoryUseCase by inject()
    private val publisherFollowUseCase: UnfollowPublisherUseCase by inject()
    private val localRegionFeedUseCase: UnfollowLocalRegionUseCase by inject()


    private val editionRepository: EditionRepository by inject()

    /**
     * Lazy, so the tag is built from pageType once, on the first log call.
     */
    private val logger by lazy {
        DebugLog().apply {
            tag = "TemplateViewModel-${pageType.name}"
        }
    }

    /**
     * Created with no replay or buffer, so emit suspends until current collectors take the event,
     * and an event emitted while nothing collects eventFlow is lost.
     */
    private val eventChannel = MutableSharedFlow<PublisherActionResult>()
    val eventFlow: SharedFlow<PublisherActionResult> = eventChannel.asSharedFlow()

    /**
     * Shared by every action that needs the edition; each first() call suspends until the flow
     * yields a value and then stops collecting.
     */
    val editionFlow: Flow<String> = editionRepository.observeEditionList()

    // Origin of follow actions reported to the use cases, derived from the page this model serves
    val followingSource = if (pageType == PageType.ForYouTabL1) PublisherCategory2.FOR_YOU else PublisherCategory2.NEWS


    /**
     * Hides a publisher and reports the outcome through eventFlow; the optional callback receives
     * the publisher and current edition only on the success path.
     */
    fun blockPublisher(
        id: String,
        name: String,
        followingWhere: PublisherCategory2 = PublisherCategory2.ETC,
        doForDisablePublisher: ((PublisherData, String) -> Unit)? = null
    ) {
        Log.i(logger.tag, logger.prefix + LogUtils2.indent("blockPublisher : $id, $name", 0))
        viewModelScope.launch {
            val publisher = PublisherData(id, name)
            val result = publisherFeedUseCase.disable(publisher, followingWhere)

            Log.d(logger.tag, logger.prefix + LogUtils2.indent("blockPublisher $result", 0))
            // The use case result is mapped here: Rejected is handled as a successful hide,
            // Pending as the hidden-publisher limit being reached, and Accepted as a failure that
            // emits no event.
            val event: PublisherActionResult? = when (result) {
                IncreaseRequestResult.Rejected -> {
                    Log.d(logger.tag, logger.prefix + LogUtils2.indent("Success to disable publisher - $id", 0))
                    // Runs before the success event is sent, after waiting for the first edition
                    // value; a null callback skips the edition lookup entirely.
                    doForDisablePublisher?.let {
                        val edition = editionFlow.first()
                        it(publisher, edition)
                    }
                    PublisherActionResult.PublisherHideSuccess(publisher)
                }

                IncreaseRequestResult.Pending -> {
                    Log.i(logger.tag, logger.prefix + LogUtils2.indent("failed to hide publisher - exceeded limit", 0))
                    PublisherActionResult.ExceededMaximumHiddenPublisher
                }

                IncreaseRequestResult.Accepted -> {
                    Log.e(logger.tag, logger.prefix + LogUtils2.indent("failed to hide publisher", 0))
                    null
                }
            }

            // Goes through sendEvent, which launches a separate coroutine, so emission does not
            // block the rest of this one.
            event?.let { sendEvent(it) }
        }
    }

    /**
     * Disables the category for this page's follow source and logs a category-hide analytics event
     * only when the use case returns true; a false result is silently ignored.
     */
    fun disableCategory(id: String) {
        Log.i(logger.tag, logger.prefix + LogUtils2.indent("disableCategory : $id", 0))
        viewModelScope.launch {
            val result = categoryShortcutUseCase.setCategoryEnabled(id, enabled = false, category = followingSource)
            if (result) {
                val location = pageType.toLocation()
                val edition = editionFlow.first()
                NewsEventLogger.logCategoryHide(location, id, edition)
            }
        }
    }

    /**
     * Follows a recommended shortcut item; the category follow result is discarded, and for
     * publishers only the Pending outcome reaches the UI.
     */
    fun followingRecommended(item: FollowingShortcutsData) {
        val id = item.itemId
        Log.i(logger.tag, logger.prefix + LogUtils2.indent("followingRecommended: $item", 0))
        viewModelScope.launch {
            when (item.type) {
                ShortcutType.CATEGORY -> {
                    categoryUseCase.followCategory(id, followingSource)
                }

                ShortcutType.PUBLISHER -> {
                    val result = publisherUseCase.followPublisher(id, followingSource)

                    // Rejected and Accepted need no UI feedback here; Pending means the
                    // following-publisher limit was hit.
                    when (result) {
                        IncreaseRequestResult.Rejected -> Unit
                        IncreaseRequestResult.Accepted -> Unit
                        IncreaseRequestResult.Pending -> sendEvent(PublisherActionResult.ExceededMaximumFollowingPublisher)
                    }

                }
            }
        }
    }


    /**
     * Emission runs in its own coroutine, so callers never suspend even when collectors are slow.
     */
    fun sendEvent(event: PublisherActionResult) {
        viewModelScope.launch { eventChannel.emit(event) }
    }

    /**
     * Flips the follow state of a section based on its current isFollowed flag, firing analytics
     * before calling the matching follow or unfollow use case.
     */
    fun toggleSectionFollowing(sectionItem: SectionItem) {
        val id = sectionItem.articleKey
        val isFollowing = sectionItem.isFollowed
        Log.i(logger.tag, logger.prefix + LogUtils2.indent("toggleSectionFollowing: $isFollowing - $sectionItem", 0))
        viewModelScope.launch {
            // Section types other than local news, category and publisher variants leave through
            // the else branch, which returns from the launch before the final log line, so they
            // produce no analytics and no log.
            val result = when (sectionItem.sectionType) {
                SectionType.LocalNews -> {
                    if (isFollowing) {
                        BrazeEventTracker.trackUnfollowLocation(id, sectionItem.sectionName)
                        localRegionFeedUseCase.unfollowLocalRegion(id, followingSource)
                    } else {
                        BrazeEventTracker.trackFollowLocation(id, sectionItem.sectionName)
                        // The follow outcome is reduced to a Boolean here: true only when the
                        // result is Rejected.
                        localRegionUseCase.followLocalRegion(id, followingSource) == IncreaseRequestResult.Rejected
                    }

                }

                SectionType.Category, SectionType.FollowedCategory -> {
                    if (isFollowing) {
                        NewsEventLogger.logCategoryUnfollow(pageType.toLocation(), id)
                        BrazeEventTracker.trackUnfollowTopic(id, sectionItem.sectionName)
                        categoryFollowUseCase.unfollowCategory(id, followingSource)
                    } else {
                        NewsEventLogger.logCategoryFollow(pageType.toLocation(), id)
                        BrazeEventTracker.trackFollowTopic(id, sectionItem.sectionName)
                        categoryUseCase.followCategory(id, followingSource)
                    }
                }

                SectionType.Publisher, SectionType.FollowedPublisher -> {
                    if (isFollowing) {
                        NewsEventLogger.logPublisherUnfollow(pageType.toLocation(), id)
                        BrazeEventTracker.trackUnfollowSource(id, sectionItem.sectionName)
                        publisherFollowUseCase.unfollowPublisher(id, followingSource)
                    } else {
                        NewsEventLogger.logPublisherFollow(pageType.toLocation(), id)
                        BrazeEventTracker.trackFollowSource(id, sectionItem.sectionName)
                        val followingResult = publisherUseCase.followPublisher(id, followingSource)

                        // Same Boolean reduction as for local regions; Pending also tells the UI
                        // that the following-publisher limit was reached, yet still yields false.
                        when (followingResult) {
                            IncreaseRequestResult.Rejected -> true
                            IncreaseRequestResult.Accepted -> false
                            IncreaseRequestResult.Pending -> {
                                sendEvent(PublisherActionResult.ExceededMaximumFollowingPublisher)
                                false
                            }
                        }
                    }

                }

                else -> return@launch
            }

            // result is used only in this log line; nothing else is done with the outcome of the
            // toggle.
            Log.d(logger.tag, logger.prefix + LogUtils2.indent("toggleSectionFollowing: $isFollowing($result) - $sectionItem", 0))
        }
    }
}
