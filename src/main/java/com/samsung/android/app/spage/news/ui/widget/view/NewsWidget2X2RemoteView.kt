/*
 * Renders one news item in the 2x2 widget by filling in hooks of BaseNewsWidgetRemoteViews: the
 * container description, the logo, the title color and an optional extra gradation strip.
 * createLayout picks one of three layout classes from orientation and height and caches it per
 * size in entries. bindGradation later reads layout.background, so its result depends on the
 * layout chosen there. Logo and title colors both follow item.isPinned.
 */
package com.samsung.android.app.spage.news.ui.widget.view

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.util.Size
import android.view.View
import android.widget.RemoteViews
import androidx.core.graphics.drawable.toBitmap
import com.samsung.android.app.spage.ViewIdResources
import com.samsung.android.app.spage.common.util.device.DeviceUtil
import com.samsung.android.app.spage.news.common.deeplink.DeeplinkSource
import com.samsung.android.app.spage.news.ui.widget.layout.LandscapeLayout2x2
import com.samsung.android.app.spage.news.ui.widget.layout.Portrait2x2Layout
import com.samsung.android.app.spage.news.ui.widget.layout.Portrait300hLayout2x2
import com.samsung.android.app.spage.news.ui.widget.layout.WidgetLayout

class NewsWidget2X2RemoteView(private val context: Context) : BaseNewsWidgetRemoteViews(context) {

    override fun getTag(): String = TAG

    override fun getLaunchSource(): String = LAUNCH_SOURCE

    override fun getLaunchSourceDetail(): String = LAUNCH_SOURCE_DETAIL

    override fun applyContainerAndClicks(rv: RemoteViews) {
        super.applyContainerAndClicks(rv)
        // 2x2: contentDescription on container
        val description = item.title + ", " + item.publisher
        // The description joins title and publisher with a comma, e.g. "Storm ahead" and "Daily"
        // give "Storm ahead, Daily"; it leaves out the relative time that the 4x2 view adds.
        rv.setContentDescription(ViewIdResources.news_widget_item_container, description)
    }

    override fun applyLogoState(rv: RemoteViews) {
        super.applyLogoState(rv)
        applyLogoBitmap(rv, item.logo, item.isPinned)
    }

    override fun applyTitle(rv: RemoteViews) {
        super.applyTitle(rv)
        rv.setTextColor(
            ViewIdResources.news_widget_item_title,
            getTitleColor(item.isPinned)
        )
    }

    override fun RemoteViews.applyExtras() {
        bindGradation(this)
    }


    // region bindGradation
    private fun bindGradation(views: RemoteViews) {
        val gradationLayout = layout.background
        // A layout with no background leaves the extra gradation view as the layout file declares
        // it.
        if (gradationLayout == null) return

        // An offset of zero hides the extra view; any other offset shows it filled with the item's
        // accent color, and the offset serves as the bitmap height.
        if (gradationLayout.offset == 0) {
            views.setViewVisibility(ViewIdResources.news_widget_item_gradation_extra, View.GONE)
        } else {
            views.setViewVisibility(ViewIdResources.news_widget_item_gradation_extra, View.VISIBLE)

            val drawable = ColorDrawable(item.accentColor)
            val bitmap = drawable.toBitmap(gradationLayout.layoutId, gradationLayout.offset)

            views.setImageViewBitmap(ViewIdResources.news_widget_item_gradation_extra, bitmap)
        }
    }

    // endregion

    // region createLayout
    override fun createLayout(width: Int, height: Int): WidgetLayout {
        val size = Size(width, height)
        val config = context.resources.configuration

        // A hit on the exact width and height returns the stored layout without checking
        // orientation or cover display again.
        return if (entries[size] != null) {
            entries[size]!!
        } else {
            // The widget height picks the layout variant
            val layout = when {
                // In portrait the landscape layout is never chosen, so 320x120 gives
                // Portrait2x2Layout. In landscape, 320x120 gives LandscapeLayout2x2, 320x200 gives
                // Portrait2x2Layout and 320x300 gives Portrait300hLayout2x2.
                DeviceUtil.isPortrait(config) -> {
                    if (height >= 300) {
                        Portrait300hLayout2x2(width, height)
                    } else {
                        Portrait2x2Layout(width, height)
                    }
                }

                height < 135 -> {
                    LandscapeLayout2x2(width, height)
                }

                height >= 300 -> {
                    Portrait300hLayout2x2(width, height)
                }

                else -> {
                    Portrait2x2Layout(width, height)
                }
            }
            // The item count of six is set only on a newly built layout, and it stays on the
            // cached entry for that size.
            if (DeviceUtil.isPortrait(config) && with(DeviceUtil) { config.isCoverDisplay() }) {
                layout.itemCount = 6
            }
            logger.d { "createLayout ($width x $height) : ${layout.getName()}" }
            entries[size] = layout
            layout
        }
    }
    // endregion

    companion object {
        private const val TAG = "2x2"

        private val LAUNCH_SOURCE = DeeplinkSource.NewsWidget2X2.value
        private const val LAUNCH_SOURCE_DETAIL = "2x2"
    }
}
