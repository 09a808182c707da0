/*
 * Builds the widget's error view from an error item. The constructor's init binds the message
 * text, the icon and the tap action, each looked up from item.code. The layout is passed in, so
 * callers choose which error layout these views are set on.
 */
package com.samsung.android.app.spage.news.ui.widget.view

import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import com.samsung.android.app.spage.ViewIdResources
import com.samsung.android.app.spage.news.domain.widget.domain.NewsWidgetErrorItem
import com.samsung.android.app.spage.news.ui.widget.common.NewsWidgetErrorResolver

class NewsWidgetErrorRemoteView(
    val context: Context,
    errorLayout: Int,
    val item: NewsWidgetErrorItem,
    val providerName: String
) : RemoteViews(context.packageName, errorLayout) {

    init {
        bindMessage()
        bindIcon()
        bindAction()
    }

    private fun bindIcon() {
        val drawable = NewsWidgetErrorResolver.getErrorTitleResId(item.code)
        setImageViewResource(ViewIdResources.news_widget_error_icon, drawable)
    }

    private fun bindMessage() {
        val message = NewsWidgetErrorResolver.getErrorMessageResId(item.code)
        setTextViewText(ViewIdResources.news_widget_error_msg, context.getString(message))
    }

    private fun bindAction() {
        // The error code decides what a tap on the error view does
        val action = when (item.code) {
            // Code 3 maps to action.DISABLE and code 5 to action.GO_TO_SETTINGS; every other code,
            // unknown ones included, maps to action.REFRESH.
            3 -> "action.DISABLE"
            5 -> "action.GO_TO_SETTINGS"
            else -> "action.REFRESH"
        }

        val fillIn = Intent().apply {
            putExtra("action.TYPE", action)
            // The code travels with the tap so the handler knows which error the tap came from.
            putExtra("param.FROM", item.code)
        }
        setOnClickFillInIntent(ViewIdResources.news_widget_error_container, fillIn)
    }
}
