package androidx.glance.oneui.template.preview

import androidx.glance.oneui.common.g_2
import androidx.glance.oneui.common.h_2

/**
 * As a data class, two instances with equal size and style compare and hash equal.
 */
public data class CachedPreviewAttributes(
    public val widgetSize: g_2,
    public val widgetStyle: h_2,
)
