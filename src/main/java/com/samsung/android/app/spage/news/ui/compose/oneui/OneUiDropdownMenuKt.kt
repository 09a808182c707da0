/*
 * Wraps the Material3 dropdown menu and menu item so that callers can use this package's color and
 * default types. The menu passes every argument through unchanged. The item passes everything
 * through except colors, which it rebuilds as Material3 item colors from the package's
 * MenuItemColors before delegating.
 */
package com.samsung.android.app.spage.news.ui.compose.oneui

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.window.PopupProperties

/**
 * The default popup properties make the menu focusable, so it takes key input such as the back key
 * while open and reports dismissal through onDismissRequest.
 */
@Composable
fun OneUiDropdownMenu(
    expanded: Boolean,
    onDismissRequest: () -> Unit,
    modifier: Modifier = Modifier,
    offset: DpOffset = DpOffset.Zero,
    properties: PopupProperties = PopupProperties(focusable = true),
    content: @Composable ColumnScope.() -> Unit,
) {
    // The served menu keeps itself composed while its exit transition runs and scales from the
    // side of its anchor.
    DropdownMenu(
        expanded = expanded,
        onDismissRequest = onDismissRequest,
        modifier = modifier,
        offset = offset,
        properties = properties,
        content = content,
    )
}

/**
 * When the caller passes no interaction source, one is remembered per call site, so press and
 * hover state survives recomposition.
 */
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
    // Only the six enabled and disabled text and icon colors are copied. The enabled flag decides
    // which color of each pair Material3 draws, so a disabled item shows disabledTextColor.
    DropdownMenuItem(
        text = text,
        onClick = onClick,
        modifier = modifier,
        leadingIcon = leadingIcon,
        trailingIcon = trailingIcon,
        enabled = enabled,
        colors = androidx.compose.material3.MenuDefaults.itemColors(
            textColor = colors.enabledTextColor,
            leadingIconColor = colors.enabledLeadingIconColor,
            trailingIconColor = colors.enabledTrailingIconColor,
            disabledTextColor = colors.disabledTextColor,
            disabledLeadingIconColor = colors.disabledLeadingIconColor,
            disabledTrailingIconColor = colors.disabledTrailingIconColor,
        ),
        contentPadding = contentPadding,
        interactionSource = interactionSource,
    )
}
