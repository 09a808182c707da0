/*
 * Circular icon buttons with a recoil press effect, colors that follow the enabled state, and an
 * optional tooltip. The first overload draws the button: click handling without a default
 * indication, a recoil style fed by the caller's interaction source, a circular background, and
 * content tinted through LocalContentColor. The second wraps the first in SeslTooltipBox and shows
 * the tooltip on long click or, when tooltipEnabled, on press. One interaction source is shared by
 * the press collection, the hover tracking and the recoil effect. The last function forwards its
 * ripple color as containerColor, leaving tooltipEnabled at false.
 */
package com.samsung.android.app.spage.news.ui.compose.oneui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.hoverable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.rememberTooltipState
import androidx.compose.material3.IconButtonColors
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import com.samsung.sesl.compose.foundation.RecoilPreset
import com.samsung.sesl.compose.foundation.seslRecoilStyle
import kotlinx.coroutines.launch

/**
 * Note that containerColor only feeds the recoil style, while the painted background comes from
 * colors, so both can differ.
 */
@Composable
fun SeslIconButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    colors: IconButtonColors = IconButtonDefaults.iconButtonColors(),
    containerColor: Color = Color.Transparent,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    content: @Composable (() -> Unit)
) {
    // With enabled = false both values switch to the disabled pair, for example
    // disabledContainerColor for the background and disabledContentColor for the content.
    val backgroundColor = if (enabled) colors.containerColor else colors.disabledContainerColor
    val contentColor = if (enabled) colors.contentColor else colors.disabledContentColor

    // Passing indication = null stops clickable from drawing its own feedback, and handing
    // seslRecoilStyle the same interactionSource makes its effect react to this button's presses.
    Box(
        modifier = modifier.clickable(
            interactionSource = interactionSource,
            indication = null,
            enabled = enabled,
            role = Role.Button,
            onClick = onClick
        ).seslRecoilStyle(
            RecoilPreset.IconButton,
            CircleShape,
            containerColor,
            enabled,
            interactionSource
        ).background(backgroundColor, CircleShape),
        contentAlignment = Alignment.Center
    ) {
        // Icons that take their tint from LocalContentColor therefore follow the enabled state
        // without being told.
        CompositionLocalProvider(
            LocalContentColor provides contentColor,
            content = content
        )
    }
}

/**
 * Both the long click and, when tooltipEnabled is true, an ordinary press open the tooltip, and
 * the outer semantics make the whole tooltip box read as one button.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SeslIconButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    colors: IconButtonColors = IconButtonDefaults.iconButtonColors(),
    containerColor: Color = Color.Transparent,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    tooltipText: String,
    tooltipContentDescription: String = tooltipText,
    tooltipEnabled: Boolean = false,
    content: @Composable () -> Unit
) {
    // onLongClick is a plain callback while state.show() suspends, so a composition-bound scope is
    // needed to launch it.
    val coroutineScope = rememberCoroutineScope()
    val state = rememberTooltipState()

    // show the tooltip once the collected interaction state turns true (only when tooltipEnabled)
    if (tooltipEnabled) {
        // This state is collected only inside the branch, so turning tooltipEnabled on or off adds
        // or drops the collection on recomposition.
        val isPressed by interactionSource.collectIsPressedAsState()
        // Keying on isPressed restarts the effect on each change; only the false-to-true change
        // reaches show().
        LaunchedEffect(isPressed) {
            if (isPressed) {
                state.show()
            }
        }
    }

    SeslTooltipBox(
        state,
        tooltipText,
        Modifier.semantics(mergeDescendants = true) {
            role = Role.Button
            contentDescription = tooltipContentDescription
        },
        false
    ) {
        // interactionSource is passed down again here, so the inner clickable, the recoil effect
        // and the hoverable all report to the same source the press collection above observes.
        SeslIconButton(
            onClick = onClick,
            modifier = modifier
                .combinedClickable(
                    enabled = enabled,
                    onLongClick = {
                        coroutineScope.launch {
                            // This runs in coroutineScope, so it is cancelled if this composable
                            // leaves the composition.
                            state.show()
                        }
                    },
                    onClick = onClick
                )
                .hoverable(interactionSource, enabled && tooltipEnabled),
            enabled = enabled,
            colors = colors,
            containerColor = containerColor,
            interactionSource = interactionSource,
            content = content
        )
    }
}

/**
 * An icon button whose long press shows [tooltipText]; [contentDescription] is what screen readers
 * announce, the tooltip text unless given.
 */
@Composable
fun SeslIconButtonWithTooltip(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    tooltipText: String,
    contentDescription: String = tooltipText,
    colorSeslRipple: Color = Color.Unspecified,
    content: @Composable () -> Unit,
) = SeslIconButton(
    onClick = onClick,
    modifier = modifier,
    containerColor = colorSeslRipple,
    tooltipText = tooltipText,
    tooltipContentDescription = contentDescription,
    content = content,
)
