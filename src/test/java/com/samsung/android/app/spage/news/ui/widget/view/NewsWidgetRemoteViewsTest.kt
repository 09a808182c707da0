package com.samsung.android.app.spage.news.ui.widget.view

import android.app.Application
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.samsung.android.app.spage.SpageStringIds
import com.samsung.android.app.spage.ViewIdResources
import com.samsung.android.app.spage.news.domain.widget.domain.NewsWidgetErrorItem
import com.samsung.android.app.spage.news.domain.widget.domain.NewsWidgetNewsItem
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The home widget turns a news item into the remote views that the launcher shows. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NewsWidgetRemoteViewsTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()

    private fun item(publisher: String?) = NewsWidgetNewsItem(
        newsId = "n1", title = "Rivers rise after the storm", url = "https://news.example/n1", rssUrl = "", imageUrl = "",
        edition = "en_US", publisherId = "p1", publisher = publisher, publishedTime = "2026-12-15T05:00:00Z",
        publisherLogo = null, category = "world", themeColor = null, sectionType = "top", rcuId = null, algoId = null,
        testId = null, segmentId = null, loopBack = null,
    )

    @Test
    fun aNewsItemFillsTheTitleAndThePublisherInPlaceOfAMissingLogo() {
        val views = NewsWidget2X2RemoteView(context).createViews(item("Daily Post"), 200, 200)
        val root = views.apply(context, FrameLayout(context))

        assertEquals("Rivers rise after the storm", root.findViewById<TextView>(ViewIdResources.news_widget_item_title).text.toString())
        val logoText = root.findViewById<TextView>(ViewIdResources.news_widget_item_logo_text)
        assertEquals("Daily Post", logoText.text.toString())
        assertEquals(View.VISIBLE, logoText.visibility)
        assertEquals(View.GONE, root.findViewById<View>(ViewIdResources.news_widget_item_logo_image).visibility)
        assertEquals("Rivers rise after the storm, Daily Post", root.findViewById<View>(ViewIdResources.news_widget_item_container).contentDescription)
    }

    @Test
    fun aListCoverRowShowsTheTitleAndThePublisherInPlaceOfAMissingLogo() {
        val root = NewsWidgetListItemRemoteView(context, item("Daily Post")).apply(context, FrameLayout(context))

        assertEquals("Rivers rise after the storm", root.findViewById<TextView>(ViewIdResources.news_widget_list_item_title_text).text.toString())
        assertEquals("Daily Post", root.findViewById<TextView>(ViewIdResources.news_widget_list_item_logo_text).text.toString())
        assertEquals(View.GONE, root.findViewById<View>(ViewIdResources.news_widget_list_item_logo_image).visibility)
    }

    @Test
    fun aNetworkErrorShowsItsMessageInTheErrorLayout() {
        val views = NewsWidget4X2RemoteView(context).createErrorViews(NewsWidgetErrorItem(1), 300, 150)
        val root = views.apply(context, FrameLayout(context))

        assertEquals(
            context.getString(SpageStringIds.news_glance_error_no_network),
            root.findViewById<TextView>(ViewIdResources.news_widget_error_msg).text.toString(),
        )
    }
}
