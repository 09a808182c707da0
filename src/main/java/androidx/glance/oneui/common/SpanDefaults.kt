package androidx.glance.oneui.common

import android.content.Context
import android.graphics.Point

/**
 * The size class of a template widget, as the home screen reports it in the widget options
 * ("semWidgetSize"). Each class is one bit, so a set of classes is their bits or-ed together.
 */
@JvmInline
value class SpanDefaults(val bits: Int) : Comparable<SpanDefaults> {

    fun isSpan(span: SpanDefaults): Boolean = bits == span.bits

    /**
     * The span of the size class in home-screen cells (columns, rows); the medium size is three
     * columns wide on screens narrower than 360dp.
     */
    fun toPoint(context: Context): Point = when (bits) {
        spanSmall.bits -> Point(2, 2)
        spanMedium.bits -> Point(if (DisplayUtils.isSwOver360Dp(context)) 4 else 3, 2)
        spanLarge.bits -> Point(4, 4)
        spanTall.bits -> Point(2, 4)
        else -> Point(1, 1)
    }

    /** The single size classes in this set. */
    fun flags(): List<SpanDefaults> = listOf(spanSmall, spanMedium, spanLarge, spanTall).filter { bits and it.bits != 0 }

    override fun compareTo(other: SpanDefaults): Int = bits.compareTo(other.bits)

    override fun toString(): String = when (bits) {
        spanSmall.bits -> "small"
        spanMedium.bits -> "medium"
        spanLarge.bits -> "large"
        spanTall.bits -> "tall"
        else -> "default($bits)"
    }

    companion object {
        /** No size reported. */
        val Default = SpanDefaults(0)
        val spanSmall = SpanDefaults(1)
        val spanMedium = SpanDefaults(2)
        val spanLarge = SpanDefaults(4)
        val spanTall = SpanDefaults(8)

        /** Every size class. */
        val All = SpanDefaults(15)

        /** The largest size class that the wide (tablet) style previews: its brief card is small. */
        val WideMax = spanSmall
    }
}
