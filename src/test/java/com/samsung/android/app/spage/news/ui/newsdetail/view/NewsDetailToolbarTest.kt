package com.samsung.android.app.spage.news.ui.newsdetail.view

import android.app.Application
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.view.ContextThemeWrapper
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import com.samsung.android.app.spage.AppStyleIds
import com.samsung.android.app.spage.ColorRes
import com.samsung.android.app.spage.common.util.AppContextHolder
import com.samsung.android.app.spage.databinding.FragmentNewsDetailBinding
import com.samsung.android.app.spage.news.ui.newsdetail.viewmodel.NewsDetailViewModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The article's toolbar binds to the views of fragment_news_detail, is laid out and follows the page's colour. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NewsDetailToolbarTest {
    @Test
    fun toolbarBindsMeasuresAndTakesADarkPagesColours() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        AppContextHolder.appContext = app
        val binding = FragmentNewsDetailBinding.inflate(LayoutInflater.from(ContextThemeWrapper(app, AppStyleIds.NewsDetailActivityTheme)))
        val toolbar = NewsDetailToolbar(NewsDetailViewModel(SavedStateHandle()))
        toolbar.bind(binding)
        // the back button sets its ripple's bounds when measured
        binding.overlayView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))

        toolbar.applyBackgroundColor(Color.BLACK)

        assertEquals(app.getColor(ColorRes.news_detail_toolbar_fg_white), toolbar.title.currentTextColor)
    }
}
