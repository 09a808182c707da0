/*
 * Shows the followed publishers under one header and opens a publisher's mini page on tap. Items
 * arrive through onItemsChanged, which hands them to the shared edit controller and reports the
 * preference count. Drag ends send the reordered publishers to the view model, and removal taps
 * unfollow them.
 */
package com.samsung.android.app.spage.news.ui.following.view.section

import androidx.recyclerview.widget.RecyclerView
import com.samsung.android.app.spage.SpageStringIds
import com.samsung.android.app.spage.news.common.intent.IntentUtil
import com.samsung.android.app.spage.news.domain.minipage.entity.MiniPageProperty
import com.samsung.android.app.spage.news.domain.minipage.entity.MiniPageType
import com.samsung.android.app.spage.news.ui.following.view.common.FollowingTabLogger
import com.samsung.android.app.spage.news.ui.following.viewmodel.FollowingEvent
import com.samsung.android.app.spage.news.ui.following.viewmodel.FollowingListItem
import com.samsung.android.app.spage.news.ui.following.viewmodel.FollowingViewModel
import com.samsung.android.app.spage.news.ui.following.viewmodel.PublisherUiModel

/**
 * Section listing the followed publishers; same structure as [CategorySection].
 */
internal class PublisherSection(vm: FollowingViewModel, recyclerView: RecyclerView) : FollowingSection(vm, recyclerView) {

    /** Handles the item preferences, drag reordering and removal of the followed publishers. */
    private val editHelper = FollowingEditController(this, recyclerView)

    private val subTitle by lazy { context.getString(SpageStringIds.publisher_cover_sub_title) }

    init {
        // Matches the value onItemsChanged writes for an empty list.
        viewModel.publisherPrefSize = 1
    }


    fun onItemsChanged(list: MutableList<FollowingListItem>) {
        logger.i("onListItemChanged : " + list)
        editHelper.setItems(list, viewModel.isEditMode)
        // One more than the number of publishers; for example, 2 publishers give 3.
        viewModel.publisherPrefSize = list.size + 1
        // The subtitle shows only for an empty list; otherwise the summary is cleared.
        category.summary = if (list.isEmpty()) subTitle else ""
    }

    override fun onHeaderClick() {
        logger.i("onClickHeader")
        IntentUtil.openPublisher(context)
        FollowingTabLogger.onPublisherManagementClick(viewModel.isEditMode)
    }

    override fun onItemClick(item: FollowingListItem) {
        // Expects PublisherUiModel items, and another type throws ClassCastException.
        openItem(item as PublisherUiModel)
    }

    fun openItem(model: PublisherUiModel) {
        logger.i("onClickItem : " + model)
        IntentUtil.openMiniPage(context, MiniPageProperty(MiniPageType.PUBLISHER, model.id, model.name))
        FollowingTabLogger.onPublisherItemClick(model.id)
    }

    // Edit mode direct call dispatch
    override fun onEditDisabled() = editHelper.showDefaultPreferences()
    override fun onEditEnabled() = editHelper.showEditPreferences()
    /**
     * The offset is the view model's getAllPrefCount plus one, stored on the reorder callback.
     */
    override fun onDragStart() = editHelper.startDrag(viewModel.getAllPrefCount() + 1)
    override fun onDragEnd() {
        // items already holds the dragged order, because swapItems swaps it on each move.
        viewModel.updatePublisherOrder(items.filterIsInstance<PublisherUiModel>())
        FollowingTabLogger.onPublisherReorderClick()
    }
    override fun onItemSelected(item: FollowingListItem) {
        // Scroll-to-top is requested before the unfollow, and the log call gets the title as well
        // as the id.
        viewModel.emitEvent(FollowingEvent.ScrollToTop)
        viewModel.unfollowPublisher(item.id)
        FollowingTabLogger.onPublisherUnfollowClick(item.id, item.title)
    }

}
