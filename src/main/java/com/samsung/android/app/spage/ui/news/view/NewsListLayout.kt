/*
 * Builds a vertical list of news cards arranged in horizontal rows with a fixed column count.
 * bindNews is the entry point: it returns early when the new list has the same elements as the
 * last one, and otherwise clears the views, stores a copy of the list and rebuilds the rows. Each
 * card comes from createNewsItemView, gets padding from applyItemPadding based on its position,
 * and on click logs analytics before opening the article through the view model. newsList and
 * newsListView hold the state of the last bind.
 */
package com.samsung.android.app.spage.ui.news.view

import android.content.Context
import android.text.format.DateUtils
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.bumptech.glide.load.p.f.c_2
import com.samsung.android.app.spage.R
import com.samsung.android.app.spage.datasource.api.news.NewsData
import com.samsung.android.app.spage.analytics.AnalyticsParam
import com.samsung.android.app.spage.analytics.AnalyticsParamKey
import com.samsung.android.app.spage.analytics.ActivityTracker
import com.samsung.android.app.spage.analytics.Analytics
import com.samsung.android.app.spage.analytics.AnalyticsScreen
import com.samsung.android.app.spage.analytics.LogEvent
import com.samsung.android.app.spage.analytics.ViewSource
import com.samsung.android.app.spage.log.AppLogger
import com.samsung.android.app.spage.log.LogConfig
import com.samsung.android.app.spage.log.LogFormatter
import com.samsung.android.app.spage.ui.common.ImageLoader
import com.samsung.android.app.spage.ui.news.customTab.LoggerProvider
import com.samsung.android.app.spage.ui.news.util.NewsItemSize
import com.samsung.android.app.spage.ui.news.util.NewsTimeFormatter
import com.samsung.android.app.spage.ui.news.util.OnNewsClickListener
import com.samsung.android.app.spage.ui.news.viewmodel.NewsViewModel
import com.samsung.android.app.spage.util.DeviceUtils

