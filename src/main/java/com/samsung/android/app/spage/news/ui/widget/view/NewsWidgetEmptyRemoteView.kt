/*
 * Shows the fixed empty-state layout from the app's package and binds nothing to it.
 */
package com.samsung.android.app.spage.news.ui.widget.view

import android.content.Context
import android.widget.RemoteViews
import com.samsung.android.app.spage.LayoutResources

class NewsWidgetEmptyRemoteView(context: Context) : RemoteViews(context.packageName, LayoutResources.news_widget_empty_layout)
