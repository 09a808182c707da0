package com.samsung.android.app.spage.news.ui.compose.oneui

import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties

@Composable
fun OneUiDropdownMenu(
    expanded: Boolean,
    onDismissRequest: () -> Unit,
    modifier: Modifier = Modifier,
    offset: DpOffset = DpOffset.Zero,
    properties: PopupProperties = PopupProperties(focusable = true),
    content: @Composable ColumnScope.() -> Unit,
) {
    // The state starts collapsed, so a menu first composed with expanded = true still runs its
    // enter transition instead of appearing fully shown.
    val expandedState = remember { MutableTransitionState(false) }
    // This is reassigned on every recomposition so the transition always heads toward the latest
    // expanded value.
    expandedState.targetState = expanded

    // Keeps the popup composed while the exit transition is still running.
    if (expandedState.currentState || expandedState.targetState) {
        // The transform origin stays Center until the position provider first reports the parent
        // and menu bounds.
        val transformOriginState = remember { mutableStateOf(TransformOrigin.Center) }
        val density = LocalDensity.current
        // This lambda is remembered so each recomposition hands the same instance to a new
        // position provider; it writes into the remembered origin state, which the content reads
        // for its scale animation.
        val onBoundsChanged = remember {
            { parentBounds: IntRect, menuBounds: IntRect ->
                transformOriginState.value = calculateDropdownMenuPosition(
                    parentBounds = parentBounds,
                    menuBounds = menuBounds,
                )
            }
        }

        // The popup is built only while the menu is shown or still animating out, so it leaves
        // composition after the exit transition ends.
        Popup(
            popupPositionProvider = DropdownMenuPositionProvider(
                offset = offset,
                density = density,
                onBoundsChanged = onBoundsChanged,
            ),
            onDismissRequest = onDismissRequest,
            properties = properties,
        ) {
            DropdownMenuContent(
                expandedState = expandedState,
                transformOriginState = transformOriginState,
                modifier = modifier,
                content = content,
            )
        }
    }
}

@Composable
fun OneUiDropdownMenuItem(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    leadingIcon: (@Composable () -> Unit)? = null,
    trailingIcon: (@Composable () -> Unit)? = null,
    enabled: Boolean = true,
    colors: MenuItemColors = MenuDefaults.itemColors(),
    contentPadding: PaddingValues = MenuDefaults.menuContentPadding,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    text: @Composable () -> Unit,
) {
    DropdownMenuItemContent(
        onClick = onClick,
        modifier = modifier,
        leadingIcon = leadingIcon,
        trailingIcon = trailingIcon,
        enabled = enabled,
        colors = colors,
        contentPadding = contentPadding,
        interactionSource = interactionSource,
        content = text,
    )
}
