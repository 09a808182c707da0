package com.samsung.android.app.spage.common.widget

import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.widget.NestedScrollView
import com.google.android.material.appbar.AppBarLayout
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AppBarLayoutWrapperTest {
    @Test
    fun theBarTellsWhetherItIsExpandedOrCollapsed() = runBlocking {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar)
        val bar = AppBarLayoutWrapper(activity).apply {
            addView(View(activity), AppBarLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 200).apply { scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL })
        }
        val content = NestedScrollView(activity).apply { addView(View(activity), ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 3000)) }
        activity.setContentView(
            CoordinatorLayout(activity).apply {
                addView(bar, CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
                addView(content, CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT).apply { behavior = AppBarLayout.ScrollingViewBehavior() })
            },
        )
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(bar.expandedFlow.first())
        assertFalse(bar.collapsedFlow.first())

        bar.setExpanded(false, false)
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(-200, bar.verticalOffset)
        assertFalse(bar.expandedFlow.first())
        assertTrue(bar.collapsedFlow.first())
    }
}
