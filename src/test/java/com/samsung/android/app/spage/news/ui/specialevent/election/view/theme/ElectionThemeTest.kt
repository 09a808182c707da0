package com.samsung.android.app.spage.news.ui.specialevent.election.view.theme

import android.app.Application
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The election page's theme: the screen width picks its dimensions and type, dark mode its colours. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ElectionThemeTest {

    private class Seen(val color: ElectionThemeColor, val dimen: ElectionThemeDimen, val typography: ElectionThemeTypography)

    private fun themed(qualifiers: String, dark: Boolean = false): Seen {
        RuntimeEnvironment.setQualifiers(qualifiers)
        var seen: Seen? = null
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get().setContent {
            ElectionTheme(darkTheme = dark) {
                seen = Seen(ElectionThemeColors, ElectionThemeDimens, ElectionThemeTypographies)
            }
        }
        shadowOf(Looper.getMainLooper()).idle()
        return seen!!
    }

    @Test
    fun theScreenWidthPicksTheDimensAndTypeAndDarkModeTheColours() {
        val narrow = themed("w479dp-h800dp")
        assertEquals("under480", narrow.dimen.name)
        assertEquals(514.dp, narrow.dimen.candidateProfilePageMaxWidth)
        assertEquals(17.sp, narrow.typography.candidateProfileTitle.fontSize)
        assertEquals("light", narrow.color.name)

        // 600dp is past the typography's one split but still in the middle dimension bucket.
        val middle = themed("w600dp-h800dp", dark = true)
        assertEquals("under960", middle.dimen.name)
        assertEquals(24.dp, middle.dimen.paddingTopBetweenCards)
        assertEquals(19.sp, middle.typography.candidateProfileTitle.fontSize)
        assertEquals(Color(0xFFFAFAFF), middle.color.candidateProfileTopDescriptionText)

        val wide = themed("w960dp-h800dp")
        assertEquals("above960", wide.dimen.name)
        assertEquals(800.dp, wide.dimen.candidateProfilePageMaxWidth)
        assertEquals(16.dp, wide.dimen.paddingTopBetweenSections)
    }
}
