/*
 * Builds a list section header from a NewsWidgetListSubHeader. It shows the title and, when
 * hasRefresh is set, either a refresh button or the container that replaces it while isRefreshing
 * is true.
 */
package com.samsung.android.app.spage.news.ui.widget.view

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.RemoteViews
import com.samsung.android.app.spage.DrawableResources
import com.samsung.android.app.spage.LayoutResources
import com.samsung.android.app.spage.ViewIdResources
import com.samsung.android.app.spage.common.ktx.view.setRemoteBackgroundResource
import com.samsung.android.app.spage.news.domain.widget.domain.NewsWidgetListSubHeader

class NewsWidgetListSubHeaderRemoteView(context: Context, subHeader: NewsWidgetListSubHeader, isRefreshing: Boolean) :
    RemoteViews(context.packageName, LayoutResources.news_widget_list_header_layout) {

    init {
        setTextViewText(ViewIdResources.news_widget_list_header_text, subHeader.title)

        if (subHeader.hasRefresh) {
            // While refreshing, the button gets resource 0 as background and is hidden, and the
            // refresh container shows in its place; otherwise the button gets the ripple
            // background and shows while the container hides.
            if (isRefreshing) {
                setRemoteBackgroundResource(ViewIdResources.news_widget_list_header_refresh_button, 0)
                setViewVisibility(ViewIdResources.news_widget_list_header_refresh_button, View.GONE)
                setViewVisibility(ViewIdResources.news_widget_list_header_refresh_container, View.VISIBLE)
            } else {
                setRemoteBackgroundResource(ViewIdResources.news_widget_list_header_refresh_button, DrawableResources.news_glance_ripple_oval)
                setViewVisibility(ViewIdResources.news_widget_list_header_refresh_button, View.VISIBLE)
                setViewVisibility(ViewIdResources.news_widget_list_header_refresh_container, View.GONE)
            }

            // The REFRESH_LIST fill-in is set in both states, but a GONE view takes no taps, so it
            // fires only when not refreshing.
            val fillIn = Intent()
            fillIn.putExtra("action.TYPE", "action.REFRESH_LIST")
            setOnClickFillInIntent(ViewIdResources.news_widget_list_header_refresh_button, fillIn)
        } else {
            // Headers without refresh hide both views and set no click intent.
            setViewVisibility(ViewIdResources.news_widget_list_header_refresh_button, View.GONE)
            setViewVisibility(ViewIdResources.news_widget_list_header_refresh_container, View.GONE)
        }
    }
}
