package com.samsung.android.app.spage.news.ui.compose.oneui

import androidx.compose.ui.unit.dp

/** The One UI list and menu spacing (written from MenuDefaults): a menu item's side padding. */
object OneUiDividers {
    val menuHorizontalPadding = 24.dp
}
