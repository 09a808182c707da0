/*
 * Holds poll history colors; its default item background serves the light theme.
 */
package com.samsung.android.app.spage.news.ui.poll.pollhistory.view.compose

import androidx.compose.ui.graphics.Color

data class PollHistoryColor(
    val itemBackground: Color = Color(0xFFFCFCFF)
)
