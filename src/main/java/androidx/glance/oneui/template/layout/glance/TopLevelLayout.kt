package androidx.glance.oneui.template.layout.glance

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.glance.ColorFilter
import androidx.glance.GlanceModifier
import androidx.glance.GlanceTheme
import androidx.glance.ImageProvider
import androidx.glance.action.Action
import androidx.glance.appwidget.appWidgetBackground
import androidx.glance.background
import androidx.glance.layout.Box
import androidx.glance.layout.fillMaxSize
import androidx.glance.oneui.template.BackgroundStyle
import androidx.glance.oneui.template.ShapeType
import androidx.glance.oneui.template.TemplateTag
import androidx.glance.oneui.template.utils.withAction
import androidx.glance.oneui.template.utils.withTestTag

/**
 * All background branches reuse one modifier chain, so the action and description apply
 * whatever background is chosen.
 */
@Composable
public fun GlanceTopLevelLayout(
    appWidgetDescription: String,
    appWidgetBackground: BackgroundStyle?,
    action: Action? = null,
    tag: TemplateTag? = null,
    label: String? = null,
    content: @Composable () -> Unit,
) {

    var header: (@Composable () -> Unit)? = null
    var footer: (@Composable () -> Unit)? = null

    val modifier = GlanceModifier
        .withAction(action, false, true)
        .withTestTag(appWidgetDescription)
        .appWidgetBackground()
        .fillMaxSize()

    // Only a shaped colour background is drawn through its shape's drawable.
    val shouldApplyGridRadius = appWidgetBackground != null && appWidgetBackground.shape != ShapeType.None

    // Only ColorBackground is drawn in the theme's background colour; every other background type
    // is transparent.
    val background = when (appWidgetBackground) {
        is BackgroundStyle.ColorBackground -> {
            if (shouldApplyGridRadius) {
                modifier.background(
                    ImageProvider(appWidgetBackground.shape.background),
                    colorFilter = ColorFilter.tint(GlanceTheme.colors.background),
                )
            } else {
                modifier.background(GlanceTheme.colors.background)
            }
        }

        else -> {
            // This path never uses appWidgetBackground's own value, only a fixed color.
            modifier.background(Color.Transparent)
        }
    }

    // Content is added last, so it sits above anything placed earlier in the Box.
    Box(background) {
        header?.invoke()
        footer?.invoke()
        content()
    }
}
