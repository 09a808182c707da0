/*
 * Wraps the drawable used as a dialog background, with Default and Inverse drawables built as
 * solid ColorDrawables from ColorPalette colors.
 */
package com.samsung.sesl.compose.component.tokens

import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import androidx.compose.ui.graphics.toArgb

internal class DialogTokens(val background: Drawable) {

    /**
     * Only the shared TransparentDrawableTokens.transparent instance counts as unset and is
     * replaced by other's background; since ColorDrawable does not override equals, a separately
     * created transparent ColorDrawable is kept as is.
     */
    fun merge(other: DialogTokens): DialogTokens {
        return DialogTokens(
            background = background.takeIf { it != TransparentDrawableTokens.transparent }
                ?: other.background
        )
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DialogTokens) return false
        if (background != other.background) return false
        return true
    }

    override fun hashCode(): Int {
        return background.hashCode()
    }

    override fun toString(): String {
        return "SeslDialogTokens(background=$background)"
    }

    companion object {
        val Default = DialogTokens(
            background = ColorDrawable(ColorPalette.palette27.toArgb())
        )

        val Inverse = DialogTokens(
            background = ColorDrawable(ColorPalette.palette21.toArgb())
        )
    }
}
