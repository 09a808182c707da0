package com.samsung.android.mas.ads.view

import android.app.Application
import android.view.View
import androidx.appcompat.view.ContextThemeWrapper
import androidx.test.core.app.ApplicationProvider
import com.samsung.android.app.spage.AppStyleIds
import com.samsung.android.mas.internal.adassets.VideoAsset
import com.samsung.android.mas.internal.adformats.VideoAdImpl
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class VideoAdMiniViewTest {
    private val context = ContextThemeWrapper(ApplicationProvider.getApplicationContext<Application>(), AppStyleIds.CommonTheme)

    @Test
    fun landscapeVideoIsSizedWiderThanTall() {
        val ad = VideoAdImpl(context)
        ad.setVideoAsset(VideoAsset().apply { width = 2000; height = 1000 })
        val view = VideoAdMiniView(context)
        view.setVideoAd(ad)

        val bound = View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST)
        view.measure(bound, bound)

        assertEquals(1000, view.measuredWidth)
        assertEquals(500, view.measuredHeight)
    }
}
