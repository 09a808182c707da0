package com.samsung.android.app.spage.news.ui.compose.oneui

import androidx.compose.material3.ButtonColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.graphics.Color

/**
 * A button's text colour and the colour of its shape, as the highlighted text reads them (written
 * from SeslHighlightText): a shape that doesn't fill its container, or that has no colour of its
 * own, is Unspecified, so the text picks a readable colour itself.
 */
@Composable
fun contentColor(containerColor: ButtonColors, fillMaxContainer: Boolean): State<Color> =
    rememberUpdatedState(containerColor.contentColor)

@Composable
fun containerColor(containerColor: ButtonColors, fillMaxContainer: Boolean): State<Color> =
    rememberUpdatedState(
        if (fillMaxContainer && containerColor.containerColor.alpha > 0f) containerColor.containerColor else Color.Unspecified,
    )
