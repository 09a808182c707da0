/*
 * Shows the followed categories as preferences under one header and handles taps on items, on the
 * header and in edit mode. Each new list goes through the shared edit controller, and the view
 * model receives the preference count, the reordered categories and unfollow requests.
 */
package com.samsung.android.app.spage.news.ui.following.view.section

import androidx.recyclerview.widget.RecyclerView
import com.samsung.android.app.spage.SpageStringIds
import com.samsung.android.app.spage.news.common.intent.IntentUtil
import com.samsung.android.app.spage.news.domain.minipage.entity.MiniPageProperty
import com.samsung.android.app.spage.news.domain.minipage.entity.MiniPageType
import com.samsung.android.app.spage.news.ui.following.view.common.FollowingTabLogger
import com.samsung.android.app.spage.news.ui.following.viewmodel.CategoryUiModel
import com.samsung.android.app.spage.news.ui.following.viewmodel.FollowingEvent
import com.samsung.android.app.spage.news.ui.following.viewmodel.FollowingListItem
import com.samsung.android.app.spage.news.ui.following.viewmodel.FollowingViewModel

/**
 * Section listing the followed categories.
 */
internal class CategorySection (vm: FollowingViewModel, recyclerView: RecyclerView) :
    FollowingSection(vm, recyclerView) {

    /** Handles the item preferences, drag reordering and removal of the followed categories. */
    private val editHelper = FollowingEditController(this, recyclerView)

    val subTitle by lazy { context.getString(SpageStringIds.category_cover_sub_title) }

    init {
        // Starts at 1, the same value onItemsChanged writes for an empty list.
        viewModel.categoryPrefSize = 1
    }


    /**
     * bindCategoryHeader must have run first, since both setItems and the summary touch the
     * lateinit category.
     */
    fun onItemsChanged(list: MutableList<FollowingListItem>) {
        logger.i("onListItemChanged : " + list)
        editHelper.setItems(list, viewModel.isEditMode)
        // One more than the item count; for example, 3 categories give 4 and an empty list gives
        // 1.
        viewModel.categoryPrefSize = list.size + 1
        // The subtitle shows only when nothing is followed; otherwise the summary is cleared.
        category.summary = if (list.isEmpty()) subTitle else ""
    }

    override fun onHeaderClick() {
        logger.i("onClickHeader")
        IntentUtil.openCategory(context)
        FollowingTabLogger.onCategoryManagementClick(viewModel.isEditMode)
    }

    override fun onItemClick(item: FollowingListItem) {
        // Items here are expected to be CategoryUiModel, and any other type makes the cast throw
        // ClassCastException.
        openItem(item as CategoryUiModel)
    }

    fun openItem(model: CategoryUiModel) {
        logger.i("onClickItem : " + model)
        IntentUtil.openMiniPage(context, MiniPageProperty(MiniPageType.CATEGORY, model.id, model.name))
        FollowingTabLogger.onCategoryItemClick(model.id)
    }

    // Edit mode direct call dispatch
    override fun onEditDisabled() = editHelper.showDefaultPreferences()
    override fun onEditEnabled() = editHelper.showEditPreferences()
    override fun onDragStart() = editHelper.startDrag(viewModel.getTotalPrefCount() + 1)
    override fun onDragEnd() {
        // items is already in dragged order, because the controller's swapItems swaps it on every
        // move.
        viewModel.updateCategoryOrder(items.filterIsInstance<CategoryUiModel>())
        FollowingTabLogger.onCategoryReorderClick()
    }
    override fun onItemSelected(item: FollowingListItem) {
        // The scroll event is emitted before the unfollow request.
        viewModel.emitEvent(FollowingEvent.ScrollToTop)
        viewModel.unfollowCategory(item.id)
        FollowingTabLogger.onCategoryUnfollowClick(item.id)
    }

}
