package com.samsung.android.app.spage.news.ui.template

import android.app.Application
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.unit.dp
import com.samsung.android.app.spage.news.domain.common.entity.SectionType
import com.samsung.android.app.spage.news.ui.template.extension.toFixedColorType
import com.samsung.android.app.spage.news.ui.template.extension.toGradationType
import com.samsung.android.app.spage.news.ui.template.model.BackgroundColorType
import com.samsung.android.app.spage.news.ui.template.model.BackgroundType
import com.samsung.android.app.spage.news.ui.template.theme.TemplateColor
import com.samsung.android.app.spage.news.ui.template.theme.TemplateDimens
import com.samsung.android.app.spage.news.ui.template.theme.TemplateTheme
import com.samsung.android.app.spage.news.ui.template.theme.getDarkColors
import com.samsung.android.app.spage.news.ui.today.view.compose.indicator.TodayViewPagerIndicator
import com.samsung.android.app.spage.news.ui.today.viewmodel.AutoScrollConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The rules that lay a section out: its window-size dimens, palette, background and pager indicator. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TemplateLayoutRulesTest {

    private fun themed(qualifiers: String, dark: Boolean = false): Pair<TemplateDimens, TemplateColor> {
        RuntimeEnvironment.setQualifiers(qualifiers)
        var seen: Pair<TemplateDimens, TemplateColor>? = null
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get().setContent {
            TemplateTheme(darkTheme = dark) { seen = TemplateTheme.dimens to TemplateTheme.colors }
        }
        shadowOf(Looper.getMainLooper()).idle()
        return seen!!
    }

    @Test
    fun theWindowWidthPicksTheDimensAndTheThemePicksThePalette() {
        assertEquals("compact", themed("w479dp-h800dp").first.name)
        assertEquals(1, themed("w479dp-h800dp").first.columnCount)
        assertEquals("medium", themed("w480dp-h800dp").first.name)
        assertEquals("medium", themed("w959dp-h800dp").first.name)
        val (expanded, dark) = themed("w960dp-h800dp", dark = true)
        assertEquals("expanded", expanded.name)
        assertEquals(3, expanded.columnCount)
        assertSame(getDarkColors(), dark)
    }

    @Test
    fun sectionsOfTheirOwnKindGetTheirFixedBackgroundAndOnlySomeFadeOut() {
        assertEquals(BackgroundColorType.FIXED_COLOR_LOCAL_NEWS, SectionType.LocalNews.toFixedColorType())
        assertEquals(BackgroundColorType.FIXED_COLOR_TRENDING_TOPICS, SectionType.TrendingTopics.toFixedColorType())
        assertEquals(BackgroundColorType.FIXED_COLOR_ELECTION, SectionType.Election.toFixedColorType())
        assertEquals(BackgroundColorType.FIXED_COLOR_OLYMPIC, SectionType.Olympic.toFixedColorType())
        assertEquals(BackgroundColorType.SELF_DETERMINED, SectionType.DailyBriefing.toFixedColorType())
        assertEquals(BackgroundColorType.UNSPECIFIED, SectionType.Headlines.toFixedColorType())

        val fading = SectionType.entries.filter { it.toGradationType() == BackgroundType.GRADATION_COLOR }
        assertEquals(listOf(SectionType.DailyBriefing, SectionType.LocalNews, SectionType.Spotlight), fading)
    }

    @Test
    fun aPagersIndicatorIsAThinBarOverItsPages() {
        var height = 0
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get().setContent {
            Box(Modifier.height(400.dp)) { TodayViewPagerIndicator(Modifier.onSizeChanged { height = it.height }, rememberPagerState { 3 }, AutoScrollConfig()) }
        }
        shadowOf(Looper.getMainLooper()).idle()
        // The progress bars' 3 dp (mdpi), not the pages' height over their texts.
        assertEquals(3, height)
    }
}
