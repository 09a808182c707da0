/*
 * Holds a popup's background both as a Compose Color and as an Android Drawable, with Default and
 * Inverse sets in which the drawable is a ColorDrawable of the same palette color as the Color.
 * merge fills each unset field from another set, and getColor exposes only the Color through its
 * single key.
 */
package com.samsung.sesl.compose.component.tokens

import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.takeOrElse
import androidx.compose.ui.graphics.toArgb

internal class PopupTokens(
    val backgroundColor: Color, val menuBackground: Drawable
) {
    /**
     * The two fields use different unset markers: the Color is replaced when it is
     * Color.Unspecified, the drawable only when it is the shared
     * TransparentDrawableTokens.transparent instance, so merge can fill one field and keep the
     * other.
     */
    fun merge(other: PopupTokens): PopupTokens {
        return PopupTokens(
            backgroundColor = backgroundColor.takeOrElse { other.backgroundColor },
            menuBackground = menuBackground.takeIf { it != TransparentDrawableTokens.transparent }
                ?: other.menuBackground
        )
    }

    fun getColor(tokens: PopupTokenKey): Color {
        return when (tokens) {
            PopupTokenKey.BackgroundColor -> backgroundColor
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PopupTokens) return false
        if (backgroundColor != other.backgroundColor) return false
        if (menuBackground != other.menuBackground) return false
        return true
    }

    override fun hashCode(): Int {
        var result = backgroundColor.hashCode()
        result = 31 * result + menuBackground.hashCode()
        return result
    }

    override fun toString(): String {
        return "SeslPopupTokens(backgroundColor=$backgroundColor, menuBackground=$menuBackground)"
    }

    companion object {
        val Default = PopupTokens(
            backgroundColor = ColorPalette.palette27,
            menuBackground = ColorDrawable(ColorPalette.palette27.toArgb())
        )

        val Inverse = PopupTokens(
            backgroundColor = ColorPalette.palette21,
            menuBackground = ColorDrawable(ColorPalette.palette21.toArgb())
        )
    }
}
