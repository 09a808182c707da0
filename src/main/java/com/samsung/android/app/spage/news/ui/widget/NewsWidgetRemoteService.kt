/*
 * Supplies item views for the collection-based news widgets. The system binds this service and
 * gets one ViewFactory per intent. Each factory reads its item list directly from
 * NewsWidgetController3 and renders every entry through a layout builder chosen once from the
 * intent's provider name. It keeps the widget's minimum width and height from NewsWidgetManager,
 * re-reading them on data changes and whenever a stored dimension is not positive. BitmapCache is
 * sized to the widget count when the service starts and emptied when it is destroyed.
 */
package com.samsung.android.app.spage.news.ui.widget

import android.appwidget.AppWidgetManager
import android.content.Intent
import android.widget.RemoteViews
import android.widget.RemoteViewsService
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.news.domain.widget.domain.HasWidgetId
import com.samsung.android.app.spage.news.domain.widget.domain.NewsWidgetErrorItem
import com.samsung.android.app.spage.news.domain.widget.domain.NewsWidgetNewsItem
import com.samsung.android.app.spage.news.ui.widget.common.NewsWidgetManager
import com.samsung.android.app.spage.news.ui.widget.util.BitmapCache
import com.samsung.android.app.spage.news.ui.widget.view.BaseNewsWidgetRemoteViews
import com.samsung.android.app.spage.news.ui.widget.view.NewsWidget2X2CoverRemoteView
import com.samsung.android.app.spage.news.ui.widget.view.NewsWidget2X2RemoteView
import com.samsung.android.app.spage.news.ui.widget.view.NewsWidget4X2CoverRemoteView
import com.samsung.android.app.spage.news.ui.widget.view.NewsWidget4X2RemoteView
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * RemoteViewsService that provides the item views of the news widgets.
 * Its factory reads the items from the NewsWidgetController.
 */
class NewsWidgetRemoteService : RemoteViewsService(), KoinComponent {
    private val logger: DebugLog = DebugLog().apply { setTag("NewsWidget-Service") }
    private val widgetManager: NewsWidgetManager by inject()

    override fun onCreate() {
        super.onCreate()
        logger.d("onCreate : $this")

        // Cache capacity follows the number of widget ids known when the service starts.
        BitmapCache.resizeCache(widgetManager.getAllWidgetIds().size)
    }

    override fun onDestroy() {
        super.onDestroy()
        logger.d("onDestroy : $this")

        BitmapCache.clearCache()
    }

    // RemoteViewsFactory는 NewsWidgetController의 데이터를 사용하여 RemoteViews를 생성합니다.
    override fun onGetViewFactory(intent: Intent): RemoteViewsFactory {
        return ViewFactory(intent)
    }

    inner class ViewFactory(intent: Intent) : RemoteViewsFactory, KoinComponent {
        /**
         * Falls back to INVALID_APPWIDGET_ID when the extra is missing, and that id is then used
         * for every size lookup.
         */
        private var appWidgetId = intent.getIntExtra(
            AppWidgetManager.EXTRA_APPWIDGET_ID,
            AppWidgetManager.INVALID_APPWIDGET_ID
        )

        private var width = 0
        private var height = 0

        private val viewBuilder: BaseNewsWidgetRemoteViews

        private val controller: NewsWidgetController3 by inject()

        /**
         * Declared after appWidgetId so the tag can include the id, because property initializers
         * run top to bottom.
         */
        private val logger: DebugLog = DebugLog().apply { setTag("NewsWidget-ViewFactory($appWidgetId)") }

        init {
            // Any value other than the three matched strings, including a missing extra, selects
            // the 4x2 builder.
            val style = intent.getStringExtra("key.PROVIDER_NAME")

            // Reads the size before the first item is built, and the outer service's widgetManager
            // is reachable here because this is an inner class.
            refreshSize()

            viewBuilder = when (style) {
                "2x2" -> {
                    NewsWidget2X2RemoteView(this@NewsWidgetRemoteService.baseContext)
                }

                "4x2_COVER" -> {
                    NewsWidget4X2CoverRemoteView(this@NewsWidgetRemoteService.baseContext)
                }

                "2x2_COVER" -> {
                    NewsWidget2X2CoverRemoteView(this@NewsWidgetRemoteService.baseContext)
                }

                else -> {
                    NewsWidget4X2RemoteView(this@NewsWidgetRemoteService.baseContext)
                }
            }
        }

        override fun onCreate() {
            logger.i("onCreate : $this")
        }

        override fun onDataSetChanged() {
            logger.i("onDataSetChanged")

            // check if the widget size is changed
            refreshSize()
        }

        override fun onDestroy() {
            logger.i("onDestroy : $this")
        }

        /**
         * Read live from the controller on each call, so the factory keeps no copy of the items
         * between data changes.
         */
        override fun getCount(): Int =
            controller.widgets.size

        override fun getViewAt(position: Int): RemoteViews? {
            val item = getItem(position)

            return when (item) {
                is NewsWidgetNewsItem -> {
                    buildItemView(item)
                }

                is NewsWidgetErrorItem -> {
                    buildErrorView(item)
                }

                else -> null
            }
        }

        fun getItem(position: Int): HasWidgetId? {
            val list = controller.widgets
            // Positions at or past the current count yield null. With three items, position 3
            // gives null, which getViewAt turns into a null view and getItemId into 0.
            return if (position < count) list[position] else null
        }

        override fun getLoadingView(): RemoteViews =
            viewBuilder.createEmptyViews()

        override fun getViewTypeCount(): Int = 3

        override fun getItemId(position: Int): Long {
            val item = getItem(position)
            return item?.id ?: 0L
        }

        override fun hasStableIds(): Boolean = true

        fun buildItemView(item: NewsWidgetNewsItem): RemoteViews {
            if (!isValidSize()) {
                // loadingView is getLoadingView(), the builder's empty views, shown in place of
                // the item when no usable size is known.
                return loadingView
            }

            return viewBuilder.createViews(item, width, height)
        }

        fun buildErrorView(item: NewsWidgetErrorItem): RemoteViews {
            if (!isValidSize()) {
                return loadingView
            }

            return viewBuilder.createErrorViews(item, width, height)
        }

        fun isValidSize(): Boolean {
            // reload the size if it is not known yet
            if (width <= 0 || height <= 0) {
                refreshSize()
            }

            return if (width > 0 && height > 0) {
                true
            } else {
                logger.e("invalid widget size $width $height")
                false
            }
        }

        fun refreshSize() {
            width = widgetManager.getMinWidth(appWidgetId)
            height = widgetManager.getMinHeight(appWidgetId)
        }
    }
}
