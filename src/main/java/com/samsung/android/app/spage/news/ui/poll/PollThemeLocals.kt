@file:JvmName("PollThemeLocals")

package com.samsung.android.app.spage.news.ui.poll

import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * The quick poll card's sizes and paddings, read through PollTheme's dimen (LocalPollDimen).
 */
class PollDimens(
    val cornerRadius: Dp = 26.dp,
    val headerIconSize: Dp = 24.dp,
    val horizontalPadding: Dp = 20.dp,
    val buttonTopPadding: Dp = 16.dp,
    val buttonBottomPadding: Dp = 24.dp,
    val buttonWidth: Dp = 216.dp,
    val buttonHeight: Dp = 44.dp,
    val descriptionTopPadding: Dp = 24.dp,
    val optionDividerPadding: Dp = 56.dp,
    val resultDividerPadding: Dp = 20.dp,
    val dividerThickness: Dp = 1.dp,
)

// No poll screen provides its own values, so every card reads these defaults.
val LocalPollColor = staticCompositionLocalOf { PollColors() }

val LocalPollDimen = staticCompositionLocalOf { PollDimens() }
