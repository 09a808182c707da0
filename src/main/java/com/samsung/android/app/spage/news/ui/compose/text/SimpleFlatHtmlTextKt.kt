/*
 * Shows a small HTML fragment as Compose text with clickable links. parseHtml flattens the
 * fragment to Jsoup body text, styles each direct child element tagged a, b, i or u, and stores a
 * link's href as a string annotation under the key "href". SimpleFlatHtmlText renders the result
 * with ClickableText and sends the tapped offset to openLink, which reads that key back and passes
 * its value to openCustomTab.
 */
package com.samsung.android.app.spage.news.ui.compose.text

import android.content.Context

import androidx.compose.foundation.text.ClickableText
import androidx.compose.material3.LocalTextStyle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration

import com.samsung.android.app.spage.news.common.context.openCustomTab

import org.jsoup.Jsoup

@Composable
fun SimpleFlatHtmlText(
    htmlText: String,
    modifier: Modifier = Modifier,
    style: TextStyle = LocalTextStyle.current,
    contentColor: Color = style.color,
    linkSpan: SpanStyle = SpanStyle(
        color = contentColor,
        fontWeight = FontWeight.Bold,
        textDecoration = TextDecoration.Underline,
    )
) {
    val annotatedString = parseHtml(htmlText, linkSpan)
    val context = LocalContext.current
    // contentColor defaults to style.color, so the style changes only when a caller passes another
    // color.
    val currentStyle = style.copy(color = contentColor)
    // The click lambda is rebuilt only when the parsed text or the context changes.
    val onClick = remember(annotatedString, context) {
        { offset: Int ->
            openLink(annotatedString, context, offset)
        }
    }
    ClickableText(
        text = annotatedString,
        modifier = modifier,
        style = currentStyle,
        onClick = onClick
    )
}

fun openLink(
    annotatedString: AnnotatedString,
    context: Context,
    offset: Int,
) {
    // A zero-width range at the offset returns the annotations covering that character; only the
    // first is used, and a tap outside any link does nothing.
    annotatedString.getStringAnnotations("href", offset, offset).firstOrNull()?.let { item ->
        context.openCustomTab(item.item)
    }
}

fun parseHtml(html: String, linkSpan: SpanStyle): AnnotatedString {
    return try {
        // Parse HTML using JSoup
        val doc = Jsoup.parse(html)
        // All span offsets index into this tag-free text, and the output is built by slicing the
        // same string.
        val plainText = doc.body().text()
        val builder = AnnotatedString.Builder()
        var cursor = 0
        val spans = mutableListOf<AnnotatedSpan>()
        // Only direct children of body get a style; tags nested inside them add text only.
        val elements = doc.body().children()

        // Iterate elements and map to styles
        for (elem in elements) {
            val text = elem.text()
            // Searching from cursor keeps repeated words apart: in "Read <a href="x">more</a> now"
            // the plain text is "Read more now", "more" is found at 5, the span runs from 5 to 9
            // and cursor moves to 9.
            val range = plainText.indexOf(text, cursor)
            // A child whose text is not found is skipped; a found child with another tag moves the
            // cursor but adds no span.
            if (range >= 0) {
                cursor = range + text.length
                when (elem.tagName()) {
                    "a" -> {
                        val ann = AnnotatedSpan(linkSpan, range, range + text.length, mapOf("href" to elem.attr("href")))
                        spans.add(ann)
                    }

                    "b" -> {
                        val ann = AnnotatedSpan(
                            SpanStyle(fontWeight = FontWeight.Bold),
                            range, range + text.length
                        )
                        spans.add(ann)
                    }

                    "i" -> {
                        val ann = AnnotatedSpan(
                            SpanStyle(fontStyle = FontStyle.Italic),
                            range, range + text.length
                        )
                        spans.add(ann)
                    }

                    "u" -> {
                        val ann = AnnotatedSpan(
                            SpanStyle(textDecoration = TextDecoration.Underline),
                            range, range + text.length
                        )
                        spans.add(ann)
                    }
                }
            }
        }

        cursor = 0
        spans.forEach { span ->
            // Append text before the span
            if (cursor < span.start) {
                builder.append(plainText.substring(cursor, span.start))
            }
            // Start a attr if HREF attribute exists
            span.attr?.forEach {
                builder.pushStringAnnotation(it.key, it.value.toString())
            }
            // pop(index) closes this style and anything pushed after it.
            val index = builder.pushStyle(span.spanStyle)
            try {
                // Append the span
                builder.append(plainText.substring(span.start, span.end))
            } finally {
                // Pop the pushed style. This code path is executed even if an exception is thrown
                // because pop is required to correctly handle scoping of these annotations.
                builder.pop(index)
            }
            // Close the attr by calling one pop for each AnnotatedString.Builder.pushStringAnnotation
            span.attr?.forEach { _ ->
                builder.pop()
            }
            // Update cursor
            cursor = span.end
        }
        // Append text after the last span
        builder.append(plainText.substring(cursor, plainText.length))
        return builder.toAnnotatedString()
    } catch (err: Throwable) {
        // On any failure the raw html, tags included, is shown as unstyled text without links.
        err.printStackTrace()
        // Return plain text
        return AnnotatedString.Builder().run {
            append(html)
            toAnnotatedString()
        }
    }
}
