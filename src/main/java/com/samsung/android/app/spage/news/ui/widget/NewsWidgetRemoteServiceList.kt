/*
 * Feeds the list-style news widget. The system binds this service and receives a ListViewFactory
 * that reads widgetInfos from the Koin-injected NewsWidgetController3 on every call and builds a
 * RemoteViews for each entry based on its type. Sub-headers, news items and error items each map
 * to their own view class, and any other entry type becomes a null view. Unlike the card factory,
 * this one does no size lookups, so rows are built without a width or height.
 */
package com.samsung.android.app.spage.news.ui.widget

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import android.widget.RemoteViewsService
import com.samsung.android.app.spage.LayoutResources
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.news.domain.widget.domain.HasWidgetId
import com.samsung.android.app.spage.news.domain.widget.domain.NewsWidgetErrorItem
import com.samsung.android.app.spage.news.domain.widget.domain.NewsWidgetListSubHeader
import com.samsung.android.app.spage.news.domain.widget.domain.NewsWidgetNewsItem
import com.samsung.android.app.spage.news.ui.widget.view.NewsWidgetEmptyRemoteView
import com.samsung.android.app.spage.news.ui.widget.view.NewsWidgetErrorRemoteView
import com.samsung.android.app.spage.news.ui.widget.view.NewsWidgetListItemRemoteView
import com.samsung.android.app.spage.news.ui.widget.view.NewsWidgetListSubHeaderRemoteView
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * RemoteViewsService for handling list view widgets.
 * This service provides the data for the list of articles in the news widget.
 * Its factory reads the items from the NewsWidgetController.
 */
class NewsWidgetRemoteServiceList : RemoteViewsService() {
    private val logger: DebugLog = DebugLog().apply { setTag("NewsWidget-ServiceList") }

    override fun onCreate() {
        super.onCreate()
        logger.d("onCreate : $this")
    }

    override fun onDestroy() {
        super.onDestroy()
        logger.d("onDestroy : $this")
    }

    // RemoteViewsFactory는 NewsWidgetController의 데이터를 사용하여 RemoteViews를 생성합니다.
    override fun onGetViewFactory(intent: Intent): RemoteViewsFactory {
        // The service itself is passed as the Context used to build every row view.
        return ListViewFactory(this, intent)
    }

    inner class ListViewFactory(private val context: Context, intent: Intent) : RemoteViewsFactory, KoinComponent {
        private var appWidgetId = intent.getIntExtra(
            AppWidgetManager.EXTRA_APPWIDGET_ID,
            AppWidgetManager.INVALID_APPWIDGET_ID
        )

        private val controller: NewsWidgetController3 by inject()

        private val logger: DebugLog = DebugLog().apply { setTag("NewsWidget-ViewFactoryList") }

        override fun onCreate() {
            logger.i("onCreate : $this")
        }

        override fun onDataSetChanged() {
            // Only logs, because getCount and getViewAt read the controller directly and new data
            // shows up without any reload here.
            logger.i("onDataSetChanged")
        }

        override fun onDestroy() {
            logger.i("onDestroy : $this")
        }

        override fun getCount(): Int =
            controller.widgetInfos.size

        override fun getViewAt(position: Int): RemoteViews? {
            val item = getItem(position)

            return when (item) {
                is NewsWidgetListSubHeader -> {
                    // Sub-headers also receive whether the list is refreshing.
                    NewsWidgetListSubHeaderRemoteView(context, item, controller.isCoverHosted)
                }

                is NewsWidgetNewsItem -> {
                    NewsWidgetListItemRemoteView(context, item)
                }

                is NewsWidgetErrorItem -> {
                    // Error rows always use the list-cover error layout together with the
                    // "LIST_COVER" label, whatever host shows the list.
                    NewsWidgetErrorRemoteView(
                        context,
                        LayoutResources.news_widget_error_layout_list_cover,
                        item,
                        "LIST_COVER"
                    )
                }

                else -> null
            }
        }

        private fun getItem(position: Int): HasWidgetId? {
            val list = controller.widgetInfos
            // Returns null for positions at or beyond the current size, so getViewAt yields no
            // view and getItemId falls back to 0 for them.
            return if (position < count) list[position] else null
        }

        /**
         * A new empty view is created on each call rather than reused.
         */
        override fun getLoadingView(): RemoteViews =
            NewsWidgetEmptyRemoteView(context)

        override fun getViewTypeCount(): Int = 3

        override fun getItemId(position: Int): Long {
            val item = getItem(position)
            return item?.id ?: 0L
        }

        /**
         * Declared stable because getItemId returns each item's own id rather than its position.
         */
        override fun hasStableIds(): Boolean = true
    }
}
