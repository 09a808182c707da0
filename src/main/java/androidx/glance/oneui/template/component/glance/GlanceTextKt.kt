package androidx.glance.oneui.template.component.glance

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.v
import androidx.compose.ui.unit.w
import androidx.glance.appwidget.i_2
import androidx.glance.oneui.common.h_2
import androidx.glance.oneui.template.c_2
import androidx.glance.oneui.template.q
import androidx.glance.oneui.template.layout.b_2
import androidx.glance.oneui.template.utils.d_2
import androidx.glance.p_2
import androidx.glance.r
import androidx.glance.text.a_2
import androidx.glance.text.e_2
import androidx.glance.text.f_2
import androidx.glance.text.j_2
import androidx.glance.text.l_2

@Composable
fun GlanceText(
    data: q,
    textSize: b_2,
    textColor: androidx.glance.unit.a_2,
    modifier: p_2 = p_2.a_5
) {
    val colorLevel = c_2.g().current
    val isDefaultSize = h_2.g(colorLevel.k(), h_2.b.b())
    // The caller's textColor is used only when isDefaultSize; otherwise the color comes from r.
    val textColorUnit = if (isDefaultSize) {
        textColor
    } else {
        r.a.a(r.b).e()
    }
    data.j()
    val textStyle = l_2(
        color = textColorUnit,
        fontSize = v.b(w.d(textSize.c())),
        typefaceVariant = e_2.e(textSize.a()),
        maxLines = f_2.f(data.h()),
        fontStyle = null,
        fontFamily = data.d(),
        alignVertical = data.k(),
        isBold = data.e(),
        textUnit = textSize.e(),
        lineHeight = textSize.d()
    )
    // DP-based sizes always get 0 letter spacing.
    val letterSpacing = if (textSize.e() == a_2.DP) 0f else textSize.b()

    val describedModifier = d_2.a(modifier, data.b())
    data.a()
    // The value is 1f when data.c() is true and 0.6f otherwise.
    val modifierWithTag = i_2.a(d_2.b(describedModifier, null), if (data.c()) 1f else 0.6f)
    // A nonzero l() takes precedence over g(); if l() is 0 and g() is null, no text is emitted.
    if (data.l() != 0) {
        j_2.a(
            data.l(),
            modifierWithTag,
            textStyle,
            data.f(),
            letterSpacing
        )
    } else if (data.g() != null) {
        j_2.b(
            data.g()!!,
            modifierWithTag,
            textStyle,
            data.f(),
            letterSpacing
        )
    }
}

@Composable
fun GlanceText(
    data: q,
    size: Float,
    decimals: Int,
    textColor: androidx.glance.unit.a_2,
    modifier: p_2 = p_2.a_5
) {
    // The size is built with the DP unit, so letter spacing is always 0 for this overload.
    GlanceText(
        data,
        b_2(size, a_2.DP, decimals),
        textColor,
        modifier
    )
}
