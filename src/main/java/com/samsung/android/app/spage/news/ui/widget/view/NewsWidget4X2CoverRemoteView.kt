/*
 * Sets up the 4x2 widget for the cover screen on top of the 4X2 view. createLayout always returns
 * a new Cover4x2Portrait, whatever the size, and skips the entries cache. It never sets compact,
 * so styling stays on the light, unpinned path. applyExtras binds only the previous/next controls
 * and leaves the time text and dot as they are.
 */
package com.samsung.android.app.spage.news.ui.widget.view

import android.content.Context
import android.widget.RemoteViews
import com.samsung.android.app.spage.news.common.deeplink.DeeplinkSource
import com.samsung.android.app.spage.news.ui.widget.layout.Cover4x2Portrait
import com.samsung.android.app.spage.news.ui.widget.layout.WidgetLayout

class NewsWidget4X2CoverRemoteView(private val context: Context) : NewsWidget4X2RemoteView(context) {

    override fun getTag(): String = COVER_TAG

    override fun getLaunchSource(): String = COVER_LAUNCH_SOURCE

    override fun getLaunchSourceDetail(): String = LAUNCH_SOURCE_DETAIL

    override fun RemoteViews.applyExtras() {
        bindNavigation()
    }

    override fun createLayout(width: Int, height: Int): WidgetLayout {
        return Cover4x2Portrait(context)
    }

    override val isClickEnabled: Boolean get() = COVER

    companion object {
        private const val COVER = true
        private const val LAUNCH_SOURCE_DETAIL = "4x2"
        private const val COVER_TAG = "4x2_COVER"

        private val COVER_LAUNCH_SOURCE = DeeplinkSource.NewsWidget4X2Cover.value
    }
}
