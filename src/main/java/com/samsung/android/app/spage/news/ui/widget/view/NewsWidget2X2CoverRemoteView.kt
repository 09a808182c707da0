/*
 * Sets up the 2x2 widget for the cover screen on top of the 4X2 view, not the 2X2 one.
 * createLayout always returns a new Cover2x2Portrait, whatever the size, and skips the entries
 * cache. It never sets the parent's compact flag, so that flag stays false and styling follows the
 * light, unpinned path. applyExtras binds only the previous/next controls and skips the time text
 * and dot colors.
 */
package com.samsung.android.app.spage.news.ui.widget.view

import android.content.Context
import android.widget.RemoteViews
import com.samsung.android.app.spage.news.common.deeplink.DeeplinkSource
import com.samsung.android.app.spage.news.ui.widget.layout.Cover2x2Portrait
import com.samsung.android.app.spage.news.ui.widget.layout.WidgetLayout

class NewsWidget2X2CoverRemoteView(private val context: Context) : NewsWidget4X2RemoteView(context) {

    override fun getTag(): String = COVER_TAG

    override fun getLaunchSource(): String = COVER_LAUNCH_SOURCE

    override fun getLaunchSourceDetail(): String = LAUNCH_SOURCE_DETAIL

    override fun RemoteViews.applyExtras() {
        bindNavigation()
    }

    override fun createLayout(width: Int, height: Int): WidgetLayout {
        return Cover2x2Portrait(context)
    }

    override val isClickEnabled: Boolean get() = COVER

    companion object {
        private const val COVER = true
        private const val LAUNCH_SOURCE_DETAIL = "2x2"
        private const val COVER_TAG = "2x2_COVER"

        private val COVER_LAUNCH_SOURCE = DeeplinkSource.NewsWidget2X2Cover.value
    }
}
