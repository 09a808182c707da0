package com.samsung.android.app.spage.news.ui.template.compose

import android.app.Application
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.width
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.unit.dp
import android.view.View
import android.view.ViewGroup
import com.samsung.android.app.spage.news.domain.common.entity.CountDownType
import com.samsung.android.app.spage.news.domain.common.entity.EventData
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** A day event of a calendar (the election's schedule) shows its date and, beside it, the event's name. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DayEventCardTest {
    private fun View.roots(): List<SemanticsNode> =
        (if (this is ViewRootForTest) listOf(semanticsOwner.unmergedRootSemanticsNode) else emptyList()) +
            ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).roots() } } ?: emptyList())

    private fun SemanticsNode.find(text: String): SemanticsNode? =
        takeIf { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } } ?: children.firstNotNullOfOrNull { it.find(text) }

    @Test
    fun theEventsNameHasRoomBesideItsDate() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val event = EventData("2028-10-20T00:00:00Z", "Final debate", eventType = CountDownType.CalendarDayEvent, sectionId = "election", sectionName = "Election")
        activity.setContent { DayEventCard(Modifier.width(320.dp), event) }
        shadowOf(Looper.getMainLooper()).idle()

        val root = activity.window.decorView.roots().single()
        assertTrue(root.find("20")!!.boundsInRoot.width > 0)
        assertTrue(root.find("Final debate")!!.boundsInRoot.width > 0)
    }
}
