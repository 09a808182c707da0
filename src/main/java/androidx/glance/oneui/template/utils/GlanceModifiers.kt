package androidx.glance.oneui.template.utils

import androidx.glance.GlanceModifier
import androidx.glance.action.Action
import androidx.glance.action.b_2
import androidx.glance.appwidget.animation.a_2
import androidx.glance.semantics.e_2
import androidx.glance.semantics.semantics

/**
 * A null tag returns the receiver unchanged.
 */
fun GlanceModifier.withTestTag(tag: String?) =
    if (tag != null) {
        semantics {
            e_2.a(this, tag)
        }
    } else {
        this
    }

fun GlanceModifier.withAnimation(animation: a_2?): GlanceModifier {
    return this
}

/**
 * Without an action the modifier is returned unchanged; enabled and rippleEnabled are passed
 * through.
 */
fun GlanceModifier.withAction(action: Action?, enabled: Boolean = true, rippleEnabled: Boolean = false) =
    action?.let { b_2.b(this, it, enabled, rippleEnabled) } ?: this