class NewsListLayout constructor(
    context: Context,
    attrs: AttributeSet
) : LinearLayout(context, attrs) {

    /**
     * The list type only chooses which integer resource gives the number of cards per row.
     */
    sealed class NewsListType {
        object TopFour : NewsListType()
        object Category : NewsListType()
    }

    private val logger: AppLogger by lazy {
        LoggerProvider.appLogger()
    }

    /**
     * Copy of the last bound list, used by bindNews to decide whether to skip a rebuild.
     */
    var newsList: MutableList<NewsData> = mutableListOf()
    /**
     * Card views in bind order, cleared in updateNewsList and refilled in addNewsItems.
     */
    var newsListView: MutableList<View> = mutableListOf()

    private fun createNewsItemView(news: NewsData, vm: NewsViewModel): View {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val newsItem = inflater.inflate(R.layout.news_item, this, false)
        val newsImage: ImageView = newsItem.findViewById(R.id.news_item_image)
        val newsTitle: TextView = newsItem.findViewById(R.id.news_item_title)
        val newsProvider: TextView = newsItem.findViewById(R.id.news_item_provider)
        val newsTime: TextView = newsItem.findViewById(R.id.news_item_time)
        val newsImageLayout: CardView = newsItem.findViewById(R.id.news_item_image_layout)
        newsTitle.text = news.title
        newsImageLayout.layoutParams.apply {
            // This column count only sizes the image; it is separate from the per-row count used
            // in addNewsItems.
            val columnCount = newsImageLayout.resources.configuration.let {
                if (DeviceUtils.isTablet(it)) 4 else 3
            }
            width = NewsItemSize.width(newsImageLayout, columnCount)
            height = NewsItemSize.height(newsImageLayout, columnCount)
        }
        ImageLoader.with(newsImage).r(news.image.smallImageUrl).P0(c_2.j()).C0(newsImage)
        newsProvider.text = news.publisher
        newsTime.text = NewsTimeFormatter.format(DateUtils(), news.publishedTime)

        // Analytics are logged first, then the view model opens the article using its URL and
        // deep-link URL.
        newsItem.setOnClickListener(object : OnNewsClickListener() {
            override fun onItemClick(v: View) {
                logNewsRead(news, vm)

                vm.openNews(news.url, news.appDeepLinkUrl, context)
            }
        })
        return newsItem
    }

    private fun updateNewsList(_newsList: MutableList<NewsData>) {
        newsListView.clear()
        // toMutableList makes a new list, so later changes to the caller's list do not change what
        // the next bindNews compares against.
        newsList = _newsList.toMutableList()
    }

    fun bindNews(vm: NewsViewModel, _newsList: MutableList<NewsData>, newsType: NewsListType) {
        // The two containsAll checks ignore order and repeat counts, so [A, B] after [B, A] is
        // skipped. An empty list bound while the stored list is empty is skipped as well.
        if (newsList.containsAll(_newsList) && _newsList.containsAll(newsList)) {
            val forced = logger.isForced
            if (LogConfig.isDebugMode() || logger.level <= 3 || forced) {
                Log.d(logger.tag, logger.prefix + LogFormatter.format("Skip, completely same lists", 0))
            }
            return
        }
        // Old views must be removed before the new rows are added, or both sets would stay
        // attached.
        removeAllViews()
        updateNewsList(_newsList)
        addNewsItems(_newsList, newsType, vm)
    }

    private fun addNewsItems(_newsList: List<NewsData>, newsType: NewsListType, vm: NewsViewModel) {
        val itemCount = when (newsType) {
            is NewsListType.TopFour -> resources.getInteger(R.integer.top_four_news_list_column_count)
            is NewsListType.Category -> resources.getInteger(R.integer.category_news_list_column_count)
        }
        var newsRow : LinearLayout ? = null
        _newsList.forEachIndexed { index, news ->
            val newsItemView = createNewsItemView(news, vm)
            applyItemPadding(index, _newsList, newsItemView, itemCount)
            // A new row starts each time the index wraps. For example, with 4 per row, index 5
            // gives 1, so it joins the row started at index 4.
            val viewIndex = index.rem(itemCount)
            if (viewIndex == 0) {
                newsRow = LinearLayout(context)
                newsRow?.layoutParams =
                    LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        1f
                    )
                newsRow?.orientation = LinearLayout.HORIZONTAL
            }
            val params =
                LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    1f
                )
            newsRow?.addView(newsItemView, params)
            // A row is attached once it is full or the last item is reached. For 6 items at 4 per
            // row, the first row is added at index 3 and a two-card row at index 5.
            if (viewIndex == itemCount - 1 || index == _newsList.size - 1) {
                this.addView(newsRow)
            }
            newsListView.add(newsItemView)
        }
    }

    private fun applyItemPadding(index: Int, _newsList: List<NewsData>, view: View, columnCount: Int) {
        val paddingValue = context.resources.getDimensionPixelSize(R.dimen.news_item_inner_margin)
        // For an integer p, p*2/2 is p. Cards not in the first column get p on the left, and cards
        // not in the last get p on the right, so neighbours are 2p apart.
        val left = if (index.rem(columnCount) == 0) 0 else paddingValue.times(2) / 2
        val right = if ((index + 1).rem(columnCount) == 0) 0 else paddingValue.times(2) / 2
        val top = 0
        // Only the last columnCount positions get no bottom padding. For 6 items at 4 per row,
        // indexes 2 to 5 get 0 and indexes 0 and 1 get 2p.
        val bottom =
            if (_newsList.size - index <= columnCount) 0 else paddingValue.times(2)
        view.setPadding(left, top, right, bottom)
    }

    /**
     * Sends a read event with the view model's section code, then records the article title,
     * section, category name and publisher in the news tracker.
     */
    private fun logNewsRead(data: NewsData, vm: NewsViewModel) {
        Analytics.logger.logEvent(
            AnalyticsScreen.NEWS_MAIN,
            LogEvent.READ_TOP_NEWS,
            AnalyticsParam(AnalyticsParamKey.DETAIL, ViewSource.LIST_NEWS.value),
            AnalyticsParam(AnalyticsParamKey.CATEGORY, vm.sectionCode)
        )

        ActivityTracker.newsTracker.logNews(data.title, vm.sectionCode, vm.categoryEngName, data.publisher, true)
    }
}
