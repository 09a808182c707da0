/*
 * Draws a clickable button in Compose from a ButtonColors, a shape and an optional border, with
 * helpers that build the color sets it uses. OneUiButton picks the enabled or disabled colors from
 * the ButtonColors it is given. It passes a label text style and the content color to its content
 * through composition locals, then centers that content in a Row inside a Box. Both color builders
 * fade their background to 40% alpha for the disabled state. The extension functions expose the
 * same enabled or disabled choice as State.
 */
package com.samsung.android.app.spage.news.ui.compose.oneui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.State
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.samsung.android.app.spage.ColorRes
import com.samsung.android.app.spage.news.ui.compose.modifier.BounceFeedbackType
import com.samsung.android.app.spage.news.ui.compose.modifier.bounceClickable

/**
 * Horizontal padding is twice the vertical padding; OneUiButton applies it inside the minimum
 * size, so it counts toward that minimum.
 */
val ButtonPadding = PaddingValues(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 8.dp)

/**
 * Content colors stay at the ButtonDefaults values; a fully opaque primary color becomes 40%
 * opaque when disabled.
 */
@Composable
fun ButtonPrimaryColor(): ButtonColors {
    val color = colorResource(id = ColorRes.app_primary_color)
    return ButtonDefaults.buttonColors(
        containerColor = color,
        disabledContainerColor = color.copy(alpha = 0.4f)
    )
}

@Composable
fun OneUiButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    colors: ButtonColors = buttonDefaultsBgColor(),
    minWidth: Dp = ButtonDefaults.MinWidth,
    minHeight: Dp = ButtonDefaults.MinHeight,
    border: BorderStroke? = null,
    shape: Shape = OneUiShapes.button,
    contentPadding: PaddingValues = ButtonPadding,
    enabled: Boolean = true,
    content: @Composable () -> Unit
) {
    // `enabled` picks the background and content colors and whether the button is clickable.
    val containerColor = if (enabled) colors.containerColor else colors.disabledContainerColor
    val contentColor = if (enabled) colors.contentColor else colors.disabledContentColor
    // The merge keeps inherited text attributes that labelLarge does not set, while labelLarge and
    // the fixed text color take precedence where both set a value.
    val style = LocalTextStyle.current.merge(
        MaterialTheme.typography.labelLarge.copy(color = colorResource(ColorRes.main_text_color))
    )
    CompositionLocalProvider(
        LocalTextStyle provides style,
        LocalContentColor provides contentColor,
    ) {
        Box(
            modifier = modifier
                .then(
                    if (enabled) {
                        // When disabled, no clickable modifier is attached at all, so there is no
                        // bounce feedback and no click handling rather than a handler that ignores
                        // taps.
                        Modifier.bounceClickable(
                            role = Role.Button,
                            feedbackType = BounceFeedbackType.Button,
                            onClick = { onClick() }
                        )
                    } else {
                        Modifier
                    }
                )
                .clip(shape = shape)
                .background(
                    color = containerColor,
                    shape = shape
                )
                .then(border?.let { Modifier.border(it, shape) } ?: Modifier),
            contentAlignment = Alignment.Center
        ) {
            // The minimum size is applied before the padding, so with the default 16dp side
            // padding, minWidth includes those 32dp instead of adding them on top.
            Row(
                modifier = Modifier
                    .defaultMinSize(minWidth = minWidth, minHeight = minHeight)
                    .padding(contentPadding),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                content()
            }
        }
    }
}

/**
 * This builder matches ButtonPrimaryColor except for the color resource it reads, and it is the
 * default `colors` for OneUiButton.
 */
@Composable
fun buttonDefaultsBgColor(): ButtonColors {
    val color = colorResource(ColorRes.common_contained_btn_color)
    return ButtonDefaults.buttonColors(
        containerColor = color,
        disabledContainerColor = color.copy(alpha = 0.4f)
    )
}

/**
 * The chosen color is wrapped in State, and its value is replaced with the latest choice on each
 * recomposition.
 */
@Composable
fun ButtonColors.containerColor(enabled: Boolean): State<Color> =
    rememberUpdatedState(if (enabled) containerColor else disabledContainerColor)

@Composable
fun ButtonColors.contentColor(enabled: Boolean): State<Color> =
    rememberUpdatedState(if (enabled) contentColor else disabledContentColor)
