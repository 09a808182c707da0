package androidx.glance.oneui.template.component.glance

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.s1
import androidx.glance.appwidget.n0
import androidx.glance.appwidget.w
import androidx.glance.appwidget.x
import androidx.glance.layout.n_2
import androidx.glance.layout.o_2
import androidx.glance.layout.s
import androidx.glance.oneui.common.h_2
import androidx.glance.oneui.template.c_2
import androidx.glance.oneui.template.f_2
import androidx.glance.oneui.template.g_2
import androidx.glance.oneui.template.utils.d_2
import androidx.glance.p_2
import androidx.glance.r
import androidx.glance.t

@Composable
internal fun GlanceImageButton(
    data: g_2,
    size: Int,
    padding: Int,
    backgroundColor: androidx.glance.unit.a_2,
    modifier: p_2 = p_2.a_5
) {
    // GlanceImageButton always passes a cornerRadius of 0, so the box never takes the t.b corner
    // branch and backgroundColor goes through the color selection below.
    val modifierWithSize = modifier.withSizeAndPadding(data, size, padding)

    ImageButtonInternal(
        data = data,
        backgroundColor = backgroundColor,
        cornerRadius = 0,
        modifier = modifierWithSize
    )
}

@Composable
internal fun ImageButtonInternal(
    data: g_2,
    backgroundColor: androidx.glance.unit.a_2?,
    cornerRadius: Int,
    modifier: p_2
) {
    val colorLevel = c_2.g().current
    val isDefaultSize = h_2.g(colorLevel.k(), h_2.b.b())

    // The box gets the modifier without its o_2 elements
    val contentModifier = (if (modifier.a { it is o_2 }) {
        // Every o_2 element is dropped and the rest keep their order; the o_2 kept in the pair's
        // first slot is discarded, since only second is used.
        modifier.b(Pair<o_2?, p_2>(null, p_2.a_5)) { acc, element ->
            if (element is o_2) element to acc.second else acc.first to acc.second.d(element)
        }
    } else {
        null to modifier
    }).second

    // A nonzero cornerRadius applies only when isDefaultSize; otherwise the box gets an s1.b.h()
    // background.
    androidx.glance.layout.b_2.a(
        if (isDefaultSize && cornerRadius != 0) {
            androidx.glance.c_2.e(contentModifier, t.b(cornerRadius))
        } else {
            androidx.glance.c_2.c(contentModifier, s1.b.h())
        }
    ) {
        // The image gets the original modifier without its x elements
        val imageModifier = (if (modifier.a { it is x }) {
            // Unlike the box modifier, this one keeps its o_2 elements and drops only x elements.
            modifier.b(Pair<x?, p_2>(null, p_2.a_5)) { acc, element ->
                if (element is x) element to acc.second else acc.first to acc.second.d(element)
            }
        } else {
            null to modifier
        }).second
        val describedModifier = d_2.a(imageModifier, data.b())
        data.a()
        n0.a(
            data.c(),
            data.b(),
            (data as? f_2)?.h() ?: androidx.glance.action.g_2.a(null) {},
            androidx.glance.c_2.b(
                d_2.b(describedModifier, null),
                if (cornerRadius == 0 && backgroundColor != null && data.e() != androidx.glance.oneui.template.h_2.AppIcon) {
                    // backgroundColor is used only when cornerRadius is 0, it is non-null and the
                    // type is not AppIcon; every other case falls back to s1.b.h().
                    if (isDefaultSize) {
                        backgroundColor
                    } else {
                        val gridLevel = c_2.f().current
                        val isMinSize = androidx.glance.oneui.common.g_2.k(
                            gridLevel.v(),
                            androidx.glance.oneui.common.g_2.b.i()
                        ) > 0

                        // isMinSize holds only when the comparison result is strictly positive.
                        if (isMinSize) {
                            r.a.a(r.b).k()
                        } else {
                            androidx.glance.unit.c_2.b(
                                s1.b.h()
                            )
                        }
                    }
                } else {
                    androidx.glance.unit.c_2.b(s1.b.h())
                }
            ),
            (data as? f_2)?.g() ?: true,
            if (data.e() == androidx.glance.oneui.template.h_2.Image) androidx.glance.layout.f_2.b.a() else androidx.glance.layout.f_2.b.c(),
            if (isDefaultSize) {
                // d() is consulted only when isDefaultSize; otherwise this argument is null.
                data.d()?.let { androidx.glance.f_2.b.a(it) }
            } else {
                null
            }
        )
    }
}

@Composable
internal fun p_2.withSizeAndPadding(
    data: g_2,
    size: Int,
    padding: Int
): p_2 {
    // Apply size
    val sizedModifier = if (size == 0) {
        // A size of 0 takes s.b instead of a fixed s.f size.
        s.b(this)
    } else {
        s.f(this, size)
    }

    // AppIcon skips w.a; all other types pass size to it.
    val cornerModifier = if (data.e() != androidx.glance.oneui.template.h_2.AppIcon) {
        w.a(sizedModifier, size)
    } else {
        sizedModifier
    }

    // Apply padding
    return if (data.e() == androidx.glance.oneui.template.h_2.Icon) {
        // Only Icon gets the given padding; every other type gets an explicit 0 padding.
        n_2.b(cornerModifier, padding)
    } else {
        n_2.g(cornerModifier, androidx.compose.ui.unit.h_2.l(0f))
    }
}
