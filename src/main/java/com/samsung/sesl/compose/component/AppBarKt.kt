/*
 * Builds a top app bar as one row of fixed bar height: the navigation icon, or a spacer of
 * indicator width when none is given, then the title, then the actions, which are called with
 * TemplateSingleton.INSTANCE as receiver.
 */
package com.samsung.sesl.compose.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material3.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.samsung.sesl.compose.foundation.theme.toColor
import com.samsung.sesl.compose.component.tokens.AppBarTokenKey
import com.samsung.sesl.compose.template.TemplateSingleton

@Composable
public fun SeslTopAppBar(
    modifier: Modifier = Modifier,
    title: @Composable () -> Unit,
    navigationIcon: (@Composable () -> Unit)? = null,
    actions: @Composable (TemplateSingleton.() -> Unit) = {},
) {
    Row(
        modifier = modifier.height(ComponentDimens.barHeight),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        if (navigationIcon != null) {
            navigationIcon()
        } else {
            // Keeps the title aligned when there is no navigation icon
            Spacer(modifier = Modifier.width(ComponentDimens.indicatorSize))
        }
        // Weight 1f gives this row all the width that the navigation slot and the actions leave,
        // which pushes the actions to the end.
        Row(
            modifier = Modifier.weight(1f),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            title()
            // Fills the leftover space so a short title stays at the start.
            Spacer(modifier = Modifier.weight(1f))
        }
        // Only the actions get the menu text color; the title and navigation icon keep the
        // caller's LocalContentColor.
        CompositionLocalProvider(
            LocalContentColor provides AppBarTokenKey.TopAppBarMenuTextColor.toColor(),
        ) {
            actions(TemplateSingleton.INSTANCE)
        }
    }
}
