/*
 * Shows a dropdown of news categories anchored to a view and turns a choice into a new
 * MiniPageProperty on the view model. The ListPopupWindow is built lazily, and it shares the
 * adapter that draws the rows. Its width is the widest measured row. A click on an out-of-range
 * position, or on the category that is already selected, does nothing. Any other click closes the
 * popup and replaces the property.
 */
package com.samsung.android.app.spage.news.ui.minipage.view

import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import androidx.appcompat.widget.ListPopupWindow
import com.samsung.android.app.spage.DimenResourceIds
import com.samsung.android.app.spage.news.domain.category.entity.NewsCategoryEntity
import com.samsung.android.app.spage.news.domain.minipage.entity.MiniPageProperty
import com.samsung.android.app.spage.news.domain.minipage.entity.MiniPageType
import com.samsung.android.app.spage.news.ui.minipage.viewmodel.MiniPageViewModel

class CategoryPopup(
    private val viewModel: MiniPageViewModel,
    private val categories: List<NewsCategoryEntity>,
    private val anchorView: View
) {
    /**
     * Built on first access, which is the first show(), and reused after that, so later calls keep
     * the first measured width and offsets.
     */
    private val popupWindow by lazy {
        createPopupWindow()
    }
    private val adapter =
        MiniPageCategoryListAdapter(anchorView.context, categories, viewModel)

    private fun createPopupWindow(): ListPopupWindow {
        val popup =
            ListPopupWindow(anchorView.context)
        val categoryListPaddingEnd =
            anchorView.context.resources.getDimensionPixelSize(DimenResourceIds.news_mini_page_category_list_padding_end)
        val toolbarIconSize =
            anchorView.context.resources.getDimensionPixelSize(DimenResourceIds.news_mini_page_toolbar_icon_size)
        val toolbarMoreButtonEndMargin =
            anchorView.context.resources.getDimensionPixelSize(DimenResourceIds.news_mini_page_toolbar_more_button_end_margin)

        popup.apply {
            setAdapter(adapter)
            setAnchorView(this@CategoryPopup.anchorView)
            setContentWidth(measureMaxContentWidth(adapter))
            height = ViewGroup.LayoutParams.WRAP_CONTENT
            isModal = true
            // Aligns the popup's end with the toolbar's more button
            horizontalOffset = (-measureMaxContentWidth(adapter) + (toolbarIconSize * 2) + toolbarMoreButtonEndMargin - categoryListPaddingEnd)
            // Shifts the popup up by one toolbar icon height.
            verticalOffset = -toolbarIconSize
            setOnItemClickListener { parent, view, position, id ->
                onCategoryClicked(parent, view, position, id)
            }
        }
        return popup
    }

    private fun onCategoryClicked(
        parent: AdapterView<*>,
        view: View,
        position: Int,
        id: Long
    ) {
        // Positions past the category list are ignored.
        if (position >= categories.size) {
            return
        }

        // The current category is matched by name here, while the adapter marks the checked row by
        // id.
        if (categories[position].name == viewModel.propertyState.value.propertyName) {
            return
        }

        // Builds a property for the chosen category, carrying both its id and its name.
        val categoryProperty = MiniPageProperty(
            type = MiniPageType.CATEGORY,
            propertyId = categories[position].id,
            propertyName = categories[position].name
        )

        popupWindow.dismiss()
        viewModel.setProperty(categoryProperty)
    }

    private fun measureMaxContentWidth(adapter: MiniPageCategoryListAdapter): Int {
        // UNSPECIFIED specs let each row report its natural width, with no limit from a parent.
        val widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        val heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        var maxWidth = 0

        for (i in 0 until adapter.count) {
            // Passing null for convertView makes the adapter inflate a fresh row for every item.
            // Each call also binds the row, which enqueues an icon image request, so measuring
            // triggers one image load per category.
            val view = adapter.getView(i, null, null)
            view?.apply {
                measure(widthSpec, heightSpec)
                if (measuredWidth > maxWidth) {
                    maxWidth = measuredWidth
                }
            }
        }

        return maxWidth
    }

    fun show() {
        popupWindow.show()
    }
}
