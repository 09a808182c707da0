/*
 * Describes the 2x2 portrait cover-screen widget layout. It holds the item and error layout
 * resources, sizes read from dimension resources in pixels, and a count of two items. It also
 * builds a bottom-to-top gradient background spec.
 */
package com.samsung.android.app.spage.news.ui.widget.layout

import android.content.Context
import android.graphics.drawable.GradientDrawable
import com.samsung.android.app.spage.DimenResourceIds
import com.samsung.android.app.spage.LayoutResources

class Cover2x2Portrait(context: Context) : WidgetLayout {
    override val itemLayoutId: Int = LayoutResources.news_widget_item_layout_cover_2x2

    override val width = context.resources.getDimensionPixelSize(DimenResourceIds.cover_2x2_width)
    override val height = context.resources.getDimensionPixelSize(DimenResourceIds.cover_2x2_image_height)
    private val logoHeight = context.resources.getDimensionPixelSize(DimenResourceIds.news_widget_4x2_logo_height_cover)

    override var itemCount: Int = 2
    override val errorLayoutId: Int = LayoutResources.news_widget_error_layout_2x2_cover
    /**
     * The gradient's height comes from its own dimension resource rather than the image height.
     * The spec's offset starts at zero.
     */
    override val background: GradientSpec? = with(context) {
        GradientSpec(
            width,
            resources.getDimensionPixelSize(DimenResourceIds.cover_2x2_gradient_height),
            GradientDrawable.Orientation.BOTTOM_TOP,
        )
    }

    override fun getName(): String = "2x2portCover"
}
