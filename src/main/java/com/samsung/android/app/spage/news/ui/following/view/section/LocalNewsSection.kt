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
import com.samsung.android.app.spage.news.ui.following.viewmodel.LocalRegionUiModel

/**
 * Section listing the followed local regions.
 * Its preference count is only reported to the view model while the section is enabled.
 */
internal class LocalNewsSection(vm: FollowingViewModel, recyclerView: RecyclerView) : FollowingSection(vm, recyclerView) {

    /** Handles the item preferences, drag reordering and removal of the followed regions. */
    private val editHelper = FollowingEditController(this, recyclerView)

    private val subTitle by lazy { context.getString(SpageStringIds.local_news_cover_sub_title) }

    init {
        // sectionEnabled starts false, so the first refreshCount replaces this 1 with 0 until
        // setEnabled(true).
        viewModel.localNewsPrefSize = 1
    }

    /** Preference count of this section while it is enabled. */
    private var itemCount = 0

    /** Whether the section is enabled. */
    private var sectionEnabled = false


    fun onItemsChanged(list: MutableList<FollowingListItem>) {
        logger.i("onListItemChanged : " + list)
        editHelper.setItems(list, viewModel.isEditMode)
        // Kept here instead of written straight to the view model so a disabled section can report
        // 0. For example, 2 regions give 3.
        itemCount = list.size + 1
        refreshCount()
        category.summary = if (list.isEmpty()) subTitle else ""
    }

    fun setHeaderChecked(checked: Boolean) {
        category.isEnabled = checked
    }

    /**
     * This is separate from the base enabled flag. The edit controller checks only the base flag
     * when rebuilding preferences.
     */
    fun setEnabled(enabled: Boolean) {
        logger.d("setEnable : " + enabled)
        sectionEnabled = enabled
        category.setEnabled(enabled)
        // Recount so the reported size matches the new state: 3 when enabled and 0 when disabled,
        // for 2 regions.
        refreshCount()
    }

    override fun onHeaderClick() {
        logger.d("onClickHeader")
        IntentUtil.openLocal(context)
        FollowingTabLogger.onLocalManagementClick(viewModel.isEditMode)
    }

    override fun onItemClick(item: FollowingListItem) {
        // The cast throws unless the item is a LocalRegionUiModel.
        openItem(item as LocalRegionUiModel)
    }

    fun openItem(model: LocalRegionUiModel) {
        logger.i("onClickItem : " + model)
        IntentUtil.openMiniPage(context, MiniPageProperty(MiniPageType.LOCAL, model.id, model.name))
        FollowingTabLogger.onLocalItemClick(model.id)
    }

    // Edit mode direct call dispatch
    override fun onEditDisabled() = editHelper.showDefaultPreferences()
    override fun onEditEnabled() = editHelper.showEditPreferences()
    /**
     * The +1 steps past the header, which is counted in the section's size.
     */
    override fun onDragStart() = editHelper.startDrag(viewModel.getNotificationCenterFlag() + 1)
    override fun onDragEnd() {
        // items already holds the dragged order at this point.
        viewModel.updateLocalRegionOrder(items.filterIsInstance<LocalRegionUiModel>())
        FollowingTabLogger.onLocalReorderClick()
    }
    override fun onItemSelected(item: FollowingListItem) {
        viewModel.emitEvent(FollowingEvent.ScrollToTop)
        viewModel.unfollowLocalRegion(item.id)
        FollowingTabLogger.onLocalUnfollowClick(item.id, item.title)
    }

    /**
     * The only place localNewsPrefSize is written after init. It uses itemCount only while
     * sectionEnabled is true.
     */
    fun refreshCount() {
        viewModel.localNewsPrefSize = if (sectionEnabled) itemCount else 0
    }

}
