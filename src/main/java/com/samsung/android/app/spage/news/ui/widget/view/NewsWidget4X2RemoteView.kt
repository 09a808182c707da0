/*
 * Renders one news item in the 4x2 widget and adds the relative publish time, a dot and
 * previous/next controls to the base binding. On every call, cache hit or not, createLayout sets
 * compact to whether the chosen layout is LandscapeLayout4x2. Title, logo, dot, arrow and time
 * styling all read compact, so they follow the most recent createLayout. When compact they use
 * pin-dependent colors; otherwise they use a fixed light color and an unpinned logo. Subclasses
 * reuse this class through its open methods and the public bindNavigation.
 */
package com.samsung.android.app.spage.news.ui.widget.view

import android.content.Context
import android.content.Intent
import android.util.Size
import android.widget.RemoteViews
import com.samsung.android.app.spage.ColorRes
import com.samsung.android.app.spage.SpageStringIds
import com.samsung.android.app.spage.ViewIdResources
import com.samsung.android.app.spage.common.ktx.view.setRemoteColorFilter
import com.samsung.android.app.spage.common.util.DateFormatter
import com.samsung.android.app.spage.common.util.device.DeviceUtil
import com.samsung.android.app.spage.news.common.deeplink.DeeplinkSource
import com.samsung.android.app.spage.news.ui.widget.layout.LandscapeLayout4x2
import com.samsung.android.app.spage.news.ui.widget.layout.Portrait300hLayout4x2
import com.samsung.android.app.spage.news.ui.widget.layout.Portrait4x2Layout
import com.samsung.android.app.spage.news.ui.widget.layout.WidgetLayout

open class NewsWidget4X2RemoteView(private val context: Context) : BaseNewsWidgetRemoteViews(context) {

    /**
     * Stays false until createLayout picks the landscape layout; subclasses that override
     * createLayout leave it false.
     */
    private var compact: Boolean = false

    override fun getTag(): String = TAG

    override fun getLaunchSource(): String = LAUNCH_SOURCE

    override fun getLaunchSourceDetail(): String = LAUNCH_SOURCE_DETAIL

    override fun applyContainerAndClicks(rv: RemoteViews) {
        super.applyContainerAndClicks(rv)
        // 4x2: contentDescription includes relative time
        val description = item.title + ", " + item.publisher + ", " + DateFormatter.toRelativeTime(item.publishedTime)
        rv.setContentDescription(ViewIdResources.news_widget_item_container, description)
    }

    override fun applyLogoState(rv: RemoteViews) {
        super.applyLogoState(rv)
        // Pinned state changes the logo only in compact layouts; other layouts always pass false.
        if (compact) {
            applyLogoBitmap(rv, item.logo, item.isPinned)
        } else {
            applyLogoBitmap(rv, item.logo, false)
        }
    }

    override fun applyTitle(rv: RemoteViews) {
        super.applyTitle(rv)
        // Compact layouts color the title by pin state through getTitleColor; all others use the
        // fixed light text color.
        if (compact) {
            rv.setTextColor(
                ViewIdResources.news_widget_item_title,
                getTitleColor(item.isPinned)
            )
        } else {
            rv.setTextColor(
                ViewIdResources.news_widget_item_title,
                context.getColor(ColorRes.news_widget_text_light_color)
            )
        }
    }

    override fun RemoteViews.applyExtras() {
        bindTimeAndDots(this)
        bindNavigation()
    }


    // region bindTimeAndDots
    private fun bindTimeAndDots(views: RemoteViews) {
        views.setTextViewText(
            ViewIdResources.news_widget_item_time_text,
            DateFormatter.toRelativeTime(item.publishedTime)
        )

        // The dot, both arrows and the time text always share one color, so they stay matched: the
        // pin-dependent title color when compact, the light text color otherwise.
        if (compact) {
            views.setRemoteColorFilter(
                ViewIdResources.news_widget_item_dot,
                getTitleColor(item.isPinned)
            )
            views.setRemoteColorFilter(
                ViewIdResources.news_widget_item_next,
                getTitleColor(item.isPinned)
            )
            views.setRemoteColorFilter(
                ViewIdResources.news_widget_item_prev,
                getTitleColor(item.isPinned)
            )
            views.setTextColor(
                ViewIdResources.news_widget_item_time_text,
                getTitleColor(item.isPinned)
            )
        } else {
            // The color is looked up once and reused for all four views.
            val lightColor = context.getColor(ColorRes.news_widget_text_light_color)
            views.setRemoteColorFilter(
                ViewIdResources.news_widget_item_dot,
                lightColor
            )
            views.setRemoteColorFilter(ViewIdResources.news_widget_item_next, lightColor)
            views.setRemoteColorFilter(ViewIdResources.news_widget_item_prev, lightColor)
            views.setTextColor(ViewIdResources.news_widget_item_time_text, lightColor)
        }
    }

    // endregion

    // region bindNavigation
    fun RemoteViews.bindNavigation() {
        setContentDescription(
            ViewIdResources.news_widget_item_prev,
            context.getString(SpageStringIds.option_previous)
        )
        setContentDescription(
            ViewIdResources.news_widget_item_next,
            context.getString(SpageStringIds.option_next)
        )

        // Each fill-in intent carries only an action.TYPE extra and is merged with the click
        // template's intent, so the receiver tells previous from next by that value alone.
        val prevFillIn = Intent()
        prevFillIn.putExtra("action.TYPE", "action.PREV_NEWS")
        setOnClickFillInIntent(ViewIdResources.news_widget_item_prev, prevFillIn)

        val nextFillIn = Intent()
        nextFillIn.putExtra("action.TYPE", "action.NEXT_NEWS")
        setOnClickFillInIntent(ViewIdResources.news_widget_item_next, nextFillIn)
    }

    // endregion

    // region createLayout
    override fun createLayout(width: Int, height: Int): WidgetLayout {
        val size = Size(width, height)
        val config = context.resources.configuration

        // Layouts are stored per exact size in entries, so each width and height pair is chosen
        // only once.
        val layout = if (entries[size] != null) {
            entries[size]!!
        } else {
            // The widget height picks the layout variant
            when {
                // The height rules match the 2x2 view. In landscape, under 135 gives
                // LandscapeLayout4x2, 300 or more gives Portrait300hLayout4x2 and anything else
                // gives Portrait4x2Layout. Portrait never gets the landscape layout.
                DeviceUtil.isPortrait(config) -> {
                    if (height >= 300) {
                        Portrait300hLayout4x2(width, height)
                    } else {
                        Portrait4x2Layout(width, height)
                    }
                }

                height < 135 -> {
                    LandscapeLayout4x2(width, height)
                }

                height >= 300 -> {
                    Portrait300hLayout4x2(width, height)
                }

                else -> {
                    Portrait4x2Layout(width, height)
                }
            }.also { newLayout ->
                logger.d { "createLayout ($width x $height) : ${newLayout.getName()}" }
                entries[size] = newLayout
            }
        }

        // Set after the cache lookup so that a cached layout still updates compact; for example,
        // switching between a 120-high size and a 200-high size flips it each time.
        compact = layout is LandscapeLayout4x2
        return layout
    }

    // endregion

    companion object {
        private const val TAG = "4x2"

        private val LAUNCH_SOURCE = DeeplinkSource.NewsWidget4X2.value
        private const val LAUNCH_SOURCE_DETAIL = "4x2"
    }
}
