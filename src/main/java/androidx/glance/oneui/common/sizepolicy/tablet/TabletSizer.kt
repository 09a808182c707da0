/*
 * Forwards tablet size resolution unchanged to TabletSizePolicy.resolveSize, which picks ratios by
 * orientation and grid layout and falls back to SpanDefaults.Default when no policy matches.
 */
package androidx.glance.oneui.common.sizepolicy.tablet

import android.content.Context
import android.util.Size
import androidx.glance.oneui.common.GridSpanInfo
import androidx.glance.oneui.common.SpanDefaults

internal object TabletSizer {
    fun resolve(
        context: Context,
        width: Float,
        height: Float,
        gridSpanInfo: GridSpanInfo,
        screenSize: Size
    ): SpanDefaults {
        return TabletSizePolicy.Companion.resolveSize(context, width, height, gridSpanInfo, screenSize)
    }
}
