/*
 * Holds a screen's width and height in dp together with its derived WindowClass.
 */
package com.samsung.android.app.spage.news.ui.compose.windowclass

import androidx.compose.ui.unit.Dp

data class DisplayInfo(val widthSize: Dp, val heightSize: Dp, val windowClass: WindowClass)
