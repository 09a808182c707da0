/*
 * TextView span helpers: coloring a matched query, turning underlined ranges into clickable links,
 * and skipping unchanged text. The link helpers find the UnderlineSpans already in the input and
 * lay each ClickableSpan over the same start, end and flags. They then set LinkMovementMethod so
 * taps reach the spans, with a transparent highlight so a pressed link is not tinted.
 */
package com.samsung.android.app.spage.common.ktx.view

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import com.samsung.android.app.spage.common.util.TextMatcher

/**
 * Colors the range of [queryText] that the matcher finds in [fullText],
 * or shows [fullText] unchanged when there is no match.
 */

fun TextView.highlightQueryText(fullText: String, queryText: String, @ColorRes highlightColorRes: Int) {
    // The pair gives the span's start (inclusive) and end (exclusive) offsets in fullText.
    val range = TextMatcher.findMatch(fullText, queryText)
    if (range != null) {
        val spannable = SpannableStringBuilder().apply {
            append(fullText)
            // EXCLUSIVE_INCLUSIVE colors text later inserted at the range end, but not text
            // inserted at its start.
            setSpan(
                ForegroundColorSpan(context.getColor(highlightColorRes)),
                range.first,
                range.second,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE,
            )
        }
        text = spannable
    } else {
        text = fullText
    }
}

fun TextView.appendClickableText(sequence: CharSequence, clickableSpan: ClickableSpan, @ColorInt linkColor: Int) {
    // When the sequence holds no UnderlineSpan the function returns early and leaves the view
    // untouched. Otherwise only the first underlined range becomes clickable.
    append(applyClickableSpan(sequence, clickableSpan) ?: return)
    setLinkTextColor(linkColor)
    highlightColor = Color.TRANSPARENT
    movementMethod = LinkMovementMethod.getInstance()
}

fun TextView.appendClickableSpans(sequence: CharSequence, clickableSpan: List<ClickableSpan>, @ColorInt linkColor: Int) {
    val ss = SpannableStringBuilder(sequence)
    val underlineSpans = ss.getSpans(0, sequence.length, UnderlineSpan::class.java) ?: return

    // clickableSpan[i] goes over the i-th underline in getSpans order. The list must not be longer
    // than the number of underlines; extra underlines stay plain.
    clickableSpan.forEachIndexed { index, span ->
        ss.setSpan(span, ss.getSpanStart(underlineSpans[index]), ss.getSpanEnd(underlineSpans[index]), ss.getSpanFlags(underlineSpans[index]))
    }

    // This replaces the current text, unlike appendClickableText, which appends.
    text = ss
    setLinkTextColor(linkColor)
    highlightColor = Color.TRANSPARENT
    movementMethod = LinkMovementMethod.getInstance()
}

fun applyClickableSpan(sequence: CharSequence, span: ClickableSpan): SpannableStringBuilder? {
    val ss = SpannableStringBuilder(sequence)
    // Returns null without an UnderlineSpan; the original underline stays next to the new
    // clickable span.
    val spans = ss.getSpans(0, sequence.length, UnderlineSpan::class.java)?.takeIf { it.isNotEmpty() } ?: return null
    ss.setSpan(span, ss.getSpanStart(spans[0]), ss.getSpanEnd(spans[0]), ss.getSpanFlags(spans[0]))
    return ss
}

fun TextView.setTextIfChanged(newText: CharSequence) {
    // Skips the assignment, and the relayout and text listeners it would trigger, when equals
    // finds the text unchanged.
    if (this.text != newText) this.text = newText
}
