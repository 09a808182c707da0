package androidx.glance.oneui.template.component.compose

import android.content.Context
import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider
import androidx.glance.oneui.template.layout.LayoutDefaults

/**
 * Rounds a template image's corners by the layout's default corner radius.
 */
class ImageOutlineProvider(context: Context) : ViewOutlineProvider() {
    private val radius = LayoutDefaults.CornerRadius.value * context.resources.displayMetrics.density

    override fun getOutline(view: View, outline: Outline) {
        outline.setRoundRect(0, 0, view.width, view.height, radius)
    }
}
