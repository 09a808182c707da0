/*
 * Holds display flags read from an options bundle; missing keys default to icon labels on and the
 * rest off, and fromOptions always sets hasTitleBar false.
 */
package androidx.glance.oneui.template

import android.os.Bundle

data class TemplateState(
    val iconLabelOn: Boolean = true,
    val widgetLabelOn: Boolean = false,
    val showShadow: Boolean = false,
    var hasTitleBar: Boolean = false,
) {
    /**
     * Reduces to !iconLabelOn || widgetLabelOn, so it is false only when icon labels are on and
     * widget labels off.
     */
    fun allowsWidgetLabel(): Boolean {
        // allowed when icon labels are off or widget labels are on
        return !iconLabelOn || iconLabelOn && widgetLabelOn
    }

    companion object {
        fun fromOptions(options: Bundle): TemplateState {
            return TemplateState(
                options.getBoolean("hsIconLabelEnabled", true),
                options.getBoolean("hsWidgetLabelEnabled", false),
                options.getBoolean("setShadow", false),
                false
            )
        }
    }
}
