package androidx.glance.oneui.template.layout.glance

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.s1
import androidx.glance.GlanceModifier
import androidx.glance.appwidget.f_2
import androidx.glance.appwidget.i_2
import androidx.glance.layout.Box
import androidx.glance.layout.s
import androidx.glance.oneui.common.g_2
import androidx.glance.oneui.template.a_2
import androidx.glance.oneui.template.c_2
import androidx.glance.oneui.template.m_2
import androidx.glance.oneui.template.n_2
import androidx.glance.oneui.template.r
import androidx.glance.oneui.template.utils.d_2

/**
 * All background branches reuse one modifier chain, so the action, description and label apply
 * whatever background is chosen.
 */
@Composable
public fun GlanceTopLevelLayout(
    appWidgetDescription: String,
    appWidgetBackground: a_2,
    action: androidx.glance.action.a_2? = null,
    tag: r? = null,
    label: String? = null,
    content: @Composable () -> Unit,
) {

    var header: (@Composable () -> Unit)? = null
    var footer: (@Composable () -> Unit)? = null

    val modifier = i_2.e(
        s.b(
            f_2.a(
                d_2.a(
                    d_2.d(GlanceModifier, action, false, true),
                    appWidgetDescription,
                )
            )
        ),
        -385875968,
        label
    )

    // Evaluated for every background type, before the background is chosen.
    val shouldApplyGridRadius = appWidgetBackground.a() != n_2.None
            && (m_2.f(androidx.glance.appwidget.s.a().current) ||
            c_2.d().current != null
            && g_2.o(
        c_2.f().current.v(),
        g_2.b.g()
    ))

    // Only a_2.a_3 can get grid-radius corners; every other background type ignores
    // shouldApplyGridRadius.
    val background = when (appWidgetBackground) {
        is a_2.a_3 -> {
            if (shouldApplyGridRadius) {
                i_2.d(
                    modifier,
                    appWidgetBackground.a().f(),
                    androidx.glance.r.a().a(),
                )
            } else {
                i_2.b(
                    androidx.glance.c_2.b(modifier, androidx.glance.r.a().a()), null
                )
            }
        }

        else -> {
            // This path never uses appWidgetBackground's own value, only a fixed color.
            i_2.b(
                androidx.glance.c_2.c(modifier, s1.b.h()), null
            )
        }
    }

    // Content is added last, so it sits above anything placed earlier in the Box.
    Box(background) {
        header?.invoke()
        footer?.invoke()
        content()
    }
}
