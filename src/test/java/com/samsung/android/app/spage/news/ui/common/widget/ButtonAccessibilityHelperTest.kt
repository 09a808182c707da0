package com.samsung.android.app.spage.news.ui.common.widget

import android.app.Application
import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.test.core.app.ApplicationProvider
import com.samsung.android.app.spage.SpageStringIds
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ButtonAccessibilityHelperTest {
    private fun actionLabels(apply: (View) -> Unit): List<CharSequence?> {
        val view = View(ApplicationProvider.getApplicationContext())
        apply(view)
        val info = AccessibilityNodeInfoCompat.obtain()
        ViewCompat.onInitializeAccessibilityNodeInfo(view, info)
        return info.actionList.map { it.label }
    }

    @Test
    fun onlyTheFollowButtonGetsTheFollowClickLabel() {
        val follow = ApplicationProvider.getApplicationContext<Application>().getString(SpageStringIds.follow)
        assertEquals(emptyList<CharSequence?>(), actionLabels(ButtonAccessibilityHelper::applyButtonAccessibility).filter { it == follow })
        assertEquals(listOf<CharSequence?>(follow), actionLabels(ButtonAccessibilityHelper::applyFollowAccessibility).filter { it == follow })
    }
}
