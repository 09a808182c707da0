/*
 * Sets up the publisher RecyclerView with a PublisherAdapter, a vertical LinearLayoutManager and
 * an inset divider. It also moves the list's scroll state to and from a Bundle, hands new lists to
 * the adapter, and turns the adapter's pending selections into follow and unfollow analytics
 * events. bind must run first, because every other method reads the lateinit recyclerView or
 * adapter fields that it sets.
 */
package com.samsung.android.app.spage.news.ui.publisher.view

import android.content.Context
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.p3
import androidx.recyclerview.widget.r3
import androidx.recyclerview.widget.s3
import com.samsung.android.app.spage.DimenResourceIds
import com.samsung.android.app.spage.common.ktx.view.restoreScrollState
import com.samsung.android.app.spage.common.ktx.view.saveScrollState
import com.samsung.android.app.spage.databinding.PublisherBinding
import com.samsung.android.app.spage.news.common.analytics.NewsEventLogger
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsScreen4
import com.samsung.android.app.spage.news.data.analytics.braze.BrazeEventTracker
import com.samsung.android.app.spage.news.ui.common.decoration.InsetDividerItemDecoration
import com.samsung.android.app.spage.news.ui.publisher.viewmodel.PublisherUiModel
import com.samsung.android.app.spage.news.ui.publisher.viewmodel.PublisherViewModel

class PublisherListController(
    val viewModel: PublisherViewModel,
) {
    /**
     * Set only by bind; reading any of these fields before bind has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var context: Context
    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: PublisherAdapter

    fun bind(binding: PublisherBinding) {
        recyclerView = binding.recyclerView
        context = recyclerView.context
        adapter =
            PublisherAdapter(viewModel).apply {
                recyclerView.adapter = this
            }
        recyclerView.apply {
            layoutManager = LinearLayoutManager(context)
            // With no item animator, list changes are drawn without RecyclerView's default add,
            // remove and change animations.
            itemAnimator = null

            r3(true)
            p3(true)
            s3(true)

            // The pixel size of the checkbox-width dimension is handed to the divider decoration
            // as its inset.
            val startMargin = context.resources.getDimensionPixelSize(DimenResourceIds.photo_checkbox_width)
            addItemDecoration(InsetDividerItemDecoration(context, startMargin))
        }
    }

    fun saveState(outState: Bundle) {
        recyclerView.saveScrollState(outState)
    }

    fun restoreState(bundle: Bundle?) {
        recyclerView.restoreScrollState(bundle)
    }

    fun setPublisherList(list: List<PublisherUiModel>) {
        adapter.submitList(list)
    }

    fun clearAll() {
        // Step 1: Log follow analytics for the selected publishers
        val currentList = adapter.selectedItems.toList()
        if (currentList.isNotEmpty()) {
            currentList.forEach {
                // Each selected item sends one follow event to NewsEventLogger, tagged with its
                // publisherId, and one follow-source event to BrazeEventTracker, tagged with its
                // id and name.
                NewsEventLogger.logPublisherFollow(AnalyticsScreen4.FOLLOWING_TAB_MANAGE, it.publisherId)
                BrazeEventTracker.trackFollowSource(it.publisherId, it.publisherName)
            }
        }

        // Step 2: Log unfollow analytics for the deselected publishers
        val currentDeselectedList = adapter.deselectedItems.toList()
        if (currentDeselectedList.isNotEmpty()) {
            currentDeselectedList.forEach {
                NewsEventLogger.logPublisherUnfollow(AnalyticsScreen4.FOLLOWING_TAB_MANAGE, it.publisherId)
                BrazeEventTracker.trackUnfollowSource(it.publisherId, it.publisherName)
            }
        }

        // Step 3: Clear the selections
        adapter.selectedItems.clear()
        adapter.deselectedItems.clear()
    }
}
