/*
 * Supplies the 2x2 widget's name, id and preference key to the base provider and keeps one cached
 * remote-view set. Every custom broadcast goes to the binder.
 */
package com.samsung.android.app.spage.news.ui.widget

import android.content.Context
import android.content.Intent
import com.samsung.android.app.spage.news.ui.widget.view.BaseNewsWidgetRemoteViews
import com.samsung.android.app.spage.news.ui.widget.view.NewsWidget2X2RemoteView

open class NewsWidgetProvider2x2 : BaseNewsWidgetProvider() {

    override val providerName: String = "2x2"
    override val providerId: Int = 1
    override val preferenceKey: String = "2x2"

    override val isCollectionBased: Boolean = false

    var remoteViews: BaseNewsWidgetRemoteViews? = null

    /**
     * The first call builds the 2x2 view set and stores it, and later calls on this provider
     * object return that same instance.
     */
    override fun createRemoteViews(context: Context): BaseNewsWidgetRemoteViews {
        return remoteViews ?: NewsWidget2X2RemoteView(context).apply {
            remoteViews = this
        }
    }

    override fun onCustomReceive(context: Context, intent: Intent) {
        binder.onReceive(context, intent)
    }
}
