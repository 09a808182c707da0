package com.samsung.android.app.spage.news.ui.common.widget

import android.app.Application
import android.content.Context
import android.widget.Button
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CustomScaleButtonTest {
    private val attrs = Robolectric.buildAttributeSet().addAttribute(android.R.attr.textSize, "20sp").build()

    private fun context(fontScale: Float): Context {
        RuntimeEnvironment.setFontScale(fontScale)
        return ApplicationProvider.getApplicationContext()
    }

    @Test
    fun textFollowsTheFontScaleOnlyUpToTheCap() {
        val normal = context(1.0f)
        assertEquals(20f * normal.resources.displayMetrics.density, CustomScaleButton(normal, attrs).textSize, 0.5f)

        val huge = context(2.0f)
        val capped = CustomScaleButton(huge, attrs).textSize
        val uncapped = Button(huge, attrs).textSize
        assertTrue("capped $capped, uncapped $uncapped", capped < uncapped)
        assertTrue("capped $capped", capped > 20f * huge.resources.displayMetrics.density)
    }
}
