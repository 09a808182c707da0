package androidx.glance.oneui.template.layout

import androidx.compose.ui.unit.dp

/** Defaults of the template layouts. */
object LayoutDefaults {
    /** The corner radius of a widget smaller than the large size. */
    val CornerRadius = 20.dp
}
