package androidx.glance.oneui.common

import android.content.Context
import android.os.Bundle
import androidx.compose.ui.unit.Dp

/**
 * Reads the template configuration that the host puts in the app widget options.
 */
object BundleReader {

    /** The host type; home when the options don't say. */
    fun unit(bundle: Bundle): SizeUnits =
        if (bundle.containsKey(KEY_HOST_TYPE)) SizeUnits(bundle.getInt(KEY_HOST_TYPE)) else SizeUnits.Home

    /** The template style; the default style when the options don't say. */
    fun columns(bundle: Bundle): ColumnDefaults =
        ColumnDefaults(bundle.getInt(WidgetKey.WidgetStyle.key, ColumnDefaults.styleDefault.value))

    /**
     * The size class: the one the host reports, else the one the widget's cell span gives, else
     * the one its size in dp gives.
     */
    @Suppress("UNUSED_PARAMETER")
    fun span(bundle: Bundle, context: Context, appWidgetId: Int, width: Dp, height: Dp): SpanDefaults {
        if (bundle.containsKey(KEY_WIDGET_SIZE)) return SpanDefaults(bundle.getInt(KEY_WIDGET_SIZE))
        val columns = bundle.getInt(KEY_COLUMN_SPAN, 0)
        val rows = bundle.getInt(KEY_ROW_SPAN, 0)
        if (columns > 0 && rows > 0) return spanOf(columns, rows)
        if (width.value <= 0f || height.value <= 0f) return SpanDefaults.Default
        return spanOf(Math.round(width.value / CELL_DP).coerceAtLeast(1), Math.round(height.value / CELL_DP).coerceAtLeast(1))
    }

    private fun spanOf(columns: Int, rows: Int): SpanDefaults = when {
        columns > rows -> SpanDefaults.spanMedium
        rows > columns -> SpanDefaults.spanTall
        columns <= 2 -> SpanDefaults.spanSmall
        else -> SpanDefaults.spanLarge
    }

    private const val KEY_HOST_TYPE = "semHostType"
    private const val KEY_WIDGET_SIZE = "semWidgetSize"
    private const val KEY_COLUMN_SPAN = "semAppWidgetColumnSpan"
    private const val KEY_ROW_SPAN = "semAppWidgetRowSpan"

    /** The size of one home-screen cell in dp. */
    private const val CELL_DP = 90f
}
