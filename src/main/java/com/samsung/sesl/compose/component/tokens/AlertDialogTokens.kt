/*
 * Holds the three text colors of an alert dialog (title, message and button) as one immutable set,
 * with two prebuilt sets, Default and Inverse, taken from ColorPalette. merge layers one set over
 * another field by field, and getColor reads a single color by key. equals and hashCode both cover
 * all three fields, so two sets are compared by value.
 */
package com.samsung.sesl.compose.component.tokens

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.takeOrElse

internal class AlertDialogTokens(
    val titleTextColor: Color,
    val messageTextColor: Color,
    val buttonTextColor: Color
) {
    /**
     * Keeps each color of this set that is specified and takes the matching color of other only
     * where this one is Color.Unspecified; Color.Transparent counts as specified and is kept.
     * Example: a set with only titleTextColor given, merged into Default, yields that title color
     * with Default's message and button colors.
     */
    fun merge(other: AlertDialogTokens): AlertDialogTokens {
        return AlertDialogTokens(
            titleTextColor = titleTextColor.takeOrElse { other.titleTextColor },
            messageTextColor = messageTextColor.takeOrElse { other.messageTextColor },
            buttonTextColor = buttonTextColor.takeOrElse { other.buttonTextColor }
        )
    }

    fun getColor(tokens: AlertDialogTokenKey): Color {
        return when (tokens) {
            AlertDialogTokenKey.TitleTextColor -> titleTextColor
            AlertDialogTokenKey.MessageTextColor -> messageTextColor
            AlertDialogTokenKey.ButtonTextColor -> buttonTextColor
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AlertDialogTokens) return false
        if (titleTextColor != other.titleTextColor) return false
        if (messageTextColor != other.messageTextColor) return false
        if (buttonTextColor != other.buttonTextColor) return false
        return true
    }

    override fun hashCode(): Int {
        var result = titleTextColor.hashCode()
        result = 31 * result + messageTextColor.hashCode()
        result = 31 * result + buttonTextColor.hashCode()
        return result
    }

    override fun toString(): String {
        return "SeslAlertDialogTokens(" +
                "titleTextColor=$titleTextColor, " +
                "messageTextColor=$messageTextColor, " +
                "buttonTextColor=$buttonTextColor)"
    }

    companion object {
        val Default: AlertDialogTokens = AlertDialogTokens(
            titleTextColor = ColorPalette.palette37,
            messageTextColor = ColorPalette.palette38,
            buttonTextColor = ColorPalette.palette37
        )
        val Inverse: AlertDialogTokens = AlertDialogTokens(
            titleTextColor = ColorPalette.palette43,
            messageTextColor = ColorPalette.palette44,
            buttonTextColor = ColorPalette.palette43
        )
    }
}
