package androidx.glance.oneui.template.utils

import androidx.glance.GlanceModifier
import androidx.glance.action.Action
import androidx.glance.action.clickable
import androidx.glance.appwidget.animation.a_2
import androidx.glance.semantics.contentDescription
import androidx.glance.semantics.semantics

/**
 * A null tag returns the receiver unchanged.
 */
fun GlanceModifier.withTestTag(tag: String?) =
    if (tag != null) {
        semantics {
            contentDescription = tag
        }
    } else {
        this
    }

fun GlanceModifier.withAnimation(animation: a_2?): GlanceModifier {
    return this
}

/**
 * Without an action, or when not enabled, the modifier is returned unchanged; the ripple is the
 * host's default.
 */
fun GlanceModifier.withAction(action: Action?, enabled: Boolean = true, rippleEnabled: Boolean = false) =
    action?.takeIf { enabled }?.let { clickable(it) } ?: this
