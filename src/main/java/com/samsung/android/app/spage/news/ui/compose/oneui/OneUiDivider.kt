package com.samsung.android.app.spage.news.ui.compose.oneui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier

/** A menu's divider row (written from CardDropDownMenu, its one caller): the given line, padded, in the item text colour. */
@Composable
fun OneUiDivider(
    color: MenuItemColors,
    padding: PaddingValues,
    content: @Composable () -> Unit,
) {
    CompositionLocalProvider(LocalContentColor provides color.enabledTextColor) {
        Box(modifier = Modifier.fillMaxWidth().padding(padding)) {
            content()
        }
    }
}
