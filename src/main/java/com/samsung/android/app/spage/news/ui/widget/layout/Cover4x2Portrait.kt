/*
 * Describes the 4x2 portrait cover-screen widget layout. It holds the item and error layout
 * resources, pixel sizes read once at construction, and a count of two items, with no gradient
 * background.
 */
package com.samsung.android.app.spage.news.ui.widget.layout

import android.content.Context
import com.samsung.android.app.spage.DimenResourceIds
import com.samsung.android.app.spage.LayoutResources

class Cover4x2Portrait(context: Context) : WidgetLayout {
    override val itemLayoutId: Int = LayoutResources.news_widget_item_layout_cover_4x2

    /**
     * Sizes are read only when the object is built, so new resource values need a new instance.
     */
    override val width = context.resources.getDimensionPixelSize(DimenResourceIds.cover_4x2_width)
    override val height = context.resources.getDimensionPixelSize(DimenResourceIds.cover_4x2_height)
    private val logoHeight = context.resources.getDimensionPixelSize(DimenResourceIds.news_widget_4x2_logo_height_cover)

    /**
     * Mutable, so callers can change it after construction; starts at 2.
     */
    override var itemCount: Int = 2
    override val errorLayoutId: Int = LayoutResources.news_widget_error_layout_4x2_cover

    // This layout draws no gradient.
    override val background: Nothing? = null

    override fun getName(): String = "4x2portCover"
}
