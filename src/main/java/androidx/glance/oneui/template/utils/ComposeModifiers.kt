package androidx.glance.oneui.template.utils

import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.t

/**
 * A null text leaves the modifier unchanged; otherwise semantics are set without merging
 * descendants.
 */
fun Modifier.withTextSemantics(text: String?) =
    text?.let {
        semantics(mergeDescendants = false) {
            t.J(this, text)
        }
    } ?: this
