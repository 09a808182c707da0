package com.samsung.android.app.spage.news.ui.compose.text

import android.app.Application
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontWeight
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SimpleFlatHtmlTextTest {
    private val linkSpan = SpanStyle(color = Color.Blue)

    @Test
    fun linksCarryTheirHrefAndTagsStyleOnlyTheirOwnText() {
        val text = parseHtml("Read <a href=\"https://example.org/x\">terms</a>, then <b>agree</b>.", linkSpan)

        assertEquals("Read terms, then agree.", text.text)
        val links = text.getStringAnnotations("href", 0, text.length)
        assertEquals(listOf("https://example.org/x"), links.map { it.item })
        assertEquals("terms", text.text.substring(links[0].start, links[0].end))
        val styles = text.spanStyles.map { text.text.substring(it.start, it.end) to it.item }
        assertEquals(listOf("terms" to linkSpan, "agree" to SpanStyle(fontWeight = FontWeight.Bold)), styles)
    }
}
