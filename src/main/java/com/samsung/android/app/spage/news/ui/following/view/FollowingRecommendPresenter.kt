/*
 * Fills the three recommendation sub-headers of the following tab with one preference per
 * recommended item and reacts when one is tapped. attachFragment must run first: it stores the
 * context and the three headers and hooks impression tracking to the list's scroll events.
 * bindRecommendList then clears every header, sorts the items by FollowStatus into the local
 * region, category or publisher header, hides empty headers and reports counts to the view model.
 * A tap emits ScrollToTop, follows the item through the view model call that matches its status,
 * and logs the click.
 */
package com.samsung.android.app.spage.news.ui.following.view

import android.content.Context
import androidx.preference.PreferenceFragmentCompat
import com.samsung.android.app.spage.SpageStringIds
import com.samsung.android.app.spage.news.domain.follow.entity.FollowStatus
import com.samsung.android.app.spage.news.ui.following.impression.ImpressionTracker
import com.samsung.android.app.spage.news.ui.following.view.common.FollowingTabLogger
import com.samsung.android.app.spage.news.ui.following.view.preference.FollowingRecommendPreference
import com.samsung.android.app.spage.news.ui.following.view.preference.FollowingRecommendSubHeader
import com.samsung.android.app.spage.news.ui.following.viewmodel.FollowRecommendUiModel
import com.samsung.android.app.spage.news.ui.following.viewmodel.FollowingEvent
import com.samsung.android.app.spage.news.ui.following.viewmodel.FollowingViewModel

/**
 * Class to bind a list of recommendations and respond for its action.
 */
class FollowingRecommendPresenter(private val viewModel: FollowingViewModel) {
    private lateinit var context: Context
    private lateinit var localRegionHeader: FollowingRecommendSubHeader
    private lateinit var categoryHeader: FollowingRecommendSubHeader
    private lateinit var publisherHeader: FollowingRecommendSubHeader
    /**
     * Resolved on first read, which needs context, so no title may be read before attachFragment.
     */
    private val localRegionTitle by lazy {
        context.getString(SpageStringIds.local_news_recommend)
    }

    private val categoryTitle by lazy {
        context.getString(SpageStringIds.following_recommend_sub_header)
    }

    private val publisherTitle by lazy {
        context.getString(SpageStringIds.following_recommend_sub_header)
    }
    /**
     * Receives the list view on every scroll through the listener set in attachFragment.
     */
    private val impressionTracker = ImpressionTracker()

    /**
     * ScrollToTop is emitted before the follow call, whatever the status. The follow call uses the
     * same status mapping as bindRecommendList: NotFollowed follows a local region, Followed a
     * category and Pending a publisher.
     */
    private fun onRecommendItemClick(item: FollowRecommendUiModel) {
        viewModel.emitEvent(FollowingEvent.ScrollToTop)
        when (item.type) {
            FollowStatus.NotFollowed -> {
                viewModel.followLocalRegion(item.id)
                FollowingTabLogger.onLocalRecommendClick(viewModel.isEditMode)
            }

            FollowStatus.Followed -> {
                viewModel.followCategory(item.id)
                FollowingTabLogger.onCategoryRecommendClick(viewModel.isEditMode, item.id)
            }

            FollowStatus.Pending -> {
                viewModel.followPublisher(item.id)
                FollowingTabLogger.onPublisherRecommendClick(viewModel.isEditMode, item.id)
            }
        }
        // Logged for every status, after the status-specific log.
        FollowingTabLogger.onFollowButtonClick(item.id)
    }

    /**
     * Keyed by the item id. The whole item is kept as dataHolder and captured by clickAction, so a
     * tap acts on the item as it was when this preference was built.
     */
    fun createRecommendPreference(item: FollowRecommendUiModel): FollowingRecommendPreference {
        return FollowingRecommendPreference(context).apply {
            title = item.name
            imageLoader = item.state
            key = item.id
            dataHolder = item
            clickAction = {
                onRecommendItemClick(item)
            }
        }
    }

    /**
     * An empty list clears the title but does not hide the header; visibility is set only in
     * bindRecommendList.
     */
    fun updateCategoryHeader(list: List<FollowRecommendUiModel>) {
        val title = if (list.isNotEmpty()) categoryTitle else ""
        categoryHeader.title = title
    }

    fun updateLocalRegionHeader(list: List<FollowRecommendUiModel>) {
        val title = if (list.isNotEmpty()) localRegionTitle else ""
        localRegionHeader.title = title
    }

    fun updatePublisherHeader(list: List<FollowRecommendUiModel>) {
        val title = if (list.isNotEmpty()) publisherTitle else ""
        publisherHeader.title = title
    }

    /**
     * Needs attachFragment first. Each call rebuilds all three headers from scratch, so passing
     * the same list twice gives the same result, not duplicates.
     */
    fun bindRecommendList(list: List<FollowRecommendUiModel>) {
        // Clean up the stale preferences
        localRegionHeader.removeAll()
        categoryHeader.removeAll()
        publisherHeader.removeAll()

        // Place each item under the header of its type: local, category, publisher
        list.forEach { item ->
            when (item.type) {
                FollowStatus.NotFollowed -> {
                    localRegionHeader.addPreference(createRecommendPreference(item))
                }

                FollowStatus.Followed -> {
                    categoryHeader.addPreference(createRecommendPreference(item))
                }

                FollowStatus.Pending -> {
                    publisherHeader.addPreference(createRecommendPreference(item))
                }
            }
        }
        // A header shows only when it holds items, counted after every item has been added.
        localRegionHeader.isVisible = localRegionHeader.preferenceCount != 0
        categoryHeader.isVisible = categoryHeader.preferenceCount != 0
        publisherHeader.isVisible = publisherHeader.preferenceCount != 0
        // The count is the item count + 1 (the header) when the header shows, else 0; for example,
        // 3 local items give 4. The publisher count is not reported here.
        viewModel._pendingLocalCount = if (localRegionHeader.isVisible) localRegionHeader.preferenceCount + 1 else 0
        viewModel._pendingCategoryCount = if (categoryHeader.isVisible) categoryHeader.preferenceCount + 1 else 0
        // Emitted after both counts are written, so anything reacting to SelectionChanged sees the
        // new values.
        viewModel.emitEvent(FollowingEvent.SelectionChanged)
    }

    /**
     * Each header key must exist in the fragment's preference screen; a missing one throws at the
     * !!.
     */
    fun attachFragment(fragment: PreferenceFragmentCompat) {
        this.context = fragment.requireContext()
        this.localRegionHeader =
            fragment.findPreference<FollowingRecommendSubHeader>("pref.following.local_news_recommend")!!
        this.categoryHeader =
            fragment.findPreference<FollowingRecommendSubHeader>("pref.following.category_recommend")!!
        this.publisherHeader =
            fragment.findPreference<FollowingRecommendSubHeader>("pref.following.publisher_recommend")!!
        // Any scroll change, in either direction, re-runs impression tracking over the current
        // list view.
        fragment.listView.setOnScrollChangeListener { _, _, _, _, _ ->
            val recyclerView = fragment.listView
            impressionTracker.trackImpressions(recyclerView)
        }
    }

    companion object
}
