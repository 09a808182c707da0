/*
 * Turns a string holding numbered placeholder pairs into an AnnotatedString whose enclosed spans
 * are clickable links. splitSegments first cuts the text into plain and link segments, one
 * callback per pair in list order. buildAnnotatedText then appends the segments in order, wrapping
 * each link segment in an underlined, bold Clickable annotation that invokes its callback.
 */
package com.samsung.android.app.spage.news.ui.onboarding.view.compose.util

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration

object LinkTextFormatter {

    fun String.buildAnnotatedText(
        onClicks: List<() -> Unit>
    ): AnnotatedString {
        val segments: List<TextSegment> =
            splitSegments(onClicks)

        return AnnotatedString.Builder().apply {
            segments.forEach { segment ->
                if (segment.onClick != null) {
                    val linkStyles = TextLinkStyles(
                        SpanStyle(
                            textDecoration = TextDecoration.Underline,
                            fontWeight = FontWeight.Bold
                        )
                    )
                    // The link is tagged with its own text, so two links with the same wording
                    // share a tag.
                    val index = pushLink(
                        LinkAnnotation.Clickable(
                            tag = segment.text,
                            styles = linkStyles,
                            linkInteractionListener = { segment.onClick.invoke() }
                        )
                    )
                    // finally pops the pushed link even if append throws, so later segments never
                    // end up inside its annotation.
                    try {
                        append(segment.text)
                    } finally {
                        pop(index)
                    }
                } else {
                    append(segment.text)
                }
            }
        }.toAnnotatedString()
    }

    private fun String.splitSegments(onClicks: List<() -> Unit>): List<TextSegment> {
        var remaining = TextSegment(this, null)
        val result = mutableListOf<TextSegment>()

        // Each pass searches only the text after the previous link, so pairs must appear in
        // callback order; a callback whose pair is absent there leaves the text unchanged and gets
        // no link.
        onClicks.forEachIndexed { index, onClick ->
            val parts = splitSegment(remaining, index, onClick)
            if (parts.size > 1) {
                result += parts[0]
                result += parts[1]
                remaining = parts[2]
            }
        }
        result += remaining
        return result
    }

    private fun splitSegment(input: TextSegment, index: Int, onClick: () -> Unit): List<TextSegment> {
        // Callback i owns %(2i+1)$s and %(2i+2)$s: index 1 uses %3$s and %4$s, so "a %3$sb%4$s c"
        // yields "a ", linked "b", " c".
        val openTag = "%${2 * index + 1}\$s"
        val closeTag = "%${2 * index + 2}\$s"

        if (!input.text.contains(openTag)) return listOf(input)
        if (!input.text.contains(closeTag)) return listOf(input)

        val parts = input.text
            .replace(openTag, "__SPLIT__")
            .replace(closeTag, "__SPLIT__")
            .split("__SPLIT__")

        if (parts.size <= 2) return listOf(input)

        val (before, link, after) = parts
        return listOf(
            TextSegment(before, null),
            TextSegment(link, onClick),
            TextSegment(after, null)
        )
    }

    class TextSegment(
        val text: String,
        val onClick: (() -> Unit)?
    )
}
