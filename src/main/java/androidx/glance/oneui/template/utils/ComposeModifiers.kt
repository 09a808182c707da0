/*
 * Attaches text as a non-merging content description to a Compose modifier; null text leaves it
 * unchanged.
 */
package androidx.glance.oneui.template.utils

import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics

fun Modifier.withTextSemantics(text: String?) =
    text?.let {
        semantics(mergeDescendants = false) {
            contentDescription = text
        }
    } ?: this
