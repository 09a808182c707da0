/*
 * Holds a widget's span size and column style together as one value that can be compared and
 * copied.
 */
package androidx.glance.oneui.template.preview

import androidx.glance.oneui.common.ColumnDefaults
import androidx.glance.oneui.common.SpanDefaults

public data class CachedPreviewAttributes(
    public val widgetSize: SpanDefaults,
    public val widgetStyle: ColumnDefaults,
)
